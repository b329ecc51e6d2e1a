/*
 * Payment status numbers for PayResponse field 7; UNKOWN is 0, the default, and is left out of the
 * output.
 */
package com.calvara.app.proto;

import com.google.protobuf.Internal;

public enum PayStatus implements Internal.EnumLite {
    UNKOWN(0),
    PAY_SUCCESS(1),
    UNRECOGNIZED(-1),
    ;

    private final int code;

    PayStatus(int code) {
        this.code = code;
    }

    public final int getNumber() {
        return this.code;
    }
}
