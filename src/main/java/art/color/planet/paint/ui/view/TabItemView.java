/*
 * Tab header with a title and a shadow view. It switches between a selected look (bold, darker
 * color, larger text, visible shadow) and an unselected one. setSelectedStyle and
 * setUnselectedStyle apply a look at once, while selectWithAnimation grows the text and the shadow
 * over 300 ms. Each path first cancels the one held AnimatorSet, so a running animation cannot
 * overwrite newly set values.
 */
package art.color.planet.paint.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.utils.FontUtils;
import com.calvara.app.common.utils.LayoutUtils;

public class TabItemView extends FrameLayout {
    private AppCompatTextView titleView;
    private ImageView shadowView;
    private AnimatorSet tabAnimator;

    public TabItemView(@NonNull Context context) {
        super(context);

        // initViews calls the overridable getLayout during construction, so a subclass's layout
        // must contain tab_title_txv and tab_shadow_v, and the override cannot read the subclass's
        // own fields.
        initViews();
    }

    private void playSelectAnimation() {

        // A running selection is cancelled and a fresh set is built before it restarts.
        if (tabAnimator != null) {
            tabAnimator.cancel();
        }
        tabAnimator = new AnimatorSet();

        PropertyValuesHolder holder;
        if (LayoutUtils.isLargeScreen(getContext())) {
            // The animated end points match the static sizes: 17 to 19 on large screens and 15 to
            // 17 otherwise, the same values as the unselected and selected styles.
            holder = PropertyValuesHolder.ofInt("textSize", 17, 19);
        } else {
            holder = PropertyValuesHolder.ofInt("textSize", 15, 17);
        }

        ObjectAnimator textAnimation = ObjectAnimator.ofPropertyValuesHolder(titleView, holder);

        // The shadow goes from zero to full horizontal scale.
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
        ObjectAnimator shadowAnimation = ObjectAnimator.ofPropertyValuesHolder(shadowView, scale);

        tabAnimator.playTogether(textAnimation, shadowAnimation);
        tabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            // Typeface, color and shadow visibility switch at once when the animation starts; only
            // text size and shadow scale change over time.
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                titleView.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
                titleView.setTextColor(Color.parseColor("#574863"));
                shadowView.setVisibility(View.VISIBLE);
            }
        });
        tabAnimator.setDuration(300);

        tabAnimator.start();
    }

    private void initViews() {
        View layout = inflate(getContext(), getLayout(), this);
        titleView = layout.findViewById(R.id.tab_title_txv);
        shadowView = layout.findViewById(R.id.tab_shadow_v);
    }

    public void setUnselectedStyle() {
        if (tabAnimator != null) {
            tabAnimator.cancel();
        }

        // Resets to the unselected size; the shadow's scale is left as is because the shadow is
        // hidden, and setSelectedStyle restores it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LayoutUtils.isLargeScreen(getContext()) ? 17.0f : 15.0f);
        titleView.setTypeface(FontUtils.getTypeface(getContext(), Typeface.NORMAL));
        titleView.setTextColor(Color.parseColor("#877AA3"));
        shadowView.setVisibility(View.GONE);
    }

    public void setSelectedStyle() {
        if (tabAnimator != null) {
            // The animator is cancelled, and the final selected values are then set
            // directly.
            tabAnimator.cancel();
        }
        // A cancelled animation can leave the shadow partly scaled, so full scale is set
        // explicitly.
        shadowView.setScaleX(1.0f);

        titleView.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LayoutUtils.isLargeScreen(getContext()) ? 19.0f : 17.0f);
        titleView.setTextColor(Color.parseColor("#574863"));
        shadowView.setVisibility(View.VISIBLE);
    }

    public void selectWithAnimation() {
        playSelectAnimation();
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.layout_librarytab;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
