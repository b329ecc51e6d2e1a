/*
 * Cross-fades between three card backgrounds using two stacked, full-size child views. frontView
 * holds the visible background and backView the hidden one. switchBackgroundType loads the new
 * drawable into the back view, swaps the two references and fades both over 400 ms.
 * setBackgroundType simply replaces the front drawable without a fade.
 */
package art.color.planet.paint.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class TopcardBgView extends FrameLayout {

    private View frontView;
    private View backView;
    /**
     * Last type passed to switchBackgroundType; -1 means none yet. setBackgroundType does not
     * update it.
     */
    private int currentType = -1;

    private ValueAnimator fadeAnimator;

    public TopcardBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    private void initChildViews() {
        //初始前景视图
        frontView = new View(getContext());
        frontView.setAlpha(1);
        LayoutParams params = new LayoutParams(-1, -1);
        addView(frontView, params);

        backView = new View(getContext());
        backView.setAlpha(0);
        params = new LayoutParams(-1, -1);
        addView(backView, params);
    }

    public void setBackgroundType(int type) {
        // Types 0, 1 and 2 map to the topcard_bg_go, topcard_bg_join and topcard_bg_buy drawables;
        // any other value is ignored.
        int bgId = 0;
        if (type == 0) {
            bgId = R.drawable.topcard_bg_go;
        } else if (1 == type) {
            bgId = R.drawable.topcard_bg_join;
        } else if (2 == type) {
            bgId = R.drawable.topcard_bg_buy;
        } else {
            return;
        }
        frontView.setBackgroundResource(bgId);
    }

    public void switchBackgroundType(int type) {
        if (currentType == type) return;
        // currentType is stored before the type is validated, so an unknown type is remembered and
        // a repeated call with it returns early.
        currentType = type;
        int bgId = 0;
        if (type == 0) {
            bgId = R.drawable.topcard_bg_go;
        } else if (1 == type) {
            bgId = R.drawable.topcard_bg_join;
        } else if (2 == type) {
            bgId = R.drawable.topcard_bg_buy;
        } else {
            return;
        }
        View incoming = backView;
        incoming.setBackgroundResource(bgId);

        // Cancelling leaves both views at whatever alpha the old fade reached, until the new
        // fade's first update resets them.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        final View outcoming = frontView;
        backView = outcoming;
        frontView = incoming;
        // Child order never changes; only alpha decides which view shows. At an animated value of
        // 0.25, the outgoing view is at alpha 0.75 and the incoming one at 0.25.
        fadeAnimator = ObjectAnimator.ofFloat(0, 1f);
        fadeAnimator.setDuration(400);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                outcoming.setAlpha(1 - alpha);
                incoming.setAlpha(alpha);
            }
        });
        fadeAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
