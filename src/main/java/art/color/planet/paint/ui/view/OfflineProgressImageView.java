/*
 * A rounded image that draws download status on top of the picture. A COMPLETE download gets a
 * rounded outline in the success color. DOWNLOADING and FAILURE get a bar along the bottom edge in
 * the success or failure color, with its length set by progress. A None or null state, or
 * showOfflineProgress set to false, draws nothing extra. progress is an int percent, fed by
 * setProgress from a fraction.
 */
package art.color.planet.paint.ui.view;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class OfflineProgressImageView extends SmoothRoundedImageView {


    public enum DownloadState {
        None, DOWNLOADING, COMPLETE, FAILURE
    }

    /**
     * Percent from 0 to 100. It starts at 15, which matches the minimum bar length drawn while
     * downloading.
     */
    private int progress = 15;
    private Paint paint;
    private DownloadState state;
    private boolean showOfflineProgress = true;

    private int successColor = Color.parseColor("#FF7DA5FF");
    private int failedColor = Color.parseColor("#FFFF7500");

    public OfflineProgressImageView(@NonNull Context context) {
        this(context, null);
    }

    public OfflineProgressImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // The stroke width is 4 dp on tablets and 3 dp otherwise; it applies only to the COMPLETE
        // outline.
        paint.setStrokeWidth(AppUtils.dpToPx(DeviceInfo.isTablet(context) ? 4 : 3));
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Builds a bar offsetH tall at the bottom edge, inset by half the corner radius on each side.
     * Example: width 200, corner radius 16 and progress 42 give a left edge of 8 and a right edge
     * of 84 - 8 = 76.
     */
    private Path initRect(float progress) {

        int offsetH = DeviceInfo.isTablet(getContext()) ? AppUtils.dpToPx(2) : AppUtils.dpToPx(3);
        float radius = getCornerRadius() / 2f;

        // progress is a float here, so progress / 100 is a fractional ratio, not an integer
        // division.
        RectF r = new RectF(radius, getHeight() - offsetH, (int) (getWidth() * (progress / 100) - radius), getHeight());
        Path path = new Path();
        path.addRoundRect(r, AppUtils.dpToPx(3), AppUtils.dpToPx(3), Path.Direction.CCW);
        return path;
    }

    public DownloadState getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showOfflineProgress) {
            // The style is reset to FILL on each draw, so a COMPLETE frame's STROKE does not carry
            // over to the bars.
            paint.setStyle(Paint.Style.FILL);
            if (state == DownloadState.COMPLETE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(successColor);
                canvas.drawPath(buildRoundedPath(mDrawBounds, mCornerRadius), paint);
            } else if (state == DownloadState.DOWNLOADING) {
                paint.setColor(successColor);
                // The bar never falls below 15 percent while downloading, even though progress
                // itself can be lower.
                canvas.drawPath(initRect(Math.max(progress, 15)), paint);
            } else if (state == DownloadState.FAILURE) {
                paint.setColor(failedColor);
                canvas.drawPath(initRect(progress), paint);
            }
        }
    }

    public void setProgress(float progress) {
        // Fractions at or below 0.15 are ignored and keep the previous value. For example, 0.42
        // stores 42, while 0.1 changes nothing.
        if (progress > 0.15f) {
            this.progress = (int) (progress * 100);
            invalidate();
        }
    }

    public void setShowOfflineProgress(boolean showOfflineProgress) {
        this.showOfflineProgress = showOfflineProgress;
        invalidate();
    }

    public void setState(DownloadState state) {
        this.state = state;
        invalidate();
    }
}
