/*
 * A full-screen masked alert that adds itself to the activity's content view on show() and slides
 * its content panel in and out. The two styles inflate different layouts, and PRINCESS also plays
 * a looping Lottie character. Setters return this so they can be chained before show(). The right
 * button sets a shared positiveClicked flag to true; the left button and a mask click set it to
 * false. After the exit slide, dismiss() reports that flag to the DismissListener. The buttons
 * never dismiss on their own, so their listeners must call dismiss().
 */
package art.color.planet.paint.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.animation.PathInterpolatorCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.helper.FeedbackHelper;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.interpolator.ExitInterpolator;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;

public class AlertDialog extends FrameLayout {

    public enum DialogStyle {
        COMMON,
        PRINCESS
    }

    private final TextView titleText;
    private View content;
    /**
     * Nothing here ever assigns this field after construction, so show() and dismiss() always take
     * the animated path.
     */
    private boolean animated = true;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Gets the positiveClicked value once the exit animation of an animated dismiss has ended.
     */
    private DismissListener dismissListener;
    private RelativeLayout feedbackLayout;
    private Space bottomSpace;

    private static final String TAG = AlertDialog.class.getSimpleName();

    public interface DismissListener {
        void onDismiss(boolean apply);
    }

    private AlertDialog(Context context) {
        this(context, DialogStyle.COMMON);
    }

    /**
     * Both layouts must hold every view looked up below, because feedbackLayout and the buttons
     * are used later without null checks.
     */
    public AlertDialog(Context context, DialogStyle style) {
        super(context);
        setBackgroundResource(R.color.dialog_mask_background);
        if (style == DialogStyle.COMMON){
            LayoutInflater.from(context).inflate(R.layout.common_dialog_alert, this, true);
        }else {
            LayoutInflater.from(context).inflate(R.layout.dialog_paint_quit, this, true);
        }

        content = findViewById(R.id.content);
        leftButton = (TextView) findViewById(R.id.left_btn);
        rightButton = (TextView) findViewById(R.id.right_btn);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        contentText = findViewById(R.id.tv_content);
        titleText = findViewById(R.id.tv_title);
        bottomSpace = findViewById(R.id.space_bottom);

        // The feedback row stays hidden until setFeedback() makes it visible.
        feedbackLayout.setVisibility(GONE);
        if (style == DialogStyle.PRINCESS){
            LottieAnimationView view = (MyLottieAnimationView) findViewById(R.id.iv_princess);
            view.setAnimation("ip_loading_princess.json");
            // A repeat count of -1 makes the Lottie animation loop forever.
            view.setRepeatCount(-1);
            view.playAnimation();
            animatePrincess(view);
        }

        // Swallows clicks on the mask so they do not reach views below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public static AlertDialog createCommon(Context context) {
        return new AlertDialog(context);
    }

    public static AlertDialog create(Context context, DialogStyle style) {
        return new AlertDialog(context, style);
    }

    /**
     * Picks the slide style in animateTranslation: true slides by the content height with an ease
     * curve, false drops from above the screen with an overshoot.
     */
    private boolean bottomSpaceWeighted = false;

    /**
     * Starts the animation only on the next pre-draw, once content has a measured height. The
     * starting translation can only be set after that measure.
     */
    private void animateTranslation(boolean show, Animator.AnimatorListener listener) {
        if (content == null) {
            return;
        }

        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the animation is set up only once per call.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                final TimeInterpolator interpolator;
                final int translationAY;
                final int translationBY;

                // Example: with a content height of 600, show starts at 600 below the final spot
                // and moves by -600 to 0, and hide moves from 0 by +600.
                if (bottomSpaceWeighted) {
                    interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f);
                    translationAY = content.getMeasuredHeight();

                    if (show) {
                        translationBY = -translationAY;
                    } else {
                        translationBY = translationAY;
                    }
                } else {
                    interpolator = show ? new OvershootInterpolator() : new ExitInterpolator();

                    // Example: with a screen height of 2000 and a content height of 600, this
                    // gives 2000 - (2000 - 600) / 2 = 1300. Show then starts at -1300 and moves by
                    // +1300 to 0, and hide moves from 0 to 1300.
                    translationBY = AppUtils.getScreenHeight(getContext()) - (AppUtils.getScreenHeight(getContext()) - content.getMeasuredHeight()) / 2;
                    translationAY = -translationBY;
                }

                // Show starts the panel off its place and moves it back to 0. Hide starts at 0 and
                // moves away.
                content.setTranslationY(show ? translationAY : 0f);

                content.animate()
                    .translationYBy(translationBY)
                    .setInterpolator(interpolator)
                    .setDuration(300)
                    .setListener(listener)
                    .start();

                // The feedback row gets the same offset and timing so it moves with the panel.
                // Only the content animation carries the listener, so completion follows that one.
                if (feedbackLayout.getVisibility() == VISIBLE) {
                    feedbackLayout.setTranslationY(show ? translationAY : 0f);

                    feedbackLayout.animate()
                        .translationYBy(translationBY)
                        .setInterpolator(interpolator)
                        .setDuration(300)
                        .start();
                }

                // Returning false skips this frame, so the panel is not drawn once at its final
                // spot before the starting translation applies.
                return false;
            }
        });
    }

    /**
     * Slides the character from the dimension offsets to its place while fading it in. It runs for
     * 333 ms after a 200 ms delay and keeps its end state.
     */
    private void animatePrincess(View princess){

        AnimationSet animation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(getResources().getDimensionPixelOffset(R.dimen.quit_view_princess_translation_X),0,
                getResources().getDimensionPixelOffset(R.dimen.quit_view_princess_translation_Y),0);
        animation.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
        animation.addAnimation(alphaAnimation);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(333);
        animation.setFillAfter(true);
        animation.setStartOffset(200);
        // setAnimation (not startAnimation) makes the animation begin when the view is next drawn.
        princess.setAnimation(animation);


    }

    private void detach() {
        ViewGroup contentView = (ViewGroup) ViewUtils.getContentView(getContext());
        if (contentView == null) {
            return;
        }

        contentView.removeView(this);
    }

    /**
     * The showing flag is cleared at once, so repeated calls during the exit slide do nothing. The
     * view stays attached until the animation ends.
     */
    public void dismiss() {
        if (showing) {
            if (animated) {
                showing = false;
                animateTranslation(false, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (dismissListener != null) {
                            dismissListener.onDismiss(positiveClicked);
                        }
                        detach();
                    }
                });
            } else {
                showing = false;
                detach();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public AlertDialog setRootClickListener(final OnClickListener simpleListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener != null) {
                    simpleListener.onClick(v);
                }
                // A mask click counts as not positive for the next dismiss.
                positiveClicked = false;
            }
        });
        return this;
    }

    public AlertDialog setLeftButton(String text, final OnClickListener simpleListener) {
        // An empty or null text keeps the label from the layout. The click listener is replaced
        // either way.
        if (!TextUtils.isEmpty(text)) {
            leftButton.setText(text);
        }
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener != null) {
                    simpleListener.onClick(v);
                }
                positiveClicked = false;
            }
        });
        return this;
    }

    public AlertDialog setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            contentText.setText(text);
        }
        return this;
    }

    public AlertDialog setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Holds the last choice: right button true; left button or mask false. Its default is false.
     */
    private boolean positiveClicked = false;

    public AlertDialog setRightButton(String text, final OnClickListener simpleListener) {
        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleListener != null) {
                    simpleListener.onClick(v);
                }
                positiveClicked = true;
            }
        });
        return this;
    }

    /**
     * Only the left button is affected, and the mask and right button stay clickable.
     */
    public void setCancelable(boolean enable) {
        leftButton.setEnabled(enable);
    }


    public AlertDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        return this;
    }

    private boolean showing = false;

    public void show() {
        if (!showing) {
            ViewGroup contentView = (ViewGroup) ViewUtils.getContentView(getContext());
            if (contentView == null) {
                return;
            }

            // Removing first keeps addView from failing when the view is still attached, for
            // example during an unfinished exit slide.
            contentView.removeView(this);
            contentView.addView(this);
            showing = true;

            if (animated) {
                animateTranslation(true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }
                });
            }

            // Tags the view with the simple class name so it can be found by tag in the hierarchy.
            setTag(TAG);

        }
    }

    /**
     * The caller's listener runs first. The helper then gets feedbackText only if an Activity can
     * be found from the context.
     */
    public AlertDialog setFeedback(String feedbackText, final OnClickListener feedbackListener) {
        feedbackLayout.setVisibility(VISIBLE);
        feedbackLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedbackListener != null) {
                    feedbackListener.onClick(v);
                }

                Activity activity = ViewUtils.findActivity(getContext());
                if (activity == null) {
                    return;
                }

                FeedbackHelper.showFeedbackActivity(activity, feedbackText);
            }
        });
        return this;
    }


    /**
     * Passing false only clears the flag. A weight set by an earlier call to true stays in the
     * layout params.
     */
    public AlertDialog setBottomSpaceWeighted(boolean bottomSpace) {
        bottomSpaceWeighted = bottomSpace;
        if (bottomSpaceWeighted) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.bottomSpace.getLayoutParams();
            lp.verticalWeight = 0.3f;
            this.bottomSpace.setLayoutParams(lp);
        }
        return this;
    }

}
