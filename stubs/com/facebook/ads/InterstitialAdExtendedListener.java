/** Stand-in for Facebook Audience Network's InterstitialAdExtendedListener; only onError is ever called. */
package com.facebook.ads;

/**
 * Extends no InterstitialAdListener, unlike the SDK's interface.
 */
public interface InterstitialAdExtendedListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
