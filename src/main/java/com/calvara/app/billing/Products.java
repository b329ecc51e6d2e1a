/*
 * Gson model of a purchase or subscription record. BillingDataConverter.toProducts fills it from
 * JSON and then stores the full source text in originalJson for re-encoding. The static int
 * constants give the meaning of the state and reason fields.
 */
package com.calvara.app.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Products {
  /**
   * 订阅取消原因：由于系统取消。
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CANCEL_REASON_SUBSCRIPTION_WAS_CANCELED_BY_THE_SYSTEM = 1;
  /**
   * 订阅取消原因：由于开发者取消。
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CANCEL_REASON_SUBSCRIPTION_WAS_CANCELED_BY_THE_DEVELOPER = 3;
  /**
   * 订阅取消原因：被新的订阅替换
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CANCEL_REASON_SUBSCRIPTION_WAS_REPLACED_WITH_A_NEW_SUBSCRIPTION = 2;
  /**
   * 订阅取消原因：用户取消。
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CANCEL_REASON_USER_CANCELED_THE_SUBSCRIPTION = 0;
  /**
   * Payment states, numbered 0 to 3, for paymentState.
   */
  @Expose(deserialize = false, serialize = false)
  public static final int PAYMENT_STATE_FREE_TRIAL = 2;
  @Expose(deserialize = false, serialize = false)
  public static final int PAYMENT_STATE_PAYMENT_PENDING = 0;
  @Expose(deserialize = false, serialize = false)
  public static final int PAYMENT_STATE_PAYMENT_RECEIVED = 1;
  @Expose(deserialize = false, serialize = false)
  public static final int PAYMENT_STATE_PENDING_DEFERRED_UPGRADE_OR_DOWNGRADE = 3;
  /**
   * 已确认
   */
  @Expose(deserialize = false, serialize = false)
  public static final int ACKNOWLEDGEMENT_STATE_ACKNOWLEDGED = 1;
  /**
   * 购买已取消
   */
  @Expose(deserialize = false, serialize = false)
  public static final int PURCHASE_STATE_CANCELED = 1;
  /**
   * 已消耗
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CONSUMPTION_STATE_CONSUMED = 1;
  /**
   * 未确认
   */
  @Expose(deserialize = false, serialize = false)
  public static final int ACKNOWLEDGEMENT_STATE_YET_TO_BE_ACKNOWLEDGED = 0;
  /**
   * 购买待处理
   */
  @Expose(deserialize = false, serialize = false)
  public static final int PURCHASE_STATE_PENDING = 2;
  /**
   * 已购买
   */
  @Expose(deserialize = false, serialize = false)
  public static final int PURCHASE_STATE_PURCHASED = 0;
  /**
   * 未消耗
   */
  @Expose(deserialize = false, serialize = false)
  public static final int CONSUMPTION_STATE_YET_TO_BE_CONSUMED = 0;
  //---------------常量定义---------------

  @SerializedName("autoRenewing")
  public boolean autoRenewing;
  /**
   * A key missing from the JSON leaves an int field at 0. That reads as yet to be acknowledged,
   * yet to be consumed, purchased, payment pending or cancelled by the user, so an absent key
   * cannot be told apart from those states.
   */
  @SerializedName("acknowledgementState")
  public int acknowledgementState;
  @SerializedName("cancelReason")
  public int cancelReason;
  @SerializedName("consumptionState")
  public int consumptionState;
  /**
   * Absent keys leave the long fields at 0 and orderId null.
   */
  @SerializedName("expiryTimeMillis")
  public long expiryTimeMillis;
  @SerializedName("orderId")
  public String orderId;
  @SerializedName("paymentState")
  public int paymentState;
  @SerializedName("purchaseState")
  public int purchaseState;
  @SerializedName("purchaseTimeMillis")
  public long purchaseTimeMillis;

  @Expose(deserialize = false, serialize = false)
  public String originalJson;
}
