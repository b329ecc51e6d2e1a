/*
 * Maps each ad event type to the fixed wire number that getNumber returns; UNRECOGNIZED carries
 * -1, and no constant uses number 3.
 */
package com.calvara.app.ads;

import com.google.protobuf.Internal;


/**
 * Type of an AdEvent (field 3); the numbers of Poseidon.ActionType.
 */
public enum EventType implements Internal.EnumLite {
    UNKNOWN(0),
    IMPRESSION(1),
    CLICK(2),
    APPLE(4),
    LEPPA(5),
    ADS_SHOULD_DISPLAY(6),
    SESSION_START(7),
    UNRECOGNIZED(-1);

    private final int value;

    EventType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }
}
