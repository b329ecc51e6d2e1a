/*
 * A Lottie page-turn view that swaps two image assets for book pages after each turn, and nudges
 * the page on its own when idle. Each turn that plays raises curShowingIndex in onAnimationStart.
 * Its end or cancel calls replaceBookPageImage, which loads the pages for that index from the
 * bitmaps array and schedules the idle nudge. The nudge is a keyframe animator on the progress
 * property, replayed by a runnable that posts itself. autoTurnPageThreeTimes plays the turn three
 * times back to back, and a leftward swipe reports onSwipeNext to the listener.
 */
package art.color.planet.paint.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.animation.PathInterpolatorCompat;

public class TurnBookLottieView extends MyLottieAnimationView {

    private static final long AUTO_TURN_PAGE_DURATION = 3200;
    private static final long AUTO_TURN_PAGE_DELAY = 5000;
    private static final int repeat_turn_page_count = 3;

    private boolean isAutoTurnPageRepeatedly = false; // 是否自动翻页3次
    private ObjectAnimator autoTurnBookAnimator;
    private int repeatCount = 0;

    private Runnable autoTurnPageRunnable;

    private  OnMoveProgressListener  progressListener;
    private boolean isTurnNextPage = false; //用来控制只触发一次翻页
    /**
     * X of the last ACTION_DOWN; a swipe is measured from here, not from the previous move event.
     */
    private float prevPosition = 0;

    private Bitmap[] bitmaps;
    final String lottieImageKeyId_0 = "image_1";
    final String lottieImageKeyId_1 = "image_2";

    // 当前抽动中的书页
    private int curShowingIndex = 0;

    public TurnBookLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TurnBookLottieView(Context context) {
        super(context);
        init();
    }

    public TurnBookLottieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        autoTurnPageRunnable = new Runnable() {
            @Override
            public void run() {
                if (autoTurnBookAnimator == null){
                    buildAutoTurnPageAnimator();
                }

                //如果动效正在播放中放弃自动翻页
                if (isAnimating() || autoTurnBookAnimator.isRunning()) {
                    return;
                }

                autoTurnBookAnimator.setStartDelay(0);
                autoTurnBookAnimator.start();
                // The runnable reschedules only after a nudge actually starts, so a skipped run
                // ends the chain until replaceBookPageImage posts it again. The next run comes
                // 8200 ms later: the 3200 ms nudge plus a 5000 ms pause.
                postDelayed(autoTurnPageRunnable, AUTO_TURN_PAGE_DELAY + AUTO_TURN_PAGE_DURATION);
            }
        };

        addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                curShowingIndex++;

                // progressListener is called without a null check, so setOnMoveProgressListener
                // must be called before any turn starts.
                progressListener.onTurnStart();
                if (autoTurnBookAnimator == null) buildAutoTurnPageAnimator();
                // A real turn stops a running nudge and removes its pending rerun.
                if (autoTurnBookAnimator.isRunning()) {
                    autoTurnBookAnimator.cancel();
                    removeCallbacks(autoTurnPageRunnable);
                }

                //自动翻页播放3次
                if(repeatCount >= (repeat_turn_page_count - 1) ){
                    // Trace from autoTurnPageThreeTimes: the three starts see repeatCount 0, 1 and
                    // then 2. At 2 the flag clears, so the third turn's end does not chain again,
                    // and three turns play in all.
                    isAutoTurnPageRepeatedly = false;
                }
            }

            //动效被cancel时也更新书页
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                replaceBookPageImage();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                replaceBookPageImage();

                // While repeating, each end counts one turn and plays the next.
                // replaceBookPageImage skips the idle scheduling in this mode.
                if(isAutoTurnPageRepeatedly) {
                    repeatCount++;
                    playTurnPageAnimation();
                }

            }
        });
    }

    /**
     * Counts the turns started so far. replaceBookPageImage uses it, modulo the array length, to
     * choose the page bitmaps.
     */
    public int getCurShowingIndex() {
        return curShowingIndex;
    }

    /**
     * Animates progress over 3200 ms from 0 up to 0.12 at a quarter of the time, back to 0.1, up
     * to 0.15 at 56.25%, then back to 0, so the page lifts only partway and settles. Each
     * keyframe's interpolator shapes the segment that ends at that keyframe.
     */
    private void buildAutoTurnPageAnimator(){
        Keyframe kf0 = Keyframe.ofFloat(0f, 0.0f);
        Keyframe kf1 = Keyframe.ofFloat(0.25f, 0.12f);
        Keyframe kf2 = Keyframe.ofFloat(0.375f, 0.1f);
        Keyframe kf3 = Keyframe.ofFloat(0.5625f, 0.150f);
        Keyframe kf4 = Keyframe.ofFloat(1f, 0.0f);

        kf1.setInterpolator(PathInterpolatorCompat.create(0.12f, 0.0f, 0.1f, 1.0f));
        kf2.setInterpolator(PathInterpolatorCompat.create(0.6f, 0.0f, 0.7f, 1.0f));
        kf3.setInterpolator(PathInterpolatorCompat.create(0.28f, 0.0f, 0.32f, 1.0f));
        kf4.setInterpolator(PathInterpolatorCompat.create(0.8f, 0.0f, 0.7f, 1.0f));

        PropertyValuesHolder static1 = PropertyValuesHolder.ofKeyframe("progress", kf0, kf1, kf2, kf3, kf4);
        autoTurnBookAnimator = ObjectAnimator.ofPropertyValuesHolder(this, static1);
        autoTurnBookAnimator.setDuration(AUTO_TURN_PAGE_DURATION);
    }

    public void playTurnPageAnimation(){
        // Cancelling first fires onAnimationCancel, which posts the page-image updates.
        // playAnimation is posted after them, so it queues behind those updates.
        if (isAnimating()) cancelAnimation();
        post(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        });
    }

    public void replaceBookPageImage(){

        if(!isAutoTurnPageRepeatedly) {
            //翻页3次之后或者没有设置重复翻页，移除delay delay时间后播放一次
            removeCallbacks(autoTurnPageRunnable);
            postDelayed(autoTurnPageRunnable, AUTO_TURN_PAGE_DELAY);
        }
        // setBitmaps must have stored an array first. With curShowingIndex 4 and three bitmaps,
        // the pages are indexes 1 and 2; with a single bitmap, both pages get the same image.
        Bitmap[] bitmaps = findRecommedBitmap(curShowingIndex, this.bitmaps);

        updatePageBitmap(lottieImageKeyId_0, bitmaps[0]);
        updatePageBitmap(lottieImageKeyId_1, bitmaps[1]);

    }

    public void setDefaultPage(){
        if (bitmaps == null) return;
        if (bitmaps.length < 2) return;
        updatePageBitmap(lottieImageKeyId_0, bitmaps[0]);
        updatePageBitmap(lottieImageKeyId_1, bitmaps[1]);
    }

    private void updatePageBitmap(final String imageKeyId, final Bitmap bitmap) {
        post(() -> applyPageBitmap(bitmap,imageKeyId));
    }

    private void applyPageBitmap(Bitmap bitmap, String imageKeyId) {
        if (bitmap == null) {
            return;
        }
        // Progress goes back to 0 before the asset is replaced, so the new images appear at the
        // animation's first frame.
        setProgress(0);
        this.updateBitmap(imageKeyId, bitmap);
    }

    private Bitmap[] findRecommedBitmap(int curPageIndex,Bitmap[] bitmaps){

        Bitmap bitmaps0  = bitmaps[curPageIndex%bitmaps.length];
        Bitmap bitmaps1 = bitmaps[(curPageIndex+1)%bitmaps.length];

        return new Bitmap[]{bitmaps0,bitmaps1};
    }

    /**
     * Null or empty arrays are ignored and the previous array is kept. The pages change only at
     * the next replaceBookPageImage or setDefaultPage.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (null != bitmaps && bitmaps.length > 0) {
            this.bitmaps = bitmaps;
            invalidate();
        }
    }

    //自动翻页3次
    public void autoTurnPageThreeTimes(long delay){
        this.isAutoTurnPageRepeatedly = true;
        this.repeatCount = 0;
        playAnimationDelay(delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoTurnBookAnimator != null) {
            autoTurnBookAnimator.cancel();
        }
        if (autoTurnPageRunnable != null) {
            removeCallbacks(autoTurnPageRunnable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event first, and returning true consumes the whole gesture so
        // that move events keep arriving.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTurnNextPage =  false;
                prevPosition = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if ( !isTurnNextPage ) {//该次事件没有触发下一页
                    if( progressListener != null ) {
                        // Fires once per gesture when the finger has moved more than 20 px left of
                        // the down point. It also ends three-turn mode and cancels the running
                        // turn.
                        if ( prevPosition - event.getX()  > 20){

                            isTurnNextPage = true;

                            if(isAutoTurnPageRepeatedly) {
                                isAutoTurnPageRepeatedly = false;
                                if( isAnimating() ) cancelAnimation();
                            }

                            progressListener.onSwipeNext();
                        }
                    }
                }
                break;
        }
        return true;
    }

    public interface OnMoveProgressListener {
        void onTurnStart();

        void onSwipeNext();
    }

    public void setOnMoveProgressListener(OnMoveProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
