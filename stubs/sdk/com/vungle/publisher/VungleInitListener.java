// Stand-in for Vungle 5's VungleInitListener.
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();

    void onFailure(Throwable error);
}
