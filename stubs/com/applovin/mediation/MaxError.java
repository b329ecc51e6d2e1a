// Stand-in for AppLovin MAX (com.applovin:applovin-sdk). Why an ad failed to load or show.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
