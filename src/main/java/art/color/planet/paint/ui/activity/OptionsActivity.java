/*
 * Settings screen with two switches, vibration and automatic colour change, and a radio group of
 * highlight backgrounds. Each switch starts from the stored value and writes back on every change;
 * tapping the row around a switch toggles it through onClick, which fires the same listener. The
 * highlight group is filled at runtime with one OptionHighlightView per Background value, using
 * the background's code as the view id, so the checked id maps straight back to a Background,
 * which is saved before SvgPaintUtils.refresh() is called.
 */
package art.color.planet.paint.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.paint.svg.SvgPaintUtils;
import art.color.planet.paint.ui.BaseActivity;
import art.color.planet.paint.ui.view.OptionHighlightView;
import art.color.planet.paint.ui.view.switchcompat.MySwitchCompat;
import art.color.planet.paint.utils.AutoColorUtils;
import art.color.planet.paint.utils.PaintBackgroundUtils;
import art.color.planet.paint.utils.VibrateUtils;

import com.calvara.app.analytics.AnalyticsTracker;

public class OptionsActivity extends BaseActivity implements View.OnClickListener {
    private MySwitchCompat vibrateSwitcher;
    private MySwitchCompat autoChangeColorSwitcher;
    private RadioGroup highlightRadioGroup;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_anim_preview_enter, R.anim.trans_anim_newview_leave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        overridePendingTransition(R.anim.trans_anim_newview_enter, R.anim.trans_anim_preview_leave);

        vibrateSwitcher = findViewById(R.id.vibrator_switch);
        ((MySwitchCompat)vibrateSwitcher).setThumbResource(R.drawable.ic_switch);
        ((MySwitchCompat)vibrateSwitcher).setTrackResource(R.drawable.switch_track);
        // The stored state is set before the listener is attached, so the initial setChecked
        // neither writes the setting back nor calls the vibrate helper.
        vibrateSwitcher.setChecked(VibrateUtils.isVibratorEnabled());
        vibrateSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Saves the new state, then calls vibrateIfEnabled with 50 ms.
                VibrateUtils.setVibratorEnabled(vibrateSwitcher.isChecked());
                VibrateUtils.vibrateIfEnabled(50L);
            }
        });

        findViewById(R.id.vibrator_layout).setOnClickListener(this);
        findViewById(R.id.auto_change_color_layout).setOnClickListener(this);

        autoChangeColorSwitcher = findViewById(R.id.auto_change_color_switch);
        ((MySwitchCompat) autoChangeColorSwitcher).setThumbResource(R.drawable.ic_switch);
        ((MySwitchCompat) autoChangeColorSwitcher).setTrackResource(R.drawable.switch_track);
        autoChangeColorSwitcher.setChecked(AutoColorUtils.isAutoColorEnabled());
        autoChangeColorSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AutoColorUtils.setAutoColorEnabled(checked);
                if (checked) {
                    // The analytics event is logged only when the option is turned on, not when it
                    // is turned off.
                    AnalyticsTracker.logFlurryEvent("autochange_open");
                }
            }
        });

        highlightRadioGroup = findViewById(R.id.highlight_radiogroup);
        // Registered before the buttons are added and before the initial check below, so that
        // check also fires this listener, saving the current background again and calling refresh
        // once on open.
        highlightRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PaintBackgroundUtils.Background background = PaintBackgroundUtils.Background.fromCode(checkedId);
                // Checked ids that match no Background code are ignored, so nothing is saved.
                if (background == null) {
                    return;
                }
                PaintBackgroundUtils.saveBackground(background);
                SvgPaintUtils.refresh();
            }
        });

        View.OnClickListener onHighlightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the group by the clicked view's id, which is the background code, and
                // this triggers the group listener above.
                highlightRadioGroup.check(v.getId());
            }
        };

        int btnWidth = getResources().getDimensionPixelSize(R.dimen.options_highlight_btn_width);
        int btnMarginTopAndStart = getResources().getDimensionPixelSize(R.dimen.options_highlight_btn_margin_start);
        // A single LayoutParams instance is shared by every option view: square, btnWidth on each
        // side, with margins only on the top and start.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(btnWidth, btnWidth);
        layoutParams.setMargins(btnMarginTopAndStart, btnMarginTopAndStart, 0, 0);

        PaintBackgroundUtils.Background[] allHighlight = PaintBackgroundUtils.Background.values();
        for (PaintBackgroundUtils.Background background : allHighlight) {
            OptionHighlightView optionHighlightView = new OptionHighlightView(highlightRadioGroup.getContext());
            optionHighlightView.setShaderColor(background);
            // The id is the Background code, so codes must be distinct and must not clash with
            // other view ids in the group, or fromCode and check would pick the wrong view.
            optionHighlightView.setId(background.getCode());
            optionHighlightView.setOnClickListener(onHighlightClick);
            optionHighlightView.setLayoutParams(layoutParams);
            highlightRadioGroup.addView(optionHighlightView);
        }
        // Selects the stored background once all option views exist; check needs a child with that
        // id to mark it.
        highlightRadioGroup.check(PaintBackgroundUtils.getBackground().getCode());

        ((AppCompatImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping the row toggles the switch, which runs the switch's own change listener just as
        // a direct tap would.
        if (R.id.vibrator_layout == view.getId()) {
            vibrateSwitcher.toggle();
        } else if (R.id.auto_change_color_layout == view.getId()) {
            if (autoChangeColorSwitcher != null) {
                autoChangeColorSwitcher.toggle();
            }
        }
    }
}
