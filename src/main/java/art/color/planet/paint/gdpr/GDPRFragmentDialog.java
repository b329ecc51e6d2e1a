/*
 * Shows a consent dialog that the back key does not close, sets its title, button and body texts
 * in code, and turns three fixed character ranges of the body into tappable links. Views are
 * looked up in onViewCreated, which then calls initHyperText to fill the texts and attach the
 * spans. Every tap goes to an optional GdprCallback given through setCallback. Agreeing reports
 * onAgree and dismisses the dialog, while declining only reports onDisagree and leaves the dialog
 * shown.
 */
package art.color.planet.paint.gdpr;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.dialog.BaseDialogFragment;

public class GDPRFragmentDialog extends BaseDialogFragment {

    /**
     * Read when a tap happens, not when the listeners are built, so setCallback works whether it
     * is called before or after the view exists. While it is null, taps report nothing, though the
     * positive button still dismisses the dialog.
     */
    private GdprCallback callback;
    AppCompatTextView titleTxv;
    AppCompatTextView negativeBtn;
    AppCompatTextView positiveBtn;
    AppCompatTextView contentTxv;
    AppCompatTextView iunderstandTxv;

    private final String TITLE = "Personalize Your Experience";
    private final String CONTENT = "Hi! We hope you\u2019re excited to play Color Planet Jigsaw puzzle. Before you get started, we want to let you know that upon getting your consent, we and our partners may collect and process personal data about you to improve our game and optimize the gameplay mechanics, performance, and relevant advertising. Privacy Policy. Terms of Use. \n\nBy agreeing, you are confirming that you are over the age of 16";

    private final String POSITIVE_BTN = "Yes, I agree";
    private final String NEGATIVE_BTN = "No, thank you.";
    private final String IUNDERSTAND = "I understand that I will see ads, but they may not be as relevant to my interests.";


    /**
     * Needs all five text views already found, which is why it runs only at the end of
     * onViewCreated.
     */
    private void initHyperText() {
        LinkSpan partnerSpan = new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (callback != null) {
                    callback.onPartnerClick();
                }
            }
        };

        LinkSpan privacyPolicySpan = new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }
        };

        LinkSpan termsSpan = new LinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (callback != null) {
                    callback.onTermsOfUseClick();
                }
            }
        };


        titleTxv.setText(TITLE);
        positiveBtn.setText(POSITIVE_BTN);
        negativeBtn.setText(NEGATIVE_BTN);
        iunderstandTxv.setText(IUNDERSTAND);

        // Span ranges: "partners", "Privacy Policy." and "Terms of Use"
        SpannableString spanString = new SpannableString(CONTENT);
        // The offsets are fixed indices into CONTENT with an exclusive end, so any edit to that
        // text must move them too or the links land on the wrong words; an end past the text
        // length makes setSpan throw.
        spanString.setSpan(partnerSpan, 154, 162, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyPolicySpan, 307, 322, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(termsSpan, 323, 335, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTxv.setLinksClickable(true);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpans; without it
        // the spans are drawn but their onClick never runs.
        contentTxv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxv.setText(spanString, TextView.BufferType.SPANNABLE);

    }


    /**
     * Shared look for the three links: keeps the default span styling, then forces a fixed color,
     * an underline and synthetic bold; each subclass only supplies onClick.
     */
    abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#007AFF"));
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_aboutgdpr;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Returning true for the back key's down event consumes it before the dialog's own back
        // handling sees it, so the press does not close the dialog. Other keys, and the back key's
        // up event, fall through with false.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTxv = view.findViewById(R.id.gdpr_title_txv);
        contentTxv = view.findViewById(R.id.gdpr_content_txv);
        positiveBtn = view.findViewById(R.id.gdpr_positive_btn);
        negativeBtn = view.findViewById(R.id.gdpr_negative_btn);
        iunderstandTxv = view.findViewById(R.id.iunderstand_txv);

        // One listener serves both buttons and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (R.id.gdpr_positive_btn == view.getId()) {
                    if (callback != null)
                        callback.onAgree();
                    // Dismissal comes after the callback, so onAgree runs before the dialog goes
                    // away.
                    dismissSafely();
                } else if (R.id.gdpr_negative_btn == view.getId()) {
                    // Declining does not dismiss here, so the dialog stays on screen.
                    if (callback != null)
                        callback.onDisagree();
                }
            }
        };
        positiveBtn.setOnClickListener(onClickListener);
        negativeBtn.setOnClickListener(onClickListener);

        initHyperText();
    }

    public void setCallback(GdprCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives every user action from the dialog: two button choices and three link taps, all
     * delivered from click handlers on the UI thread.
     */
    public interface GdprCallback {

        void onTermsOfUseClick();

        void onDisagree();

        void onPrivacyPolicyClick();

        void onPartnerClick();

        void onAgree();

    }


}
