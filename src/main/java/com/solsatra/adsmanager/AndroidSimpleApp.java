/*
 * Connects a native layer to an Android view. Run starts the native entry point on its own thread,
 * and AddButton and Alert queue work on the parent view's message queue, so SetParentView must be
 * called before either of them.
 */
package com.solsatra.adsmanager;

import android.view.ViewGroup;

public class AndroidSimpleApp {
    static ViewGroup parentView;

    static final int BUTTON_HEIGHT = 100;
    static int currentButtonY = 0;
    
    static native void NativeOnRun();
    static native void NativeButtonClicked(String label);
    static native boolean NativeOnBackPressed();

    public static boolean OnBackPressed() {
    	return NativeOnBackPressed();
    }

    static void SetParentView(final ViewGroup p) {
        parentView = p;
    }

    static void Run() {
        // Run the native code on a separate thread
        new Thread() {
            public void run() {
                NativeOnRun();
            }
        }.start();
    }

    static void AddButton(final String label) {
    	// post only queues the runnable, so native code on another thread can call this without
    	// touching the view hierarchy directly.
    	parentView.post(new b(label));
    }
    
    static void Alert(final String message) {
    	parentView.post(new d(message));
    }
}
