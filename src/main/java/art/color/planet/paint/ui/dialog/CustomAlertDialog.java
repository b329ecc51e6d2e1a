/*
 * Shows an alert-style overlay inside the current activity rather than in its own window. show()
 * adds this view, with its dimmed mask background, to the activity's content root and slides the
 * content in; dismiss() slides it out, reports the result and removes the view. Builder-style
 * setters fill the title, content and buttons. The right button marks the dialog as confirmed,
 * while the left button and a tap on the mask clear that mark, and ResultListener receives the
 * mark only after the exit slide ends. Two layouts exist: a common alert, and a quit dialog with a
 * looping princess animation, an image and a close button.
 */
package art.color.planet.paint.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;

import art.color.planet.paint.helper.FeedbackHelper;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.interpolator.ExitInterpolator;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ViewUtils;

import java.io.File;

public class CustomAlertDialog extends FrameLayout {

    private static final String TAG = CustomAlertDialog.class.getSimpleName();

    /**
     * While true, show() and dismiss() slide the content; while false, the view is added and
     * removed without animation and dismiss() reports no result.
     */
    private boolean cancelable = true;
    /**
     * Chooses the slide used by animateSlide: a short slide up from below, or a full-screen drop
     * with overshoot. It is set through setBottomSpaceWeighted.
     */
    private boolean bottomSpaceWeighted = false;
    /**
     * The outcome passed to ResultListener: true after a right-button tap, false after a
     * left-button or mask tap, and false if neither happened.
     */
    private boolean confirmed = false;
    /**
     * True from a successful show() until dismiss(); it keeps either of them from running twice in
     * a row.
     */
    private boolean showing = false;

    private View contentView;
    private RelativeLayout feedbackLayout;
    private Space bottomSpace;
    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    private ResultListener resultListener;

    private CustomAlertDialog(Context context) {
        this(context, DialogStyle.COMMON);
    }

    public static CustomAlertDialog create(Context context) {
        return new CustomAlertDialog(context);
    }

    public static CustomAlertDialog createWithStyle(Context context, DialogStyle style) {
        return new CustomAlertDialog(context, style);
    }

    public CustomAlertDialog(Context context, DialogStyle style) {
        super(context);

        setBackgroundResource(R.color.dialog_mask_background);

        if (style == DialogStyle.COMMON)
            LayoutInflater.from(context).inflate(R.layout.common_dialog_alert, this, true);
        else
            LayoutInflater.from(context).inflate(R.layout.dialog_paint_quit, this, true);

        contentView = findViewById(androidx.constraintlayout.widget.R.id.content);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.left_btn);
        rightButton = findViewById(R.id.right_btn);
        feedbackLayout = findViewById(R.id.rl_feedback);
        bottomSpace = findViewById(R.id.space_bottom);

        feedbackLayout.setVisibility(GONE);

        if (style == DialogStyle.PRINCESS) {
            MyLottieAnimationView princessAnimation = findViewById(R.id.iv_princess);
            princessAnimation.setAnimation("ip_loading_princess.json");
            princessAnimation.setImageAssetsFolder("images");
            // A repeat count of -1 keeps the Lottie animation looping; playPrincessAnimation then
            // adds a one-off fade and slide-in on top of it.
            princessAnimation.setRepeatCount(-1);
            princessAnimation.playAnimation();
            playPrincessAnimation(princessAnimation);
        }

        // A click listener makes the overlay consume taps on the mask, so they never reach the
        // activity's views below it; setOnDialogClickListener replaces this empty handler.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void animateSlide(final boolean entering, final Animator.AnimatorListener listener) {
        if (contentView == null) {
            return;
        }

        // Starts the slide once the content has been measured.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                TimeInterpolator interpolator;
                int startY;
                int endY;

                // Worked example for the weighted case with a content height of 800 px: entering
                // sets translationY to 800 and moves it by -800 to 0; exiting starts at 0 and
                // moves by +800, ending 800 px lower.
                if (bottomSpaceWeighted) {
                    interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
                    int contentViewHeight = contentView.getMeasuredHeight();
                    startY = contentViewHeight;
                    endY = entering ? -contentViewHeight : contentViewHeight;
                } else {
                    interpolator = entering ? new OvershootInterpolator() : new ExitInterpolator();
                    // endY is the screen height minus the gap above a centred content, i.e. (H +
                    // h) / 2. With H = 2000 and h = 800 it is 1400, so entering starts at -1400
                    // and moves by +1400 to 0, and exiting moves from 0 down by 1400.
                    endY = AppUtils.getScreenHeight(getContext()) - (AppUtils.getScreenHeight(getContext()) - contentView.getMeasuredHeight()) / 2;
                    startY = -endY;
                }

                // Entering first puts the content at its start offset; exiting starts from its
                // resting place. In both cases translationYBy then adds endY to that position.
                contentView.setTranslationY(entering ? startY : 0f);
                contentView.animate()
                        .translationYBy(endY)
                        .setInterpolator(interpolator)
                        .setDuration(300)
                        .setListener(listener)
                        .start();

                // The listener goes on the content animation only, so its end callback (the
                // result and the removal) runs once.
                if (feedbackLayout.getVisibility() == VISIBLE) {
                    feedbackLayout.setTranslationY(entering ? startY : 0f);
                    feedbackLayout.animate()
                            .translationYBy(endY)
                            .setInterpolator(interpolator)
                            .setDuration(300)
                            .setListener(null)
                            .start();
                }
                // Returning false cancels this drawing pass, so a frame with the content still at
                // its resting place is not shown before the start offset takes effect.
                return false;
            }
        });
        // Asks for that frame: on a still screen nothing else draws one, and the exit slide
        // (which reports the result) would never start.
        contentView.invalidate();
    }

    private void playPrincessAnimation(View animationView) {
        AnimationSet set = new AnimationSet(true);
        // Starts the view shifted by the two quit_view_princess_translation dimensions and fully
        // transparent, then brings it to its layout place and full opacity over 333 ms after a 200
        // ms delay; fill-after keeps that end state.
        TranslateAnimation translateAnimation = new TranslateAnimation(getResources().getDimensionPixelOffset(R.dimen.quit_view_princess_translation_X), 0f,
                getResources().getDimensionPixelOffset(R.dimen.quit_view_princess_translation_Y), 0f);
        set.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(333);
        set.setFillAfter(true);
        set.setStartOffset(200);
        animationView.setAnimation(set);
    }

    private void detachFromParent() {
        // Finds the activity root via ViewUtils; if there is none, the view is left where it is.
        ViewGroup activityRoot = (ViewGroup) ViewUtils.getContentView(getContext());
        if (activityRoot == null) {
            return;
        }
        activityRoot.removeView(this);
    }

    public void dismiss() {
        if (showing) {
            if (cancelable) {
                showing = false;
                // The result is reported and the view removed only when the exit slide ends, about
                // 300 ms later; by then any button handler that called dismiss() has already set
                // confirmed.
                animateSlide(false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (resultListener != null) {
                            resultListener.onResult(confirmed);
                        }
                        detachFromParent();
                    }
                });
            } else {
                // Without animation, the view is removed at once and ResultListener is not called.
                showing = false;
                detachFromParent();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public CustomAlertDialog setOnDialogClickListener(final OnClickListener listener) {
        // Replaces the constructor's empty handler; the caller's listener runs first, then the
        // result is marked as not confirmed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                confirmed = false;
            }
        });
        return this;
    }

    public CustomAlertDialog setLeftButton(String text, final OnClickListener listener) {
        // An empty or null text keeps the label from the layout; the click handler is installed
        // either way.
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Set after the caller's listener returns. Because the exit slide runs
                // asynchronously, a dismiss() inside that listener still reports this value.
                confirmed = false;
            }
        });
        return this;
    }

    public CustomAlertDialog setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
        return this;
    }

    public CustomAlertDialog setResultListener(ResultListener listener) {
        resultListener = listener;
        return this;
    }

    public CustomAlertDialog setRightButton(String text, final OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Same order as the left button, so a right-button listener that dismisses reports
                // true.
                confirmed = true;
            }
        });
        return this;
    }

    /**
     * Enables or disables the left button; DeletePictureDialog uses it to block a second delete
     * tap while the delete runs.
     */
    public void setCancelable(boolean cancelable) {
        leftButton.setEnabled(cancelable);
    }

    /**
     * Quit-dialog style: shows the picture's saved thumbnail (when there is one); a tap on it runs
     * the listener.
     */
    public CustomAlertDialog setImage(String itemId, final OnClickListener listener) {
        ImageView imageView = findViewById(R.id.iv_image);
        File thumbnail = PaintFileUtils.getThumbnailFile(itemId);
        // When no thumbnail file exists, the layout's image stays; decoding runs on the calling
        // thread.
        if (thumbnail.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail.getPath()));
        }
        imageView.setOnClickListener(listener);
        return this;
    }

    /**
     * Quit-dialog style: a tap on the close button runs the listener.
     */
    public CustomAlertDialog setOnCloseListener(OnClickListener listener) {
        findViewById(R.id.iv_close).setOnClickListener(listener);
        return this;
    }

    public CustomAlertDialog setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
        return this;
    }

    public void show() {
        if (!showing) {
            ViewGroup activityRoot = (ViewGroup) ViewUtils.getContentView(getContext());
            if (activityRoot == null) {
                return;
            }
            // Removing first makes a repeated add harmless, since addView fails for a view that
            // already has a parent; the view ends up as the root's last, topmost child.
            activityRoot.removeView(this);
            activityRoot.addView(this);
            showing = true;

            // When not cancelable, the dialog appears without the slide-in.
            if (cancelable) {
                animateSlide(true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }

            setTag(TAG);
        }
    }

    public CustomAlertDialog setFeedbackButton(final String feedbackTarget, final OnClickListener listener) {
        // Making the row visible also makes animateSlide move it along with the content.
        feedbackLayout.setVisibility(VISIBLE);
        feedbackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the feedback screen opens; if no activity can
                // be found from the context, only the listener runs.
                if (listener != null) {
                    listener.onClick(v);
                }
                Activity activity = ViewUtils.findActivity(getContext());
                if (activity != null) {
                    FeedbackHelper.showFeedbackActivity(activity, feedbackTarget);
                }
            }
        });
        return this;
    }

    public CustomAlertDialog setBottomSpaceWeighted(boolean bottomSpaceWeighted) {
        this.bottomSpaceWeighted = bottomSpaceWeighted;
        // A true value gives the bottom space a vertical weight of 0.3 in its ConstraintLayout
        // chain; false only clears the flag and leaves the layout params unchanged.
        if (bottomSpaceWeighted) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
            lp.verticalWeight = 0.3f;
            bottomSpace.setLayoutParams(lp);
        }
        return this;
    }

    public enum DialogStyle {
        COMMON, PRINCESS
    }

    public interface ResultListener {

        void onResult(boolean confirmed);

    }
}
