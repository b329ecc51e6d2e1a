/*
 * Implements a pull-to-refresh header whose visible height is the layout height of one inflated
 * container. The caller reports drag deltas through onMove, which grows or shrinks that height and
 * moves the shared state from 0 to 1 as it crosses thresholds. release then either starts a
 * refresh (state 2, held open at headerHeight) or collapses the header. showUpdateCount shows a
 * bold count message revealed by two sliding door views (state 4) and collapses the header 1400 ms
 * later. updateState switches the child views for each state and records the new value.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.AppUtils;

public class MyRefreshHeader extends LinearLayout {
    private View leftDoor;
    private View rightDoor;
    private MyLottieAnimationView refreshAnimation;
    private AppCompatTextView tipText;
    private ViewGroup container;
    /**
     * Holds 0 while pulling, 1 once the pull is past the second threshold, 2 while refreshing and
     * 4 while the result message is shown.
     */
    private int state = 0;
    /**
     * The height measured once during setup; it serves as the refresh threshold in release and as
     * the height kept open while refreshing.
     */
    public int headerHeight;

    public MyRefreshHeader(Context context) {
        super(context);
        setupViews();
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_refresh_header, null);
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        // The container starts at height 0, so the header begins collapsed; that layout-param
        // height is what getVisibleHeight and setVisibleHeight read and write.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        // left and right door layout
        refreshAnimation = this.findViewById(R.id.refresh_head_refreshing_view);
        tipText = this.findViewById(R.id.refresh_head_notctxv);
        leftDoor = this.findViewById(R.id.door_l);
        rightDoor = this.findViewById(R.id.door_r);
        // headerHeight is taken from this single measure pass and is not recomputed later.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    /**
     * Animates over 300 ms from the current visible height to targetHeight, applying each frame
     * through setVisibleHeight, which clamps negative values to 0.
     */
    private void animateVisibleHeight(int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    public void onStart() {
    }

    public void onMove(float delta) {
        // A collapsed header ignores non-positive deltas, and the int cast truncates fractional
        // deltas toward zero.
        if (this.getVisibleHeight() > 0 || delta > 0) {
            this.setVisibleHeight((int) delta + this.getVisibleHeight());
            // Drags update the visuals only in states 0 and 1, so they leave the refreshing and
            // result states undisturbed.
            if (this.state <= 1) {
                int lottieHeight = getResources().getDimensionPixelSize(R.dimen.refresh_head_lottie_height);
                // Example: with a Lottie height of 50px, a visible height of 80 gives diff 30 and
                // alpha 0.6, while a height of 120 (above 100) switches to state 1.
                if (this.getVisibleHeight() > lottieHeight * 2) {
                    this.setState(1);
                } else if (this.getVisibleHeight() > lottieHeight) {
                    int diff = this.getVisibleHeight() - lottieHeight;
                    this.updateState(0, 1.0f * diff / lottieHeight);
                } else {
                    this.updateState(0, 0);
                }
            }
        }
    }

    public void showUpdateCount(int count) {
        if (count <= 0) {
            tipText.setText(null);
            reset();
        } else {
            String countText;
            // Counts above 99 are shown as "99+".
            if (count > 99) {
                countText = "99+";
            } else {
                countText = String.valueOf(count);
            }
            String s = AppUtils.formatTemplate(getContext().getString(R.string.gvessel_refresh_update_pictures), countText);
            SpannableString spannableString = new SpannableString(s);
            // The bold span covers the first occurrence of countText in the formatted string.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf(countText), s.indexOf(countText) + countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
            this.setState(4);
            // The Handler is bound to the calling thread's Looper, so this must be called from a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, 1400);
        }

    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        return lp.height;
    }

    /**
     * Returns true only when this call starts a refresh; for example, with headerHeight 120,
     * releasing at 150 in state 1 enters state 2, holds the header at 120 and returns true, while
     * releasing at 100 collapses it to 0 and returns false.
     */
    public boolean release() {
        boolean isOnRefresh = false;
        int height = this.getVisibleHeight();
        if (height > this.headerHeight && this.state < 2) {
            this.setState(2);
            isOnRefresh = true;
        }

        if (state != 2) {
            animateVisibleHeight(0);
        }

        if (state == 2) {
            animateVisibleHeight(headerHeight);
        }

        return isOnRefresh;
    }

    /**
     * Writing the field directly stops further drags from being blocked while the header
     * collapses; the delayed setState(0) restores the views after the 300 ms collapse.
     */
    public void reset() {
        state = 0;
        animateVisibleHeight(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    /**
     * Case 0 runs on every call so the animation's alpha follows the drag, whereas cases 1, 2 and
     * 4 act only on a change of state; any value, including unhandled ones, is stored at the end.
     */
    public void updateState(int newState, float alpha) {
        switch (newState) {
            case 0:
                tipText.setVisibility(View.GONE);
                leftDoor.setVisibility(View.GONE);
                rightDoor.setVisibility(View.GONE);
                refreshAnimation.setVisibility(View.VISIBLE);
                refreshAnimation.setProgress(0f);
                refreshAnimation.setAlpha(alpha);

                break;
            case 1:
                if (newState != state) {
                    tipText.setVisibility(View.GONE);
                    leftDoor.setVisibility(View.GONE);
                    rightDoor.setVisibility(View.GONE);
                    refreshAnimation.setVisibility(View.VISIBLE);
                    refreshAnimation.setAlpha(1f);
                    refreshAnimation.pauseAnimation();
                }

                break;
            case 2:
                if (newState != state) {
                    tipText.setVisibility(View.GONE);
                    leftDoor.setVisibility(View.GONE);
                    rightDoor.setVisibility(View.GONE);
                    refreshAnimation.setVisibility(View.VISIBLE);
                    refreshAnimation.setAlpha(1f);
                    refreshAnimation.playAnimation();
                }

                break;
            case 4:
                if (newState != state) {
                    // The doors cover the still-invisible tip only when there is message text;
                    // otherwise the plain animation view is shown.
                    if (null != tipText.getText() && tipText.getText().length() != 0) {
                        leftDoor.setTranslationX(0);
                        rightDoor.setTranslationX(0);
                        tipText.setVisibility(View.INVISIBLE);
                        leftDoor.setVisibility(View.VISIBLE);
                        rightDoor.setVisibility(View.VISIBLE);
                        refreshAnimation.setVisibility(View.GONE);
                    } else {
                        tipText.setVisibility(View.GONE);
                        leftDoor.setVisibility(View.GONE);
                        rightDoor.setVisibility(View.GONE);
                        refreshAnimation.setVisibility(View.VISIBLE);
                    }

                    refreshAnimation.pauseAnimation();
                    // Posting waits for tipText to be laid out, so that getWidth returns its real
                    // width.
                    tipText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each door slides half of the tip width minus 24dp; for example, a
                            // width of 300px at density 1 gives w 276, so each door moves 138px
                            // outward.
                            final int w = tipText.getWidth() - AppUtils.dpToPx(24f);
                            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(400);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float tx = (float) animation.getAnimatedValue() * w / 2;
                                    leftDoor.setTranslationX(-tx);
                                    rightDoor.setTranslationX(tx);
                                }
                            });
                            va.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    tipText.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    leftDoor.setVisibility(View.GONE);
                                    rightDoor.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            va.start();
                        }
                    });


                }

                break;
            default:
                break;
        }
        state = newState;
    }

    public void showRefreshing() {
        animateVisibleHeight(headerHeight);
    }

    /**
     * Always passes alpha 0, so entering state 0 this way leaves the animation view transparent
     * until the next drag update.
     */
    public void setState(int state) {
        this.updateState(state, 0);
    }

    /**
     * Negative heights become 0, and reassigning the layout params makes the container take the
     * new height.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
}
