/*
 * Gives the app one static entry point to billing: every method forwards to the GVBillingManager
 * singleton, and the private constructor keeps the class from being instantiated. Overloads
 * without a listener or force flag pass null or false on. The price helpers read the manager's
 * SkuDetails and fall back to empty text or zero when a SKU has none.
 */
package com.calvara.app.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.Purchase;

import java.util.Map;

public final class GVBilling {
  private GVBilling() {
  }

  /**
   * 确认一个订阅或者非消耗型消费完成
   */
  public static void acknowledgePurchase(Purchase purchase) {
    acknowledgePurchase(purchase, null);
  }

  public static void consumeAsync(@NonNull Purchase purchase) {
    consumeAsync(purchase, null);
  }

  /**
   * 删除购买数据
   */
  public static void deletePurchaseEntity(PurchaseEntity purchaseEntity) {
    GVBillingManager.getInstance().removePurchase(purchaseEntity);
  }

  /**
   * 获取应用内购价格
   */
  public static String getINAPPPrice(String sku) {
    return GVBillingManager.getInstance().getSkuPrice(sku);
  }

  public static String getPriceCurrency(String sku) {
    SkuDetails skuDetails = GVBillingManager.getInstance().getSkuDetails(sku);

    // An unknown SKU, with no SkuDetails, yields an empty currency code rather than null.
    return skuDetails == null ? "" : skuDetails.getPriceCurrencyCode();
  }

  public static float getPriceNumber(String sku) {
    SkuDetails skuDetails = GVBillingManager.getInstance().getSkuDetails(sku);

    // Micros are divided as a long by 1000, dropping any remainder, then as a float by 1000;
    // 1,990,000 micros gives 1990 and then 1.99.
    return skuDetails == null ? 0 : (float) (skuDetails.getPriceAmountMicros() / 1000 / 1000.f);
  }

  public static LiveData<Map<String, SkuDetails>> getSkuWithSkuDetailsMapLiveData() {
    return GVBillingManager.getInstance().getSkuDetailsLiveData();
  }

  /**
   * 初始化函数
   * @param application            Application
   * @param config                 配置
   * @param validationServerDomain 验证服务器
   * @param queryINAPPListener        查询应用内购回调
   * @param querySubscriptionListener 查询订阅回调
   */
  public static void init(Application application, GVBillingConfig config, String validationServerDomain, @Nullable OnQueryPurchaseFinishListener queryINAPPListener, @Nullable OnQueryPurchaseFinishListener querySubscriptionListener) {
    // Both query listeners are set on the manager before its init runs; either may be null.
    GVBillingManager.getInstance().setSubsListener(querySubscriptionListener);
    GVBillingManager.getInstance().setInAppListener(queryINAPPListener);
    GVBillingManager.getInstance().init(application, config, validationServerDomain);
  }

  public static void launchBillingFlow(Activity activity, String sku, OnBillingFinishListener listener) {
    GVBillingManager.getInstance().launchBillingFlow(activity, sku, listener);
  }

  /**
   * 主动触发查询应用内购
   */
  public static void queryINAPPPurchase() {
    GVBillingManager.getInstance().queryInAppPurchases();
  }

  /**
   * 查询对应SKU的购买项
   * @param sku 商品SKU
   * @return 购买数据，可能为null
   */
  @Nullable
  public static PurchaseEntity queryPurchaseEntity(String sku) {
    return GVBillingManager.getInstance().getPurchase(sku);
  }

  /**
   * 主动触发查询订阅
   */
  public static void querySUBSPurchase() {
    GVBillingManager.getInstance().querySubscriptions();
  }

  public static void verifyPurchase(Purchase purchase, OnBillingFinishListener listener) {
    // Verifies with force set to false, so the local cache is not skipped.
    verifyPurchase(purchase, false, listener);
  }

  /**
   * 确认购买，完成后调用回调
   */
  public static void acknowledgePurchase(Purchase purchase, OnAcknowledgeFinishListener listener) {
    GVBillingManager.getInstance().acknowledgePurchase(purchase, listener);
  }

  /**
   * 消耗购买，完成后调用回调
   */
  public static void consumeAsync(@NonNull Purchase purchase, OnConsumeFinishListener listener) {
    GVBillingManager.getInstance().consumePurchase(purchase, listener);
  }

  /**
   * 主动触发验证购买有效性函数。
   * @param purchase     查询出来的购买项
   * @param force        是否跳过本地缓存，强制向服务器验证
   * @param listener     验证结果回调
   */
  public static void verifyPurchase(Purchase purchase, boolean force, OnBillingFinishListener listener) {
    GVBillingManager.getInstance().handlePurchase(purchase, force, listener);
  }
}
