/*
 * A library tab: a title text and a shadow image inflated from a layout, switched between a normal
 * and a selected look. animateIn plays a 300 ms entry that grows the title font and stretches the
 * shadow horizontally from zero, and it applies the selected typeface, color and shadow visibility
 * when the entry starts. setSelectedStyle jumps straight to the same end state, and setNormalStyle
 * restores the unselected size and look. Both first stop the entry animation held in animSet so it
 * no longer drives the text size.
 */
package art.color.planet.paint.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.FontUtils;
import com.calvara.app.locale.DeviceInfo;

public class TabItem extends FrameLayout {
    private ImageView tabShadow;
    private AppCompatTextView tabTitle;
    private AnimatorSet animSet;

    public TabItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * A new AnimatorSet is created for each play. A running entry animation is cancelled before
     * the new one is set up.
     */
    private void playEntryAnimation() {
        if (animSet != null) {
            animSet.cancel();
        }
        animSet = new AnimatorSet();
        // The animator sets the TextView textSize property, which is in sp, so density over
        // scaledDensity turns dp values into sp to match the dip sizes set elsewhere. With density
        // 2 and scaledDensity 2.6, 15 dp becomes about 11.5 sp.
        float spPerDp = getResources().getDisplayMetrics().density
                / getResources().getDisplayMetrics().scaledDensity;
        PropertyValuesHolder scaleHolder;
        // Tablets animate from 17 to 19 dp and phones from 15 to 17 dp, the same pairs that
        // setNormalStyle and setSelectedStyle use.
        if (DeviceInfo.isTablet(getContext())) {
            scaleHolder = PropertyValuesHolder.ofFloat("textSize", 17f * spPerDp, 19f * spPerDp);
        } else {
            scaleHolder = PropertyValuesHolder.ofFloat("textSize", 15f * spPerDp, 17f * spPerDp);
        }
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(tabTitle, scaleHolder);
        // Animates the shadow's horizontal scale from 0 to 1, so it widens from its pivot during
        // the entry.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(tabShadow, alphaHolder);
        animSet.playTogether(anim1, anim2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The selected typeface, color and shadow are applied at the start, so they show
                // for the whole animation rather than only at its end.
                tabTitle.setTypeface(FontUtils.getTypefaceForStyle(getContext(), 1));
                tabTitle.setTextColor(Color.parseColor("#574863"));
                tabShadow.setVisibility(VISIBLE);
            }
        });
        animSet.setDuration(300);
        animSet.start();
    }

    private void initViews() {
        View view = inflate(getContext(), getLayout(), this);
        tabTitle = (AppCompatTextView) view.findViewById(R.id.tab_title_txv);
        tabShadow = (ImageView) view.findViewById(R.id.tab_shadow_v);
    }

    public void setNormalStyle() {
        // Cancel rather than end, so a running entry stops where it is and its end size is not
        // applied over the normal size set below.
        if (animSet != null) {
            animSet.cancel();
        }
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceInfo.isTablet(getContext()) ? 17 : 15);
        tabTitle.setTypeface(FontUtils.getTypefaceForStyle(getContext(), 0));
        tabTitle.setTextColor(Color.parseColor("#877AA3"));
        tabShadow.setVisibility(GONE);
    }

    /**
     * A running entry animation is ended, and its end state is applied directly.
     */
    public void setSelectedStyle() {
        if (animSet != null) {
            // end() jumps a running entry to its final values; the same values are then also set
            // explicitly below.
            animSet.end();
        }
        tabTitle.setTypeface(FontUtils.getTypefaceForStyle(getContext(), 1));
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceInfo.isTablet(getContext()) ? 19 : 17);
        tabTitle.setTextColor(Color.parseColor("#574863"));
        tabShadow.setVisibility(VISIBLE);
    }

    public void animateIn() {
        playEntryAnimation();
    }

    /**
     * Called from the constructor through initViews, so an override runs before a subclass's own
     * fields are initialised. Any layout it returns must contain tab_title_txv and tab_shadow_v,
     * which initViews casts and uses.
     */
    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_librarytab;
    }

    public void setTitle(String title) {
        tabTitle.setText(title);
    }
}
