/** Stand-in for Facebook Audience Network's RewardData; no ad is served, so no reward is kept. */
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency, int amount) {
    }
}
