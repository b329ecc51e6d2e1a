// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). Names the mediation network in use.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
