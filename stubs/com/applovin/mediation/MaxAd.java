// Stand-in for AppLovin MAX (com.applovin:applovin-sdk). No ad ever fills here, so nothing hands out a MaxAd;
// the type carries what the app reads from a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getPlacement();

    double getRevenue();
}
