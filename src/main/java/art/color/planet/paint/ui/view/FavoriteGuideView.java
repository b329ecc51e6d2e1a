/*
 * Runs a staged on-screen guide as an overlay: a dialog whose button reports a confirm, then a
 * dimming mask with a rounded hole over a target plus a bubble tip and a mirrored Lottie
 * character, then a looping finger at a point, then an offline-download stage with character,
 * bubble and upward finger. Each stage lives in its own full-size child container kept in a field.
 * A later stage removes the earlier ones before adding itself, and showing a stage returns early
 * while its container still exists. Coordinates passed in become child margins, so they are read
 * from this view's top-left corner.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.view.BubbleGuideType;
import art.color.planet.paint.ui.view.favorguide.FavoriteGuideDialog;
import art.color.planet.paint.utils.AppUtils;

import com.calvara.app.context.BaseApplication;

import util.logging.Logger2;

public class FavoriteGuideView extends FrameLayout {

    /**
     * Each stage field is non-null exactly while its view is attached here. The show methods treat
     * non-null as "already shown", except showDialog, which reuses the dialog.
     */
    private ViewGroup maskContainer;
    private ViewGroup fingerContainer;
    private ViewGroup guideContainer;
    private FavoriteGuideDialog guideDialog;

    public FavoriteGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The null check makes each remove method a no-op when the stage is absent. Nulling the field
     * lets the next show call build the stage again.
     */
    private void removeDialog() {
        if (guideDialog != null) {
            removeView(guideDialog);
            guideDialog = null;
        }
    }

    private void removeMaskView() {
        if (maskContainer != null) {
            removeView(maskContainer);
            maskContainer = null;
        }
    }

    private void removeFingerView() {
        if (fingerContainer != null) {
            removeView(fingerContainer);
            fingerContainer = null;
        }
    }

    private void removeGuideContainer() {
        if (guideContainer != null) {
            removeView(guideContainer);
            guideContainer = null;
        }
    }

    public interface GuideStartListener {
        /**
         * 开始引导
         */
        void onConfirm();
    }

    /**
     * 添加手指动画
     *
     * @param containerLayout  容器view
     * @param isDown            手指是向下还是向上
     * @param targetCenterX     x坐标
     * @param targetCenterY     y坐标
     */
    private View addFingerAnimation(ViewGroup containerLayout, boolean isDown, int targetCenterX, int targetCenterY) {
        // The same Lottie file serves both directions, and only isDown rotates it. For isDown the
        // box is offset so the target lands 20.5% across and 29.4% down it. Example: width 100,
        // height 120, target (500, 800) gives margins 479 and 764. Otherwise the box is centred on
        // the target, giving 450 and 740.
        Context context = containerLayout.getContext();
        MyLottieAnimationView lav = new MyLottieAnimationView(context);
        lav.setAnimation("paint/guide_finger_down.json");
        // -1 is ValueAnimator.INFINITE, so the finger loops until its container is removed.
        lav.setRepeatCount(-1);
        final int width = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.finger_width);
        final int height = BaseApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.finger_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        if (isDown) {
            lav.setRotation(105);
            layoutParams.leftMargin = (int) (targetCenterX - width * 0.205f);
            layoutParams.topMargin = (int) (targetCenterY - height * 0.294f);
        } else {
            layoutParams.leftMargin = targetCenterX - width / 2;
            layoutParams.topMargin = targetCenterY - height / 2;
        }
        lav.setLayoutParams(layoutParams);
        lav.playAnimation();
        containerLayout.addView(lav);
        return lav;
    }

    /**
     * 添加小公主动画
     *
     * @param containerLayout  容器view
     * @param mirror            是否水平翻转
     * @param bubbleX           偏移量x
     * @param bubbleY           偏移量y
     */
    private View addPrincessAnimation(ViewGroup containerLayout, boolean mirror, int bubbleX, int bubbleY) {
        Context context = containerLayout.getContext();
        MyLottieAnimationView animationView = new MyLottieAnimationView(context);
        animationView.setAnimation("add_favorite_guide/add_favorite_guide.json");
        animationView.setRepeatCount(-1);
        if (mirror) {
            // A negative scaleX mirrors the animation about the view's centre, since the default
            // pivot is the centre.
            animationView.setScaleX(-1);
        }
        final int princessWidth = context.getResources().getDimensionPixelOffset(R.dimen.princess_width);
        final int princessHeight = context.getResources().getDimensionPixelOffset(R.dimen.princess_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(princessWidth, princessHeight);
        // The character's right edge sits at bubbleX and its top is a third of its height above
        // bubbleY. Example: size 200x300 at bubble (486, 900) gives margins 286 and 800.
        layoutParams.leftMargin = bubbleX - princessWidth;
        layoutParams.topMargin = bubbleY - princessHeight / 3;
        animationView.setLayoutParams(layoutParams);
        animationView.playAnimation();
        containerLayout.addView(animationView);
        return animationView;
    }

    /**
     * 添加气泡控件
     *
     * @param containerLayout  容器view
     * @param bubbleX           偏移量x
     * @param bubbleY           偏移量y
     * @param type              气泡提示的文字
     */
    private View addBubbleTip(ViewGroup containerLayout, int bubbleX, int bubbleY, BubbleGuideType.BubbleGuideKind type) {
        Context context = containerLayout.getContext();
        final BubbleGuideType bubbleGuide = new BubbleGuideType(context);
        final FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleGuide.setLayoutParams(bubbleParams);
        containerLayout.addView(bubbleGuide);
        bubbleGuide.setVisibility(INVISIBLE);
        bubbleGuide.setType(type);
        bubbleGuide.setVisibility(VISIBLE);

        // The bubble's size is unknown until it is measured, so margins are applied on a pre-draw
        // pass. The listener removes itself only once width and height are both positive, so it
        // keeps retrying on every frame until then.
        bubbleGuide.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final int width = bubbleGuide.getWidth();
                final int height = bubbleGuide.getHeight();
                final int screenWidth = AppUtils.getScreenWidth(context);
                if (width > 0 && height > 0) {
                    bubbleGuide.getViewTreeObserver().removeOnPreDrawListener(this);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleGuide.getLayoutParams();
                    layoutParams.leftMargin = bubbleX;
                    layoutParams.topMargin = bubbleY;
                    // When the bubble would run past the screen's right edge, it gets a 15dp right
                    // margin alongside its left margin.
                    if (bubbleX + width > screenWidth) {
                        layoutParams.rightMargin = AppUtils.dpToPx(15f);
                    }

                    bubbleGuide.setLayoutParams(layoutParams);
                }
                // Returning false skips the current draw, both before and after the margins are
                // set, so the bubble is first drawn at its final position.
                return false;
            }
        });
        return bubbleGuide;
    }

    /**
     * Each remove call is a no-op for an absent stage, so clear() may be called in any state.
     */
    public void clear() {
        removeDialog();
        removeMaskView();
        removeFingerView();
        removeGuideContainer();
    }

    /**
     * 显示收藏引导对话框
     *
     * @param listener  对话框确认回调
     */
    public void showDialog(GuideStartListener listener) {
        // The dialog is created once and kept. The click listener is replaced on every call, so
        // only the latest listener receives onConfirm.
        setVisibility(VISIBLE);
        if (guideDialog == null) {
            guideDialog = new FavoriteGuideDialog(getContext());
            addView(guideDialog);
        }
        guideDialog.setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确认后回调
                listener.onConfirm();
            }
        });
    }

    /**
     * 显示镂空蒙版
     *
     * @param targetViewRect    镂空的圆洞aabb区域
     */
    public void showPiercedMask(Rect targetViewRect) {
        // A mask already on screen makes repeat calls no-ops. The dialog is removed so only the
        // mask stage shows.
        if (maskContainer != null) return;
        // 1.添加挖洞蒙版
        removeDialog();
        Context context = getContext();
        maskContainer = new FrameLayout(context);
        // -1 is MATCH_PARENT, so the container and the mask cover this whole view.
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        maskContainer.setLayoutParams(containerLayoutParams);
        addView(maskContainer);
        PiercedMaskView maskView = new PiercedMaskView(context);
        maskView.setLayoutParams(containerLayoutParams);
        // The platform's setOnClickListener marks the view clickable even when given null, so taps
        // on the mask are consumed instead of reaching views underneath.
        maskView.setOnClickListener(null);
        Path path = new Path();
        RectF rectF = new RectF(targetViewRect);
        float corner = AppUtils.dpToPx(14f);
        // The hole is a rounded rectangle with 14dp corners that exactly covers targetViewRect.
        path.addRoundRect(rectF, corner, corner, Path.Direction.CCW);
        maskView.setMaskPath(path);
        maskContainer.addView(maskView);

        // 2.显示公主提示
        int bubbleX = (int) (AppUtils.getScreenWidth(context) * 0.45F);
        Logger2.debug(String.valueOf(targetViewRect.top));
        int bubbleY = targetViewRect.bottom + AppUtils.dpToPx(23f);
        addBubbleTip(maskContainer, bubbleX, bubbleY, BubbleGuideType.BubbleGuideKind.BUBBLE_TAP_FAVORITE_SELECT);
        addPrincessAnimation(maskContainer, true, bubbleX, bubbleY);
    }

    /**
     * 显示手指引导
     *
     * @param targetCenterX     目标圆心坐标
     * @param targetCenterY     目标圆心坐标
     */
    public void showFinger(int targetCenterX, int targetCenterY) {
        // Only the dialog and the mask are removed here. An offline-guide container, if present,
        // stays.
        if (fingerContainer != null) return;
        removeDialog();
        removeMaskView();
        Context context = getContext();
        fingerContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        fingerContainer.setLayoutParams(containerLayoutParams);
        addView(fingerContainer);
        addFingerAnimation(fingerContainer, true, targetCenterX, targetCenterY);
    }

    /**
     * 显示离线下载功能引导
     *
     * @param targetCenterX     目标功能按钮圆心坐标
     * @param targetCenterY     目标功能按钮圆心坐标
     */
    public void showOfflineGuide(int targetCenterX, int targetCenterY) {
        // All three earlier stages are removed, so this stage is shown alone.
        if (guideContainer != null) return;
        removeDialog();
        removeMaskView();
        removeFingerView();
        Context context = getContext();
        guideContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        guideContainer.setLayoutParams(containerLayoutParams);
        addView(guideContainer);
        int screenWidth = AppUtils.getScreenWidth(context);
        int screenHeight = AppUtils.getScreenHeight(context);

        // 1.显示公主动画的bubble提示
        int bubbleX = (int) (screenWidth * 0.3F);
        int bubbleY = (int) (screenHeight * 0.65F);
        addPrincessAnimation(guideContainer, true, bubbleX, bubbleY);
        addBubbleTip(guideContainer, bubbleX, bubbleY, BubbleGuideType.BubbleGuideKind.BUBBLE_TAP_FAVORITE_Offline);
        // 2.显示手指动画
        addFingerAnimation(guideContainer, false, targetCenterX, targetCenterY);
    }
}
