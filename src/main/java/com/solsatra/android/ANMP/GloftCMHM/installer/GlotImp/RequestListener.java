/*
 * Callback contract invoked when an HttpRequest finishes, reporting whether it succeeded.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.GlotImp;

public interface RequestListener {
    public void onComplete(HttpRequest request, boolean success);
}
