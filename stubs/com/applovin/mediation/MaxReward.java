// Stand-in for AppLovin MAX (com.applovin:applovin-sdk). The reward a rewarded ad grants (never granted here).
package com.applovin.mediation;

public interface MaxReward {
}
