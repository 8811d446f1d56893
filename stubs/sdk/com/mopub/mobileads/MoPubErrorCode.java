// Stand-in for MoPub's MoPubErrorCode (the codes the project and the stand-in use).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    INTERNAL_ERROR,
    ADAPTER_CONFIGURATION_ERROR,
    VIDEO_NOT_AVAILABLE,
    VIDEO_PLAYBACK_ERROR
}
