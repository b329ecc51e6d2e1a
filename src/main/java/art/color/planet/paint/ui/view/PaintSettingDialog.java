/*
 * Builds the painting options panel: switches for vibration and automatic color selection, a
 * scrollable row of highlight background choices, and a premium card inflated lazily from a stub.
 * show and hide drive the open and close animation. On tablets a container transform runs between
 * a trigger view and the panel; on phones the content slides vertically. Both close paths clear
 * isOpen and notify animatorCallback when they finish. Switch toggles, background choices, close
 * taps and premium taps go to the OnPaintSettingChangedListener, and none of them are reported
 * until one is set.
 */
package art.color.planet.paint.ui.view;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.svg.SvgPaintUtils;
import art.color.planet.paint.ui.view.interpolator.EnterInterpolator;
import art.color.planet.paint.ui.view.interpolator.ExitInterpolator;
import art.color.planet.paint.ui.view.interpolator.ReverseInterpolator;
import art.color.planet.paint.ui.view.switchcompat.MySwitchCompat;
import art.color.planet.paint.utils.PaintBackgroundUtils;
import art.color.planet.paint.utils.PaintBackgroundUtils.Background;

import com.calvara.app.analytics.AnalyticsTracker;
import com.google.android.material.transition.MaterialContainerTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to show setting dialog in painting page.
 */
public class PaintSettingDialog extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Stub for the premium card; showPremiumCard inflates it at most once.
     */
    private ViewStub cardStub;
    /**
     * Null until the card is first inflated, so every visibility change checks it first.
     */
    private View premiumCard;
    private View contentView;
    private ImageView backButton;
    /**
     * Last value given to setPremiumPrice; null or empty keeps the card hidden in
     * updatePremiumCard.
     */
    private String premiumPrice;
    private TextView premiumPriceView;
    private MySwitchCompat autoSelectColorSwitch;
    private MySwitchCompat vibrateSwitch;

    /**
     * Each entry is read by parseColorPairs as two comma-separated color strings.
     */
    private final List<String> colorStrings = new ArrayList<>();
    private List<Pair<Integer, Integer>> colorPairs;
    /**
     * False between show and the next hide; a dismissing hide animates only while it is false, and
     * every hide sets it back to true.
     */
    private boolean canAnimate = true;
    /**
     * Set by show and cleared when a close animation ends or by a non-dismissing hide; isShowing
     * reports it.
     */
    private boolean isOpen;
    public OnAnimationFinishedListener animatorCallback;
    private OnPaintSettingChangedListener settingChangedListener;

    private final RadioGroup highlightRadioGroup;
    private final HorizontalScrollView highlightScrollView;

    /**
     * Called once closing has finished, from either close animation or from an immediate hide.
     */
    public interface OnAnimationFinishedListener {
        void onAnimationFinished();
    }

    /**
     * Receives the user's changes; the dialog itself only persists the highlight background.
     */
    public interface OnPaintSettingChangedListener {
        void onHighlightChanged();
        void onAutoSelectColorChanged(boolean isOn);
        void onVibrateChanged(boolean isOn);

        void onPremiumClicked();
        void onClose();
    }

    /**
     * Inflates the layout into this frame, wires the switches and click handlers, then adds one
     * OptionHighlightView per Background value to the radio group.
     */
    public PaintSettingDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only phones get the dimming mask behind the panel.
        if (!DeviceInfo.isTablet(context)) {
            setBackgroundResource(R.color.dialog_mask_background);
        }
        LayoutInflater.from(context).inflate(R.layout.paint_alert_setting, this, true);
        contentView = findViewById(R.id.content);
        backButton = findViewById(R.id.iv_back);
        vibrateSwitch = findViewById(R.id.switchVibrate);
        autoSelectColorSwitch = findViewById(R.id.switchChangeColor);


        vibrateSwitch.setThumbResource(R.drawable.ic_switch);
        vibrateSwitch.setTrackResource(R.drawable.switch_track);
        autoSelectColorSwitch.setThumbResource(R.drawable.ic_switch);
        autoSelectColorSwitch.setTrackResource(R.drawable.switch_track);
        cardStub = (ViewStub) findViewById(R.id.card_stub);
        colorPairs = new ArrayList<>();
        parseColorPairs();
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Taps on the frame around the panel reach onClick and close the dialog. The content view
        // has its own listener so that taps inside the panel are taken there and ignored.
        setOnClickListener(this);
        contentView.setOnClickListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        autoSelectColorSwitch.setOnCheckedChangeListener(this);

        highlightRadioGroup = findViewById(R.id.highlight_radiogroup);
        // Each option's id is its background code, so the checked id maps straight back to a
        // Background; ids that match none are ignored. The choice is saved and SvgPaintUtils
        // refreshed before the listener is told.
        highlightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PaintBackgroundUtils.Background background = PaintBackgroundUtils.Background.fromCode(checkedId);
                if (background == null) {
                    return;
                }

                PaintBackgroundUtils.saveBackground(background);
                SvgPaintUtils.refresh();

                if (settingChangedListener != null) {
                    settingChangedListener.onHighlightChanged();
                }
            }
        });
        // Each click checks its own id in the group by hand, so the group listener handles every
        // selection.
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightRadioGroup.check(v.getId());
            }
        };
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.options_highlight_btn_width);
        int startMargin = getResources().getDimensionPixelSize(R.dimen.options_highlight_btn_margin_start);
        // Square items with a trailing margin; the first item also gets a leading margin so the
        // row is inset at both ends.
        RadioGroup.LayoutParams radioItemParams = new RadioGroup.LayoutParams(itemWidth, itemWidth);
        radioItemParams.setMargins(0, 0, startMargin, 0);
        Background[] backgrounds = PaintBackgroundUtils.Background.values();
        // Position of the saved background in values() order, used for the initial scroll.
        int checkIndex = 0;
        //设置背景是否被选中
        Background background = PaintBackgroundUtils.getBackground();
        for (int i = 0; i < backgrounds.length; i++) {
            Background b = backgrounds[i];
            OptionHighlightView optionHighlightView = new OptionHighlightView(highlightRadioGroup.getContext());
            optionHighlightView.setShaderColor(b);
            optionHighlightView.setId(b.getCode());
            optionHighlightView.setOnClickListener(listener);
            // Each item gets a copy so the first item's extra start margin does not carry over to
            // the rest.
            RadioGroup.LayoutParams itemParams = new RadioGroup.LayoutParams(radioItemParams);
            if (i == 0) {
                itemParams.setMarginStart(startMargin);
            }
            if(b == background ){
                checkIndex = i;
            }
            highlightRadioGroup.addView(optionHighlightView, itemParams);
        }

        // The group listener is already attached, so this first check also runs it, saving the
        // same background again and refreshing SvgPaintUtils.
        highlightRadioGroup.check(PaintBackgroundUtils.getBackground().getCode());

        highlightScrollView = findViewById(R.id.highlight_scrollview);
        // Scrolls only when the selection is past the third item, keeping two items before it in
        // view. For example, with 48px items and 8px margins, checkIndex 5 gives 3 * 56 + 4 =
        // 172px. The scroll is posted so it runs after layout has given the row its width.
        if(checkIndex > 2){
            final int scrollX = (checkIndex - 2) * (itemWidth + startMargin) + startMargin / 2;
            highlightScrollView.post(new Runnable() {
                @Override
                public void run() {
                    highlightScrollView.scrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * When b is true the content slides down into place with an overshoot; when false it slides
     * further down and off the screen. For a vertically centered panel, y puts its top just above
     * the screen edge. For example, with screen 2000 and content 800, y = 2000 - 600 = 1400:
     * opening goes from -1400 to 0, and closing goes from 0 to +1400, just below the bottom. It
     * needs contentView to be measured already.
     */
    private void animateContent(final boolean b) {
        if (contentView == null) return;
        final int y = AppUtils.getScreenHeight(getContext()) - (AppUtils.getScreenHeight(getContext()) - contentView.getMeasuredHeight()) / 2;
        contentView.setTranslationY(b ? -y : 0);
        contentView.animate().translationYBy(y).setInterpolator(b ? new OvershootInterpolator() : new ExitInterpolator()).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only closing reports completion.
                if (!b) {
                    isOpen = false;
                    if (animatorCallback != null) animatorCallback.onAnimationFinished();
                }
            }
        }).start();
    }

    /**
     * Inflates the card and logs an impression on the first call only; later calls return at once.
     */
    private void showPremiumCard() {
        if (premiumCard != null) return;
        AnalyticsTracker.logFlurryEventPairs("premium_impression", "position", "paintingoption_card");
        premiumCard = cardStub.inflate();
        premiumCard.setOnClickListener(this);
        premiumPriceView = premiumCard.findViewById(R.id.premium_price);
    }

    /**
     * Parses the first two comma-separated parts of each string as colors. An entry with no comma
     * is skipped through the caught index exception; a bad color string from Color.parseColor is
     * not caught.
     */
    private void parseColorPairs() {
        for (String colorString : colorStrings) {
            try {
                colorPairs.add(new Pair<>(Color.parseColor(colorString.split(",")[0]), Color.parseColor(colorString.split(",")[1])));
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Morphs between trigger view v and the content panel inside container: b true goes from v to
     * the content, b false goes back to v. beginDelayedTransition captures the current state, so
     * the visibility swaps made after it are what get animated.
     */
    private void runCardTransition(final View v, ViewGroup container, final boolean b) {
        MaterialContainerTransform transform = new MaterialContainerTransform();
        //点击打开
        if (b) {
            transform.setStartView(v);
            transform.setEndView(contentView);
            animateBackButton(b);
        } else {//点击关闭
            transform.setStartView(contentView);
            transform.setEndView(v);
            animateBackButton(b);
        }
        // Limits the transform to the view being revealed.
        if (transform.getEndView() != null) {
            transform.addTarget(transform.getEndView());
        }
        transform.setDuration(400);
        transform.setInterpolator(b ? new EnterInterpolator() : new ReverseInterpolator());
        transform.setScrimColor(Color.TRANSPARENT);
        transform.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                // Only the closing direction clears isOpen and reports completion.
                if (!b) {
                    isOpen = false;
                    if (animatorCallback != null) animatorCallback.onAnimationFinished();
                }
            }
        });
        TransitionManager.beginDelayedTransition(container, transform);

        if (b) {
            v.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When dismiss is true it plays the close animation, but only if show has run since the last
     * hide. When false it skips animation, reports completion at once and, on tablets, shows the
     * trigger view again. A second dismissing hide in a row does nothing and sends no callback.
     */
    public void hide(View open, ViewGroup container, boolean dismiss) {
        if (dismiss) {
            if (!canAnimate) {
                if (DeviceInfo.isTablet(getContext())) {
                    runCardTransition(open, container, false);
                } else {
                    animateContent(false);
                }
            }
        } else {
            isOpen = false;
            if (animatorCallback != null) animatorCallback.onAnimationFinished();
            if (DeviceInfo.isTablet(getContext())) {
                open.setVisibility(View.VISIBLE);
            }
        }
        canAnimate = true;
    }

    public boolean isShowing() {
        return isOpen;
    }

    /**
     * Marks the dialog open before animating, so isShowing is already true during the entrance. On
     * tablets the content is hidden first, giving the transform a change from v to the content to
     * animate.
     */
    public void show(View v, ViewGroup container) {
        isOpen = true;
        canAnimate = false;
        setVisibility(View.VISIBLE);
        if (DeviceInfo.isTablet(getContext())) {
            contentView.setVisibility(View.GONE);
            runCardTransition(v, container, true);
        } else {
            animateContent(true);
        }
    }

    /**
     * Shows the card only when paymentProducts1 is true and a price has been set; otherwise it
     * hides the card if it exists. It does not update the price text, which setPremiumPrice does.
     */
    public void updatePremiumCard(boolean paymentProducts1) {
        if (paymentProducts1) {
            if (TextUtils.isEmpty(premiumPrice)) {
                if (premiumCard != null) {
                    premiumCard.setVisibility(GONE);
                }
            } else {
                showPremiumCard();
                premiumCard.setVisibility(VISIBLE);
            }
        } else {
            if (premiumCard != null) {
                premiumCard.setVisibility(GONE);
            }
        }
    }

    /**
     * Opening animates rotation from -90 to 0 and alpha from 0 to 1. Closing plays the same
     * animator in reverse, so the button turns back to -90 and fades out. The parameter hides the
     * isOpen field.
     */
    public void animateBackButton(boolean isOpen) {
        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofFloat("rotation", -90f, 0);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(backButton, rotateHolder, alphaHolder);
        animator.setInterpolator(isOpen ? new EnterInterpolator() : new ReverseInterpolator());
        animator.setDuration(400);
        if (!isOpen) {
            animator.reverse();
        } else {
            animator.start();
        }
    }

    /**
     * Routes switch changes by view id. The setters below call setChecked, which also ends up here
     * when the state changes, so the listener hears those updates too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (settingChangedListener == null) return;
        if (buttonView.getId() == R.id.switchVibrate) {
            settingChangedListener.onVibrateChanged(isChecked);
        } else if (buttonView.getId() == R.id.switchChangeColor) {
            settingChangedListener.onAutoSelectColorChanged(isChecked);
        }

    }

    /**
     * The back button, and any view other than the content, closes the dialog; taps on the content
     * itself are ignored. A view whose id is card_stub reports a premium click instead.
     */
    @Override
    public void onClick(View v) {
        if (settingChangedListener == null) return;
        if (v.getId() == R.id.card_stub) {
            settingChangedListener.onPremiumClicked();
        } else if (v.getId() == R.id.iv_back) {
            settingChangedListener.onClose();
        } else if (v.getId() != R.id.content) {
            settingChangedListener.onClose();
        }
    }

    public void setAutoSelectColorState(boolean isChecked) {
        if (autoSelectColorSwitch != null)
            autoSelectColorSwitch.setChecked(isChecked);
    }

    public void setOnAnimatorCallback(OnAnimationFinishedListener callback) {
        this.animatorCallback = callback;
    }
    public void setOnPaintSettingChangedListener(OnPaintSettingChangedListener settingChangedListener){
        this.settingChangedListener = settingChangedListener;
    }


    /**
     * Stores the price and shows the card with that text, inflating it first if needed. A null or
     * empty price hides the card if it exists. This ignores the flag that updatePremiumCard
     * checks.
     */
    public void setPremiumPrice(String s) {
        premiumPrice = s;
        if (TextUtils.isEmpty(s)) {
            if (premiumCard != null) {
                premiumCard.setVisibility(GONE);
            }
        } else {
            if (premiumCard == null) {
                showPremiumCard();
            } else {
                premiumCard.setVisibility(VISIBLE);
            }
            premiumPriceView.setText(s);
            premiumCard.setVisibility(VISIBLE);
        }
    }

    public void setVibrateSettingState(boolean state) {
        if (vibrateSwitch != null) {
            vibrateSwitch.setChecked(state);
        }
    }
}
