/*
 * A frame layout that inflates a speech-bubble layout and restyles it from one of a fixed set of
 * kinds, each giving a background drawable, a text string and four paddings. The constructor
 * records the text view's line limits from the inflated XML so that setType can put them back
 * after the tap-color kind forces one line. The paddings are turned into pixels when the enum is
 * first used, through the application instance's resources, so that instance must exist before any
 * kind is touched.
 */
package art.color.planet.paint.paint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import art.color.planet.paint.by.number.game.puzzle.free.R;

import com.calvara.app.context.BaseApplication;

public class BubbleGuideType extends FrameLayout {
    /**
     * The constructor takes paddings in left, top, right, bottom order, the same order as
     * setPadding, even though the fields are declared top, bottom, left, right.
     */
    public enum BubbleGuideKind{
        BUBBLE_USETIP_B(R.drawable.bubble_tip_down, R.string.gvessel_tuseye_tip_use_tip, R.dimen.guide_padding_short,R.dimen.guide_tip_padding_top, R.dimen.guide_padding_short, R.dimen.guide_tip_padding_bottom),
        BUBBLE_TAPCOLOR(R.drawable.bubble_tip_left, R.string.gvessel_tuseye_tip_tap_color,R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top,R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom),
        BUBBLE_CHANGEPAINT(R.drawable.bubble_tip_right, R.string.gvessel_tuseye_tip_change_color,R.dimen.guide_tap_padding_short, R.dimen.guide_change_padding_top,R.dimen.guide_tap_padding_long, R.dimen.guide_change_padding_bottom),
        BUBBLE_TAP_FAVORITE_SELECT(R.drawable.bubble_tip_left, R.string.gvessel_favorite_guide_click_select_tip,R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top,R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom),
        BUBBLE_TAP_FAVORITE_Offline(R.drawable.bubble_tip_left, R.string.gvessel_favorite_guide_click_offline_tip,R.dimen.guide_tap_padding_long, R.dimen.guide_tap_padding_top,R.dimen.guide_tap_padding_short, R.dimen.guide_tap_padding_bottom);


        int backgroundRes;
        int textRes;
        int paddingTop;
        int paddingBottom;
        int paddingLeft;
        int paddingRight;

        BubbleGuideKind(int backgroundRes, int textRes,int paddingLeft, int paddingTop,  int paddingRight, int paddingBottom){
            this.backgroundRes = backgroundRes;
            this.textRes = textRes;
            // Each dimension ID is converted to pixels once, when the enum constants are created,
            // and the result is stored for later use.
            this.paddingTop = BaseApplication.getInstance().getResources().getDimensionPixelSize(paddingTop);
            this.paddingBottom = BaseApplication.getInstance().getResources().getDimensionPixelSize(paddingBottom);
            this.paddingLeft = BaseApplication.getInstance().getResources().getDimensionPixelSize(paddingLeft);
            this.paddingRight = BaseApplication.getInstance().getResources().getDimensionPixelSize(paddingRight);
        }
    }

    private ConstraintLayout contentLayout;
    private AppCompatTextView contentText;
    private int defaultMinLines;
    private int defaultMaxLines;

    public BubbleGuideType(Context context) {
        this(context,null);
    }

    public BubbleGuideType(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BubbleGuideType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_bubble, this, true);
        contentLayout = findViewById(R.id.cl_layout);
        contentText = findViewById(R.id.tv_content);
        // These are read before any setType call, so they hold the XML values; the else branch in
        // setType needs them to undo setLines(1).
        defaultMinLines = contentText.getMinLines();
        defaultMaxLines = contentText.getMaxLines();
    }

    public void setType(BubbleGuideKind guideKind){
        // The kind is stored as the view's tag, so getTag() on this view returns the kind
        // currently shown.
        setTag(guideKind);
        contentLayout.setBackgroundResource(guideKind.backgroundRes);
        contentLayout.setPadding(guideKind.paddingLeft, guideKind.paddingTop, guideKind.paddingRight, guideKind.paddingBottom);
        contentText.setText(guideKind.textRes);
        // setLines(1) fixes both the minimum and the maximum to one line. Every other kind
        // restores the cached limits, so switching away from tap color does not leave the text
        // stuck on a single line.
        if(guideKind == BubbleGuideKind.BUBBLE_TAPCOLOR){
            contentText.setLines(1);
        } else {
            contentText.setMinLines(defaultMinLines);
            contentText.setMaxLines(defaultMaxLines);
        }
    }
}
