/*
 * Supplies the SKU lists that billing works with; subclasses give consumable, non-consumable and
 * subscription SKUs, and getINAPPSkuList joins the first two.
 */
package com.calvara.app.billing;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class GVBillingConfig {
  @NonNull
  public List<String> getINAPPSkuList() {
    // Builds a new list on each call, non-consumables first; a SKU present in both lists appears
    // twice.
    List<String> list = new ArrayList<>();
    list.addAll(getNonConsumableSkuList());
    list.addAll(getConsumableSkuList());
    return list;
  }

  /**
   * 消耗型消费SKU列表，可重复购买的内购
   * @return 消耗型内购SKU
   */
  @NonNull
  public abstract List<String> getConsumableSkuList();

  /**
   * 非消耗型消费SKU列表
   * @return 非消耗型内购SKU
   */
  @NonNull
  public abstract List<String> getNonConsumableSkuList();

  /**
   * 订阅商品SKU列表
   * @return 订阅SKU
   */
  @NonNull
  public abstract List<String> getSUBSSkuList();
}
