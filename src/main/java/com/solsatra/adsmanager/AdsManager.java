/*
 * Holds the state the ad classes share: the host activity, the parent view group whose post queue
 * runs all UI work, and a full-screen RelativeLayout that banners are added to.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AdsManager {

	static ViewGroup	parentViewGroup;
	static Activity		activity;
	static RelativeLayout	adsLayout;
	static String		libraryTag	= "AdsManagerLib";

	static void Init(Activity activity, ViewGroup parentViewGroup) {
		JavaUtils.AdsManagerLogInfo("AdsManager.java", "Init", "Init AdsManager Java");
		AdsManager.parentViewGroup = parentViewGroup;
		AdsManager.activity = activity;

		// The layout is built on the UI thread, so adsLayout stays null until this runs; ad
		// runnables posted later to the same view run after it.
		AdsManager.parentViewGroup.post(new Runnable() {
			public void run() {
				adsLayout = new RelativeLayout(AdsManager.parentViewGroup.getContext());
				AdsManager.parentViewGroup.addView(adsLayout,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});

		JavaUtils.Init();
	}

	static void SetActivity(Activity activity) {
		AdsManager.activity = activity;
		JavaUtils.Init();
	}

	/**
	 * Adds a new full-size layout to the new parent, after which adsLayout points at that layout.
	 */
	static void SetView(ViewGroup parentViewGroup) {
		AdsManager.parentViewGroup = parentViewGroup;

		AdsManager.parentViewGroup.post(new Runnable() {
			public void run() {
				adsLayout = new RelativeLayout(AdsManager.parentViewGroup.getContext());
				AdsManager.parentViewGroup.addView(adsLayout,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	static void Pause() {

	}

	static void Resume() {
	}

}
