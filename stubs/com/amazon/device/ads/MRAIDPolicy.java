// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). Which MRAID handling the ads use.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
