// Stand-in for MoPub's MoPubReward (label and amount of a rewarded video's reward).
package com.mopub.common;

/**
 * MoPub's class also has failure(), getLabel() and getAmount(); this stub doesn't.
 */
public final class MoPubReward {
    public static final int NO_REWARD_AMOUNT = 0;

    private final boolean success;
    private final String label;
    private final int amount;

    private MoPubReward(boolean success, String label, int amount) {
        this.success = success;
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String label, int amount) {
        return new MoPubReward(true, label, amount);
    }

    public boolean isSuccessful() {
        return success;
    }
}
