/*
 * Inflates a load-failure layout into this LinearLayout and forwards taps on its retry button to a
 * LoadFailedClickListener. Until a listener is set with setLoadFailOnClickListener, taps on the
 * button do nothing. applyLayoutStyle restyles the failure area with a transparent background and
 * 100 dp of bottom padding.
 */
package art.color.planet.paint.ui.view;

import art.color.planet.paint.utils.AppUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class LoadingFailedView extends LinearLayout {

    private View failedLayout;
    private LoadFailedClickListener retryListener;

    public LoadingFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_loading_failed, this);
        // Must run after inflate, because failed_ll exists only once the layout has been added to
        // this view.
        failedLayout = findViewById(R.id.failed_ll);

        findViewById(R.id.tryagain_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (retryListener != null) {
                    retryListener.onClick();
                }
            }
        });
    }

    public void applyLayoutStyle() {
        failedLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        failedLayout.setPadding(0, 0, 0, AppUtils.dpToPx(100F));
    }

    public void setLoadFailOnClickListener(LoadFailedClickListener listener) {
        this.retryListener = listener;
    }

    public interface LoadFailedClickListener {
        void onClick();
    }
}
