// Stand-in for the native engine's side of InAppBilling: each native is recorded. nativeSendData answers a string
// look-up (O, I) with a name of its own, "s<O>_<I>", except the event target's class (5,152) and method (0,166),
// which name IabReceiver.onEvent. It never supplies the product's hidden strings.
package engine;

import android.content.Context;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftCMHM.iab.InAppBilling;

import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InAppBilling.class)
public class ShadowInAppBilling {

    @Implementation
    protected static void nativeInit(Context context) {
        Natives.call("InAppBilling.nativeInit", context);
    }

    @Implementation
    protected static Bundle nativeSendData(Bundle data) {
        Natives.call("InAppBilling.nativeSendData", text(data));
        int o = data.getInt("O"), i = data.getInt("I");
        Bundle reply = new Bundle();
        reply.putString("R", o == 5 && i == 152 ? IabReceiver.class.getName() : o == 0 && i == 166 ? "onEvent" : "s" + o + "_" + i);
        return reply;
    }

    /** A Bundle as "{key=value, ...}", keys sorted, byte arrays as their text. */
    static String text(Bundle b) {
        StringBuilder s = new StringBuilder("{");
        for (String k : new TreeSet<String>(b.keySet())) {
            Object v = b.get(k);
            s.append(s.length() > 1 ? ", " : "").append(k).append('=').append(v instanceof byte[] ? new String((byte[]) v) : v);
        }
        return s.append('}').toString();
    }
}
