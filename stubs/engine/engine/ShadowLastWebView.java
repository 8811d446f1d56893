// Stand-in for Android's WebView page loading: remembers the WebView that was last asked to load a page, so that the
// console's "page finished" / "page failed" can report it as Android's WebView would.
package engine;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLastWebView extends ShadowWebView {
    public static WebView last;
    public static String lastUrl;

    @RealObject private WebView self;

    private void loading(String url) { last = self; lastUrl = url; }

    @Implementation @Override protected void loadUrl(String url) { super.loadUrl(url); loading(url); }
    @Implementation @Override protected void loadUrl(String url, Map<String, String> headers) { super.loadUrl(url, headers); loading(url); }
    @Implementation @Override protected void loadData(String data, String mimeType, String encoding) { super.loadData(data, mimeType, encoding); loading("about:blank"); }
    @Implementation @Override protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        loading(baseUrl != null ? baseUrl : "about:blank");
    }
}
