// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). The mediation network the bids go to.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
