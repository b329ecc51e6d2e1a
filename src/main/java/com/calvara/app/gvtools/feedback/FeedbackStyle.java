/*
 * Holds the resource ids and strings that style the feedback screen, and travels to
 * GVFeedbackActivity as a Serializable Intent extra. Most fields start from R defaults. A few int
 * fields default to 0, and the activity treats 0 as "not set" and skips applying it: the icon
 * tint, the title background, and the title, edit-text and send text styles. Several fields have
 * no setter, so they always keep their defaults: the container background, back icon, back icon
 * paddings, edit-text background and style, top background drawable, send text style and title
 * background. Color setters take color resource ids, not ARGB values, because the activity
 * resolves them with ContextCompat.getColor.
 */
package com.calvara.app.gvtools.feedback;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.calvara.app.R;

import java.io.Serializable;

public class FeedbackStyle implements Serializable {

    /**
     * Sent as the "type" parameter of both the Feedback_Show and Feedback_Send analytics events.
     */
    private final String type;

    /**
     * Stays 0 unless set; the activity adds a color filter to the back icon only when this is
     * non-zero.
     */
    @ColorRes
    private int iconTintColor;

    @DrawableRes
    private int rootBgColor = R.color.b;
    /**
     * Passed to overridePendingTransition in onCreate; with the default of 0, the transition has
     * no animation.
     */
    @AnimRes
    private int enterAnim;
    @AnimRes
    private int exitAnim;
    /**
     * Used by the activity's finish() override, so it also applies when the activity closes early
     * because an extra is missing.
     */
    @AnimRes
    private int finishEnterAnim;
    @AnimRes
    private int finishExitAnim;

    @ColorRes
    private int containerBgColor = R.color.a;
    /**
     * When false, the activity sets the main container to GONE rather than INVISIBLE, so it takes
     * no layout space.
     */
    private boolean visible = true;

    private String title;
    /**
     * Always resolved with ContextCompat.getColor, so it must be a real color resource; 0 is not
     * accepted here the way it is for the tint.
     */
    @ColorRes
    private int titleTextColor = R.color.d;
    @DrawableRes
    private int titleBackground;
    @StyleRes
    private int titleTextStyle;

    @DrawableRes
    private int backIcon = R.drawable.d;

    /**
     * Dimension resource ids, converted to pixels with getDimensionPixelSize before being set as
     * padding.
     */
    @DimenRes
    private int backIconPaddingLeft = R.dimen.a;
    @DimenRes
    private int backIconPaddingTop = R.dimen.a;
    @DimenRes
    private int backIconPaddingRight = R.dimen.a;
    @DimenRes
    private int backIconPaddingBottom = R.dimen.a;

    @DrawableRes
    private int editTextBackground = R.drawable.c;
    @StyleRes
    private int editTextStyle;
    private String hint;

    /**
     * When false, the top gradient view is set to GONE, but its drawable is still applied.
     */
    private boolean topBgVisible = true;
    @DrawableRes
    private int topBgDrawable = R.drawable.b;

    @StyleRes
    private int sendTextStyle;

    private String sendButtonText;
    @DrawableRes
    private int sendButtonBackground = R.drawable.a;
    /**
     * Like titleTextColor, this must be a valid color resource, because the activity resolves it
     * without checking for 0.
     */
    @ColorRes
    private int sendTextColor = R.color.c;

    /**
     * Shown in a short Toast whenever the user sends, whether or not a request was actually made.
     */
    private String toastMessage;

    /**
     * The type is fixed at construction; every other value is changed through setters after that.
     */
    public FeedbackStyle(String type){
        this.type = type;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTopBgVisible() {
        return topBgVisible;
    }

    /**
     * Expects a color resource id; 0 turns tinting off.
     */
    public void setIconTintColor(int iconTintColor) {
        this.iconTintColor = iconTintColor;
    }

    public void setRootBgColor(int rootBgColor) {
        this.rootBgColor = rootBgColor;
    }

    /**
     * Both animations are set together because overridePendingTransition always takes an enter and
     * exit pair.
     */
    public void setEnterExitAnim(@AnimRes int enterAnim, @AnimRes int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setFinishAnim(int finishEnterAnim, int finishExitAnim) {
        this.finishEnterAnim = finishEnterAnim;
        this.finishExitAnim = finishExitAnim;
    }

    public void setSendButtonText(String sendButtonText) {
        this.sendButtonText = sendButtonText;
    }

    public void setSendButtonBackground(int sendButtonBackground) {
        this.sendButtonBackground = sendButtonBackground;
    }

    public void setSendTextColor(int sendTextColor) {
        this.sendTextColor = sendTextColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTopBgVisible(boolean topBgVisible) {
        this.topBgVisible = topBgVisible;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextStyle(int titleTextStyle) {
        this.titleTextStyle = titleTextStyle;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getBackIconPaddingBottom() {
        return backIconPaddingBottom;
    }

    public int getBackIconPaddingLeft() {
        return backIconPaddingLeft;
    }

    public int getBackIconPaddingRight() {
        return backIconPaddingRight;
    }

    public int getBackIconPaddingTop() {
        return backIconPaddingTop;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getRootBgColor() {
        return rootBgColor;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getContainerBgColor() {
        return containerBgColor;
    }

    public String getHint() {
        return hint;
    }

    public int getEditTextBackground() {
        return editTextBackground;
    }

    public int getEditTextStyle() {
        return editTextStyle;
    }

    public int getFinishEnterAnim() {
        return finishEnterAnim;
    }

    public int getFinishExitAnim() {
        return finishExitAnim;
    }

    public String getType() {
        return type;
    }

    public String getSendButtonText() {
        return sendButtonText;
    }

    public int getSendButtonBackground() {
        return sendButtonBackground;
    }

    public int getSendTextColor() {
        return sendTextColor;
    }

    public int getSendTextStyle() {
        return sendTextStyle;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleBackground() {
        return titleBackground;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextStyle() {
        return titleTextStyle;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public int getTopBgDrawable() {
        return topBgDrawable;
    }
}
