/*
 * Shows a welcome-back overlay with a looping Lottie hint and get-it and lose-it buttons, and
 * reports taps to a WelcomebackCallback. playWelcomebackAnimation fades the overlay in and enables
 * the lose-it button only after its delayed fade. A lose-it tap fades the overlay out through
 * playGoneAnimation and resetAndGone. As a LifecycleObserver it pauses the hint on ON_PAUSE and
 * replays it on ON_RESUME while shown, and while visible it consumes the back key.
 */
package art.color.planet.paint.paint.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;

import com.airbnb.lottie.LottieDrawable;

public class PaintWelcomebackView extends FrameLayout implements LifecycleObserver {

    /**
     * This is the view itself, because the layout is inflated with attachToRoot true.
     */
    View rootView;
    View getitBtn;
    View loseitBtn;
    MyLottieAnimationView hintAnimV;

    private WelcomebackCallback callback;

    public PaintWelcomebackView(@NonNull Context context) {
        super(context);

        initViews(context);
    }

    public PaintWelcomebackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public PaintWelcomebackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }


    /**
     * Repeat mode and count are set here and set again in playWelcomebackAnimation before each
     * play.
     */
    private void initViews(@NonNull Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_paint_welcomeback, this, true);
        rootView.setVisibility(GONE);
        getitBtn = rootView.findViewById(R.id.welcmback_getit_btn);
        loseitBtn = rootView.findViewById(R.id.welcmback_loseit_btn);
        hintAnimV = rootView.findViewById(R.id.welcmback_gethint_animv);
        hintAnimV.setRepeatMode(LottieDrawable.RESTART);
        hintAnimV.setRepeatCount(LottieDrawable.INFINITE);

        initClick();
    }

    private void initClick() {
        // Root taps match neither button id, so they are consumed without effect and do not reach
        // views underneath the overlay.
        OnClickListener shareListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.welcmback_getit_btn) {
                    if (callback != null) {
                        callback.onGetIt();
                    }
                } else if (v.getId() == R.id.welcmback_loseit_btn) {
                    // Disabling the button first stops a second tap from starting another fade or
                    // calling onLoseIt twice. It is re-enabled only by the next
                    // playWelcomebackAnimation.
                    loseitBtn.setEnabled(false);
                    playGoneAnimation();
                    if (callback != null) {
                        callback.onLoseIt();
                    }
                }
            }
        };
        rootView.setOnClickListener(shareListener);
        getitBtn.setOnClickListener(shareListener);
        loseitBtn.setOnClickListener(shareListener);
    }

    public boolean isVisible() {
        return rootView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // swallow back presses while the dialog is shown
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is consumed only while the overlay is visible; otherwise it falls
            // through to the default handling.
            if (isVisible()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(@NonNull LifecycleOwner owner) {
        // The null check matters because lifecycle events can arrive whatever the view's state.
        if (hintAnimV != null && hintAnimV.isAnimating()) {
            hintAnimV.pauseAnimation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(@NonNull LifecycleOwner owner) {
        // The hint is replayed only while the overlay is shown, so a hidden overlay does not start
        // animating on resume. requestFocus asks for key focus again so the back key can be routed
        // here.
        if (rootView.getVisibility() == VISIBLE) {
            if (hintAnimV != null && !hintAnimV.isAnimating()) {
                requestFocus();
                hintAnimV.playAnimation();
            }
        }
    }

    /**
     * Asks for focus so the back key can reach onKeyDown, starts the hint loop, and fades the
     * overlay in over 400 ms. The lose-it button starts fading after 1500 ms and is enabled when
     * its 200 ms fade ends, about 1.7 s after the call.
     */
    public void playWelcomebackAnimation() {

        requestFocus();
        hintAnimV.setRepeatMode(LottieDrawable.RESTART);
        hintAnimV.setRepeatCount(LottieDrawable.INFINITE);

        hintAnimV.playAnimation();

        rootView.setVisibility(VISIBLE);
        ObjectAnimator alphaanim = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1.0f);
        alphaanim.setDuration(400);

        ObjectAnimator loseitanim = ObjectAnimator.ofFloat(loseitBtn, "alpha", 0, 1.0f);
        loseitanim.setStartDelay(1500);
        loseitanim.setDuration(200);
        loseitanim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loseitBtn.setEnabled(true);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaanim, loseitanim);
        set.start();
    }

    public void playGoneAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
        anim.setDuration(400);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetAndGone();
            }
        });
        anim.start();
    }


    /**
     * Leaves the overlay hidden with alpha 0 and the lose-it button transparent and disabled.
     * These are the states playWelcomebackAnimation animates from.
     */
    public void resetAndGone() {
        hintAnimV.pauseAnimation();
        loseitBtn.setAlpha(0.0f);
        loseitBtn.setEnabled(false);

        rootView.setAlpha(0.0f);
        rootView.setVisibility(GONE);
    }

    public void setCallback(WelcomebackCallback callback) {
        this.callback = callback;
    }

    public interface WelcomebackCallback {
        void onGetIt();

        void onLoseIt();
    }


}
