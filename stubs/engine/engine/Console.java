// Stand-in for the native engine and the Android host: starts MainActivity under Robolectric and then plays the
// engine's part (static calls, objects it builds) and Android's part (lifecycle, input, results, broadcasts,
// notifications, WebView page loads), one command a line, from standard input or from the file named by the first
// argument (-Dcommands=FILE).
package engine;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Message;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Console {
    public static void main(String[] args) {
        System.setProperty("engine.commands", args.length > 0 ? args[0] : "-");
        System.exit(JUnitCore.runClasses(Console.class).wasSuccessful() ? 0 : 1);
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final Map<String, Object> names = new HashMap<>();
    private final Deque<ShadowActivity.IntentForResult> forResult = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        System.out.println("started " + activity.getClass().getName() + " with plugins " + plugins(activity));
        String file = System.getProperty("engine.commands", "-");
        BufferedReader in = new BufferedReader("-".equals(file) ? new InputStreamReader(System.in) : new FileReader(file));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!command(line)) break;
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            idle();
            try {
                deliverStarted();
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }

    /** The classes of the plugins that the dispatcher created, in load order. */
    static List<String> plugins(MainActivity activity) {
        List<String> list = new ArrayList<>();
        try {
            Object delegate = field(activity, "activityDelegate");
            for (Object plugin : (List<?>) field(field(delegate, "pluginHost"), "plugins")) list.add(plugin.getClass().getSimpleName());
        } catch (Exception e) {
            list.add("? " + e);
        }
        return list;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) forResult.push(next);
    }

    private boolean command(String line) throws Exception {
        List<String> words = split(line);
        String verb = words.get(0);
        switch (verb) {
            case "quit":
                controller.pause().stop().destroy();
                return false;
            case "pause": controller.pause(); return true;
            case "resume": controller.resume(); return true;
            case "back": key(KeyEvent.KEYCODE_BACK); return true;
            case "key": key(Integer.parseInt(words.get(1))); return true;
            case "touch":
                touch(Float.parseFloat(words.get(1)), Float.parseFloat(words.get(2)), words.size() > 3 ? words.get(3) : "");
                return true;
            case "sleep": sleep(Long.parseLong(words.get(1))); return true;
            case "result": result(Integer.parseInt(words.get(1)), words.size() > 2 ? words.get(2) : null); return true;
            case "broadcast": broadcast(words.get(1), words.size() > 2 ? words.get(2) : null); return true;
            case "page": page(words.get(1), words.size() > 2 ? words.get(2) : null); return true;
            case "notification": notification("tap".equals(words.get(1))); return true;
            default: break;
        }
        String target = null;
        if (verb.startsWith("$") && words.size() > 2 && "=".equals(words.get(1))) {
            target = verb;
            words = words.subList(2, words.size());
        }
        Object value = call(words);
        if (target != null) names.put(target, value);
        System.out.println("= " + (value instanceof byte[] ? new String((byte[]) value) : value));
        return true;
    }

    // ---- the engine's calls ----

    private Object call(List<String> words) throws Exception {
        List<String> args = words.subList(1, words.size());
        if ("new".equals(words.get(0))) {
            Class<?> type = findClass(words.get(1));
            args = words.subList(2, words.size());
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                Object[] values = parse(c, args);
                if (values != null) {
                    c.setAccessible(true);
                    return c.newInstance(values);
                }
            }
            throw new NoSuchMethodException("new " + words.get(1) + " with " + args.size() + " arguments");
        }
        String head = words.get(0);
        int dot = head.lastIndexOf('.');
        String owner = head.substring(0, dot), name = head.substring(dot + 1);
        Object self = owner.startsWith("$") ? value(owner) : null;
        Class<?> type = self != null ? self.getClass() : findClass(owner);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || (self == null) != Modifier.isStatic(m.getModifiers())) continue;
                Object[] values = parse(m, args);
                if (values != null) {
                    m.setAccessible(true);
                    return m.invoke(self, values);
                }
            }
        }
        throw new NoSuchMethodException(head + " with " + args.size() + " arguments");
    }

    private Object value(String name) {
        switch (name) {
            case "$activity": return activity;
            case "$layout": return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            default:
                if (!names.containsKey(name)) throw new IllegalArgumentException("no " + name);
                return names.get(name);
        }
    }

    private Object[] parse(Executable target, List<String> args) {
        Class<?>[] types = target.getParameterTypes();
        if (types.length != args.size()) return null;
        Object[] values = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) values[i] = parse(types[i], args.get(i));
        } catch (RuntimeException e) {
            return null;
        }
        return values;
    }

    private Object parse(Class<?> type, String text) {
        if (text.startsWith("$")) {
            Object v = value(text);
            if (v != null && !box(type).isInstance(v)) throw new IllegalArgumentException(text);
            return v;
        }
        if ("null".equals(text) && !type.isPrimitive()) return null;
        if (type == int.class || type == Integer.class) return Integer.parseInt(text);
        if (type == long.class || type == Long.class) return Long.parseLong(text);
        if (type == float.class || type == Float.class) return Float.parseFloat(text);
        if (type == double.class || type == Double.class) return Double.parseDouble(text);
        if (type == boolean.class || type == Boolean.class) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException(text);
            return Boolean.parseBoolean(text);
        }
        if (type == String.class || type == Object.class) return text;
        if (type == byte[].class) return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (type == Bundle.class) return bundle(text);
        if (type == ContentValues.class) {
            ContentValues values = new ContentValues();
            Bundle b = bundle(text);
            for (String k : b.keySet()) values.put(k, String.valueOf(b.get(k)));
            return values;
        }
        throw new IllegalArgumentException(type + " from " + text);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        return Object.class;
    }

    /** "k=v,k=v": digits become ints ('v' in single quotes stays text). */
    static Bundle bundle(String text) {
        Bundle b = new Bundle();
        if (text == null || text.isEmpty()) return b;
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            String k = pair.substring(0, eq), v = pair.substring(eq + 1);
            if (v.matches("-?\\d{1,9}")) b.putInt(k, Integer.parseInt(v));
            else b.putString(k, v.matches("'.*'") ? v.substring(1, v.length() - 1) : v);
        }
        return b;
    }

    /** A class by its full name, or by a simple name (or its last parts) that is unique among the project's and the stand-ins' classes. */
    private Class<?> findClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Console.class.getClassLoader();
        try {
            if (name.contains(".")) return Class.forName(name, true, loader);
        } catch (ClassNotFoundException e) {
            // a name's last parts, such as GLUtils.SUtils
        }
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File root = new File(entry);
            if (root.isDirectory()) collect(root, root.getPath().length() + 1, name.substring(name.lastIndexOf('.') + 1) + ".class", found);
        }
        found.removeIf(cls -> !("." + cls).endsWith("." + name));
        if (found.size() != 1) throw new ClassNotFoundException(name + (found.isEmpty() ? "" : " is ambiguous: " + found));
        return Class.forName(found.get(0), true, loader);
    }

    private static void collect(File dir, int prefix, String file, List<String> found) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, prefix, file, found);
            else if (f.getName().equals(file)) {
                String cls = f.getPath().substring(prefix, f.getPath().length() - 6).replace(File.separatorChar, '.');
                if (!found.contains(cls)) found.add(cls);
            }
        }
    }

    // ---- Android's part ----

    private void key(int code) {
        int source = KeyEvent.isGamepadButton(code) ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_KEYBOARD;
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, 1, 0, 0, source));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, 0, 1, 0, 0, source));
    }

    /** A finger's tap, a mouse click ("mouse"), or a stick pushed to X, Y ("joystick"). */
    private void touch(float x, float y, String kind) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
        props[0].id = 0;
        props[0].toolType = "mouse".equals(kind) ? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
        coords[0].x = x;
        coords[0].y = y;
        if ("joystick".equals(kind)) {
            coords[0].setAxisValue(MotionEvent.AXIS_X, x);
            coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
            activity.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, props, coords, 0, 0, 1, 1, 1, 0, InputDevice.SOURCE_JOYSTICK, 0));
            return;
        }
        int source = "mouse".equals(kind) ? InputDevice.SOURCE_MOUSE : InputDevice.SOURCE_TOUCHSCREEN;
        int buttons = "mouse".equals(kind) ? MotionEvent.BUTTON_PRIMARY : 0;
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, buttons, 1, 1, 1, 0, source, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 1, 0, source, 0));
    }

    private void sleep(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 50) {
            Thread.sleep(Math.min(50, left));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        }
    }

    /** The activity that was started last for a result returns CODE, with the extras (and "data" as the URI). */
    private void result(int code, String extras) {
        idle();
        ShadowActivity.IntentForResult started = forResult.pop();
        Intent data = intent(null, extras);
        shadowOf(activity).receiveResult(started.intent, code, data);
    }

    private static Intent intent(String action, String extras) {
        Intent intent = new Intent(action);
        Bundle b = bundle(extras);
        if (b.containsKey("data")) {
            intent.setData(Uri.parse(b.getString("data")));
            b.remove("data");
        }
        return intent.putExtras(b);
    }

    private void broadcast(String action, String extras) throws Exception {
        Intent intent = intent(action, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Robolectric registers manifest receivers by action only, so one whose filter names a data scheme gets it here.
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER))
            if (r.filter != null && r.filter.countDataSchemes() > 0)
                ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
        idle();
    }

    /** The last posted notification's content intent (tap) or delete intent (dismiss) is sent. */
    private void notification(boolean tap) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        Notification last = all.get(all.size() - 1);
        (tap ? last.contentIntent : last.deleteIntent).send();
        idle();
    }

    /** Android runs the services that were started, hands MainActivity the intents sent to it, and shows the others. */
    @SuppressWarnings("unchecked")
    private void deliverStarted() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent service; (service = app.getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            org.robolectric.android.controller.ServiceController<? extends Service> started = Robolectric.buildService(type, service).create().startCommand(0, 1);
            if (started.get() instanceof IntentService) { // its worker thread handles the intent: let it finish first
                Field looper = IntentService.class.getDeclaredField("mServiceLooper");
                looper.setAccessible(true);
                shadowOf((Looper) looper.get(started.get())).idle();
            }
            started.destroy();
            idle();
        }
        for (Intent started; (started = app.getNextStartedActivity()) != null; ) {
            ComponentName c = started.getComponent();
            if (c != null && c.getClassName().equals(MainActivity.class.getName())) controller.newIntent(started);
            else System.out.println("started " + started);
        }
    }

    /**
     * The page in the last WebView that was asked to load one acts, as Android's WebView would: it finished or failed
     * loading, a link in it was clicked, its script answered, it opened a new window (with the page given), asked for a
     * permission, or asked for a file.
     */
    private void page(String what, String arg) {
        final WebView view = ShadowLastWebView.last;
        final String url = "link".equals(what) ? arg : ShadowLastWebView.lastUrl;
        WebViewClient client = shadowOf(view).getWebViewClient();
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return "link".equals(what); }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        switch (what) {
            case "finished":
                client.onPageFinished(view, url);
                break;
            // This stub reports only the error for "failed". A real WebView also calls
            // onPageFinished for the failed page, so that step needs a separate "page finished"
            // command here.
            case "failed":
                client.onReceivedError(view, request, new WebResourceError() {
                    public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                    public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
                });
                break;
            case "link":
                if (!client.shouldOverrideUrlLoading(view, request)) view.loadUrl(url);
                break;
            case "js":
                shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(arg);
                break;
            case "window": {
                WebView.WebViewTransport transport = view.new WebViewTransport();
                Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message m) { // the new window's page (arg) loads in the WebView handed back
                        WebView window = transport.getWebView();
                        System.out.println("page: new window in " + window);
                        if (window != null && arg != null) shadowOf(window).getWebViewClient().onPageStarted(window, arg, null);
                    }
                }, 0, transport);
                System.out.println("page: window " + (chrome.onCreateWindow(view, false, true, message) ? "taken" : "refused"));
                break;
            }
            case "permission":
                chrome.onPermissionRequest(new PermissionRequest() {
                    public Uri getOrigin() { return Uri.parse(url); }
                    public String[] getResources() { return new String[] { arg != null ? arg : PermissionRequest.RESOURCE_VIDEO_CAPTURE }; }
                    public void grant(String[] resources) { System.out.println("page: permission granted " + java.util.Arrays.toString(resources)); }
                    public void deny() { System.out.println("page: permission denied"); }
                });
                break;
            case "file":
                chrome.onShowFileChooser(view, new ValueCallback<Uri[]>() {
                    public void onReceiveValue(Uri[] files) { System.out.println("page: files " + java.util.Arrays.toString(files)); }
                }, null);
                break;
            default:
                throw new IllegalArgumentException("page " + what);
        }
    }

    /** Words split on spaces, with double quotes around a word that holds spaces (\\" in it is a quote). */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false, any = false, escaped = false;
        for (char ch : line.toCharArray()) {
            if (escaped) { word.append(ch); escaped = false; }
            else if (ch == '\\' && quoted) escaped = true;
            else if (ch == '"') { quoted = !quoted; any = true; }
            else if (ch == ' ' && !quoted) {
                if (any) words.add(word.toString());
                word.setLength(0);
                any = false;
            } else { word.append(ch); any = true; }
        }
        if (any) words.add(word.toString());
        return words;
    }
}
