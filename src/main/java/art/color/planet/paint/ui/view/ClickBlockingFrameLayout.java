/*
 * A FrameLayout base that installs an empty click listener in its constructor, so taps on it are
 * consumed and never reach the views beneath it.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ClickBlockingFrameLayout extends FrameLayout {
    public ClickBlockingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //消耗点击事件，不让其传到下层视图
        setOnClickListener(v -> {
        });
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
