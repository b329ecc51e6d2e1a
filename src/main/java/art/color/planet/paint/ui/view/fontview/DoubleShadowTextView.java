/*
 * Draws its text on top of a second, private AppCompatTextView that shows the same text in a
 * shadow color, with its own shadow offset downward, so the text gets two shadow layers. The
 * helper is built from the same attributes and is kept in step by hand. onMeasure copies the text
 * and measures with the same specs, and onLayout gives it the same bounds. onDraw paints it before
 * the main text. setLayoutParams pushes the helper down by dy.
 */
package art.color.planet.paint.ui.view.fontview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.AppUtils;

public class DoubleShadowTextView extends AppCompatTextView {

    /**
     * This view is never added to a hierarchy; it is measured, laid out and drawn only through the
     * overrides below.
     */
    private final AppCompatTextView shadowTextView;
    private final int dy;

    public DoubleShadowTextView(@NonNull Context context) {
        this(context, null);
    }

    public DoubleShadowTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        shadowTextView = new AppCompatTextView(context, attrs);
        // dy is 2 dp in pixels. It serves as the helper's shadow offset and as its extra top
        // margin and padding.
        dy = AppUtils.dpToPx(2.0f);

        shadowTextView.setTextColor(context.getResources().getColor(R.color.common_btn_first_shadow_color));
        shadowTextView.setShadowLayer(3.0f, 0, dy,
                context.getResources().getColor(R.color.common_btn_second_shadow_color));

        // With no background, drawing the helper onto this view's canvas adds only its glyphs and
        // shadow, not a second background.
        shadowTextView.setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shadowTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        shadowTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tva = shadowTextView.getText();
        // Text reaches the helper only here, so after a change the helper updates on the next
        // measure pass; postInvalidate then asks for a redraw.
        if (tva == null || !tva.equals(this.getText())) {
            shadowTextView.setText(getText());
            postInvalidate();
        }
        shadowTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The params are copied into LinearLayout form whatever the parent's type; only this copy
        // gets the gravity and the top margin.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(params);
        p.gravity = getGravity();
        p.topMargin = dy;
        shadowTextView.setLayoutParams(p);
        shadowTextView.setPadding(0, getPaddingTop() + dy, 0, 0);
    }


}
