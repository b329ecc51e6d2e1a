/*
 * Shows a full-screen dimmed dialog whose contents animate in on a fixed timeline, started from
 * the constructor. playAnimation() starts every animator at once, each with its own start delay.
 * The button fades and slides from 700 ms, and the background pops in at 700 ms. The photos swing
 * in at 950 ms, and the looping animation and texts appear from 1100 ms. The photo's light sweep
 * is set for 1700 ms on first draw. The only outward hook is setButtonClickListener().
 */
package art.color.planet.paint.ui.view.favorguide;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.KnifeLightImageView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.interpolator.EaseInOutCubicInterpolator;
import art.color.planet.paint.ui.view.interpolator.EaseOutCubicInterpolator;
import art.color.planet.paint.utils.AppUtils;

public class FavoriteGuideDialog extends ConstraintLayout {
    /**
     * Base delay in ms for the entrance timeline; most other delays add to it.
     */
    private final long offset = 700;
    private ImageView dialogBg;
    private KnifeLightImageView ivNoticeImPhoto;
    private ImageView ivPhotoShadow;
    private MyLottieAnimationView dialogLottie;
    private TextView btnGoGuide;
    private TextView tvOfflinePainting;
    private TextView tvPremiumBenefits;
    private ImageView offlineArrow;

    public FavoriteGuideDialog(Context context) {
        this(context, null);
    }

    public FavoriteGuideDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.dialog_mask_background);
        LayoutInflater.from(context).inflate(R.layout.layout_guide_premium_benefites_dialog, this, true);
        ConstraintLayout contentLayout = findViewById(R.id.content_layout);
        dialogBg = findViewById(R.id.dialog_bg);
        ivNoticeImPhoto = findViewById(R.id.iv_notice_im_photo);
        ivPhotoShadow = findViewById(R.id.iv_photo_shadow);
        dialogLottie = findViewById(R.id.dialog_lottie);
        btnGoGuide = findViewById(R.id.btn_go_guide);
        tvOfflinePainting = findViewById(R.id.tvOfflinePainting);
        tvPremiumBenefits = findViewById(R.id.tvPremiumBenefits);
        offlineArrow = findViewById(R.id.offline_arrow);

        //设置中心点
        ivPhotoShadow.setPivotX(0);
        // The shadow and photo rotate about points on their left edges, 180 dp and 171 dp down, so
        // they swing like a card.
        ivPhotoShadow.setPivotY(AppUtils.dpToPx(180));
        ivPhotoShadow.setRotation(3);
        ivNoticeImPhoto.setPivotX(0);
        ivNoticeImPhoto.setPivotY(AppUtils.dpToPx(171));

        // An empty listener makes the content area consume its taps.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Starting here means the timeline begins when the view is created, not when it is
        // attached.
        playAnimation();
    }

    private void playAnimation() {
        playDialogBgAnimation();
        playPhotoAnimation(ivNoticeImPhoto, false);
        playPhotoAnimation(ivPhotoShadow, true);
        playLottie();
        showFromInvisible(btnGoGuide, 200, 700);
        translateView(btnGoGuide);
        showFromInvisible(offlineArrow, 300, 1100);
        showFromInvisible(tvOfflinePainting, 300, 1100);
        showFromInvisible(tvPremiumBenefits, 300, 1100);

        // The light sweep is scheduled on first draw, once the photo is laid out; returning false
        // skips that one frame.
        ivNoticeImPhoto.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ivNoticeImPhoto.getViewTreeObserver().removeOnPreDrawListener(this);
                ivNoticeImPhoto.playKnifeLightAnimation(offset + 1000);
                return false;
            }
        });
    }

    private void playDialogBgAnimation() {
        // Scale grows from 0.6 to 1.02 by 63% of 666 ms (about 420 ms) with ease-out, then settles
        // to 1 with ease-in-out, giving a slight overshoot.
        Keyframe scaleFrame1 = Keyframe.ofFloat(0f, 0.6f);
        Keyframe scaleFrame2 = Keyframe.ofFloat(0.63f, 1.02f);
        scaleFrame2.setInterpolator(new EaseOutCubicInterpolator());
        Keyframe scaleFrame3 = Keyframe.ofFloat(1f, 1f);
        scaleFrame3.setInterpolator(new EaseInOutCubicInterpolator());

        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofKeyframe("scaleX", scaleFrame1, scaleFrame2, scaleFrame3);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofKeyframe("scaleY", scaleFrame1, scaleFrame2, scaleFrame3);

        ObjectAnimator alphaController = ObjectAnimator.ofFloat(dialogBg, "alpha", 0, 1);
        ObjectAnimator controller = ObjectAnimator.ofPropertyValuesHolder(dialogBg, scaleXValue, scaleYValue);

        controller.setDuration(666);
        controller.setStartDelay(offset);
        controller.start();

        // A 180 ms fade, so the background is opaque well before its scale settles.
        alphaController.setDuration(180 * 1000 / 1000);
        alphaController.setStartDelay(offset);
        alphaController.start();
    }

    private void playLottie() {
        // The animation slides in from the dimen offsets to its layout position while growing from
        // 90% and fading up from 40%, over 400 ms starting at 1100 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.4f, 1f);
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX",
                getResources().getDimensionPixelOffset(R.dimen.favorite_guide_princess_translation_X), 0f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY",
                getResources().getDimensionPixelOffset(R.dimen.favorite_guide_princess_translation_Y), 0f);
        ObjectAnimator controller = ObjectAnimator.ofPropertyValuesHolder(dialogLottie, scaleX, scaleY, alpha, transX, transY);
        controller.setDuration(1000 * 400 / 1000);
        controller.setStartDelay(offset + 400);
        controller.setInterpolator(new EaseOutCubicInterpolator());
        controller.start();

        // The animation's own frames loop forever, independent of the one-shot entrance animator
        // above.
        dialogLottie.setRepeatCount(ObjectAnimator.INFINITE);
        dialogLottie.setRepeatMode(ObjectAnimator.RESTART);
        dialogLottie.playAnimation();

    }

    private void playPhotoAnimation(View view, boolean isInverse) {
        float angle = isInverse ? 3 : 0;
        // Each view swings 11 degrees toward its resting tilt: the photo from -18 to -7 degrees,
        // and the shadow (isInverse) from -15 to -4, keeping it 3 degrees apart. Overshoot tension
        // 4 makes the swing pass its end before settling.
        ObjectAnimator rotationKnife = ObjectAnimator.ofFloat(view, "rotation", -7 - 11 + angle, -7 + angle);
        rotationKnife.setInterpolator(new OvershootInterpolator(3 + 1));
        rotationKnife.setStartDelay(750 + 200);
        rotationKnife.setDuration(1000 * 420 / 1000);
        rotationKnife.start();

        // The 120 ms fade finishes early in the 420 ms swing, so the views appear almost at once.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(1000 * 120 / 1000);
        alpha.setStartDelay(750 + 200);
        alpha.start();
    }

    private void showFromInvisible(View view, long time, long delay) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // time is the fade length and delay the start delay, both in ms.
        alphaAnimator.setDuration(1000 * time / 1000);
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.start();
    }

    private void translateView(View view) {
        // Slides the view down 10 dp into place over 400 ms from offset.
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(view, "translationY", -AppUtils.dpToPx(10), 0);
        translateYAnimator.setDuration(400);
        translateYAnimator.setStartDelay(offset);
        translateYAnimator.setInterpolator(new EaseOutCubicInterpolator());
        translateYAnimator.start();
    }

    public void setButtonClickListener(OnClickListener l) {
        if (btnGoGuide != null) {
            btnGoGuide.setOnClickListener(l);
        }
    }
}
