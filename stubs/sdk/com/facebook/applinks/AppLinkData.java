// Stand-in for the Facebook SDK (not available here): deferred app links come from install attribution of an ad
// click, which the stand-in does not have, so the fetch answers that there is no deferred link.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private Uri targetUri;

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        // Answers synchronously; the SDK answers asynchronously.
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
