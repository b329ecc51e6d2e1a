/*
 * Callbacks for a purchase flow and its verification: purchase failure takes a BillingResult that
 * may be null, verification failure an int reason, and verification success a PurchaseEntity.
 */
package com.calvara.app.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;

public interface OnBillingFinishListener {
  int NETWORK_ERROR = 0;
  int VERIFICATION_ERROR = 1;

  void onPurchaseFailed(@Nullable BillingResult billingResult);

  void onPurchaseSucceed();

  void onVerifyFailed(int errorReason);

  void onVerifySucceed(PurchaseEntity purchase);
}
