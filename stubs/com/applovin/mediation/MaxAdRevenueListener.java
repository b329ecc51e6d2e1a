// Stand-in for AppLovin MAX (com.applovin:applovin-sdk). Revenue callback of a displayed ad.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
