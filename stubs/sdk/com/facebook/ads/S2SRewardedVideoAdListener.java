// Stand-in for Facebook Audience Network's S2SRewardedVideoAdListener (server-side reward result).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerSuccess();

    void onRewardServerFailed();
}
