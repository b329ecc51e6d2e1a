// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). Result of a bid request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
