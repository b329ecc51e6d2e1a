/*
 * Holds the look of a feedback screen as Android resource ids and plain strings, plus a position
 * label fixed when the object is built. Most options are a private field with its own getter and
 * setter; the two animation pairs are set together. Fields with a default point at app resources,
 * and the rest start as 0 or null until set. It implements Serializable and all its fields are
 * ints, booleans or Strings, so an instance can be put whole into a Bundle or Intent extra.
 */
package com.calvara.app.gvtools.feedback;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.calvara.app.R;

import java.io.Serializable;

public class GVFeedbackStyle implements Serializable {

    /**
     * Final and only set by the constructor, so the label cannot change after creation; there is
     * no setter.
     */
    private final String positionForFlurry;

    public GVFeedbackStyle(String position) {
        this.positionForFlurry = position;
    }

    public String getPositionForFlurry() {
        return positionForFlurry;
    }

    /* ------- Animations ---------*/

    @AnimRes
    private int createEnterAnimResId;
    /**
     * The four animation ids have no default and stay 0 until their pair is set; 0 is never a
     * valid Android resource id, so a reader can test for it.
     */
    @AnimRes
    private int createExitAnimResId;
    @AnimRes
    private int finishEnterAnimResId;
    @AnimRes
    private int finishExitAnimResId;

    public int getCreateEnterAnimResId() {
        return createEnterAnimResId;
    }

    /**
     * Sets enter and exit together because there is no setter for just one; to change only one,
     * pass the current value of the other from its getter.
     */
    public void setCreateAnimResId(int enterId, int exitId) {
        this.createEnterAnimResId = enterId;
        this.createExitAnimResId = exitId;
    }

    public int getCreateExitAnimResId() {
        return createExitAnimResId;
    }

    public int getFinishEnterAnimResId() {
        return finishEnterAnimResId;
    }

    /**
     * Same pairing rule as the create animations: both ids are replaced in one call.
     */
    public void setFinishAnimResId(int enterId, int exitId) {
        this.finishEnterAnimResId = enterId;
        this.finishExitAnimResId = exitId;
    }

    public int getFinishExitAnimResId() {
        return finishExitAnimResId;
    }

    /* ------- General Views ---------*/

    @DrawableRes
    private int backgroundResId = R.color.feedback_background;

    /**
     * Default is the feedback_background color resource.
     */
    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * The divider color and the show flag are independent, so a color set here is kept even while
     * the line is hidden, and the line is shown by default.
     */
    @ColorRes
    private int dividerLineColorResId = R.color.divider_line_gray;
    private boolean showDividerLine = true;

    public int getDividerLineColorResId() {
        return dividerLineColorResId;
    }

    public void setDividerLineColorResId(int dividerLineColorResId) {
        this.dividerLineColorResId = dividerLineColorResId;
    }

    public boolean isShowDividerLine() {
        return showDividerLine;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        this.showDividerLine = showDividerLine;
    }

    /**
     * Defaults to the iv_feedback_back drawable.
     */
    @DrawableRes
    private int backImageResId = R.drawable.iv_feedback_back;

    public int getBackImageResId() {
        return backImageResId;
    }

    public void setBackImageResId(int backImageResId) {
        this.backImageResId = backImageResId;
    }

    /**
     * Unlike the other colors this one has no default and stays 0 until set.
     */
    @ColorRes
    private int backImageFilterColorResId;

    public int getBackImageFilterColorResId() {
        return backImageFilterColorResId;
    }

    public void setBackImageFilterColorResId(int backImageFilterColorResId) {
        this.backImageFilterColorResId = backImageFilterColorResId;
    }

    /**
     * These hold dimension resource ids, not pixel sizes, so a reader must resolve them through
     * Resources; all four default to the same toolbar_padding resource.
     */
    @DimenRes
    private int backImagePaddingLeft = R.dimen.toolbar_padding;
    @DimenRes
    private int backImagePaddingTop = R.dimen.toolbar_padding;
    @DimenRes
    private int backImagePaddingRight = R.dimen.toolbar_padding;
    @DimenRes
    private int backImagePaddingBottom = R.dimen.toolbar_padding;

    public int getBackImagePaddingLeft() {
        return backImagePaddingLeft;
    }

    public void setBackImagePaddingLeft(int backImagePaddingLeft) {
        this.backImagePaddingLeft = backImagePaddingLeft;
    }

    public int getBackImagePaddingTop() {
        return backImagePaddingTop;
    }

    public void setBackImagePaddingTop(int backImagePaddingTop) {
        this.backImagePaddingTop = backImagePaddingTop;
    }

    public int getBackImagePaddingRight() {
        return backImagePaddingRight;
    }

    public void setBackImagePaddingRight(int backImagePaddingRight) {
        this.backImagePaddingRight = backImagePaddingRight;
    }

    public int getBackImagePaddingBottom() {
        return backImagePaddingBottom;
    }

    public void setBackImagePaddingBottom(int backImagePaddingBottom) {
        this.backImagePaddingBottom = backImagePaddingBottom;
    }

    /* ------- Title ---------*/

    @DrawableRes
    private int titleTextBackgroundResId;
    /**
     * A style resource id despite the name, defaulting to 0 like the title background.
     */
    @StyleRes
    private int titleTextResId;
    @ColorRes
    private int titleTextColorResId = R.color.feedback_title_color;
    /**
     * Null until set.
     */
    private String titleText;

    public int getTitleTextBackgroundResId() {
        return titleTextBackgroundResId;
    }

    public void setTitleTextBackgroundResId(int titleTextBackgroundResId) {
        this.titleTextBackgroundResId = titleTextBackgroundResId;
    }

    public int getTitleTextResId() {
        return titleTextResId;
    }

    public void setTitleTextResId(int titleTextResId) {
        this.titleTextResId = titleTextResId;
    }

    public int getTitleTextColorResId() {
        return titleTextColorResId;
    }

    public void setTitleTextColorResId(int titleTextColorResId) {
        this.titleTextColorResId = titleTextColorResId;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /* ------- Edit ---------*/

    private String editHintText;
    /**
     * Also a style resource id, defaulting to 0, while the edit background defaults to
     * feedback_edit_bg.
     */
    @StyleRes
    private int editTextResId;
    @DrawableRes
    private int editTextBackgroundResId = R.drawable.feedback_edit_bg;

    public String getEditHintText() {
        return editHintText;
    }

    public void setEditHintText(String editHintText) {
        this.editHintText = editHintText;
    }

    public int getEditTextResId() {
        return editTextResId;
    }

    public void setEditTextResId(int editTextResId) {
        this.editTextResId = editTextResId;
    }

    public int getEditTextBackgroundResId() {
        return editTextBackgroundResId;
    }

    public void setEditTextBackgroundResId(int editTextBackgroundResId) {
        this.editTextBackgroundResId = editTextBackgroundResId;
    }

    @DrawableRes
    private int topGradualResId = R.drawable.feedback_bg;
    private boolean showTopGradualView = true;

    public int getTopGradualResId() {
        return topGradualResId;
    }

    public void setTopGradualResId(@DrawableRes int topGradualResId) {
        this.topGradualResId = topGradualResId;
    }

    public boolean isShowTopGradualView() {
        return showTopGradualView;
    }

    /**
     * The top view is shown by default with the feedback_bg drawable.
     */
    public void setShowTopGradualView(boolean showTopGradualView) {
        this.showTopGradualView = showTopGradualView;
    }

    /* ------- Send ---------*/

    @ColorRes
    private int sendTextColorResId = R.color.feedback_send_color;
    @DrawableRes
    private int sendTextBackgroundResId = R.drawable.bg_feedback_send_bg;
    /**
     * Style resource id, 0 by default; the send color and background have defaults, but the three
     * strings below are null until set.
     */
    @StyleRes
    private int sendTextResId;
    private String sendText;
    private String toastText;

    public int getSendTextColorResId() {
        return sendTextColorResId;
    }

    public void setSendTextColorResId(int sendTextColorResId) {
        this.sendTextColorResId = sendTextColorResId;
    }

    public int getSendTextBackgroundResId() {
        return sendTextBackgroundResId;
    }

    public void setSendTextBackgroundResId(int sendTextBackgroundResId) {
        this.sendTextBackgroundResId = sendTextBackgroundResId;
    }

    public int getSendTextResId() {
        return sendTextResId;
    }

    public void setSendTextResId(int sendTextResId) {
        this.sendTextResId = sendTextResId;
    }

    public String getSendText() {
        return sendText;
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public String getToastText() {
        return toastText;
    }

    /**
     * The toast text has no default and is stored as given, null included.
     */
    public void setToastText(String toastText) {
        this.toastText = toastText;
    }
}
