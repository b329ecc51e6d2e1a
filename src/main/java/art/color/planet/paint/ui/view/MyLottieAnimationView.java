/*
 * A Lottie view that switches to software rendering on Android 7.0 (API 24, VERSION_CODES.N) in
 * each constructor. It adds playAnimationDelay, which posts playAnimation to run after the given
 * number of milliseconds. The onMeasure condition is constant false, so measuring always goes to
 * the superclass.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

public class MyLottieAnimationView extends LottieAnimationView {
    public MyLottieAnimationView(Context context) {
        super(context);
        checkRenderMode();
    }

    public MyLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkRenderMode();
    }

    public MyLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkRenderMode();
    }

    private void checkRenderMode() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            setRenderMode(RenderMode.SOFTWARE);
        }
    }


    public void playAnimationDelay(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
