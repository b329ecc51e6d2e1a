package com.calvara.app.ads;

/**
 * One stored ad click, as read back from the click_info table.
 */
public class ClickRecord {
    public final String placementName;
    public final String vendor;

    public ClickRecord(String placementName, String vendor) {
        this.placementName = placementName;
        this.vendor = vendor;
    }
}
