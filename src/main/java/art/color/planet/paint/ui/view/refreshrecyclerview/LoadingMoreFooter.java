/*
 * Footer row for a RecyclerView that shows either loading text with animated dots or a fixed
 * end-of-list text. setState is the public entry: it drives visibility, starts or cancels the dot
 * animator and swaps the text. onDetachedFromWindow cancels the animator so it does not keep
 * running off screen.
 */
package art.color.planet.paint.ui.view.refreshrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.by.number.game.puzzle.free.R;

/**
 * “加载中”Footer
 */
public class LoadingMoreFooter extends LinearLayout {

    /**
     * Footer states passed to setState: NONE hides the row, LOADING animates, STOP shows the end
     * text.
     */
    public final static int STATE_NONE = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_STOP = 2;

    /**
     * All three suffixes are three characters long, so the label keeps the same length on every
     * frame.
     */
    private static final String[] DOTS = {".  ", ".. ", "..."};

    private int state = STATE_NONE;

    private AppCompatTextView textView;
    private ValueAnimator animator;
    private String loadingText;
    private String endText;

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams are used because this view is added directly as a RecyclerView
        // item.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_more_footer, this, false);
        textView.setText(R.string.gvessel_list_loading_more);
        loadingText = getContext().getString(R.string.gvessel_list_loading_more);
        endText = getContext().getString(R.string.gvessel_list_load_more_to_the_end);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.list_the_end_padding), 0, (int) getResources().getDimension(R.dimen.list_the_end_padding));
        textView.setLayoutParams(params);
        addView(textView);
    }

    /**
     * Called on each animator frame: animated value 2 picks "..." and is appended to the loading
     * text; value 3 wraps to index 0 and gives ".  ".
     */
    private void updateDots(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        String dot = DOTS[value % DOTS.length];
        String content = loadingText + dot;
        textView.setText(content);
    }

    private void startAnimation() {

        if (animator == null) {
            // Animates the integers 0 to 3 once per second, repeating forever, and is created
            // lazily on the first start.
            animator = ValueAnimator.ofInt(0, 3)
                    .setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::updateDots);
        } else {
            // An existing animator is cancelled first so the restart begins again from value 0.
            animator.cancel();
        }

        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Setting the current state again does nothing. The new state is stored before the switch, so
     * an unknown value is kept but changes nothing on screen. Going from STOP back to LOADING
     * replaces the end text on the next animator frame.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;

        switch (state) {
            case STATE_NONE: {
                stopAnimation();
                setVisibility(GONE);
                break;
            }

            case STATE_LOADING: {
                startAnimation();
                setVisibility(VISIBLE);
                break;
            }

            case STATE_STOP: {
                stopAnimation();
                textView.setText(endText);
                setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Has no body, so calling it releases nothing.
     */
    public void release() {
    }
}
