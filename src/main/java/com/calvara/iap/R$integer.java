/*
 * Declares no integer resource IDs; a private constructor prevents instances.
 */
package com.calvara.iap;

public final class R$integer {
    private R$integer() {
    }
}
