// Stand-in for AdColony 3's interstitial (obfuscated s): a() shows it once, answering onOpened, the reward (success)
// to the reward listener, then onClosed, on the main looper; e() tells an ad that was shown (it can't be again).
package com.adcolony.sdk;

public class s {
    private final t listener;
    private boolean shown;

    s(t listener) {
        this.listener = listener;
    }

    public boolean e() {
        return shown;
    }

    public boolean a() {
        if (shown) return false;
        shown = true;
        AdColony.post(() -> {
            listener.onOpened(this);
            if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new ai(true));
            listener.onClosed(this);
        });
        return true;
    }
}
