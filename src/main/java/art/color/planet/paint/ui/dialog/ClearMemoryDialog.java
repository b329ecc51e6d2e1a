/*
 * A masked bottom dialog that shows a storage size and offers to clear it. showDialog() builds it,
 * sets the size and listener, and attaches it to the content view with a slide-in. A mask tap
 * dismisses it. The clear action dismisses and then calls ClearListener.clear(). The enter and
 * exit slide animators are made on first use and cached for later show/dismiss cycles.
 */
package art.color.planet.paint.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ViewSlideAnimator;
import art.color.planet.paint.utils.ViewUtils;
import util.logging.Logger2;

public class ClearMemoryDialog  extends ConstraintLayout {

    private boolean isShowing = false;
    private ViewGroup dialogContent;
    private AppCompatTextView clearText;
    private long size;
    private AppCompatTextView clearAction;
    private ClearListener clearMemoryListener;

    private Animator showAnimator;
    private Animator dismissAnimator;


    public ClearMemoryDialog(@NonNull Context context) {
        this(context, null);
    }

    public ClearMemoryDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.dialog_mask_background);
        LayoutInflater.from(context).inflate(R.layout.dialog_clear_memory, this, true);
        initView();
    }

    private void initView() {
        dialogContent = findViewById(R.id.dialog_content);
        clearText = findViewById(R.id.clear_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        clearAction = findViewById(R.id.clear_action);
        // These match the values that setSizeString recomputes a moment later from the current
        // size.
        clearAction.setEnabled(!clearText.isSelected());
        clearAction.setSelected(!clearAction.isEnabled());

        clearAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clearMemoryListener != null){
                    clearMemoryListener.clear();
                }
            }
        });

        // During construction size is still 0, so the text reads "0MB" and the action stays
        // disabled until setSize() gives a size.
        setSizeString(size);

    }

    /**
     * Converts bytes to whole decimal megabytes by truncating. For example, 25,600,000 gives 25,
     * shown as "25" at 27dp followed by "MB" at 12dp.
     */
    private void setSizeString(long size) {
        long mb = size / 1000000;
        String sizeString = String.valueOf(mb);
        SpannableString spannableString = new SpannableString(sizeString + "MB");

        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(27)), 0, sizeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(12)),
            sizeString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clearText.setText(spannableString);
        // Below 1,000,000 bytes the value is 0, so the text is marked selected and the clear
        // action is disabled and shown as selected.
        clearText.setSelected(mb <= 0);
        clearAction.setEnabled(!clearText.isSelected());
        clearAction.setSelected(!clearAction.isEnabled());
    }

    /**
     * Returns false without showing anything when the context is null or is a finishing Activity.
     * Otherwise it returns true once show() has been called.
     */
    public static boolean showDialog(Context context, long size, ClearListener equeueListener) {
        if (context == null) {
            Logger2.log("showDialog -->  context == null");
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                Logger2.log("showDialog  -->  Activity is Finishing");
                return false;
            }
        }
        Logger2.log("showDialog  -->  show");
        Logger2.log(String.valueOf(size));
        ClearMemoryDialog dialog = new ClearMemoryDialog(context);
        dialog.setSize(size);
        dialog.setClearMemoryListener(equeueListener);
        dialog.show();
        return true;
    }

    public void dismiss() {
        if (isShowing) {
            ViewGroup contentView = (ViewGroup) ViewUtils.getContentView(getContext());
            // With no content view the dialog stays marked as showing, so a later dismiss() can
            // try again.
            if (contentView == null) {
                return;
            }

            isShowing = false;
            if (dismissAnimator == null) {
                // The end callback captures the content view found on the first dismiss. The
                // cached animator reuses it on every later dismiss.
                dismissAnimator = ViewSlideAnimator.createSlideAnimator(dialogContent, false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contentView.removeView(ClearMemoryDialog.this);
                    }
                });
            }
            dismissAnimator.start();
        }
    }

    public boolean isShow() {
        return isShowing;
    }

    public void setClearMemoryListener(ClearListener clearMemoryListener) {
        this.clearMemoryListener = clearMemoryListener;
        invalidate();
    }

    public void setSize(long size){
        this.size = size;
        setSizeString(size);
    }

    public void show() {
        if (!isShowing) {
            ViewGroup contentView = (ViewGroup) ViewUtils.getContentView(getContext());
            if (contentView == null) {
                return;
            }
            // A running exit slide is stopped before the view is re-added and the enter slide
            // starts.
            if (dismissAnimator != null) {
                dismissAnimator.cancel();
            }
            contentView.removeView(this);
            // MATCH_PARENT makes the mask cover the whole content view so it catches taps.
            contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            isShowing = true;
            if (showAnimator == null) {
                showAnimator = ViewSlideAnimator.createSlideAnimator(dialogContent, true, null);
            }
            showAnimator.start();
        }
    }

    public interface ClearListener {
        void clear();
    }

}
