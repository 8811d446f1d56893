// Stand-in for MoPub's LifecycleListener: what a custom event hands the SDK for the activity's lifecycle; the
// stand-in forwards no lifecycle, so it holds no callbacks.
package com.mopub.common;

public interface LifecycleListener {
}
