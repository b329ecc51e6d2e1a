package com.calvara.app.ads;

/**
 *  广告网络
 **/
public enum AdNetwork implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>UNKNOWN_TYPE = 0;</code>
     */
    UNKNOWN_TYPE(0),
    /**
     * <code>MOPUB = 1;</code>
     */
    MOPUB(1),
    /**
     * <code>MAX = 2;</code>
     */
    MAX(2),
    /**
     * UNRECOGNIZED carries -1, outside the listed numbers 0 to 2; getNumber returns that -1
     * unchanged.
     */
    UNRECOGNIZED(-1),

    ;

    private final int value;

    private AdNetwork(int value) {
        this.value = value;
    }

    /**
     * @return The number of this enum constant.
     */
    public final int getNumber() {

        return value;
    }

}
