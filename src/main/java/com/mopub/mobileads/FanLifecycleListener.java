package com.mopub.mobileads;

import com.mopub.common.LifecycleListener;

/**
 * FANRewardedVideo's lifecycle listener: Audience Network needs nothing from the activity's lifecycle.
 */
class FanLifecycleListener implements LifecycleListener {
    /**
     * The video argument is not kept; nothing here depends on it.
     */
    FanLifecycleListener(FANRewardedVideo video) {
    }
}
