/*
 * Supplies the subscription and in-app product ids plus the product types, with getAllSkus
 * combining the ids.
 */
package com.calvara.app.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class SkuProvider {
    @NonNull
    public abstract List<String> getSubsSkus();

    @NonNull
    public abstract List<String> getInAppSkus();

    @NonNull
    public abstract List<String> getSkuTypes();

    @NonNull
    public List<String> getAllSkus() {
        // Builds a new list on each call: subscription ids first, then in-app ids, with duplicates
        // kept.
        List<String> skus = new ArrayList<>();
        skus.addAll(getSubsSkus());
        skus.addAll(getInAppSkus());
        return skus;
    }
}
