// Stand-in for Amazon Publisher Services ads (com.amazon.device.ads, not served here). Why a bid request failed; here always "no fill".
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
