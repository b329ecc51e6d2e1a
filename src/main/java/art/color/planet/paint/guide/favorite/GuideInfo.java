/*
 * Holds one guide step: a required action type plus optional notice text and a circular open-up
 * area given by a center point and radius. Only the action type is set when the object is built,
 * and the other values are filled in later through setters.
 */
package art.color.planet.paint.guide.favorite;

import android.graphics.PointF;

public class GuideInfo {

    private ActionType actionType;
    private String noticeContent;
    private PointF openupAreaCenterPoint;
    /**
     * Stays 0 until setOpenupAreaRadius is called; the center point has no default and stays null
     * until it is set.
     */
    private float openupAreaRadius = 0;

    public enum ActionType {
        STEP_01_DISPLAY_GUIDER, STEP_02_CHANGE_NOTICE, STEP_03_STAR_FALLING,
        END,
    }

    public static final String BUSKEY_FAVORITEGUIDE = "BUSKEY_FAVORITEGUIDE";

    public GuideInfo(ActionType actionType) {
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public PointF getOpenupAreaCenterPoint() {
        return openupAreaCenterPoint;
    }

    public float getOpenupAreaRadius() {
        return openupAreaRadius;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setOpenupAreaCenterPoint(PointF openupAreaCenterPoint) {
        this.openupAreaCenterPoint = openupAreaCenterPoint;
    }

    public void setOpenupAreaRadius(float openupAreaRadius) {
        this.openupAreaRadius = openupAreaRadius;
    }
}
