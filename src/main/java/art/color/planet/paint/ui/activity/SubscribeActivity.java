/*
 * Premium purchase screen that shows the price of a one-time purchase and starts the purchase
 * through IAPVipHelper. Its behaviour splits on whether the running class is a subclass. Plain
 * SubscribeActivity animates in and out, listens for a local "become_vip" broadcast and closes
 * itself once the user is VIP. A subclass runs with no transitions and no receiver, and closing it
 * starts MainActivity in a cleared task.
 */
package art.color.planet.paint.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.iap.IAPLoadingView;
import art.color.planet.paint.iap.IAPVipHelper;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.utils.ActivityLauncher;

import com.calvara.app.billing.GVBilling;

public class SubscribeActivity extends BaseActivity {

    /**
     * Compares the runtime class name with this class's name, so the flag is true for any
     * subclass, for example PoseidonSubscribeActivity, and false for SubscribeActivity itself.
     */
    private final boolean isStartFromPoseidon = !TextUtils.equals(getClass().getName(), SubscribeActivity.class.getName());

    private View backView;
    private TextView subscribeButton;

    private BroadcastReceiver becomeVipReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast alone is not enough; the screen closes only when isVipUser() confirms
            // the user is VIP.
            if (!IAPVipHelper.isVipUser()) {
                return;
            }
            closeActivity();
        }
    };

    @Override
    public void finish() {
        super.finish();
        if (isStartFromPoseidon){
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.anim_no_change, R.anim.anim_exit);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        if (isStartFromPoseidon){
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_no_change);
            // Registered only on the non-subclass path; onDestroy unregisters under the same
            // condition, so the two calls always pair.
            LocalBroadcastManager.getInstance(this).registerReceiver(becomeVipReceiver, new IntentFilter("become_vip"));
        }
        initViews();
        IAPVipHelper.onVipPurchaseEnterShow("page");
    }

    private void initViews() {
        backView = findViewById(R.id.close_premium_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        subscribeButton = findViewById(R.id.subscribe_premium_btn);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyVIP();
            }
        });

        // Asks the billing library for the localized price of this product id; a null or empty
        // answer shows the fixed label "7.99".
        String priceStr = GVBilling.getINAPPPrice("paint.by.number.premium.onetime799");
        if (TextUtils.isEmpty(priceStr)) {
            priceStr = "7.99";
        }
        subscribeButton.setText(priceStr);
    }

    private void buyVIP() {
        IAPVipHelper.buyVIP(this, "page",(IAPLoadingView) findViewById(R.id.iap_loading_view));
    }

    private void closeActivity() {
        if (isStartFromPoseidon){
            Intent intent = new Intent(SubscribeActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears this screen and the rest of the task,
            // leaving MainActivity as its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityLauncher.startActivity(SubscribeActivity.this, intent);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the close button, so on the subclass path Back also
        // restarts MainActivity.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as the registration in onCreate.
        if (!isStartFromPoseidon && becomeVipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(becomeVipReceiver);
        }
    }
}
