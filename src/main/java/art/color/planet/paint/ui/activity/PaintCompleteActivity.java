/*
 * Shows the screen that follows a finished painting. It plays a timed intro of petals, titles and
 * a swinging painting frame, then offers controls to save, share, like, replay the drawing and
 * remove the watermark, and later a recommended-book panel that leads to another painting. The
 * activity reads a PaintItem and an optional PaintItem list from its Intent and hands them to
 * PaintCompleteViewModel. From then on it only reacts to that view model's LiveData, which decides
 * when each animation, replay, toast, share or navigation happens. Animation timing is built as
 * AnimatorSets whose start delays count from the moment the whole set starts. A static bitmap and
 * one main-thread Handler are shared state that onDestroy tears down.
 */
package art.color.planet.paint.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Property;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.ad.AdsLogEventHelper;
import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.config.RatingHelper;
import art.color.planet.paint.paint.view.SVGReplayView;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.adapter.PaintItem;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.ui.view.ThrottledClickListener;
import art.color.planet.paint.ui.view.TurnBookLottieView;
import art.color.planet.paint.ui.viewmodel.BaseViewModel;
import art.color.planet.paint.ui.viewmodel.PaintCompleteViewModel;
import art.color.planet.paint.utils.ActivityLauncher;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.ToastUtils;
import art.color.planet.paint.utils.ViewUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.calvara.app.context.BaseApplication;
import com.safedk.android.utils.Logger;

import util.logging.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaintCompleteActivity extends BaseActivity {

    /**
     * Extra key for the PaintItem being shown; this class also uses it when it launches
     * PaintActivity for a recommended item.
     */
    public static final String INTENT_KEY_DATA_ITEM = "data_item";
    /**
     * Extra key for the optional recommend list; startActivity only attaches it when the list is
     * non-null and non-empty.
     */
    private static final String INTENT_KEY_PAINT_DATA_LIST = "paint_data_list";
    /**
     * Suffix appended to the application package name to form the FileProvider authority used in
     * shareIntent.
     */
    private static final String FILE_PROVIDER = ".fileProvider";

    /**
     * Painted image shared through a static field. This class reads it in onStart to size
     * bitmapImageview and recycles and nulls it in onDestroy, but never assigns it. It stays null,
     * and the thumbnail step is skipped, unless something sets it before onStart.
     */
    public static Bitmap paintSvgBitmap;

    private PaintCompleteViewModel paintCompleteViewModel;

    ImageView completeWatermark;
    private ViewGroup startBtn;
    private MyLottieAnimationView lottiePen;
    View feedbackBtn;
    View loadingMaskv;
    ViewGroup continueBtn;
    private ImageView ivArrow;
    private View arrowNextBook;
    private ViewStub bookStub;
    MyLottieAnimationView completeLoadingLotv;
    ConstraintLayout completePaintLayout;
    private ImageView bitmapImageview;
    private TextView textYouMightLike;
    private View viewYouMightLike;
    private TurnBookLottieView lottieRecommendBookView;
    private ConstraintLayout recommendBookContainer;
    private View ivBack;
    private TextView tvDislike;
    /**
     * Bitmap request created once in onCreate and passed to the view model together with the
     * recommend list.
     */
    private BitmapRequestBuilder<Bitmap> glideRequest;
    PaintFrameAnimatorsHelper paintFrameAnimatorsHelper;
    /**
     * Created on the first watermark click and reused afterwards; onPause and onDestroy null-check
     * it because it may never exist.
     */
    private RewardAdsHelper playRewardAdsHelper;
    /**
     * Consulted after every like-animation event so it can decide whether to show a review prompt.
     */
    RatingHelper ratingHelper;

    /**
     * Fits the static bitmap into a square box and centres it on screen, keeping the aspect ratio.
     * It returns early when no bitmap is set, leaving bitmapImageview in its layout state.
     */
    private void calculateThumbnailLocation() {
        if (PaintCompleteActivity.paintSvgBitmap == null) {
            return;
        }

        // The box side is 76.8% of the screen width when isAgreed is false and 66.6% when it is
        // true. At 1080 px wide with isAgreed false, that is 829.44 px.
        final float viewMaxLenger = !AppUtils.isAgreed(this) ? AppUtils.getScreenWidth(this) * 0.768F : AppUtils.getScreenWidth(this) * 0.666F;
        float width = PaintCompleteActivity.paintSvgBitmap.getWidth();
        float height = PaintCompleteActivity.paintSvgBitmap.getHeight();
        float radio = width / height;
        float resultWidth = viewMaxLenger;
        float resultHeight = viewMaxLenger;
        // The longer side takes the full box. For a 1000x800 bitmap the ratio is 1.25, giving
        // 829.44 x 663.55 px. A square or portrait bitmap takes the else branch, so height is the
        // full box and width is scaled by the ratio.
        if (width > height) {
            resultHeight = viewMaxLenger / radio;
            resultWidth = viewMaxLenger;
        } else {
            resultWidth = viewMaxLenger * radio;
            resultHeight = viewMaxLenger;
        }

        Logger2.log("width:%f, height:%f", resultWidth, resultHeight);

        bitmapImageview.setVisibility(View.VISIBLE);
        // Size comes before the image is set; resetSizeAndLocation also applies the centring
        // translation, so calling it twice does not drift the view.
        resetSizeAndLocation(bitmapImageview, resultWidth, resultHeight);
        bitmapImageview.setImageBitmap(PaintCompleteActivity.paintSvgBitmap);
    }

    View bgV;
    MyLottieAnimationView completePetalLotv;
    MyLottieAnimationView purplebgManiflodLotv;
    MyLottieAnimationView completeSpinLotv;
    View bgPetal1v;
    View bgPetal2v;
    View completeTitleBgLightv;
    TextView completeMainTitleTxv;
    TextView completeSubTitleTxv;
    ImageView completePaintFrameView;
    ViewGroup completePaintingFrameLayout;
    ImageView completePaintThumbnailView;
    SVGReplayView completeSvgReplayView;

    ImageView completeCtrlSvgReplayBtn;
    MyLottieAnimationView savePaintingBtn;
    MyLottieAnimationView sharePaintingBtn;
    MyLottieAnimationView likePaintingLotv;
    TextView savePaintingTxv;
    TextView sharePaintingTxv;
    TextView likePaintingTxv;

    MyLottieAnimationView likeEffectStanbyLotv;
    MyLottieAnimationView likeEffectActivityLotv;
    MyLottieAnimationView likeEffectSelectedLotv;

    MyLottieAnimationView likeStanbyLotv;
    MyLottieAnimationView likeActivityLotv;
    ViewGroup likePaintingBtn;

    View likeEffectPaintframeBgv;
    View likeEffectLightpaintingBgv;
    MyLottieAnimationView likeEffectLightpaintingLotv;

    MyLottieAnimationView cardloadingLotv;
    View cardloadingMaskv;

    /**
     * Single main-thread handler for every posted and delayed task here; onDestroy removes all its
     * callbacks, so nothing queued on it runs after the screen is gone.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Bound to the view model's finish LiveData; a false value leaves the screen open.
     */
    private void onFinishRequested(Boolean finish) {
        if (finish) {
            finish();
        }
    }

    private AnimatorSet buildAddCompleteAnimator() {
        // Vertical scale factor: screen height divided by a reference height. The reference is 2048
        // dp on a tablet (isAgreed), otherwise the phone's 812 dp. At density 3 on a 2340 px tall
        // phone, that gives 2340 / 2436 ≈ 0.96, so the 20 dp offset becomes about 57.6 px.
        float xWithRadio = AppUtils.isAgreed(this) ? getAnimatorDimenRadio(false, AppUtils.dpToPx(1536), AppUtils.dpToPx(2048)) : getAnimatorDimenRadio(false, AppUtils.dpToPx(375), AppUtils.dpToPx(812));

        int screenWidth = AppUtils.getScreenWidth(this);
        // The phone branch is screen width scaled from 375 to 400 and halved, then negated: at
        // 1080 px, -1080/375*400/2 = -576 px. The other branch is minus half of 650 dp or the
        // screen width, whichever is smaller.
        float xTranslateDistance = AppUtils.isAgreed(this) ? -Math.min(AppUtils.dpToPx(650), screenWidth) * 1f / 2 : (-screenWidth * 1f / 375 * 400 / 2);
        float yTranslateDistance = AppUtils.dpToPx(20) * xWithRadio;

        Interpolator interpolatorX = PathInterpolatorCompat.create(0.7f, 0.0f, 0.7f, 1.0f);

        // The first interpolator argument is null, so only translationY moves. It goes from
        // xTranslateDistance to yTranslateDistance between 3000 and 3800 ms, which drops the frame
        // from above its place to slightly below it.
        ValueAnimator animatorMove = buildViewMoveAnimator(
                completePaintingFrameLayout,
                800,
                3000,
                0,
                xTranslateDistance,
                0,
                yTranslateDistance,
                null,
                interpolatorX
        );

        Interpolator interpolatorX1 = PathInterpolatorCompat.create(0.36f, 0.0f, 0.2f, 1.0f);

        // Second leg from 3800 to 4450 ms, starting where the first leg ends, so the frame settles
        // back to translationY 0 without a jump.
        ValueAnimator animatorMove1 = buildViewMoveAnimator(
                completePaintingFrameLayout,
                650,
                3800,
                0,
                yTranslateDistance,
                0,
                0,
                null,
                interpolatorX1
        );

        // The two legs never overlap in time: the first ends at 3800 ms, exactly when the second
        // starts. Playing them together therefore behaves like a sequence while sharing one start
        // point with the rest of the intro.
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                animatorMove,
                animatorMove1
        );

        return animatorSet;
    }

    /**
     * Petal motion for the recommend phase: both petals start 700 and 800 ms after the set starts
     * and move to new offsets further down. Petal 2 starts at X 0 and shares petal 1's rotation,
     * alpha and translation keyframe shapes.
     */
    private AnimatorSet buildBgPetalAfterAnimators() {
        float petal1TranslateXStart = AppUtils.dpToPx(-20);
        float petal1TranslateYStart = AppUtils.dpToPx(100);
        float petal1TranslateXEnd = AppUtils.dpToPx(-10);
        float petal1TranslateYEnd = AppUtils.dpToPx(130);
        float petal2TranslateYStart = AppUtils.dpToPx(130);
        float petal2TranslateXEnd = AppUtils.dpToPx(-10);
        float petal2TranslateYEnd = AppUtils.dpToPx(160);
        ObjectAnimator animatorPetal1 = ObjectAnimator.ofPropertyValuesHolder(
                bgPetal1v,
                build_BgPetal1_Rotation_PropertyValuesHolder(20, 0),
                build_BgPetal1_Alpha_PropertyValuesHolder(),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_X, petal1TranslateXStart, petal1TranslateXEnd),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_Y, petal1TranslateYStart, petal1TranslateYEnd)
        );
        animatorPetal1.setDuration(2000);
        animatorPetal1.setStartDelay(700);

        ObjectAnimator animatorPetal2 = ObjectAnimator.ofPropertyValuesHolder(
                bgPetal2v,
                build_BgPetal1_Rotation_PropertyValuesHolder(-20, 0),
                build_BgPetal1_Alpha_PropertyValuesHolder(),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_X, 0, petal2TranslateXEnd),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_Y, petal2TranslateYStart, petal2TranslateYEnd)
        );
        animatorPetal2.setDuration(2000);
        animatorPetal2.setStartDelay(800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorPetal1, animatorPetal2);
        return animatorSet;
    }

    /**
     * Petal motion for the completion intro: each petal slides from a small offset (8 dp sideways,
     * 16 dp up) back to its layout position, starting at 3000 and 3300 ms to match the painting
     * frame's arrival.
     */
    private AnimatorSet buildBgPetalsAnimators() {
        float petal1TranslateXStart = AppUtils.dpToPx(8);
        float petal1TranslateYStart = AppUtils.dpToPx(16);
        ObjectAnimator animatorPetal1 = ObjectAnimator.ofPropertyValuesHolder(
                bgPetal1v,
                build_BgPetal1_Rotation_PropertyValuesHolder(20, 0),
                build_BgPetal1_Alpha_PropertyValuesHolder(),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_X, -petal1TranslateXStart, 0),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_Y, -petal1TranslateYStart, 0)
        );
        animatorPetal1.setDuration(2000);
        animatorPetal1.setStartDelay(3000);

        ObjectAnimator animatorPetal2 = ObjectAnimator.ofPropertyValuesHolder(
                bgPetal2v,
                build_BgPetal1_Rotation_PropertyValuesHolder(-20, 0),
                build_BgPetal1_Alpha_PropertyValuesHolder(),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_X, petal1TranslateXStart, 0),
                build_BgPetal1_TRANSLATION_PropertyValuesHolder(View.TRANSLATION_Y, -petal1TranslateYStart, 0)
        );
        animatorPetal2.setDuration(2000);
        animatorPetal2.setStartDelay(3300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorPetal1, animatorPetal2);
        return animatorSet;
    }

    /**
     * Continue and feedback buttons rise and fade in at 3500 and 3600 ms; each call builds fresh
     * holders, so the two animators share no state.
     */
    private AnimatorSet buildBottomBtnAnimators() {
        ObjectAnimator animatorContinue = buildContinueBtnEnterAnimator();
        ObjectAnimator animatorFeedback = buildFeedbackBtnEnterAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorContinue, animatorFeedback);
        return animatorSet;
    }

    /**
     * Drives alpha through an update listener instead of an ObjectAnimator so a null target is
     * tolerated. Targets from the recommend stub, such as ivBack, pass through here.
     */
    private Animator buildChangeAlphaAnimator(final View target, float fromAlpha, float toAlpha, long durationInMS, long delayInMS) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        animator.setDuration(durationInMS);
        animator.setStartDelay(delayInMS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != target) target.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        return animator;
    }

    /**
     * Building this set has immediate side effects: the controls stop taking clicks and the like
     * lotties are cancelled right away, not when the set starts. Callers must start the set at
     * once.
     */
    private AnimatorSet buildCompleteCtrlBtnGoneAnimators() {
        setCompleteCtrlBtnsClickAble(false);

        // Stops the looping standby animations started by the ctrl-button intro so they do not
        // keep replaying underneath the fade.
        likeEffectStanbyLotv.cancelAnimation();
        likeEffectActivityLotv.cancelAnimation();
        likeEffectSelectedLotv.cancelAnimation();
        likeStanbyLotv.cancelAnimation();
        likeActivityLotv.cancelAnimation();

        // likeStanbyLotv and likeActivityLotv are cancelled above but get no alpha animator here;
        // only the three effect lotties fade.
        ObjectAnimator likeEffectStanbyLotvAnimator = ObjectAnimator.ofFloat(likeEffectStanbyLotv, "alpha", 1f, 0f);
        ObjectAnimator likeEffectActivityLotvAnimator = ObjectAnimator.ofFloat(likeEffectActivityLotv, "alpha", 1f, 0f);
        ObjectAnimator likeEffectSelectedLotvAnimator = ObjectAnimator.ofFloat(likeEffectSelectedLotv, "alpha", 1f, 0f);


        ObjectAnimator savePaintingBtnAnimator = ObjectAnimator.ofFloat(savePaintingBtn, "alpha", 1f, 0f);
        ObjectAnimator sharePaintingBtnAnimator = ObjectAnimator.ofFloat(sharePaintingBtn, "alpha", 1f, 0f);
        ObjectAnimator likePaintingBtnAnimator = ObjectAnimator.ofFloat(likePaintingBtn, "alpha", 1f, 0f);

        ObjectAnimator savePaintingTxvAnimator = ObjectAnimator.ofFloat(savePaintingTxv, "alpha", 1f, 0f);
        ObjectAnimator sharePaintingTxvAnimator = ObjectAnimator.ofFloat(sharePaintingTxv, "alpha", 1f, 0f);
        ObjectAnimator likePaintingTxvAnimator = ObjectAnimator.ofFloat(likePaintingTxv, "alpha", 1f, 0f);

        ObjectAnimator continueAnimator = ObjectAnimator.ofFloat(continueBtn, "alpha", 1f, 0f);
        ObjectAnimator feedbackAnimator = ObjectAnimator.ofFloat(feedbackBtn, "alpha", 1f, 0f);

        ObjectAnimator bgpetal1Animator = ObjectAnimator.ofFloat(bgPetal1v, "alpha", 1f, 0f);
        ObjectAnimator bgpetal2Animator = ObjectAnimator.ofFloat(bgPetal2v, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                savePaintingBtnAnimator,
                sharePaintingBtnAnimator,
                likePaintingBtnAnimator,

                savePaintingTxvAnimator,
                sharePaintingTxvAnimator,
                likePaintingTxvAnimator,

                continueAnimator,
                feedbackAnimator,

                bgpetal1Animator,
                bgpetal2Animator,

                likeEffectStanbyLotvAnimator,
                likeEffectActivityLotvAnimator,
                likeEffectSelectedLotvAnimator
        );
        // Duration set on the AnimatorSet overrides every child, so all thirteen fades run
        // together for 200 ms with no delay.
        animatorSet.setDuration(200);
        return animatorSet;
    }

    /**
     * Title, subtitle and the light behind them; all three finish by 3000 ms, the moment the
     * painting frame starts to appear.
     */
    private AnimatorSet buildCompleteTitleAnimators() {
        ObjectAnimator animatorMainTitle = buildMainTitleAnimator();
        ObjectAnimator animatorSubTitle = buildSubTitleAnimator();
        ObjectAnimator animatorTitleBgLight = buildTitleBgLightAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorMainTitle, animatorSubTitle, animatorTitleBgLight);
        return animatorSet;
    }

    /**
     * Continue button enters from 3500 to 4000 ms with the same alpha and rise shapes as the
     * feedback button, 100 ms ahead of it.
     */
    private ObjectAnimator buildContinueBtnEnterAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                continueBtn,
                buildFeedbackBtn_enter_alpha_PropertyValue(),
                buildFeedbackBtn_enter_translationY_PropertyValue()
        );

        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(3500);
        return objectAnimator;
    }

    /**
     * Save, share and like lotties fade in while their progress runs 0 to 1, staggered by 100 ms
     * from 3300 ms. Their labels fade faster, in 300 ms, on the same stagger.
     */
    private AnimatorSet buildCtrlBtnAnimators() {
        PropertyValuesHolder btnAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1f);
        PropertyValuesHolder btnProgress = PropertyValuesHolder.ofFloat("progress", 0, 1f);

        ObjectAnimator savepaintingBtnIn = ObjectAnimator.ofPropertyValuesHolder(
                savePaintingBtn,
                btnAlpha,
                btnProgress
        );
        savepaintingBtnIn.setDuration(1000);
        savepaintingBtnIn.setStartDelay(3300);

        ObjectAnimator sharePaintingBtnIn = ObjectAnimator.ofPropertyValuesHolder(
                sharePaintingBtn,
                btnAlpha,
                btnProgress
        );
        sharePaintingBtnIn.setDuration(1000);
        sharePaintingBtnIn.setStartDelay(3400);

        ObjectAnimator likePaintingLotvIn = ObjectAnimator.ofPropertyValuesHolder(
                likePaintingLotv,
                btnAlpha,
                btnProgress
        );
        likePaintingLotvIn.setDuration(1000);
        likePaintingLotvIn.setStartDelay(3500);
        likePaintingLotvIn.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Posted to the main handler so the lottie changes run after the animator callback
                // returns; the standby effect loops only when the painting is not liked yet.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!paintCompleteViewModel.isPaintLike()) {
                            likeEffectStanbyLotv.setVisibility(View.VISIBLE);
                            likeEffectStanbyLotv.setRepeatCount(ValueAnimator.INFINITE);
                            likeEffectStanbyLotv.setRepeatMode(ValueAnimator.RESTART);
                            likeEffectStanbyLotv.playAnimation();
                        }
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Controls become clickable only when the like lottie finishes at 4500 ms. Until
                // then initViews has left them disabled.
                setCompleteCtrlBtnsClickAble(true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the entry lottie for the state icon: a one-shot activity animation
                        // if liked, or an endlessly restarting standby loop if not.
                        if (paintCompleteViewModel.isPaintLike()) {
                            likeActivityLotv.setVisibility(View.VISIBLE);
                            likeActivityLotv.playAnimation();
                        } else {
                            likeStanbyLotv.setVisibility(View.VISIBLE);
                            likeStanbyLotv.setRepeatCount(ValueAnimator.INFINITE);
                            likeStanbyLotv.setRepeatMode(ValueAnimator.RESTART);
                            likeStanbyLotv.playAnimation();
                        }

                        // Hides the entry lottie so only one like icon stays visible over the
                        // button.
                        likePaintingLotv.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });

        ObjectAnimator savePaintTxvIn = ObjectAnimator.ofFloat(savePaintingTxv, "alpha", 0f, 1f);
        savePaintTxvIn.setDuration(300);
        savePaintTxvIn.setStartDelay(3300);

        ObjectAnimator sharePaintTxvIn = ObjectAnimator.ofFloat(sharePaintingTxv, "alpha", 0f, 1f);
        sharePaintTxvIn.setDuration(300);
        sharePaintTxvIn.setStartDelay(3400);

        ObjectAnimator likePaintTxvIn = ObjectAnimator.ofFloat(likePaintingTxv, "alpha", 0f, 1f);
        likePaintTxvIn.setDuration(300);
        likePaintTxvIn.setStartDelay(3500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                savepaintingBtnIn,
                sharePaintingBtnIn,
                likePaintingLotvIn,

                savePaintTxvIn,
                sharePaintTxvIn,
                likePaintTxvIn
        );
        return animatorSet;
    }

    private ObjectAnimator buildFeedbackBtnEnterAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                feedbackBtn,
                buildFeedbackBtn_enter_alpha_PropertyValue(),
                buildFeedbackBtn_enter_translationY_PropertyValue()
        );

        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(3600);
        return objectAnimator;
    }

    /**
     * Alpha reaches 1 at 40% of the run (200 ms of 500) and holds, so the button is opaque well
     * before its rise ends.
     */
    private PropertyValuesHolder buildFeedbackBtn_enter_alpha_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0);
        Keyframe keyframe1 = Keyframe.ofFloat(0.4F, 1f);
        Keyframe keyframe2 = Keyframe.ofFloat(1f, 1f);

        return PropertyValuesHolder.ofKeyframe(
                "alpha",
                keyframe0,
                keyframe1,
                keyframe2
        );
    }

    /**
     * Starts 12 dp below and rises to 0 over the whole run; the interpolator on the last keyframe
     * shapes that segment into a fast start and slow landing.
     */
    private PropertyValuesHolder buildFeedbackBtn_enter_translationY_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, AppUtils.dpToPx(12));
        Keyframe keyframe1 = Keyframe.ofFloat(1f, 0);
        Interpolator interpolator1 = PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f);
        keyframe1.setInterpolator(interpolator1);

        return PropertyValuesHolder.ofKeyframe(
                "translationY",
                keyframe0,
                keyframe1
        );
    }

    /**
     * Main title runs from 800 to 3000 ms. It pops in, holds, and then rises and fades out as the
     * painting frame arrives.
     */
    private ObjectAnimator buildMainTitleAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                completeMainTitleTxv,
                buildMainTitle_scale_PropertyValue(true),
                buildMainTitle_scale_PropertyValue(false),
                buildMainTitle_alpha_PropertyValue(),
                buildMainTitle_translationY_PropertyValue());
        animator.setDuration(2200);
        animator.setStartDelay(800);
        return animator;
    }

    /**
     * Fades in by 14% (308 ms of 2200), holds until 77% (about 1694 ms), then fades out by the
     * end.
     */
    private PropertyValuesHolder buildMainTitle_alpha_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.14f, 1f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.77f, 1f);
        Keyframe keyframe3 = Keyframe.ofFloat(1f, 0f);

        return PropertyValuesHolder.ofKeyframe("alpha", keyframe0, keyframe1, keyframe2, keyframe3);
    }

    /**
     * Called once for X and once for Y. Scale goes 0.6 to 1.2 at 14%, settles to 1 at 36%, then
     * holds. Each keyframe interpolator shapes the segment ending at that keyframe.
     */
    private PropertyValuesHolder buildMainTitle_scale_PropertyValue(boolean isScaleX) {
        String scaleKey = isScaleX ? "scaleX" : "scaleY";
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0.6f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.14f, 1.2f);
        keyframe1.setInterpolator(PathInterpolatorCompat.create(0.5f, 0.0f, 0.2f, 1.0f));

        Keyframe keyframe2 = Keyframe.ofFloat(0.36f, 1f);
        keyframe2.setInterpolator(PathInterpolatorCompat.create(0.3f, 0.0f, 0.2f, 1.0f));

        Keyframe keyframe4 = Keyframe.ofFloat(1f, 1f);

        return PropertyValuesHolder.ofKeyframe(scaleKey, keyframe0, keyframe1, keyframe2, keyframe4);
    }

    /**
     * Holds at 0 until 77.3%, then moves 112 dp up in the last stretch, in step with the alpha
     * fade-out.
     */
    private PropertyValuesHolder buildMainTitle_translationY_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0);
        Keyframe keyframe1 = Keyframe.ofFloat(0.773F, 0);

        Keyframe keyframe2 = Keyframe.ofFloat(1f, -AppUtils.dpToPx(112));
        Interpolator interpolator2 = PathInterpolatorCompat.create(0.8f, 0.0f, 0.8f, 1.0f);
        keyframe2.setInterpolator(interpolator2);

        return PropertyValuesHolder.ofKeyframe("translationY", keyframe0, keyframe1, keyframe2);
    }

    /**
     * Second half of the manifold lottie: the completion intro plays progress 0 to 0.5, and this
     * continues 0.5 to 1 when the completion view is removed.
     */
    private Animator buildManifoldBgNext() {
        ObjectAnimator manifoldBgAnimatorNext = ObjectAnimator.ofFloat(purplebgManiflodLotv, "progress", 0.5f, 1f);
        manifoldBgAnimatorNext.setDuration(2000);

        return manifoldBgAnimatorNext;
    }

    /**
     * Frame fades in from 3000 to 3500 ms while it swings and drops into place.
     */
    private AnimatorSet buildPaintingFrameAnimators() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(completePaintingFrameLayout, "alpha", 0, 1f);
        animatorAlpha.setDuration(500);
        animatorAlpha.setStartDelay(3000);

        ObjectAnimator animatorRotation = buildPaintingFrameRotationAnimator();
        animatorRotation.setStartDelay(3000);

        AnimatorSet animatorMove = buildAddCompleteAnimator();

        animatorSet.playTogether(
                animatorMove,
                animatorAlpha,
                animatorRotation
        );

        return animatorSet;
    }

    /**
     * Swing is +2°, then -1° at 51.2%, then 0° over 1640 ms. With the 3000 ms delay set by the
     * caller, it ends at 4640 ms.
     */
    private ObjectAnimator buildPaintingFrameRotationAnimator() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 2);
        Keyframe keyframe1 = Keyframe.ofFloat(0.512f, -1);
        Interpolator interpolator1 = PathInterpolatorCompat.create(0.9f, 0.0f, 0.84f, 1.0f);
        keyframe1.setInterpolator(interpolator1);

        Keyframe keyframe2 = Keyframe.ofFloat(1f, 0);
        Interpolator interpolator2 = PathInterpolatorCompat.create(0.36f, 0.0f, 0.2f, 1.0f);
        keyframe2.setInterpolator(interpolator2);

        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                "rotation",
                keyframe0, keyframe1, keyframe2
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                completePaintingFrameLayout,
                propertyValuesHolder
        );

        animator.setDuration(1640);
        return animator;
    }

    /**
     * Recommend book enters from the upper left, overshoots slightly, and settles. The move ends
     * at 1600 ms and the tilt ends at 1740 ms.
     */
    @NonNull
    private AnimatorSet buildPlayRecommendAnimatorSet() {
        // Scale factors from a 312 dp wide and 677 dp tall reference. At density 3 and a width of
        // 1080 px, the X factor is 1080/936 ≈ 1.154.
        float translateXRadio = AppUtils.getScreenWidth(this) / (float) AppUtils.dpToPx(375 - 63);
        float translateYRadio = AppUtils.getScreenHeight(this) / (float) AppUtils.dpToPx(677);

        // Runs from 300 to 1100 ms. With the X factor 1.154, X goes from -969 x 1.154 ≈ -1118 px
        // to 21 x 1.154 ≈ 24 px. The Y interpolator has control points below 0 and above 1, so Y
        // briefly moves past its start and past its end.
        ValueAnimator animatorMoveInX = buildViewMoveAnimator(
                recommendBookContainer,
                800,
                300,
                -AppUtils.dpToPx(375 - 52) * translateXRadio,
                -AppUtils.dpToPx(248 - 153) * translateYRadio,
                AppUtils.dpToPx(375 - 368) * translateXRadio,
                AppUtils.dpToPx(384 - 378) * translateYRadio,
                PathInterpolatorCompat.create(0.42f, 0.2f, 0.68f, 1.0f),
                PathInterpolatorCompat.create(0.6f, -0.4f, 0.7f, 1.08f)
        );

        // Runs from 1100 to 1600 ms, continuing from exactly where the move-in stops and returning
        // to translation 0,0.
        ValueAnimator animatorMoveOutX = buildViewMoveAnimator(
                recommendBookContainer,
                500,
                1100,
                AppUtils.dpToPx(375 - 368) * translateXRadio,
                AppUtils.dpToPx(384 - 378) * translateYRadio,
                0,
                0,
                PathInterpolatorCompat.create(0.42f, 0.0f, 0.42f, 1.0f),
                PathInterpolatorCompat.create(0.2f, 0.0f, 0.36f, 1.0f)
        );

        // Tilt from -3° to 1.5° between 300 and 1170 ms, then back to 0° from 1170 to 1740 ms.
        ObjectAnimator animatorRotationIn = buildViewRotateAnimator(
                recommendBookContainer,
                -3.0f,
                1.5f,
                870,
                300,
                PathInterpolatorCompat.create(0.72f, 0.0f, 0.88f, 1.0f)
        );


        ObjectAnimator animatorRotationOut = buildViewRotateAnimator(
                recommendBookContainer,
                1.5f,
                0.0f,
                570,
                1170,
                PathInterpolatorCompat.create(0.2f, 0.0f, 0.36f, 1.0f)
        );

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorMoveInX, animatorMoveOutX, animatorRotationIn, animatorRotationOut);
        // The container becomes opaque only when the move-in really starts after its 300 ms delay,
        // so it is never seen resting at its final spot first.
        animatorMoveInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                recommendBookContainer.setAlpha(1f);
            }
        });
        return set;
    }

    /**
     * Rises 12 dp into place from 1000 to 1500 ms and fades in from 1000 to 1200 ms. The view is
     * made VISIBLE only when the fade starts.
     */
    private AnimatorSet buildPlayStartBtnAnimation(final View view) {
        AnimatorSet set = new AnimatorSet();

        ValueAnimator animatorTranslate = buildViewMoveAnimator(
                view,
                500, 1000,
                0, AppUtils.dpToPx(12),
                0, 0,
                null,
                PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f)
        );

        Animator animatorAlpha = buildChangeAlphaAnimator(view, 0, 1f, 200, 1000);
        animatorAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (null != view) view.setVisibility(View.VISIBLE);
            }
        });
        animatorAlpha.setDuration(200);

        set.playTogether(animatorTranslate, animatorAlpha);

        return set;
    }

    /**
     * Subtitle runs from 1300 to 3000 ms, ending together with the main title.
     */
    private ObjectAnimator buildSubTitleAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                completeSubTitleTxv,
                buildSubTitle_translationY_PropertyValue(),
                buildSubTitle_alpha_PropertyValue()
        );

        objectAnimator.setDuration(1700);
        objectAnimator.setStartDelay(1300);

        return objectAnimator;
    }

    /**
     * Visible between 39% and 71%, about 663 to 1207 ms into its run.
     */
    private PropertyValuesHolder buildSubTitle_alpha_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.39f, 1f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.71f, 1f);
        Keyframe keyframe3 = Keyframe.ofFloat(1f, 0f);

        return PropertyValuesHolder.ofKeyframe(
                "alpha",
                keyframe0, keyframe1, keyframe2, keyframe3
        );
    }

    /**
     * Rises from 36 dp below into place by 39%, holds until 65%, then moves 112 dp up in step with
     * the main title.
     */
    private PropertyValuesHolder buildSubTitle_translationY_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, AppUtils.dpToPx(36));

        Keyframe keyframe1 = Keyframe.ofFloat(0.39f, 0);
        Interpolator interpolator = PathInterpolatorCompat.create(0.8f, 0.0f, 0.2f, 1.0f);
        keyframe1.setInterpolator(interpolator);

        Keyframe keyframe4 = Keyframe.ofFloat(0.65F, 0);
        Keyframe keyframe5 = Keyframe.ofFloat(1f, -AppUtils.dpToPx(112));
        Interpolator interpolator5 = PathInterpolatorCompat.create(0.8f, 0.0f, 0.8f, 1.0f);
        keyframe5.setInterpolator(interpolator5);

        return PropertyValuesHolder.ofKeyframe(
                "translationY",
                keyframe0, keyframe1, keyframe4, keyframe5
        );
    }

    /**
     * Background light runs from 500 to 2200 ms, peaking at only 0.3 alpha at 18% (306 ms in) and
     * fading back to 0.
     */
    private ObjectAnimator buildTitleBgLightAnimator() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                completeTitleBgLightv,
                buildTitleBgLight_alpha_PropertyValue()
        );

        objectAnimator.setDuration(1700);
        objectAnimator.setStartDelay(500);

        return objectAnimator;
    }

    private PropertyValuesHolder buildTitleBgLight_alpha_PropertyValue() {
        Keyframe keyframe0 = Keyframe.ofFloat(0, 0f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.18f, 0.3f);
        Keyframe keyframe2 = Keyframe.ofFloat(1f, 0f);

        return PropertyValuesHolder.ofKeyframe("alpha", keyframe0, keyframe1, keyframe2);
    }

    /**
     * Animates a 0 to 1 fraction and maps it per axis through that axis's own interpolator. A null
     * interpolator leaves that axis untouched, which lets callers move one axis only. A null
     * target turns every frame into a no-op.
     */
    private ValueAnimator buildViewMoveAnimator(final View target, long durationInMS, long delayInMS,
                                                final float fromX, final float fromY, final float toX,
                                                final float toY,
                                                final Interpolator interpolatorX,
                                                final Interpolator interpolatorY) {
        final float translateXDistance = toX - fromX;
        final float translateYDistance = toY - fromY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationInMS);
        animator.setStartDelay(delayInMS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null == target) return;

                if (null != interpolatorX) {
                    // Example: from 0 to 100 px with an interpolated value of 0.25 gives
                    // translationX 25 px. Interpolators that leave the 0 to 1 range give
                    // overshoot.
                    target.setTranslationX(fromX + interpolatorX.getInterpolation((Float) (animation.getAnimatedValue())) * translateXDistance);
                }

                if (null != interpolatorY) {
                    target.setTranslationY(fromY + interpolatorY.getInterpolation((Float) (animation.getAnimatedValue())) * translateYDistance);
                }
            }
        });
        return animator;
    }

    private ObjectAnimator buildViewRotateAnimator(final View target, float fromAngle, float toAngle,
                                                   long durationInMS, long delayInMS, @NonNull Interpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", fromAngle, toAngle);
        animator.setInterpolator(interpolator);
        animator.setDuration(durationInMS);
        animator.setStartDelay(delayInMS);

        return animator;
    }

    /**
     * Petal alpha reaches full at 15% of the run and then holds.
     */
    private PropertyValuesHolder build_BgPetal1_Alpha_PropertyValuesHolder() {
        Keyframe keyframe0 = Keyframe.ofFloat(0f, 0f);
        Keyframe keyframe1 = Keyframe.ofFloat(0.15f, 1f);
        Keyframe keyframe2 = Keyframe.ofFloat(1f, 1F);

        return PropertyValuesHolder.ofKeyframe(
                View.ALPHA,
                keyframe0,
                keyframe1,
                keyframe2
        );
    }

    /**
     * Rotation covers the whole run, with the curve applied to the single segment.
     */
    private PropertyValuesHolder build_BgPetal1_Rotation_PropertyValuesHolder(float fromAngle, float toAngle) {
        Keyframe keyframe0 = Keyframe.ofFloat(0, fromAngle);
        Keyframe keyframe1 = Keyframe.ofFloat(1f, toAngle);
        keyframe1.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.0f, 0.2f, 1.0f));

        return PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                keyframe0,
                keyframe1
        );
    }

    /**
     * Translation arrives at 90% and holds for the last 10%, so the petal is already still before
     * its rotation finishes.
     */
    private PropertyValuesHolder build_BgPetal1_TRANSLATION_PropertyValuesHolder(Property property, float fromDistance, float toDistance) {
        Keyframe keyframe0 = Keyframe.ofFloat(0, fromDistance);
        Keyframe keyframe1 = Keyframe.ofFloat(0.9f, toDistance);
        keyframe1.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f));
        Keyframe keyframe2 = Keyframe.ofFloat(1f, toDistance);

        return PropertyValuesHolder.ofKeyframe(
                property,
                keyframe0,
                keyframe1,
                keyframe2
        );
    }

    /**
     * Completion intro timeline: the petal burst plays for 3.8 s, and the spin plays for 1.5 s and
     * then switches the background to a solid colour. The manifold background runs from 3000 to
     * 5000 ms, alongside titles, frame, controls, bottom buttons and petals. All are played
     * together, so each child's start delay is measured from this set's start.
     */
    @NonNull
    private AnimatorSet build_PlayComplete_AnimatorSet() {
        ObjectAnimator completePetalAnimator = ObjectAnimator.ofFloat(completePetalLotv, "progress", 0, 1f);
        completePetalAnimator.setDuration(3800);
        completePetalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The petal lottie is removed from layout once its single run ends.
                completePetalLotv.setVisibility(View.GONE);
            }
        });

        ObjectAnimator completeSpinAnimator = ObjectAnimator.ofFloat(completeSpinLotv, "progress", 0, 1f);
        completeSpinAnimator.setDuration(1500);
        completeSpinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bgV.setBackgroundColor(Color.parseColor("#FDF4E8"));
            }
        });

        ObjectAnimator manifoldBgAnimator = ObjectAnimator.ofFloat(purplebgManiflodLotv, "progress", 0, 0.5f);
        manifoldBgAnimator.setDuration(2000);
        manifoldBgAnimator.setStartDelay(3000);
        manifoldBgAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At 3000 ms the manifold replaces the spin lottie and the continue button becomes
                // visible; its fade and rise only start at 3500 ms.
                purplebgManiflodLotv.setVisibility(View.VISIBLE);
                completeSpinLotv.setVisibility(View.GONE);

                continueBtn.setVisibility(View.VISIBLE);
            }
        });

        AnimatorSet animatorTitleSet = buildCompleteTitleAnimators();
        AnimatorSet animatorPaintingFrameSet = buildPaintingFrameAnimators();
        AnimatorSet animatorCtrlBtnSet = buildCtrlBtnAnimators();
        AnimatorSet animatorBottomSet = buildBottomBtnAnimators();
        AnimatorSet animatorBgPetals = buildBgPetalsAnimators();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                completePetalAnimator,
                completeSpinAnimator,
                manifoldBgAnimator,
                animatorTitleSet,
                animatorPaintingFrameSet,
                animatorCtrlBtnSet,
                animatorBottomSet,
                animatorBgPetals
        );

        return animatorSet;
    }

    /**
     * Sends the painting frame off to the lower right while tilting it, fades out every completion
     * control, and finishes the manifold background, all in about 1.1 s.
     */
    @NonNull
    private AnimatorSet build_RemoveComplete_AnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Width and height factors from a 375x812 dp reference. At density 3 and a width of 1080
        // px, the width factor is 1080/1125 = 0.96.
        float radioWidthOfPaintingFrameMove = getAnimatorDimenRadio(true, AppUtils.dpToPx(375), AppUtils.dpToPx(812));
        float radioHeightOfPaintingFrameMove = getAnimatorDimenRadio(false, AppUtils.dpToPx(375), AppUtils.dpToPx(812));
        Interpolator interpolatorMovePaintingFrameInX1 = PathInterpolatorCompat.create(0.5f, 0.0f, 0.6f, 0.9f);
        Interpolator interpolatorMovePaintingFrameInY1 = PathInterpolatorCompat.create(0.6f, 0.0f, 0.86f, 0.6f);
        // Small wind-up from 0 to 300 ms: back 20 dp and up 3 dp, scaled by the factors.
        ValueAnimator animatorMovePaintingFrameIn1 = buildViewMoveAnimator(
                completePaintingFrameLayout,
                300,
                0,
                0,
                0,
                -AppUtils.dpToPx(20) * radioWidthOfPaintingFrameMove,
                -AppUtils.dpToPx(3) * radioHeightOfPaintingFrameMove,
                interpolatorMovePaintingFrameInX1,
                interpolatorMovePaintingFrameInY1
        );

        Interpolator interpolatorMovePaintingFrameInX2 = PathInterpolatorCompat.create(0.5f, 0.0f, 0.72f, 0.9f);
        Interpolator interpolatorMovePaintingFrameInY2 = PathInterpolatorCompat.create(0.46f, 0.0f, 0.72f, 0.08f);
        // Runs from 300 to 1000 ms, starting from the wind-up's end point. With a width factor of
        // 0.96, X ends at 1251 x 0.96 ≈ 1201 px, more than the 1080 px screen width.
        ValueAnimator animatorMovePaintingFrameIn2 = buildViewMoveAnimator(
                completePaintingFrameLayout,
                700,
                300,
                -AppUtils.dpToPx(20) * radioWidthOfPaintingFrameMove,
                -AppUtils.dpToPx(3) * radioHeightOfPaintingFrameMove,
                AppUtils.dpToPx(375 + 42) * radioWidthOfPaintingFrameMove,
                AppUtils.dpToPx(416 - 237) * radioHeightOfPaintingFrameMove,
                interpolatorMovePaintingFrameInX2,
                interpolatorMovePaintingFrameInY2
        );

        // Tilt to -4° from 70 to 470 ms, then on to 24° from 470 to 1070 ms, continuing from the
        // same angle.
        ObjectAnimator animatorPaintingFrameRotationIn = buildViewRotateAnimator(
                completePaintingFrameLayout,
                0,
                -4.0f,
                400,
                70,
                PathInterpolatorCompat.create(0.2f, 0.0f, 0.3f, 1.0f)
        );

        ObjectAnimator animatorPaintingFrameRotationOut = buildViewRotateAnimator(
                completePaintingFrameLayout,
                -4.0f,
                24.0f,
                600,
                470,
                PathInterpolatorCompat.create(0.62f, 0.0f, 0.72f, 1.0f)
        );

        // Built here, so click-disabling and lottie cancelling take effect as soon as the remove
        // animation is built.
        AnimatorSet animatorIconGoneSet = buildCompleteCtrlBtnGoneAnimators();

        Animator animatorPurpleBg = buildManifoldBgNext();

        animatorSet.playTogether(
                animatorMovePaintingFrameIn1,
                animatorMovePaintingFrameIn2,
                animatorPaintingFrameRotationIn,
                animatorPaintingFrameRotationOut, animatorIconGoneSet,
                animatorPurpleBg
        );

        return animatorSet;
    }

    /**
     * Returns screen width over referWidth or screen height over referHeight; the unused reference
     * is ignored.
     */
    private float getAnimatorDimenRadio(boolean isRadioWidth, float referWidth, float referHeight) {
        if (isRadioWidth) return AppUtils.getScreenWidth(this) / referWidth;

        return AppUtils.getScreenHeight(this) / referHeight;
    }

    /**
     * Hides the card-loading mask and lottie; hideLoading is also called when nothing is showing,
     * which only re-hides them.
     */
    private void hideLoading() {
        cardloadingMaskv.setVisibility(View.GONE);
        cardloadingLotv.setVisibility(View.GONE);
        cardloadingLotv.pauseAnimation();
    }

    /**
     * Inflates the recommend-book stub once and wires its views. lottieRecommendBookView doubles
     * as the inflated flag, because a ViewStub cannot be inflated a second time.
     */
    private void initRecommendBookStub(@NonNull List<Bitmap> bitmaps) {
        if (null != lottieRecommendBookView) return;

        View view = bookStub.inflate();
        lottieRecommendBookView = view.findViewById(R.id.recommend_paintingbook);
        recommendBookContainer = view.findViewById(R.id.recommend_book_container);
        lottieRecommendBookView.setVisibility(View.VISIBLE);
        ivBack = view.findViewById(R.id.iv_back);
        viewYouMightLike = view.findViewById(R.id.view_you_might_like);
        textYouMightLike = view.findViewById(R.id.text_you_might_like);
        lottiePen = view.findViewById(R.id.lottie_pen);
        ivArrow = view.findViewById(R.id.iv_arrow);

        // startBtn and tvDislike come from the main layout, but their click listeners are only
        // attached here. They do nothing until the recommend book exists.
        startBtn.setOnClickListener(delayedClickListener);
        tvDislike.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        arrowNextBook = view.findViewById(R.id.arrow_next_book);
        arrowNextBook.setOnClickListener(clickListener);
        // One-shot pre-draw hook that places the book's pivot at 70.6% x 45.83% of its measured
        // size. Returning false skips that single frame, so the book is never drawn with the
        // default pivot.
        lottieRecommendBookView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                lottieRecommendBookView.getViewTreeObserver().removeOnPreDrawListener(this);
                lottieRecommendBookView.setPivotX(lottieRecommendBookView.getMeasuredWidth() * 0.706f);
                lottieRecommendBookView.setPivotY(lottieRecommendBookView.getMeasuredHeight() * 0.4583f);
                return false;
            }
        });
        // The bitmaps list must be non-null; its order is the page order of the book.
        lottieRecommendBookView.setBitmaps(bitmaps.toArray(new Bitmap[]{}));
        lottieRecommendBookView.setOnMoveProgressListener(new TurnBookLottieView.OnMoveProgressListener() {

            @Override
            public void onTurnStart() {
                // Each page turn reports the newly showing index, and a swipe is treated like the
                // next-page arrow.
                paintCompleteViewModel.onRecommedPaintingShowing(lottieRecommendBookView.getCurShowingIndex());
            }

            @Override
            public void onSwipeNext() {
                paintCompleteViewModel.onUserClickNextPageBtn();
            }
        });

        lottieRecommendBookView.setDefaultPage();

        // Reports page 0 explicitly, because setDefaultPage does not go through the turn listener.
        paintCompleteViewModel.onRecommedPaintingShowing(0);
    }

    /**
     * When a replay finishes, the replay button is shown again with the flag true.
     */
    private void initSvgReplayView() {
        completeSvgReplayView.setOnAnimationFinishListener(new SVGReplayView.OnAnimationFinishListener() {
            @Override
            public void onFinish() {
                playButtonAnimation(true);
            }
        });
    }

    /**
     * Finds every view, applies the frame's vertical bias, wires listeners, and leaves the
     * controls unclickable until the intro enables them.
     */
    private void initViews() {
        bitmapImageview = findViewById(R.id.bitmap_imageview);

        bgV = findViewById(R.id.complete_bgv);
        completePetalLotv = findViewById(R.id.complete_petal_lotv);
        purplebgManiflodLotv = findViewById(R.id.purplebg_maniflod_lotv);
        completeSpinLotv = findViewById(R.id.complete_spin_lotv);

        bgPetal1v = findViewById(R.id.complete_bg_petal_1_v);
        bgPetal2v = findViewById(R.id.complete_bg_petal_2_v);

        completeTitleBgLightv = findViewById(R.id.complete_title_bgv);
        completeMainTitleTxv = findViewById(R.id.complete_title_txv);
        completeSubTitleTxv = findViewById(R.id.complete_title_content_txv);

        //完成页框架初始位置
        {
            completePaintLayout = findViewById(R.id.complete_paint_layout);
            TypedValue outValue = new TypedValue();
            // resolveRefs is true, so a dimen that points to another resource still yields the
            // final float for the bias.
            getResources().getValue(R.dimen.paintcomplete_bookframe_verticalbias, outValue, true);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) completePaintLayout.getLayoutParams();
            lp.verticalBias = outValue.getFloat();
            completePaintLayout.setLayoutParams(lp);
        }

        //完成页画框
        completePaintingFrameLayout = findViewById(R.id.complete_paintingframe_ly);
        completePaintFrameView = findViewById(R.id.complete_paintiframe_view);
        completePaintThumbnailView = findViewById(R.id.complete_thumbnail_view);
        completeSvgReplayView = findViewById(R.id.complete_svgreplay_view);

        {//按钮
            completeCtrlSvgReplayBtn = findViewById(R.id.complete_play_btn);
            completeWatermark = findViewById(R.id.complete_watermark);
            savePaintingBtn = findViewById(R.id.complete_savepainting_lotv);
            sharePaintingBtn = findViewById(R.id.complete_sharepainting_lotv);
            likePaintingLotv = findViewById(R.id.complete_likepainting_lotv);
            savePaintingTxv = findViewById(R.id.complete_savepainting_txv);
            sharePaintingTxv = findViewById(R.id.complete_sharepainting_txv);
            likePaintingTxv = findViewById(R.id.complete_likepainting_txv);

            likeEffectStanbyLotv = findViewById(R.id.complete_like_effectstanby_logv);
            likeEffectActivityLotv = findViewById(R.id.complete_like_effectactivity_logv);
            likeEffectSelectedLotv = findViewById(R.id.complete_like_effectselected_logv);

            likeStanbyLotv = findViewById(R.id.complete_likepaintingstanby_lotv);
            likeActivityLotv = findViewById(R.id.complete_likepaintingactivity_lotv);

            likePaintingBtn = findViewById(R.id.complete_likepainting_btn);

            likeEffectPaintframeBgv = findViewById(R.id.complete_paintiframe_likeeffect_bgv);
            likeEffectLightpaintingBgv = findViewById(R.id.complete_lightpainting_likeffect_bgv);
            likeEffectLightpaintingLotv = findViewById(R.id.complete_lightpainting_likeffect_lotv);

            startBtn = findViewById(R.id.recommend_start_btn);
            tvDislike = findViewById(R.id.tv_dislike);

            continueBtn = findViewById(R.id.complete_continue_btn);

            feedbackBtn = findViewById(R.id.complete_feedback_btn);

            cardloadingMaskv = findViewById(R.id.complete_cardloading_maskv);
            cardloadingLotv = findViewById(R.id.complete_cardloading_lotv);
        }

        completeCtrlSvgReplayBtn.setOnClickListener(clickListener);
        completeWatermark.setOnClickListener(clickListener);
        savePaintingBtn.setOnClickListener(clickListener);
        sharePaintingBtn.setOnClickListener(clickListener);
        likePaintingBtn.setOnClickListener(clickListener);

        // Continue uses the separate throttled listener built with 2000, as does startBtn later.
        continueBtn.setOnClickListener(delayedClickListener);

        bookStub = (ViewStub) findViewById(R.id.recommend_book_viewstub);

        feedbackBtn.setOnClickListener(clickListener);

        loadingMaskv = findViewById(R.id.complete_loading_maskv);
        // The mask gets the shared listener only so it absorbs taps while loading; the listener
        // has no branch for its id.
        loadingMaskv.setOnClickListener(clickListener);
        completeLoadingLotv = findViewById(R.id.complete_loading_lotv);
        // center the loading animation over the painting frame once it is laid out
        completePaintingFrameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                completePaintingFrameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                float loadingWidth = getResources().getDimensionPixelSize(R.dimen.paintcomplete_loadinglotv_width);
                int[] location = ViewUtils.getLocationInWindow(completePaintingFrameLayout);
                int[] target = new int[2];
                // Centres the loading lottie on the frame by translation from window coordinates.
                // Example: a frame at (100, 400) measuring 880x1000 with a 200 px lottie gives
                // (440, 800).
                target[0] = location[0] + completePaintingFrameLayout.getMeasuredWidth() / 2 - (int) (loadingWidth / 2f);
                target[1] = location[1] + completePaintingFrameLayout.getMeasuredHeight() / 2 - (int) (loadingWidth / 2f);
                completeLoadingLotv.setTranslationX(target[0]);
                completeLoadingLotv.setTranslationY(target[1]);
                return false;
            }
        });

        setCompleteCtrlBtnsClickAble(false);
    }

    /**
     * Liked plays the full intro sequence across the like lotties and frame backgrounds; unliked
     * only runs the progress animation on the two like icons.
     */
    private void onClickLikedPainting(boolean isLiked) {
        if (isLiked) {
            paintFrameAnimatorsHelper.playIntroSequence(likeStanbyLotv, likeActivityLotv, likeEffectStanbyLotv, likeEffectActivityLotv, likeEffectSelectedLotv, likeEffectLightpaintingLotv, likeEffectPaintframeBgv, likeEffectLightpaintingBgv, completePaintingFrameLayout);
        } else {
            paintFrameAnimatorsHelper.playProgressAnimation(likeStanbyLotv, likeActivityLotv);
        }
    }

    /**
     * The replay button is disabled before the helper's fade, so it cannot be tapped while it
     * changes.
     */
    private void playButtonAnimation(boolean isAnayAnimation) {
        completeCtrlSvgReplayBtn.setEnabled(false);
        completeCtrlSvgReplayBtn.setVisibility(View.VISIBLE);
        paintFrameAnimatorsHelper.fadeImage(completeCtrlSvgReplayBtn, isAnayAnimation);
    }

    private void playCompleteAnimation() {
        build_PlayComplete_AnimatorSet().start();
    }

    /**
     * Called right after the remove animation starts, so both run at once. The book auto-turns at
     * 1600 ms, the moment its move animation ends. The back and next arrows fade in from 700 ms,
     * and the start and dislike buttons from 1000 ms.
     */
    private void playRecommendAnimation() {
        buildPlayRecommendAnimatorSet().start();
        lottieRecommendBookView.autoTurnPageThreeTimes(1600);

        playYouMightLikeAnimation();
        buildBgPetalAfterAnimators().start();
        buildChangeAlphaAnimator(ivBack, 0, 1f, 400, 700).start();
        buildChangeAlphaAnimator(arrowNextBook, 0, 1f, 400, 700).start();
        if (null != lottiePen) lottiePen.playAnimationDelay(700);
        buildPlayStartBtnAnimation(startBtn).start();
        buildPlayStartBtnAnimation(tvDislike).start();
    }

    private void playRemoveCompleteAnimation() {
        build_RemoveComplete_AnimatorSet().start();
    }

    /**
     * Does nothing if the stub views are missing. Otherwise it shows either the text or the plain
     * view and fades the chosen one and the arrow in from 700 ms.
     */
    private void playYouMightLikeAnimation() {
        if (null == textYouMightLike || null == viewYouMightLike) return;

        // When the string resource is empty for the current locale, the plain view is shown
        // instead of the text.
        if (TextUtils.isEmpty(this.getResources().getString(R.string.gvessel_wanchengye_you_might_like))) {
            textYouMightLike.setVisibility(View.INVISIBLE);
            viewYouMightLike.setVisibility(View.VISIBLE);
            buildChangeAlphaAnimator(viewYouMightLike, 0, 1f, 200, 700).start();
        } else {
            textYouMightLike.setVisibility(View.VISIBLE);
            viewYouMightLike.setVisibility(View.INVISIBLE);
            buildChangeAlphaAnimator(textYouMightLike, 0, 1f, 200, 700).start();
        }

        buildChangeAlphaAnimator(ivArrow, 0, 1f, 200, 700).start();
    }

    /**
     * Sets an exact pixel size and a translation of screen centre minus half the size. Example: a
     * 1080x2340 screen and an 829.44x663.55 view give (125.28, 838.22). The view is centred only
     * if its laid-out position is the screen's top-left.
     */
    private void resetSizeAndLocation(View view, float width, float height) {
        float centerViewX = AppUtils.getScreenWidth(this) / 2f;
        float centerViewY = AppUtils.getScreenHeight(this) / 2f;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) (width);
        lp.height = (int) (height);
        view.setLayoutParams(lp);
        view.setTranslationX(centerViewX - width / 2f);
        view.setTranslationY(centerViewY - height / 2f);
    }

    /**
     * Toggles the six tappable controls together; the replay button is handled separately through
     * setEnabled.
     */
    private void setCompleteCtrlBtnsClickAble(boolean b) {
        savePaintingBtn.setClickable(b);
        sharePaintingBtn.setClickable(b);
        likePaintingBtn.setClickable(b);
        continueBtn.setClickable(b);
        feedbackBtn.setClickable(b);
        completeWatermark.setClickable(b);
    }

    /**
     * Shares the exported image as a content URI and grants read access to every app that can
     * receive an image ACTION_SEND, since chooser targets open the URI themselves.
     */
    private void shareIntent() {
        File file = PaintFileUtils.getShareFile();
        Uri uriForFile = FileProvider.getUriForFile(this, BaseApplication.getInstance().getPackageName() + FILE_PROVIDER, file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The chooser title comes from resources; the wrapper does nothing for a null intent.
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, Intent.createChooser(shareIntent, getResources().getString(R.string.gvessel_wanchengye_share_title)));
    }

    private void showLoading() {
        cardloadingMaskv.setVisibility(View.VISIBLE);
        cardloadingLotv.setVisibility(View.VISIBLE);
        cardloadingLotv.playAnimation();
    }

    /**
     * Returns silently when the thumbnail file is absent. Disk and memory caches are bypassed, so
     * a file rewritten at the same path is read fresh.
     */
    private void showThumbnailImage(@NonNull String paintItemId) {

        File file =
                PaintFileUtils.getThumbnailFile(paintItemId);
        if (!file.exists())
            return;
        ImageLoader.with(this)
                .loadString(Uri.fromFile(file).toString())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(completePaintThumbnailView);
    }

    /**
     * One listener for all ordinary controls, dispatching on view id to the view model. Watermark
     * taps go to the reward-ad flow, and ids without a branch do nothing.
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (R.id.complete_play_btn == view.getId()) {
                paintCompleteViewModel.onUserClickReplay();
            } else if (R.id.complete_watermark == view.getId()) {
                playRewardAd();
            } else if (R.id.complete_savepainting_lotv == view.getId()) {
                paintCompleteViewModel.onUserClickSaveBtn(PaintCompleteActivity.this);
            } else if (R.id.complete_sharepainting_lotv == view.getId()) {
                paintCompleteViewModel.onUserClickShareBtn();
            } else if (R.id.complete_likepainting_btn == view.getId()) {
                paintCompleteViewModel.onUserClickLikeitBtn();
            } else if (R.id.arrow_next_book == view.getId()) {
                paintCompleteViewModel.onUserClickNextPageBtn();
            } else if (R.id.iv_back == view.getId()) {
                paintCompleteViewModel.onUserClickBackBtn();
            } else if (R.id.complete_feedback_btn == view.getId()) {
                paintCompleteViewModel.onUserClickFeedbackBtn(PaintCompleteActivity.this);
            } else if (R.id.tv_dislike == view.getId()) {
                paintCompleteViewModel.onClickDislikeBtn();
            }
        }
    };

    /**
     * Separate listener for continue and start, constructed with 2000, so these two buttons are
     * throttled independently of the others.
     */
    private final ThrottledClickListener delayedClickListener = new ThrottledClickListener(2000) {

        @Override
        protected void onSingleClick(View v) {
            if (R.id.complete_continue_btn == v.getId()) {
                paintCompleteViewModel.onUserClickContinueBtn();
            } else if (R.id.recommend_start_btn == v.getId()) {
                paintCompleteViewModel.onUserClickStartBtn();
            }
        }
    };

    /**
     * Centre-screen toast for a string resource; also used for save and share results.
     */
    public static void showToast(int resId) {
        ToastUtils.showResourceWithGravity(resId, new ToastUtils.ToastGravity(Gravity.CENTER,
                0, 0));
    }

    /**
     * Opens this screen only when the item's thumbnail file exists, otherwise the call silently
     * does nothing.
     */
    public static void startActivity(@NonNull Context context, @NonNull PaintItem data, @NonNull String source, ArrayList<PaintItem> paintdatas) {

        if (!PaintFileUtils.getThumbnailFile(data.getItemId()).exists()) {
            return;
        }

        Intent intent = new Intent(context, PaintCompleteActivity.class);
        intent.putExtra(INTENT_KEY_DATA_ITEM, data);
        intent.putExtra("source", source);
        if (paintdatas != null && !paintdatas.isEmpty())
            intent.putExtra(INTENT_KEY_PAINT_DATA_LIST, paintdatas);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Connects every view-model LiveData to the views. Every observer ignores null values except
     * the watermark and finish ones.
     */
    private void subscribeUi() {
        paintCompleteViewModel.getCtrlCompleteAnimationLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer animationType) {
                if (null == animationType) return;

                if (PaintCompleteViewModel.Play_CompleteAnimation.equals(animationType)) {
                    playCompleteAnimation();
                } else if (PaintCompleteViewModel.Play_RecommendAnimation.equals(animationType)) {
                    // Recommend phase: stop any replay, inflate the book with the view model's
                    // bitmaps, then start the remove and recommend animations in the same call so
                    // their timelines overlap.
                    completeSvgReplayView.stop();
                    List<Bitmap> bitmaps = paintCompleteViewModel.getRecommendDatas();
                    initRecommendBookStub(bitmaps);
                    playRemoveCompleteAnimation();
                    playRecommendAnimation();
                }
            }
        });

        paintCompleteViewModel.getCtrlSVGReplayLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer animationType) {
                if (null == animationType) return;

                if (PaintCompleteViewModel.SVG_AutoReplay.equals(animationType)) {
                    // Auto replay: load SVG data, fade the thumbnail for 800 ms, then wait 3800 ms
                    // more before drawing, for 4.6 s in total. The delayed task is on mainHandler,
                    // so onDestroy cancels it.
                    paintCompleteViewModel.setupSvgData(completeSvgReplayView);
                    completePaintThumbnailView.animate().alpha(0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    completeSvgReplayView.playSVG();
                                }
                            }, 3800);
                        }
                    });

                } else if (PaintCompleteViewModel.SVG_CtrlReplay.equals(animationType)) {
                    // Manual replay hides the button through its fade and redraws at once.
                    playButtonAnimation(false);
                    completeSvgReplayView.playSVG();
                } else if (PaintCompleteViewModel.SVG_LOADERR.equals(animationType)) {
                    finish();
                }
            }
        });

        paintCompleteViewModel.getTurnNextPageLiveData().observe(this, new Observer<Float>() {
            @Override
            public void onChanged(Float nextPageRadio) {
                // The value only triggers a turn; its amount is not used.
                if (null == nextPageRadio) return;

                if (null != lottieRecommendBookView)
                    lottieRecommendBookView.playTurnPageAnimation();
            }
        });

        paintCompleteViewModel.getCtrlWatermarkVisibleLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isWatermarkVisible) {
                PaintCompleteActivity.this.completeWatermark.setVisibility(isWatermarkVisible ? View.VISIBLE : View.GONE);
            }
        });

        paintCompleteViewModel.getCtrlPaintFrameLoadingVisibleLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoadingVisible) {
                if (null == isLoadingVisible) return;

                if (isLoadingVisible) {
                    completeLoadingLotv.setVisibility(View.VISIBLE);
                    completeLoadingLotv.playAnimation();
                } else {
                    completeLoadingLotv.setVisibility(View.GONE);
                    completeLoadingLotv.pauseAnimation();
                }

                // Controls stay unclickable while the frame is loading, and the mask covers the
                // screen to absorb taps.
                setCompleteCtrlBtnsClickAble(!isLoadingVisible);
                loadingMaskv.setVisibility(isLoadingVisible ? View.VISIBLE : View.GONE);
            }
        });

        paintCompleteViewModel.getCtrlNoticeSavePaintingResultLiveData().observe(this, new Observer<Pair<Boolean, Integer>>() {
            @Override
            public void onChanged(Pair<Boolean, Integer> result) {
                if (null == result) return;

                // Only the message resource is shown; the Boolean half is not read here.
                showToast(result.second);
            }
        });

        paintCompleteViewModel.getCtrlNoticeSharePaintingResultLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (null == isSuccess) return;

                if (isSuccess) {
                    PaintCompleteActivity.this.shareIntent();
                } else {
                    PaintCompleteActivity.showToast(R.string.gvessel_wanchengye_toast_share_fail);
                }

            }
        });

        paintCompleteViewModel.getCtrlClickLikeAnimatorLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLikedTrue) {
                if (null == isLikedTrue) return;

                PaintCompleteActivity.this.onClickLikedPainting(isLikedTrue);
                // The review check follows every like event, liked or unliked.
                ratingHelper.maybeShowReview(PaintCompleteActivity.this);
            }
        });

        paintCompleteViewModel.getIsFinishActivityLiveData().observe(this, this::onFinishRequested);

        paintCompleteViewModel.getCtrlStartRecommedPaintingLiveData().observe(this, new Observer<PaintItem>() {
            @Override
            public void onChanged(PaintItem item) {
                if (null == item) {
                    return;
                }

                String source = "";
                // Image source 1 or 2 picks the source tag; any other value leaves the screen
                // unchanged.
                if (1 == item.getImageSource()) {
                    source = "expand_recommend";
                } else if (2 == item.getImageSource()) {
                    source = "similar_recommend";
                } else {
                    return;
                }

                Intent intent = new Intent(PaintCompleteActivity.this, PaintActivity.class);
                intent.putExtra(INTENT_KEY_DATA_ITEM, item);
                intent.putExtra("source", source);
                ActivityLauncher.startActivity(PaintCompleteActivity.this, intent);
                // This screen closes after launching the painting screen.
                finish();
            }
        });
    }

    /**
     * Logs a fixed message, returns on a null intent, otherwise starts the given intent from the
     * activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // Zero transition resources remove the exit animation, matching the zero enter transition
        // set in onCreate.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_complete);

        overridePendingTransition(0, 0);

        // A missing item closes the screen at once, before any view model or view is set up.
        PaintItem data = (PaintItem) getIntent().getSerializableExtra(INTENT_KEY_DATA_ITEM);
        if (null == data) {
            finish();
            return;
        }

        ArrayList<PaintItem> paintdatas = null;
        try {
            // Any failure reading the list leaves it null, which the view model receives as no
            // recommendations.
            paintdatas = (ArrayList<PaintItem>) getIntent().getSerializableExtra(INTENT_KEY_PAINT_DATA_LIST);
        } catch (Exception e) {

        }

        String source = getIntent().getStringExtra("source");

        paintCompleteViewModel = new ViewModelProvider(this, new BaseViewModel.Factory(getApplication())).get(PaintCompleteViewModel.class);
        glideRequest = ImageLoader.with(this).asBitmap();
        paintFrameAnimatorsHelper = new PaintFrameAnimatorsHelper();
        // Views are found before observers are registered because every observer touches views;
        // observers are registered before the view model receives its data.
        initViews();
        initSvgReplayView();
        subscribeUi();

        paintCompleteViewModel.initPaintCompletedData(data, source);
        paintCompleteViewModel.initRecommendData(paintdatas, glideRequest);


        String tmpId = data.getItemId();
        // Posted so the thumbnail load and the completed event run after the current main-thread
        // message, including the onStart bitmap sizing. The Lottie call starts loading the
        // page-turn asset before the book needs it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                showThumbnailImage(tmpId);
                paintCompleteViewModel.onUserPaintCompleted();

                LottieCompositionFactory.fromAsset(PaintCompleteActivity.this, "paint_complete/recommend_image_turnpage.json");
            }
        });

        ratingHelper = new RatingHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != paintCompleteViewModel) paintCompleteViewModel.onDestroy();

        // Clears every pending post, including the 3800 ms replay start, before the bitmap is
        // recycled.
        if (null != mainHandler) mainHandler.removeCallbacksAndMessages(null);
        if (null != playRewardAdsHelper) playRewardAdsHelper.destroy();
        ImageLoader.with((android.content.Context) this).clearMemory();
        // The shared bitmap is recycled and nulled only when it is still live; later reads through
        // calculateThumbnailLocation see null and skip.
        if (null != PaintCompleteActivity.paintSvgBitmap && !PaintCompleteActivity.paintSvgBitmap.isRecycled()) {
            PaintCompleteActivity.paintSvgBitmap.recycle();
            PaintCompleteActivity.paintSvgBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.setKeepScreenOn(getWindow(), false);

        // Leaving the screen drops the ad timeout and hides the card loader, so it is not left
        // spinning on return.
        cancelPlayRewardAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 666 with the first permission granted retries saving; a denial or an empty
        // result does nothing.
        if (666 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            paintCompleteViewModel.savePaintingBitmap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setKeepScreenOn(getWindow(), true);
    }

    /**
     * Runs on every start, re-sizing and re-centring the thumbnail while the shared bitmap is set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        calculateThumbnailLocation();
    }

    /**
     * Reuses one helper across taps. Load start shows the card loader, and ready, timeout and
     * reward each hide it. A timeout also shows a failure toast, and closing the ad reports
     * whether it had loaded.
     */
    void playRewardAd() {
        if (null == playRewardAdsHelper) playRewardAdsHelper = new RewardAdsHelper(mainHandler);
        playRewardAdsHelper.loadRewardAd(AdsLogEventHelper.AdPosition.REWARD_WATERMARK_COMPLETE, new RewardAdsHelper.RewardAdListener() {
            @Override
            public void onLoadStart() {
                showLoading();
            }

            @Override
            public void onAdReady() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
            }

            @Override
            public void onLoadTimeout() {
                hideLoading();
                ToastUtils.showResource(R.string.gvessel_common_toast_loadads_fail);
            }

            @Override
            public void onAdClosed(boolean isAdLoaded) {
                paintCompleteViewModel.onAdVideoClosed(isAdLoaded);
            }

            @Override
            public void onRewardEarned() {
                hideLoading();
            }
        });
    }

    /**
     * Cancels only the helper's timeout, when a helper exists, and always hides the card loader.
     */
    private void cancelPlayRewardAd() {
        if (null != playRewardAdsHelper) playRewardAdsHelper.cancelTimeout();

        hideLoading();
    }

}
