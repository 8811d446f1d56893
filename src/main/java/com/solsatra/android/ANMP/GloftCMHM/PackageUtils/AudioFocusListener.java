/*
 * Forwards Android audio focus changes to native code as one flag: true when focus is gained,
 * false when it is lost.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                JNIBridge.NativeAudioFocusChanged(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                JNIBridge.NativeAudioFocusChanged(false);
                break;
            // A transient loss is reported like a permanent one; other codes, such as a duckable
            // loss, send nothing.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                JNIBridge.NativeAudioFocusChanged(false);
                break;
        }
    }
}
