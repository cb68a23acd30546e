// Stand-in for the zenvovel ad SDK's ZenvovelReward: what a rewarded ad earned, or that it earned nothing.
package com.zenvovel.ads.rewarded;

public class ZenvovelReward {
    private final String label;
    private final int amount;

    private ZenvovelReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public static ZenvovelReward success(String label, int amount) {
        return new ZenvovelReward(label, amount);
    }

    public static ZenvovelReward failure() {
        return new ZenvovelReward("", 0);
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
