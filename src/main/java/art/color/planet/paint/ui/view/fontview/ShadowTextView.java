/*
 * A HEAVY text view drawn over a private HeavyFontTextView that renders the same text as a thick
 * stroke with a downward shadow, giving an outline beneath the letters. Stroke width, stroke color
 * and shadow offset come from styled attributes and are applied to the helper in init. The helper
 * is never attached to a hierarchy. onMeasure copies the text into it, onLayout gives it the same
 * bounds, and onDraw paints it before the main text. setStrokeColor recolors it later.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import art.color.planet.paint.by.number.game.puzzle.free.R;

public class ShadowTextView extends HeavyFontTextView {

    private HeavyFontTextView outlineTextView;
    private TextPaint outlinePaint;
    private float strokeWidth;
    private int strokeColor;
    private float shadowY;

    public ShadowTextView(Context context) {
        this(context, null);
    }

    public ShadowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Entries are read by position in R.styleable.fourAttrIds: index 3 is the stroke width, 2
        // the stroke color and 1 the shadow offset. A missing width or offset defaults to 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.fourAttrIds);

        strokeWidth = array.getDimension(3, 0);
        strokeColor = array.getColor(2, 0xFF316D3F);
        shadowY = array.getDimension(1, 0);

        array.recycle();

        // The helper is built from the same attrs so that text size and other styling match before
        // the outline settings override them.
        outlineTextView = new HeavyFontTextView(context, attrs);
        init();
    }

    private void init() {
        // This is the helper's own paint, so the stroke settings that follow change only the
        // outline and not this view's text.
        outlinePaint = outlineTextView.getPaint();

        outlinePaint.setStrokeWidth(strokeWidth);
        // FILL_AND_STROKE thickens each glyph by the stroke width. The helper's glyphs are drawn
        // first, so the thicker edge shows around the main text as an outline.
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setAntiAlias(true);

        outlineTextView.setTextColor(strokeColor);
        outlineTextView.setGravity(getGravity());

        // The shadow uses the stroke color and is offset only vertically, by shadowY; a shadowY of
        // 0 leaves it centered under the glyphs.
        outlineTextView.setShadowLayer(1.0f, 0, shadowY, strokeColor);

        outlineTextView.setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tva = outlineTextView.getText();
        // The text is copied only when the helper's text differs, and postInvalidate then
        // schedules a redraw so the outline matches.
        if (tva == null || !tva.equals(ShadowTextView.this.getText())) {
            outlineTextView.setText(this.getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(params);
        p.gravity = getGravity();
        // Unlike the params on this view, the copy handed to the helper is in LinearLayout form
        // and carries this view's gravity.
        outlineTextView.setLayoutParams(p);
    }

    /**
     * The shadow layer is rebuilt too, because its color is the stroke color and would otherwise
     * keep the old one.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        outlineTextView.setTextColor(strokeColor);
        outlineTextView.setShadowLayer(1.0f, 0, shadowY, strokeColor);
    }
}
