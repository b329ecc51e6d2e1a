/*
 * Replays a finished coloring as an animation. The SVG's base picture is rendered into a bitmap
 * shown by this image view, then the paths named in the id list are painted over it in list order,
 * a few more on each posted frame, until all are drawn. setData builds a SvgReplayRunnable holding
 * the document, the ids and the bitmap. playSVG restarts it from the first id, and the runnable
 * keeps reposting itself on the view until progress reaches 1. stop makes the next frame jump to
 * the end, which paints every remaining path and fires the finish listener.
 */
package art.color.planet.paint.paint.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import art.color.planet.paint.paint.svg.SvgDocument;
import art.color.planet.paint.paint.svg.ColorParser;

import java.util.ArrayList;
import java.util.List;

public class SVGReplayView extends AppCompatImageView {
    private String imageType;
    private OnAnimationFinishListener onAnimationFinishListener;
    private boolean stop;
    private SvgReplayRunnable svgReplayRunnable;

    public SVGReplayView(Context context) {
        this(context, null);
    }

    public SVGReplayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SVGReplayView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public OnAnimationFinishListener getOnAnimationFinishListener() {
        return this.onAnimationFinishListener;
    }

    /**
     * True only while a runnable exists, stop is unset and the elapsed time is under the duration.
     * Before the first playSVG the start time is 0, so progress is already 1 and this returns
     * false.
     */
    public boolean isPlayinig() {
        return (this.stop || this.svgReplayRunnable == null || this.svgReplayRunnable.getProgress() >= 1.0f) ? false : true;
    }

    /**
     * Clears a stop flag left by an earlier stop, then restarts; with no data set yet it does
     * nothing.
     */
    public void playSVG() {
        this.stop = false;
        if (this.svgReplayRunnable != null) {
            this.svgReplayRunnable.restart();
        }
    }

    public void setData(SvgDocument svgDocument, String str, List<String> list) {
        this.imageType = str;
        // The old runnable may still be posted. Removing it keeps it from painting into its own
        // bitmap and resetting the drawable after the new data takes over.
        if (this.svgReplayRunnable != null) {
            removeCallbacks(this.svgReplayRunnable);
        }
        this.svgReplayRunnable = new SvgReplayRunnable(svgDocument, list);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener onAnimationFinishListener) {
        this.onAnimationFinishListener = onAnimationFinishListener;
    }

    public void stop() {
        this.stop = true;
    }

    /**
     * Holds one replay: its bitmap is created on the first redraw and reused, and nextIndex marks
     * the first id not yet painted.
     */
    private class SvgReplayRunnable implements Runnable {
        private Bitmap bitmap;
        private BitmapDrawable bitmapDrawable;
        private int elementCount;
        private List<String> elementIds = new ArrayList<>();
        private long durationMs;
        private long lastIndex = 0;
        private Matrix matrix = new Matrix();
        private long nextIndex = 0;
        /**
         * Flag 1 is Paint.ANTI_ALIAS_FLAG.
         */
        private Paint paint = new Paint(1);
        private long startTime;
        private SvgDocument svgDocument;

        private SvgReplayRunnable(SvgDocument svgDocument, List<String> list) {
            this.svgDocument = svgDocument;
            if (list != null && !list.isEmpty()) {
                this.elementIds.addAll(list);
            }
            this.elementCount = this.elementIds.size();
            // Paths per second rise with size: 60 up to 500 ids, 90 up to 1000, and 120 beyond.
            // For example, 300 ids give 5000 ms, 900 give 10000 ms and 1200 also give 10000 ms.
            if (this.elementCount > 500) {
                if (this.elementCount <= 1000) {
                    this.durationMs = (long) ((((float) this.elementCount) * 1000.0f) / 90.0f);
                } else {
                    this.durationMs = (long) ((((float) this.elementCount) * 1000.0f) / 120.0f);
                }
            } else {
                this.durationMs = (long) ((((float) this.elementCount) * 1000.0f) / 60.0f);
            }
            redraw();
        }

        private float getProgress() {
            return Math.min(1.0f, (((float) (System.currentTimeMillis() - this.startTime)) * 1.0f) / ((float) this.durationMs));
        }

        private void redraw() {
            // Sizes the bitmap to the viewBox aspect. The longer side is the view's matching
            // dimension if that is at least 1000, else 1000. For example, a 2:1 viewBox in an 800
            // px wide view gives 1000 x 500.
            float aspectRatio = this.svgDocument.getViewBox().width() / this.svgDocument.getViewBox().height();
            // The longer side is at least 1000 px
            float bitmapWidth = 1000.0f;
            float bitmapHeight;
            if (aspectRatio > 1.0f) {
                if (getWidth() >= 1000) {
                    bitmapWidth = getWidth();
                }
                bitmapHeight = bitmapWidth / aspectRatio;
            } else {
                if (getHeight() >= 1000) {
                    bitmapWidth = getHeight();
                }
                bitmapHeight = bitmapWidth;
                bitmapWidth = aspectRatio * bitmapWidth;
            }

            // The bitmap keeps the size from the first call, made in the constructor; later
            // redraws reuse it.
            if (this.bitmap == null) {
                this.bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.RGB_565);
            }
            Canvas canvas = new Canvas(this.bitmap);
            // Filling with the background and redrawing the base picture wipes the paths painted
            // by an earlier replay, so a restart begins from the uncolored picture.
            canvas.drawColor(ColorParser.getBackgroundColor(SVGReplayView.this.imageType));
            canvas.drawPicture(this.svgDocument.renderToPicture((int) bitmapWidth, (int) bitmapHeight, this.matrix));
            if (this.bitmapDrawable == null) {
                this.bitmapDrawable = new BitmapDrawable(SVGReplayView.this.getResources(), this.bitmap);
            }
            SVGReplayView.this.setImageDrawable(this.bitmapDrawable);
            SVGReplayView.this.invalidate();
        }

        public void restart() {
            redraw();
            this.startTime = System.currentTimeMillis();
            this.nextIndex = 0;
            // Removing first keeps two copies of this runnable from running at once when playSVG
            // is called mid-replay.
            SVGReplayView.this.removeCallbacks(this);
            SVGReplayView.this.post(this);
        }

        @Override
        public void run() {
            float progress = getProgress();
            if (SVGReplayView.this.stop) {
                progress = 1.0f;
            }
            // Index of the last id due at this progress. For example, 100 ids at progress 0.25
            // give 24, so ids nextIndex through 24 are painted and nextIndex becomes 25. At
            // progress 0 it is -1 and nothing is painted.
            this.lastIndex = (long) ((((float) this.elementIds.size()) * progress) - 1.0f);
            Canvas canvas = new Canvas(this.bitmapDrawable.getBitmap());
            // Uses the matrix object passed to renderToPicture, so paths are drawn in the same
            // space as the base picture.
            canvas.setMatrix(this.matrix);
            for (long j = this.nextIndex; j <= this.lastIndex; j++) {
                if (j >= 0 && j < ((long) this.elementIds.size())) {
                    SvgDocument.SvgElement element = this.svgDocument.getElementById((String) this.elementIds.get((int) j));
                    // Ids that resolve to anything but an SvgPath are skipped but still count as
                    // consumed.
                    if (element instanceof SvgDocument.SvgPath) {
                        SvgDocument.SvgPath svgPath = (SvgDocument.SvgPath) element;
                        this.paint.setColor(svgPath.getTargetColor());
                        canvas.drawPath(svgPath.getPath(), this.paint);
                    }
                }
            }
            this.nextIndex = this.lastIndex + 1;
            SVGReplayView.this.setImageDrawable(this.bitmapDrawable);
            SVGReplayView.this.invalidate();
            // Once progress is 1 no frame is posted again, so the listener is called on the frame
            // that reaches the end.
            if (progress < 1.0f) {
                SVGReplayView.this.post(this);
            } else if (SVGReplayView.this.onAnimationFinishListener != null) {
                SVGReplayView.this.onAnimationFinishListener.onFinish();
            }
        }
    }

    public interface OnAnimationFinishListener {
        void onFinish();
    }
}
