/*
 * Declares the billing products for the billing base class: one non-consumable one-time product
 * and no consumable or subscription products. When the purchase query finishes, the result map
 * goes to IAPVipHelper, which sets the VIP state from it.
 */
package art.color.planet.paint.iap;

import androidx.annotation.NonNull;

import com.calvara.app.billing.GVBillingConfig;
import com.calvara.app.billing.OnQueryPurchaseFinishListener;
import com.calvara.app.billing.PurchaseEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class IAPBillingConfig extends GVBillingConfig implements OnQueryPurchaseFinishListener {

    public static final float ONETIME_799_PRICE = 7.99f;

    public static final String ONETIME_799 = "paint.by.number.premium.onetime799";

    @NonNull
    @Override
    public List<String> getConsumableSkuList() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<String> getNonConsumableSkuList() {
        return Collections.singletonList(ONETIME_799);
    }

    @NonNull
    @Override
    public List<String> getSUBSSkuList() {
        return Collections.emptyList();
    }

    @Override
    public void onQueryPurchaseFinish(@NonNull Map<String, PurchaseEntity> purchasedEntityMap) {
        // The map is keyed by product id; IAPVipHelper reads only the ONETIME_799 entry.
        IAPVipHelper.verifyPurchase(purchasedEntityMap);
    }

}
