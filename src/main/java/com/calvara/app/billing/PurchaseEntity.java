/*
 * Room entity for one stored purchase, keyed by sku, holding the billing Purchase, its Products
 * data and two flags. Room builds instances through the no-argument constructor and the setters,
 * while app code can use the two-argument constructor.
 */
package com.calvara.app.billing;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.Purchase;

@Entity(tableName = "purchase")
public class PurchaseEntity {
    /**
     * Ignore keeps Room from using this constructor. A new entity starts unacknowledged and not
     * valid, with products null until set.
     */
    @Ignore
    public PurchaseEntity(@NonNull String sku, Purchase purchase) {
        this.sku = sku;
        this.purchase = purchase;
        this.acknowledged = false;
        this.valid = false;
    }

    public PurchaseEntity() {
    }

    /**
     * sku is the primary key, so PurchaseDao.insert with an existing sku replaces that row.
     */
    @PrimaryKey
    @ColumnInfo(name = "sku")
    @NonNull
    private String sku;

    @ColumnInfo(name = "purchase")
    private Purchase purchase;

    @ColumnInfo(name = "products")
    private Products products;

    @ColumnInfo(name = "acknowledged")
    private boolean acknowledged;

    @ColumnInfo(name = "valid")
    private boolean valid;

    public Products getProducts() {
        return products;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    @NonNull
    public String getSku() {
        return sku;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public void setSku(@NonNull String sku) {
        this.sku = sku;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
