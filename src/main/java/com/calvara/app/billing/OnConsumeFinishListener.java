/*
 * Callback reporting whether consuming a purchase succeeded, along with its BillingResult.
 */
package com.calvara.app.billing;

import com.android.billingclient.api.BillingResult;

public interface OnConsumeFinishListener {
  void onFinish(boolean succeed, BillingResult billingResult);
}
