/*
 * Binds one paint-color cell of a RecyclerView and runs its select and finish animations. bindData
 * is the entry point. It cancels any finish animation left from an earlier bind and resets the
 * scales and offset those animations leave behind. It then sets the progress ring, number and
 * finish mark from a BrushItemData and acts on the item's style. For the finish-start style it
 * runs one of two variants, each a scale sequence followed by a star Lottie animation added to a
 * container. finishAnimatorSet, lottieAnimationView and finishedAnimaLisnr are shared between
 * bindData and those callbacks. The OnFinishedListener gets the item when a finish sequence ends
 * or is cancelled.
 */
package art.color.planet.paint.paint.colors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.view.BrushView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;
import art.color.planet.paint.utils.VibrateUtils;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public class ColorViewHolder extends RecyclerView.ViewHolder {

    private BrushView brushView;
    private AppCompatTextView numberTextView;
    private AppCompatImageView finishView;

    /**
     * Non-null from the moment a star animation is created until its end or cancel callback clears
     * it. bindData cancels it, and the phone variant checks it to decide which callback reports
     * the finish.
     */
    private MyLottieAnimationView lottieAnimationView;
    private FrameLayout lottieAnimationViewContainer;
    /**
     * The scale stage of the running finish animation. Its end callback sets it to null, so
     * non-null means that stage is still running.
     */
    private AnimatorSet finishAnimatorSet;

    /**
     * Replaced on every bind. Callbacks read this field when they fire, so they report to the
     * latest bind's listener, not the one current when the animation started.
     */
    private OnFinishedListener finishedAnimaLisnr;

    /**
     * Outer cell layout; only the phone variant scales and moves it, which is why bindData resets
     * it.
     */
    private FrameLayout colorLayout;

    ColorViewHolder(@NonNull View itemView) {
        super(itemView);

        colorLayout = itemView.findViewById(R.id.color_layout);
        brushView = itemView.findViewById(R.id.view_color_paint);
        finishView = itemView.findViewById(R.id.imageview_finish);
        numberTextView = itemView.findViewById(R.id.color_number_text);
        // Fake bold thickens the number's strokes with the current typeface.
        numberTextView.getPaint().setFakeBoldText(true);

        lottieAnimationViewContainer = itemView.findViewById(R.id.lottie_animation_view_container);
    }

    /**
     * Builds the pad star animation, tinting layers by Lottie key path: two with the cell color,
     * one with the contrast color from getRightColor and one with the brush's selected border
     * color. Its start callback hides the brush and number. Its end or cancel callback hides the
     * container and removes its children, so the next star is added to an empty container.
     */
    private MyLottieAnimationView createLottieAnimationViewPad(@ColorInt int color) {
        MyLottieAnimationView lottieAnimationView = new MyLottieAnimationView(lottieAnimationViewContainer.getContext());
        lottieAnimationView.setAnimation("paint/finish_star_pad.json");

        lottieAnimationView.addValueCallback(new KeyPath("圆", "**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));

        lottieAnimationView.addValueCallback(new KeyPath("对勾", "**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(getRightColor(color))));

        lottieAnimationView.addValueCallback(new KeyPath("描边", "**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(brushView.getBrushSelectedBorderColor())));

        lottieAnimationView.addValueCallback(new KeyPath("预合成 2", "**"), LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(new SimpleColorFilter(color)));

        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (lottieAnimationViewContainer != null) {
                    lottieAnimationViewContainer.setVisibility(View.GONE);
                    lottieAnimationViewContainer.removeAllViews();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (lottieAnimationViewContainer != null) {
                    lottieAnimationViewContainer.setVisibility(View.GONE);
                    lottieAnimationViewContainer.removeAllViews();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (brushView != null) {
                    brushView.setVisibility(View.GONE);
                }
                if (numberTextView != null) {
                    numberTextView.setVisibility(View.GONE);
                }
            }
        });
        return lottieAnimationView;
    }

    /**
     * Phone counterpart: it tints the fourteen layers S1 to S14 with the cell color and only
     * cleans up the container on end or cancel. It does not hide the brush or number, because by
     * then the phone sequence is shrinking the whole cell to zero.
     */
    private MyLottieAnimationView createLottieAnimationViewPhone(@ColorInt int color) {
        MyLottieAnimationView lottieAnimationView = new MyLottieAnimationView(lottieAnimationViewContainer.getContext());
        lottieAnimationView.setAnimation("paint/finish_star_phone.json");

        for(int i = 1; i <= 14; i++) {
            lottieAnimationView.addValueCallback(new KeyPath("S" + i, "**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(new SimpleColorFilter(color)));
        }
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (lottieAnimationViewContainer != null) {
                    lottieAnimationViewContainer.setVisibility(View.GONE);
                    lottieAnimationViewContainer.removeAllViews();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (lottieAnimationViewContainer != null) {
                    lottieAnimationViewContainer.setVisibility(View.GONE);
                    lottieAnimationViewContainer.removeAllViews();
                }
            }
        });
        return lottieAnimationView;
    }

    /**
     * Darkens light colors (luminance 220 or above) by scaling each channel by 194/255 in integer
     * math, and returns white for all others. Example: a channel of 255 becomes 194 and 200
     * becomes 152.
     */
    private int getRightColor(@ColorInt int selectColor) {
        if (AppUtils.luminance(selectColor) >= 220) {
            return Color.rgb(Color.red(selectColor) * 194 / 255,
                    Color.green(selectColor) * 194 / 255,
                    Color.blue(selectColor) * 194 / 255);
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Pad variant: the brush swells to 1.08 over 200 ms and shrinks to 0.8 by 400 ms. Meanwhile
     * the number grows to 1.3, is back to 1 at 333 ms and reaches 0 at 399 ms. If this stage ends
     * normally, the star is created, shown full size and played, with a 50 ms vibration if
     * requested. If it was cancelled, the listener is told at once and no star is shown.
     */
    private void showFinishAnimationPad(final BrushItemData item, boolean vibrate, @ColorInt int color) {
        // Cancelling runs the old set's cancel and end callbacks, which may report the old item
        // and which null finishAnimatorSet before it is reassigned below.
        if (finishAnimatorSet != null) {
            finishAnimatorSet.cancel();
        }

        // Control points (0, 0.5) and (1, 0.5) make the curve steep at both ends and slope 0.5
        // through the middle.
        Interpolator interpolator = PathInterpolatorCompat.create(.0F, .5F, 1F, .5F);
        AnimatorSet brushAnimatorSet = new AnimatorSet();
        ObjectAnimator brushScaleObjAni0 = ObjectAnimator.ofPropertyValuesHolder(brushView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.08F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.08F));
        brushScaleObjAni0.setDuration(200);

        ObjectAnimator brushScaleObjAni1 = ObjectAnimator.ofPropertyValuesHolder(brushView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.08F, 0.8F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.08F, 0.8F));
        brushScaleObjAni1.setStartDelay(200);
        brushScaleObjAni1.setDuration(200);

        brushAnimatorSet.playTogether(brushScaleObjAni0, brushScaleObjAni1);
        brushAnimatorSet.setInterpolator(interpolator);

        AnimatorSet numberAnimatorSet = new AnimatorSet();
        ObjectAnimator numberScaleObjAni0 = ObjectAnimator.ofPropertyValuesHolder(numberTextView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.3F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.3F));
        numberScaleObjAni0.setDuration(200);

        ObjectAnimator numberScaleObjAni1 = ObjectAnimator.ofPropertyValuesHolder(numberTextView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3F, 1F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3F, 1F));
        numberScaleObjAni1.setStartDelay(200);
        numberScaleObjAni1.setDuration(133);

        ObjectAnimator numberScaleObjAni2 = ObjectAnimator.ofPropertyValuesHolder(numberTextView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 0F));
        numberScaleObjAni2.setStartDelay(333);
        numberScaleObjAni2.setDuration(66);

        numberAnimatorSet.playTogether(numberScaleObjAni0, numberScaleObjAni1, numberScaleObjAni2);
        numberAnimatorSet.setInterpolator(interpolator);

        finishAnimatorSet = new AnimatorSet();
        finishAnimatorSet.playTogether(brushAnimatorSet, numberAnimatorSet);
        finishAnimatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel is always followed by an end callback, so the flag separates the two
                // cases here.
                if (cancelled) {
                    if (finishedAnimaLisnr != null) {
                        finishedAnimaLisnr.onFinished(item);
                    }
                } else {
                    if (lottieAnimationViewContainer == null) {
                        return;
                    }

                    // From here the star reports the finish: its own cancel or end callback passes
                    // the item to the listener and clears lottieAnimationView.
                    lottieAnimationView = createLottieAnimationViewPad(color);
                    lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (finishedAnimaLisnr != null) {
                                finishedAnimaLisnr.onFinished(item);
                            }
                            lottieAnimationView = null;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (finishedAnimaLisnr != null) {
                                finishedAnimaLisnr.onFinished(item);
                            }
                            lottieAnimationView = null;
                        }
                    });
                    lottieAnimationViewContainer.addView(lottieAnimationView, -1, -1);
                    lottieAnimationViewContainer.setVisibility(View.VISIBLE);
                    lottieAnimationView.playAnimation();
                    if (vibrate) {
                        VibrateUtils.vibrateIfEnabled(50);
                    }
                }

                finishAnimatorSet = null;
            }
        });

        finishAnimatorSet.start();
    }

    /**
     * Phone variant, on the whole cell layout: it swells to 1.08 over 200 ms and returns to 1 by
     * 400 ms, then shrinks to 0 while rising 20.5 dp between 400 and 533 ms. The star starts when
     * the return-to-1 step ends at 400 ms, so it plays while the cell collapses.
     */
    private void showFinishAnimationPhone(final BrushItemData item, boolean vibrate, @ColorInt int color) {
        if (finishAnimatorSet != null) {
            finishAnimatorSet.cancel();
        }

        ObjectAnimator brushScaleObjectAnimator0 = ObjectAnimator.ofPropertyValuesHolder(colorLayout,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.08F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.08F));
        brushScaleObjectAnimator0.setDuration(200);

        ObjectAnimator brushScaleObjectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(colorLayout,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.08F, 1F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.08F, 1F));
        brushScaleObjectAnimator1.setStartDelay(200);
        brushScaleObjectAnimator1.setDuration(200);
        // If the set is cancelled before this step completes, the step still gets an end callback,
        // and the flag stops the star from starting then.
        brushScaleObjectAnimator1.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //播放星星动画
                if (cancelled) {
                    return;
                }
                if (lottieAnimationViewContainer == null) {
                    return;
                }
                lottieAnimationView = createLottieAnimationViewPhone(color);
                lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (finishedAnimaLisnr != null) {
                            finishedAnimaLisnr.onFinished(item);
                        }
                        lottieAnimationView = null;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (finishedAnimaLisnr != null) {
                            finishedAnimaLisnr.onFinished(item);
                        }
                        lottieAnimationView = null;
                    }
                });
                lottieAnimationViewContainer.addView(lottieAnimationView, -1, -1);
                lottieAnimationViewContainer.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
                if (vibrate) {
                    VibrateUtils.vibrateIfEnabled(50);
                }
            }
        });

        ObjectAnimator brushScaleObjectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(colorLayout,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 0F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 0F),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0F, AppUtils.dpToPx(-20.5f)));
        brushScaleObjectAnimator2.setStartDelay(400);
        brushScaleObjectAnimator2.setDuration(133);

        finishAnimatorSet = new AnimatorSet();
        finishAnimatorSet.playTogether(brushScaleObjectAnimator0, brushScaleObjectAnimator1, brushScaleObjectAnimator2);
        finishAnimatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports only when the set was cancelled before the star existed; once
                // lottieAnimationView is set, the star's own callbacks report. A cancel after 400
                // ms is therefore reported through the star, not here.
                if (cancelled && lottieAnimationView == null) {
                    if (finishedAnimaLisnr != null) {
                        finishedAnimaLisnr.onFinished(item);
                    }
                }

                finishAnimatorSet = null;
            }
        });

        finishAnimatorSet.start();
    }

    /**
     * Because the listener field is set before the cancels below, a cancelled earlier finish
     * animation reports its own captured item to this bind's listener.
     */
    void bindData(@NonNull final BrushItemData item, final int position, boolean vibrate,
            final OnItemClickListener itemClickListener,
            final OnFinishedListener finishedAnimaLisnr,
            final OnSelectAnimationEndListener selectAnimationEndListener,
            final ColorRecyclerHelper.ColorSelectListener colorSelectListener) {
        this.finishedAnimaLisnr = finishedAnimaLisnr;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });

        // selectAnimationEndListener hears only a selection animation that runs to completion, not
        // one that was cancelled.
        brushView.setOnSelectedAnimationEndListener(new BrushView.OnSelectedAnimationEndListener() {
            @Override
            public void onFinished(boolean canceled) {
                //动画结束
                if (!canceled) {
                    if (selectAnimationEndListener != null) {
                        selectAnimationEndListener.onSelectAnimationEnd(item);
                    }
                }
            }
        });

        // The scale stage is cancelled before the star, so the phone set's end callback still sees
        // the star and leaves the report to the star's cancel callback.
        if (finishAnimatorSet != null) {
            finishAnimatorSet.cancel();
        }

        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }

        // Undoes what the finish animations leave behind: the phone variant scales this layout to
        // 0 and moves it up; the pad variant leaves the brush at 0.8 and the number at 0, and its
        // star hides both.
        colorLayout.setScaleX(1F);
        colorLayout.setScaleY(1F);
        colorLayout.setTranslationY(0F);

        // The progress ring shows painted / total. A selected cell whose count moved since it
        // was last shown animates from the shown count to the painted one; others show it at once.
        float target = item.totalCount > 0 ? 1f * item.paintCount / item.totalCount : 0F;
        // Example: 30 painted of 40 gives a target of 0.75. If showCount is 20 and the cell is
        // selected with a pending refresh, the ring starts at 0.5 and animateProgress at the end
        // of this method moves it to 0.75.
        boolean animateProgress = item.isNeedRefreshProgress() && item.style == BrushItemData.STYLE_SELECTED;
        brushView.setColor(item.color, animateProgress ? 1f * item.showCount / item.totalCount : target, target);
        // syncProgress runs after showCount is read above, so the start value is the count from
        // the previous display.
        item.syncProgress();
        brushView.setVisibility(View.VISIBLE);
        brushView.setScaleX(1F);
        brushView.setScaleY(1F);

        numberTextView.setText(item.numberText);
        // Text is black on colors with luminance 170 or above and white otherwise. The finish mark
        // switches to its dark drawable at 220, the same threshold getRightColor uses.
        numberTextView.setTextColor(AppUtils.luminance(item.color) >= 170 ?
                Color.BLACK : Color.WHITE);
        numberTextView.setVisibility(item.showNumberText ? View.VISIBLE : View.GONE);
        numberTextView.setScaleX(1F);
        numberTextView.setScaleY(1F);

        finishView.setImageResource(
                AppUtils.luminance(item.color) >= 220 ? R.drawable.paint_cell_color_finish_dark : R.drawable.paint_cell_color_finish);
        finishView.setVisibility(View.VISIBLE);

        // item styles (BrushItemData): 0 default, 1 select start, 2 selected, 3 finish start,
        // 4 finished
        if (item.style == BrushItemData.STYLE_SELECTED) {
            finishView.setVisibility(View.GONE);
            brushView.selectImmediately();
        } else if (item.style == BrushItemData.STYLE_SELECT_START) {
            finishView.setVisibility(View.GONE);
            // Every bind in this style restarts the selection animation and notifies
            // colorSelectListener again.
            brushView.animateSelection();
            if (colorSelectListener != null) {
                colorSelectListener.onColorSelected(item.color);
            }
        } else if (item.style == BrushItemData.STYLE_FINISHED) {
            numberTextView.setVisibility(View.GONE);
            brushView.clearSelection();
        } else if (item.style == BrushItemData.STYLE_FINISH_START) {
            finishView.setVisibility(View.GONE);
            brushView.clearSelection();

            // The pad variant runs when AppUtils.isAgreed returns true, and the phone variant
            // otherwise; vibrate is used only by these finish animations.
            if (AppUtils.isAgreed(itemView.getContext())) {
                showFinishAnimationPad(item, vibrate, item.color);
            } else {
                showFinishAnimationPhone(item, vibrate, item.color);
            }
        } else {
            finishView.setVisibility(View.GONE);
            brushView.clearSelection();
        }
        if (animateProgress) {
            brushView.animateProgress();
        }
    }

    interface OnItemClickListener {
        void onItemClick(BrushItemData item);
    }

    /**
     * Receives the item when a finish animation's star stage ends or when the sequence is
     * cancelled.
     */
    interface OnFinishedListener {
        void onFinished(BrushItemData item);
    }

    interface OnSelectAnimationEndListener {
        void onSelectAnimationEnd(BrushItemData item);
    }
}
