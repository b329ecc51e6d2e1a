/*
 * Pull-to-refresh header whose visible size is the layout height of one inflated child. onPull
 * grows that height during a drag, and release, snapToHeader and resetHeader animate it. A single
 * state int decides which views show. The Lottie animation fades in while pulling, pauses once
 * pulled far enough, and plays while refreshing. Two door views slide apart to reveal an
 * update-count text. showUpdateCount posts a delayed return to the normal, collapsed state, and
 * reset removes that post and stops any height animation.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import art.color.planet.paint.utils.AppUtils;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.ui.view.MyLottieAnimationView;

public class RefreshHeaderView extends LinearLayout
{
    /**
     * The numeric order matters: onPull only updates the views while state is at most
     * STATE_RELEASE_TO_REFRESH, and release only starts a refresh while state is below
     * STATE_REFRESHING.
     */
    private static final int STATE_NORMAL     = 0;
    private static final int STATE_RELEASE_TO_REFRESH     = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_SHOW_UPDATE     = 4;

    private ViewGroup headerView;
    private MyLottieAnimationView lottieView;
    private AppCompatTextView refreshText;
    private View leftDoor;
    private View rightDoor;
    /**
     * Changed only at the end of applyState, so the switch there still sees the previous value.
     */
    private int state = STATE_NORMAL;
    /**
     * Natural height captured once in initViews; release uses it as the refresh threshold, and
     * refreshing and snapToHeader animate to it.
     */
    public int headerHeight;
    /**
     * The current height animation, stored so the next animateHeight or reset can cancel it.
     */
    private ValueAnimator animator;
    /**
     * The last delayed collapse posted by showUpdateCount, kept so reset can remove it.
     */
    private Runnable resetRunnable;

    public RefreshHeaderView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Cancels only a started or running animator and drops its update listeners, so a cancelled
     * animation stops writing heights.
     */
    private void cancelAnimator()
    {
        if (null != animator && (animator.isStarted() || animator.isRunning()))
        {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
    }

    @SuppressLint("InflateParams")
    private void initViews()
    {
        // Inflated without a parent, so the layout's root params are not applied; the child's
        // params come from addView below.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recycler_view_refresh_header, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // The child starts at height 0, so the header begins collapsed; this child's layout height
        // is what getVisibleHeight and setVisibleHeight read and write.
        addView(headerView, lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Bottom gravity places the child against the bottom edge of this layout.
        setGravity(Gravity.BOTTOM);

        lottieView = findViewById(R.id.refresh_head_refreshing_view);
        refreshText = findViewById(R.id.refresh_head_notctxv);
        leftDoor = findViewById(R.id.door_l);
        rightDoor = findViewById(R.id.door_r);

        // headerHeight is taken once from this measure pass and is not recomputed afterwards.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();
    }

    /**
     * Goes to STATE_NORMAL with Lottie alpha 0, then animates the height down to 0.
     */
    private void resetHeader()
    {
        setState(STATE_NORMAL);
        animateHeight(0);
    }

    /**
     * Views are only changed when entering REFRESHING, RELEASE_TO_REFRESH or SHOW_UPDATE from
     * another state, so repeated calls do not restart the Lottie or the doors. NORMAL is reapplied
     * on every call because onPull passes a new alpha on each move. Unknown values fall to
     * default, change nothing, and are still stored as the state.
     */
    private void applyState(int newState, float lottieViewAlpha)
    {
        switch (newState) {
            case STATE_NORMAL:
                refreshText.setVisibility(GONE);
                leftDoor.setVisibility(GONE);
                rightDoor.setVisibility(GONE);
                lottieView.setVisibility(VISIBLE);
                // Progress 0 rewinds the Lottie to its first frame.
                lottieView.setProgress(0);
                lottieView.setAlpha(lottieViewAlpha);
                break;
            case STATE_REFRESHING:
                if (newState != state) {
                    refreshText.setVisibility(GONE);
                    leftDoor.setVisibility(GONE);
                    rightDoor.setVisibility(GONE);
                    lottieView.setVisibility(VISIBLE);
                    lottieView.setAlpha(1f);
                    lottieView.playAnimation();
                    break;
                }
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (newState != state) {
                    refreshText.setVisibility(GONE);
                    leftDoor.setVisibility(GONE);
                    rightDoor.setVisibility(GONE);
                    lottieView.setVisibility(VISIBLE);
                    lottieView.setAlpha(1f);
                    lottieView.pauseAnimation();
                    break;
                }
                break;
            case STATE_SHOW_UPDATE:
                if (newState != state) {
                    // With empty text only the Lottie is shown. Otherwise the doors are reset to
                    // closed over the text and the Lottie is hidden.
                    if (null == refreshText.getText() || refreshText.getText().length() == 0) {
                        refreshText.setVisibility(GONE);
                        leftDoor.setVisibility(GONE);
                        rightDoor.setVisibility(GONE);
                        lottieView.setVisibility(VISIBLE);
                    } else {
                        leftDoor.setTranslationX(0f);
                        rightDoor.setTranslationX(0f);
                        // INVISIBLE rather than GONE keeps the text laid out, so the posted
                        // runnable can read its width.
                        refreshText.setVisibility(INVISIBLE);
                        leftDoor.setVisibility(VISIBLE);
                        rightDoor.setVisibility(VISIBLE);
                        lottieView.setVisibility(GONE);
                    }
                    lottieView.pauseAnimation();

                    // slide the two doors apart to reveal the update text
                    refreshText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posting waits for layout so getWidth is real. Each door ends half of
                            // the text width minus 24dp from the centre. Example: a 300px text and
                            // 24dp = 72px at 3x density gives textWidth 228, so each door moves
                            // 114px.
                            int textWidth = refreshText.getWidth() - AppUtils.dpToPx(24f);
                            // A local animator, separate from the height animator field, so
                            // cancelAnimator and reset do not stop the door slide.
                            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(400L);
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float value = (float) animation.getAnimatedValue();
                                    float delta = value * textWidth / 2f;
                                    leftDoor.setTranslationX(-delta);
                                    rightDoor.setTranslationX(delta);
                                }
                            });
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The text turns visible when the slide begins, still covered
                                    // by the closed doors.
                                    refreshText.setVisibility(VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    leftDoor.setVisibility(GONE);
                                    rightDoor.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            animator.start();
                        }
                    });

                    break;
                }
                break;
            default:
                break;
        }
        // Stored after the switch so every case above compares against the old state.
        state = newState;
    }

    /**
     * Animates from the current layout height to the target over 300 ms. The previous height
     * animation is cancelled first so two animators do not write heights at once.
     */
    private void animateHeight(int to) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(getVisibleHeight(), to);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, since onPull can add a negative offset.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public void reset()
    {
        // getHandler is null while the view is detached. This drops the delayed resetHeader from
        // showUpdateCount; the handler is the window's, so other views' posts stay.
        if (null != getHandler())
        {
            removeCallbacks(resetRunnable);
        }
        cancelAnimator();
        animator = null;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Returns the child's layout-param height, not its measured height, so it reflects the last
     * set value before any layout pass.
     */
    public int getVisibleHeight()
    {
        return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).height;
    }

    public boolean isRefreshing()
    {
        return state == STATE_REFRESHING;
    }

    /**
     * The offset is added to the current height, so negative offsets shrink it; a collapsed header
     * only grows for a positive offset. Only in NORMAL or RELEASE_TO_REFRESH does the look change.
     * Above twice the Lottie height it switches to RELEASE_TO_REFRESH. Between one and two Lottie
     * heights the alpha ramps up: with lottieHeight 60 and height 90, alpha is (90-60)/60 = 0.5.
     * At or below one Lottie height, alpha is 0.
     */
    public void onPull(float offset) {
        if (getVisibleHeight() > 0 || offset > 0) {
            setVisibleHeight((int) offset + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                int lottieHeight = getResources().getDimensionPixelSize(R.dimen.refresh_head_lottie_height);
                if (getVisibleHeight() > lottieHeight * 2) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else if (getVisibleHeight() > lottieHeight){
                    float progress = (float)(getVisibleHeight() - lottieHeight) / lottieHeight;
                    applyState(STATE_NORMAL, progress);
                } else {
                    applyState(STATE_NORMAL, 0f);
                }

            }
        }
    }

    public void showUpdateCount(int count) {
        // Zero or a negative count clears the text and collapses at once, with no door animation.
        if (count <= 0) {
            refreshText.setText(null);
            resetHeader();
        } else {
            String content;
            // Counts above 99 show as "99+", so 150 displays as 99+.
            if (count > 99) {
                content = "99+";
            } else {
                content = String.valueOf(count);
            }
            String text = AppUtils.formatTemplate(getContext().getString(R.string.gvessel_refresh_update_pictures), content);
            // Bolds the first occurrence of the count string within the formatted sentence.
            int start = text.indexOf(content);
            int end = start + content.length();
            SpannableString span = new SpannableString(text);
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            span.setSpan(bold, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            refreshText.setText(span);
            setState(STATE_SHOW_UPDATE);
            // The 400 ms door slide plus 1000 ms of display before the header collapses.
            postDelayed(resetRunnable = new Runnable() {
                @Override
                public void run() {
                    resetHeader();
                }
            }, 400 + 1000);
        }
    }

    /**
     * Starts a refresh only when the header is pulled past headerHeight and state is NORMAL or
     * RELEASE_TO_REFRESH. It then animates to headerHeight; otherwise, including when already
     * refreshing or showing an update, it collapses to 0. Returns true only when this call entered
     * STATE_REFRESHING.
     */
    public boolean release() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > headerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (isOnRefresh) {
            animateHeight(headerHeight);
        } else {
            animateHeight(0);
        }
        return isOnRefresh;
    }

    public void snapToHeader() {
        animateHeight(headerHeight);
    }

    /**
     * Passes alpha 0, so setState(STATE_NORMAL) leaves the Lottie fully transparent.
     */
    public void setState(int state) {
        applyState(state, 0);
    }
}
