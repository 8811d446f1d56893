// Stand-in for Facebook Audience Network's RewardData (user id and currency of a server-side reward).
package com.facebook.ads;

public class RewardData {
    final String userId;
    final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
