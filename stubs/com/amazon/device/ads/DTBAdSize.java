// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). Size (dp) and slot of a banner bid.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }
}
