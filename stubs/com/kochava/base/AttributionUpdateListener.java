// Stand-in for the Kochava Android SDK v3 (com.kochava.base), which no registry here serves.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
