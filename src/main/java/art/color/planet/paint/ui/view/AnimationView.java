/*
 * Base FrameLayout for overlay animations: each instance swallows clicks with an empty listener,
 * and subclasses report the end of their animation through FinishListener.
 */
package art.color.planet.paint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AnimationView extends FrameLayout {

    public AnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Consume clicks so they do not reach the views underneath
        setOnClickListener(v -> {

        });
    }

    public interface FinishListener {
        void onFinish();
    }
}
