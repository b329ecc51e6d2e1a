/*
 * Shows a screen where the user types feedback and sends it. onCreate reads a FeedbackStyle and a
 * FeedbackRequestData from the Intent, closes at once if either is missing, applies the style's
 * entry animation, logs a show event, and then calls initView to apply the style to the views and
 * attach listeners. Pressing send logs an event and runs submitFeedbackInfo. That method copies
 * the trimmed text into the request data, sends the request only when the data is valid, shows the
 * toast, sets RESULT_OK and finishes. The network call runs asynchronously, and its outcome is
 * only logged; the screen does not wait for it.
 */
package com.calvara.app.gvtools.feedback;

import timber.log.Timber;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calvara.app.R;
import com.calvara.app.analytics.AnalyticsTracker;
import com.calvara.app.network2.HttpManager.ResultCallback;
import com.calvara.app.net.model.ApiResponse;
import com.calvara.app.network.ApiClient;
import com.calvara.app.gvtools.feedback.data.FeedbackRequestData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GVFeedbackActivity extends AppCompatActivity {

    /**
     * Callers must put the FeedbackStyle and the FeedbackRequestData under these keys, or onCreate
     * finishes immediately.
     */
    public static final String INTENT_KEY_FEEDBACK_STYLE = "feedback_style";
    public static final String INTENT_KEY_FEEDBACK_REQUEST_DATA = "feedback_request_data";

    private AppCompatImageView toolBarBack;
    private TextView titleText;
    private EditText editText;
    private TextView sendText;
    private View topGradualBg;

    private FeedbackStyle GVFeedbackStyle;
    private FeedbackRequestData feedbackRequestData;

    private void initView() {
        findViewById(R.id.d).setBackgroundResource(GVFeedbackStyle.getRootBgColor());
        View baseView = findViewById(R.id.a);
        baseView.setVisibility(GVFeedbackStyle.isVisible() ? View.VISIBLE : View.GONE);
        baseView.setBackgroundResource(GVFeedbackStyle.getContainerBgColor());
        toolBarBack = findViewById(R.id.f);
        toolBarBack.setImageResource(GVFeedbackStyle.getBackIcon());
        toolBarBack.setPadding(
                getResources().getDimensionPixelSize(GVFeedbackStyle.getBackIconPaddingLeft()),
                getResources().getDimensionPixelSize(GVFeedbackStyle.getBackIconPaddingTop()),
                getResources().getDimensionPixelSize(GVFeedbackStyle.getBackIconPaddingRight()),
                getResources().getDimensionPixelSize(GVFeedbackStyle.getBackIconPaddingBottom()));
        // A tint of 0 means the style gave no tint, so the icon keeps its own colors.
        if(GVFeedbackStyle.getIconTintColor() != 0){
            toolBarBack.setColorFilter(ContextCompat.getColor(this,GVFeedbackStyle.getIconTintColor()));
        }
        topGradualBg = findViewById(R.id.g);
        topGradualBg.setVisibility(GVFeedbackStyle.isTopBgVisible() ? View.VISIBLE : View.GONE);
        topGradualBg.setBackgroundResource(GVFeedbackStyle.getTopBgDrawable());
        titleText = findViewById(R.id.e);
        // The text appearance is applied before setTextColor, so the style's explicit title color
        // overrides any color the appearance sets.
        if(GVFeedbackStyle.getTitleTextStyle() != 0){
            titleText.setTextAppearance(this,GVFeedbackStyle.getTitleTextStyle());
        }
        if(GVFeedbackStyle.getTitleBackground() != 0){
            titleText.setBackgroundResource(GVFeedbackStyle.getTitleBackground());
        }
        titleText.setTextColor(ContextCompat.getColor(this, GVFeedbackStyle.getTitleTextColor()));
        titleText.setText(GVFeedbackStyle.getTitle());
        editText = findViewById(R.id.b);
        if(GVFeedbackStyle.getEditTextStyle() != 0){
            editText.setTextAppearance(this,GVFeedbackStyle.getEditTextStyle());
        }
        editText.setBackgroundResource(GVFeedbackStyle.getEditTextBackground());
        editText.setHint(GVFeedbackStyle.getHint());
        sendText = findViewById(R.id.c);
        // Same order as for the title: the appearance first, then the explicit color, so the
        // style's send color wins.
        if(GVFeedbackStyle.getSendTextStyle() != 0){
            sendText.setTextAppearance(this,GVFeedbackStyle.getSendTextStyle());
        }
        sendText.setTextColor(ContextCompat.getColor(this,GVFeedbackStyle.getSendTextColor()));
        sendText.setBackgroundResource(GVFeedbackStyle.getSendButtonBackground());
        sendText.setText(GVFeedbackStyle.getSendButtonText());
        // Listener
        toolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GVFeedbackActivity.this.finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //do nothing.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only text with non-whitespace characters enables send. For example, "   " trims
                // to length 0 and keeps it disabled. The starting enabled state comes from the
                // layout, since this runs only after an edit.
                if(s.toString().trim().length() > 0){
                    sendText.setEnabled(true);
                } else {
                    sendText.setEnabled(false);
                }
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send event is logged before submitting, so it is counted even when the
                // request data turns out to be invalid.
                AnalyticsTracker.logFlurryEventPairs("Feedback_Send",
                        "type", GVFeedbackStyle.getType());
                submitFeedbackInfo();
            }
        });
    }

    /**
     * Returns true when the request was queued and false when the data is null or fails isValid.
     */
    private boolean startGVFeedbackConnection(FeedbackRequestData requestData){
        if(requestData != null && requestData.isValid()){
            JSONObject extras = null;
            try {
                // If the stored extras text fails to parse, extras stays null and the request is
                // still sent, only without extras.
                extras = new JSONObject(requestData.getExtraJson());
            } catch (JSONException e) {
                e.printStackTrace();
                Timber.e("JSONException: %s",e.getMessage());
            }
            Call<ApiResponse<Object>> call = ApiClient.getInstance().getApiService()
                    .submitFeedback(requestData.getAppId(),requestData.getAppKey(),
                            requestData.getAppVersionCode(),requestData.getDeviceModel(),
                            requestData.getTimestamp(),requestData.isDebug(),requestData.getFeedbackContent(),extras);
            // The double cast through the raw Callback type lets the ResultCallback<ApiResponse>
            // instance be passed where Callback<ApiResponse<Object>> is expected. This is
            // unchecked, so its generic types are not verified at runtime.
            call.enqueue((Callback<ApiResponse<Object>>) (Callback) new ResultCallback<ApiResponse>() {
                @Override
                public void onSuccess(Response<ApiResponse> response, ApiResponse apiResponse) {
                    Timber.d("code: %s",apiResponse.meta.code);
                }

                @Override
                public void onIoError(IOException ioe) {
                    // Runs the base ResultCallback handling first, then logs the message.
                    super.onIoError(ioe);
                    Timber.e("networkError: %s", ioe.getMessage());
                }

                @Override
                public void onOtherError(Throwable t) {
                    super.onOtherError(t);
                    Timber.e("unexpectedError: %s",t.getMessage());
                }
            });
            return true;
        } else {
            Timber.d("feedback request data is invalid");
        }
        return false;
    }


    /**
     * Example: text "  hello  " is stored as "hello", passes isValid if the other fields are
     * valid, and the request is queued. Text that is only spaces is stored as "", which fails
     * isValid, so no request is made, but the toast still shows and the activity still finishes
     * with RESULT_OK.
     */
    private void submitFeedbackInfo(){
        if(feedbackRequestData != null){
            feedbackRequestData.setFeedbackContent(editText.getText().toString().trim());
        }
        if(feedbackRequestData != null && feedbackRequestData.isValid()) {
            startGVFeedbackConnection(feedbackRequestData);
        }
        if(feedbackRequestData != null){
            Toast.makeText(this,GVFeedbackStyle.getToastMessage(),Toast.LENGTH_SHORT).show();
        }
        // The result is RESULT_OK whether or not a request was queued; the network outcome arrives
        // only after the activity has closed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if(GVFeedbackStyle != null){
            overridePendingTransition(GVFeedbackStyle.getFinishEnterAnim(), GVFeedbackStyle.getFinishExitAnim());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        GVFeedbackStyle = (FeedbackStyle) getIntent().getSerializableExtra(INTENT_KEY_FEEDBACK_STYLE);
        feedbackRequestData = (FeedbackRequestData) getIntent().getSerializableExtra(INTENT_KEY_FEEDBACK_REQUEST_DATA);
        // The early return skips initView, so none of the views or listeners are set up when an
        // extra is missing.
        if(GVFeedbackStyle == null || feedbackRequestData == null) {
            finish();
            return;
        }
        // Called right after setContentView so the style's entry animation replaces the default
        // transition into this screen.
        overridePendingTransition(GVFeedbackStyle.getEnterAnim(),GVFeedbackStyle.getExitAnim());
        AnalyticsTracker.logFlurryEventPairs("Feedback_Show",
                "type",GVFeedbackStyle.getType());
        initView();
    }
}
