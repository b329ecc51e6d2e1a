/*
 * Shows a tip bubble. The constructor inflates the bubble layout into this frame and keeps its
 * container and text view, and setType then applies one BubbleStyle to them. Each style bundles a
 * background drawable, a text string and four paddings that are turned into pixels once, so
 * switching styles on the same view needs only another setType call.
 */
package art.color.planet.paint.paint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.calvara.app.core.AppContext;

public class TipBubbleView extends FrameLayout {

    private ConstraintLayout container;
    private AppCompatTextView contentView;

    public TipBubbleView(Context context) {
        this(context, null);
    }

    public TipBubbleView(Context context, AttributeSet attrs) {
        // Passes a defStyleAttr of -1 through to the three-argument constructor, which does all
        // the setup.
        this(context, attrs, -1);
    }

    public TipBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the layout's views become children of this view, which lets
        // findViewById below locate them.
        LayoutInflater.from(context).inflate(R.layout.layout_bubble, this, true);
        container = findViewById(R.id.cl_layout);
        contentView = findViewById(R.id.tv_content);
    }

    public void setType(BubbleStyle style) {
        // The current style is stored as the view's tag, so it can be read back with getTag().
        setTag(style);
        container.setBackgroundResource(style.backgroundRes);
        container.setPadding(style.paddingLeft,style.paddingTop, style.paddingRight, style.paddingBottom);
        contentView.setText(style.textRes);

        // Only this style sets a line count; other styles restore the default line limits.
        if(style == BubbleStyle.BUBBLE_TAPCOLOR) {
            // setLines(1) fixes both the minimum and the maximum at one line; the else branch
            // undoes this when the same view later switches to another style.
            contentView.setLines(1);
        } else {
            contentView.setMinLines(0);
            contentView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    public enum BubbleStyle {
        BUBBLE_USETIP_B(R.drawable.bubble_tip_down, R.string.gvessel_tuseye_tip_use_tip, R.dimen.guide_padding_short, R.dimen.guide_tip_padding_top, R.dimen.guide_padding_short, R.dimen.guide_tip_padding_bottom),
        BUBBLE_TAPCOLOR(R.drawable.bubble_tip_left, R.string.gvessel_tuseye_tip_tap_color, R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top, R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom),
        BUBBLE_CHANGEPAINT(R.drawable.bubble_tip_right, R.string.gvessel_tuseye_tip_change_color, R.dimen.guide_tap_padding_short, R.dimen.guide_change_padding_top, R.dimen.guide_tap_padding_long, R.dimen.guide_change_padding_bottom),

        BUBBLE_TAP_FAVORITE_SELECT(R.drawable.bubble_tip_left, R.string.gvessel_favorite_guide_click_select_tip, R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top, R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom),
        BUBBLE_TAP_FAVORITE_Offline(R.drawable.bubble_tip_left, R.string.gvessel_favorite_guide_click_offline_tip, R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top, R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom);
        /**
         * Arguments are background, text, then left, top, right and bottom padding dimension ids;
         * for example, BUBBLE_TAPCOLOR takes the long tap padding on the left and the short one on
         * the right, and BUBBLE_CHANGEPAINT swaps them.
         */
        BubbleStyle(int b, int t, int pl, int pt, int pr, int pb) {
            backgroundRes = b;
            textRes = t;
            // Pixel sizes are resolved once, when the enum is first used, from AppContext's
            // context, so that context must be set before any style is touched.
            paddingTop = AppContext.getContext().getResources().getDimensionPixelSize(pt);
            paddingBottom = AppContext.getContext().getResources().getDimensionPixelSize(pb);
            paddingLeft = AppContext.getContext().getResources().getDimensionPixelSize(pl);
            paddingRight = AppContext.getContext().getResources().getDimensionPixelSize(pr);
        }

        /**
         * Drawable and string resource ids; the four paddings below already hold pixels, not
         * dimension ids.
         */
        int backgroundRes;
        int textRes;
        int paddingTop;
        int paddingBottom;
        int paddingLeft;
        int paddingRight;
    }
}
