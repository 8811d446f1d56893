// Stand-in for the engine's receiver of billing events (the class and method that InAppBilling's look-ups (5,152)
// and (0,166) name): each event Bundle is printed and recorded. It answers nothing (null), so the engine confirms no
// hash-list signature (event 22).
package engine;

import android.os.Bundle;

public final class IabReceiver {
    private IabReceiver() {}

    public static Bundle onEvent(Bundle event) {
        Natives.call("IabReceiver.onEvent", ShadowInAppBilling.text(event));
        return null;
    }
}
