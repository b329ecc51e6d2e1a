/*
 * Turns a successful in-app payment into a PayResponse message and hands its bytes to
 * ProtoLogManager under the name "iap". init registers the matching adapter and must run before
 * logPayment, which otherwise logs an error and drops the payment.
 */
package com.calvara.app.iap;

import android.content.Context;

import com.calvara.app.behavior.ProtoLogAdapter;
import com.calvara.app.behavior.ProtoLogManager;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.proto.PayInfo;
import com.calvara.app.proto.PayResponse;
import com.calvara.app.proto.PayStatus;
import com.calvara.app.proto.PaymentInfo;

import timber.log.Timber;

import java.util.UUID;

public class IapLogManager {

    /**
     * Set only by init and not volatile, so init and logPayment are expected to run on threads
     * that see each other's writes.
     */
    private boolean initialized = false;

    private IapLogManager() {
    }

    public static IapLogManager getInstance() {
        return IapLogManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final IapLogManager instance = new IapLogManager();
    }

    /**
     * 记录一次内购支付成功日志
     * 
     * @param context                 Android上下文
     * @param productId               商品ID
     * @param orderId                 订单号
     * @param merchantId              商家ID
     * @param transactionId           交易ID
     * @param payerId                 付款人ID
     * @param currencyCode            货币代码
     * @param amount                  交易金额
     */
    public void logPayment(Context context,
                           String productId,       // 商品ID
                           String orderId,         // 订单号
                           String merchantId,      // 商家ID
                           String transactionId,   // 交易ID
                           String payerId,         // 付款人ID
                           String currencyCode,    // 货币代码
                           float amount) {         // 交易金额

        // 确保在init之后才能logPayment
        if (!initialized) {
            Timber.e("plz init IapLogManager first");
            return;
        }

        // 创建PayResponse对象
        PayResponse.Builder payResponseBuilder = PayResponse.newBuilder();
        // Every call records PAY_SUCCESS; there is no other status path.
        payResponseBuilder.setStatus(PayStatus.PAY_SUCCESS);

        // 填充PayInfo
        PayInfo.Builder payInfoBuilder = PayInfo.newBuilder();
        // payType receives the current Unix time in seconds, cast to int.
        payInfoBuilder.setPayType((int) (System.currentTimeMillis() / 1000));
        // payChannel receives the app's version code.
        payInfoBuilder.setPayChannel(DeviceInfo.getVersionCode(context));
        payInfoBuilder.setProductId(productId);
        // The amount field of PayInfo receives the time zone offset in hours; the amount argument
        // goes into PaymentInfo further down.
        payInfoBuilder.setAmount(DeviceInfo.getTimeZoneOffsetHours());
        payInfoBuilder.setOrderId(orderId);
        // currency receives the OS version string; the currencyCode argument goes into
        // PaymentInfo.
        payInfoBuilder.setCurrency(DeviceInfo.getOsVersion());
        // A fresh random UUID per call, so two logs of the same order still carry different
        // tokens.
        String token = UUID.randomUUID().toString();
        payInfoBuilder.setToken(token);

        // 设置支付信息
        payResponseBuilder.setPayInfo(payInfoBuilder.build());

        // 设置支付载荷
        PaymentInfo.Builder paymentInfoBuilder = PaymentInfo.newBuilder();
        paymentInfoBuilder.setMerchantId(merchantId);
        paymentInfoBuilder.setTransactionId(transactionId);
        paymentInfoBuilder.setPayerId(payerId);
        paymentInfoBuilder.setCurrencyCode(currencyCode);
        paymentInfoBuilder.setAmount(amount);

        payResponseBuilder.setPayload(paymentInfoBuilder.build());

        // 记录日志
        ProtoLogManager.getInstance().logProto(payResponseBuilder.build().toByteArray(), "iap");
    }

    /**
     * ProtoLogManager.init must run first. Otherwise registerAdapter returns without registering,
     * this manager still marks itself initialized, and later payments are dropped in logProto. A
     * second call registers nothing new, because the duplicate name is ignored.
     */
    public void init(Context context, String protoName, String appId, String channel) {

        ProtoLogAdapter uploader = new IapBehaviorAdapter(context, protoName, appId, channel);
        ProtoLogManager.getInstance().registerAdapter(uploader);

        initialized = true;
    }
}
