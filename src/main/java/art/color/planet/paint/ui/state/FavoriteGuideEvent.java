/*
 * Holds the data for one step of the favourite guide. The step is fixed at construction, and
 * label, position and progress can be set afterwards. progress starts at 0, and label and position
 * stay null until set.
 */
package art.color.planet.paint.ui.state;

import android.graphics.PointF;

public class FavoriteGuideEvent {

    private GuideStep step;

    private String label;
    private PointF position;
    private float progress = 0.0f;

    public FavoriteGuideEvent(GuideStep step) {
        this.step = step;
    }

    public GuideStep getStep() {
        return step;
    }

    public String getLabel() {
        return label;
    }

    public PointF getPosition() {
        return position;
    }

    public float getProgress() {
        return progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * The steps are listed in order, with END marking the end of the guide.
     */
    public enum GuideStep {
        STEP_01_DISPLAY_GUIDER,
        STEP_02_CHANGE_NOTICE,
        STEP_03_STAR_FALLING,
        END
    }
}
