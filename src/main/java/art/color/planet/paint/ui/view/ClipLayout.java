/*
 * Masks a FrameLayout's children with the alpha of a drawable. On the first dispatchDraw the
 * drawable is rendered once into an ALPHA_8 bitmap sized to the view. Every frame then draws the
 * children into an offscreen layer and composites that mask over them.
 */
package art.color.planet.paint.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.FrameLayout;

public class ClipLayout extends FrameLayout {

    private Bitmap maskBitmap;
    private Matrix maskMatrix = new Matrix();
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        // DST_IN keeps already drawn child pixels only where the mask has alpha, scaled by that
        // alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }
    private Drawable maskDrawable;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);

            if (maskDrawable != null) {
                maskDrawable.setBounds(0, 0, getWidth(), getHeight());
                maskDrawable.draw(new Canvas(maskBitmap));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The separate layer confines DST_IN to the children; without it the mask would also
            // cut into whatever the parent drew beneath.
            canvas.saveLayer(null, null);
        } else {
            canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        }

        super.dispatchDraw(canvas);
        canvas.drawBitmap(maskBitmap, maskMatrix, maskPaint);
        canvas.restore();
    }

    protected ClipLayout() {
        super(null);
    }
}
