// Stand-in for SafeDK's instrumentation hook (com.safedk.android.internal), injected by the ad SDK's
// build plugin and served by no registry. SafeDK would start its ad monitoring here; the stand-in
// does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
