// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). A bid; requests never get one here.
package com.amazon.device.ads;

public class DTBAdResponse {
    private DTBAdResponse() {
    }
}
