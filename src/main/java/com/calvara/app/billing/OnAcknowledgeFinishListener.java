/*
 * Callback reporting whether acknowledging a purchase succeeded, along with its BillingResult.
 */
package com.calvara.app.billing;

import com.android.billingclient.api.BillingResult;

public interface OnAcknowledgeFinishListener {
  void onFinish(boolean succeed, BillingResult billingResult);
}
