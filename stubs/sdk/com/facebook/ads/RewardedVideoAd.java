// Stand-in for Facebook Audience Network's RewardedVideoAd: a load answers onAdLoaded (onError without a placement
// id); a show of a loaded ad answers impression, completed, the server reward (success when reward data names a
// user, for an S2S listener), then closed; all on the main looper. A shown ad is no longer loaded.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public boolean isAdLoaded() { return loaded; }

    public void setRewardData(RewardData rewardData) { this.rewardData = rewardData; }

    public void setAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.load(this, listener)) {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        final RewardedVideoAdListener l = listener;
        StandIn.post(() -> {
            l.onLoggingImpression(this);
            l.onRewardedVideoCompleted();
            if (l instanceof S2SRewardedVideoAdListener) {
                // Decided here from the reward data alone; in the SDK the reward server's answer
                // decides success or failure.
                if (rewardData != null && rewardData.userId != null && !rewardData.userId.isEmpty()) {
                    ((S2SRewardedVideoAdListener) l).onRewardServerSuccess();
                } else {
                    ((S2SRewardedVideoAdListener) l).onRewardServerFailed();
                }
            }
            l.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
