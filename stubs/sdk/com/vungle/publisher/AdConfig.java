// Stand-in for Vungle 5's AdConfig (the incentivized user id that a rewarded play reports to the server).
package com.vungle.publisher;

public class AdConfig {
    String incentivizedUserId;

    public void setIncentivizedUserId(String userId) {
        incentivizedUserId = userId;
    }
}
