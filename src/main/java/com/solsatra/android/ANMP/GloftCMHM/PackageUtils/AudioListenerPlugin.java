/*
 * Reports to the native side whether another app is playing music, and holds music audio focus
 * while the native side is running. onPluginStart must run first, because it sets up the
 * AudioManager and focus listener that the resume and pause hooks use. On resume, if no music is
 * active, the plugin requests music-stream focus and records that in focusRequested.
 * onPostNativePause then gives focus back only when it was requested.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.FrameworkApplication;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class AudioListenerPlugin implements PluginCallbacks {

	private Activity activity = null;
	private AudioManager audioManager = null;
	private AudioFocusListener focusListener = null;
	private boolean focusRequested = false;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		this.activity = activity;
		audioManager = (AudioManager) FrameworkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener();
	}

	@Override
	public void onPreNativeResume() {
		if (audioManager.isMusicActive()) {
			// Another app is playing music
			JNIBridge.NativeUserMusicIsPlaying(true);
		}
		else {
			// No other app is playing music, request audio focus
			focusRequested = true;
			JNIBridge.NativeUserMusicIsPlaying(false);
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	@Override
	public void onPostNativeResume() {
	}

	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativePause() {
		// The flag is cleared before focus is abandoned, so a second pause without a resume
		// between does not abandon focus again.
		if (focusRequested) {
			focusRequested = false;
			audioManager.abandonAudioFocus(focusListener);
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
