/*
 * Non-cancelable rating prompt that is shown at most once, through showAlert(), which records a
 * preference flag. onCreate inflates the layout and initView routes all four buttons to onClick.
 * "Nope" opens feedback, and "like" switches in place to a second page or dismisses, depending on
 * canShowPage2. "5 star" opens the store listing, and "later" just dismisses. show() applies
 * immersive full-screen flags while the window is temporarily not focusable.
 */
package art.color.planet.paint.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.helper.FeedbackHelper;
import art.color.planet.paint.utils.ToastUtils;
import art.color.planet.paint.utils.ViewUtils;

import com.calvara.app.locale.Prefs;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.config.GVConfig;
import com.calvara.app.utils.GVMarketUtils;

import java.util.List;

import timber.log.Timber;

/**
 * View fields are null until onCreate runs initView, so showPage2 and the click handling rely on
 * the dialog having been created.
 */
public class RatingAlertDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = RatingAlertDialog.class.getSimpleName();
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvContent;
    private ImageView ivHeader1;
    private ImageView ivHeader2;
    private LinearLayout llBtn1;
    private LinearLayout llBtn2;
    private View btnLike;
    private View btnNope;
    private View btn5Star;
    private View btnLater;

    public RatingAlertDialog(@NonNull Context context) {
        super(context, R.style.AlertDialog);
    }

    /**
     * 检查是否展示第二页弹窗
     */
    public static boolean canShowPage2(Context context) {
        // Page 2 is hidden only when the remote switch is on, the device country is non-empty, and
        // it matches a listed country ignoring case. For example, country "us" with list ["US"]
        // gives false. Any exception, such as a missing list, falls through to true.
        try {
            if (GVConfig.optBoolean(false, "YingYong", "RatingAlert_Hide", "switch")) {
                String country = DeviceInfo.getCountry(context);
                if (!TextUtils.isEmpty(country)) {
                    List<String> countries = (List<String>) (List) GVConfig.getList("YingYong", "RatingAlert_Hide", "country");

                    for (String c : countries) {
                        if (TextUtils.equals(c.toUpperCase(), country.toUpperCase())) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * IMMERSIVE_STICKY requires KitKat, so older devices keep the default system bars.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Must run after setContentView, or findViewById returns null and setOnClickListener throws.
     */
    private void initView() {
        ivHeader1 = findViewById(R.id.iv_header_1);
        ivHeader2 = findViewById(R.id.iv_header_2);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        llBtn1 = findViewById(R.id.ll_btn_1);
        llBtn2 = findViewById(R.id.ll_btn_2);

        btnNope = findViewById(R.id.btn_nope);
        btnLike = findViewById(R.id.btn_like);
        btn5Star = findViewById(R.id.btn_5_star);
        btnLater = findViewById(R.id.btn_later);
        btnNope.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btn5Star.setOnClickListener(this);
        btnLater.setOnClickListener(this);
    }

    /**
     * 展示Alert
     *
     * @return true 展示弹窗
     */
    public static boolean showAlert(Context context) {
        // Unlike BaseDialog.canShow, this guard checks only isFinishing and only when the context
        // is itself an Activity.
        if (context == null) {
            Timber.tag(TAG).d("showAlert -->  context == null");
            return false;
        }

        // check activity
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Timber.tag(TAG).d("showAlert  -->  Activity is Finishing");
            return false;
        }

        // 判断如果弹出了一次，就不弹出了
        if (Prefs.getDefault().getBoolean("PREF_KEY_RATING_ALERT_SHOW", false)) {
            Timber.tag(TAG).d("showAlert  -->  but has already showed,return!!!");
            return false;
        }
        Timber.tag(TAG).d("showAlert  -->  show");
        new RatingAlertDialog(context).show();
        // 弹出标志
        Prefs.getDefault().putBoolean("PREF_KEY_RATING_ALERT_SHOW", true);

        return true;
    }

    /**
     * Swaps the header image, the texts and the button row within the same dialog rather than
     * opening a new one.
     */
    private void showPage2() {
        ivHeader1.setVisibility(View.GONE);
        ivHeader2.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.gvessel_rating_5_star_alert_title);
        tvContent.setText(R.string.gvessel_rating_5_star_alert_content);
        llBtn1.setVisibility(View.GONE);
        llBtn2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nope:
                // getContext() may be a wrapper, so ViewUtils.findActivity is used to reach an
                // Activity for the feedback screen; without one, the dialog just closes.
                Activity activity = ViewUtils.findActivity(getContext());
                if (activity != null) {
                    FeedbackHelper.showFeedbackActivity(activity, "rating");
                }
                dismiss();

                break;
            case R.id.btn_like:
                if (canShowPage2(getContext())) {
                    // 切换到第2个页面
                    showPage2();
                } else {
                    // 跳过第2个页面，直接关闭
                    dismiss();
                }
                break;
            case R.id.btn_5_star:
                // If the store cannot be opened, a failure toast is shown, and the dialog closes
                // either way.
                try {
                    GVMarketUtils.browseAPP();
                } catch (Exception e) {
                    ToastUtils.showText(getContext().getResources().getString(R.string.gvessel_rating_5_star_alert_toast_failed));
                }
                dismiss();
                break;
            case R.id.btn_later:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating_alert);

        initView();

        // Back and outside taps cannot close the dialog, so one of the buttons is the only way
        // out.
        setCancelable(false);
    }

    @Override
    public void show() {
        // If the window is null, the setFlags call below throws, the exception is swallowed, and
        // nothing is shown.
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        try {
            // The window is kept non-focusable while it is shown and the immersive flags are
            // applied to its decor view, so that showing it does not bring the system bars back.
            // Focus is then restored by clearing the flag. Any exception, such as a bad window
            // token, is swallowed.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            View decorView = window.getDecorView();
            fullScreenImmersive(decorView);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception ignored) {
        }
    }
}
