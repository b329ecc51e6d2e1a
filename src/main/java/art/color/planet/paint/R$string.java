/*
 * Keeps integer identifiers for string resources, which Context.getString or Resources.getText
 * resolve into text for the device's current locale.
 */
package art.color.planet.paint;

public final class R$string {

  private R$string() {
  }

  /**
   * Sixteen consecutive identifiers, 2131820875 through 2131820890, ordered by name. The feedback
   * dialog strings come first, then the reward strings.
   */
  public static final int    mbridge_cm_feedback_btn_text             = 2131820875;
  public static final int    mbridge_cm_feedback_dialog_close_close   = 2131820876;
  public static final int    mbridge_cm_feedback_dialog_close_submit  = 2131820877;
  public static final int    mbridge_cm_feedback_dialog_content_balck_screen = 2131820878;
  public static final int    mbridge_cm_feedback_dialog_content_cnr   = 2131820879;
  public static final int    mbridge_cm_feedback_dialog_content_other = 2131820880;
  public static final int    mbridge_cm_feedback_dialog_content_stuck = 2131820881;
  public static final int    mbridge_cm_feedback_dialog_title         = 2131820882;
  public static final int    mbridge_reward_appdesc                   = 2131820883;
  public static final int    mbridge_reward_apptitle                  = 2131820884;
  public static final int    mbridge_reward_clickable_cta_btntext     = 2131820885;
  public static final int    mbridge_reward_endcard_ad                = 2131820886;
  public static final int    mbridge_reward_endcard_vast_notice       = 2131820887;
  public static final int    mbridge_reward_install                   = 2131820888;
  /**
   * The two reward_time entries are separate strings. Which one appears is decided by the caller,
   * not by anything declared here.
   */
  public static final int    mbridge_reward_video_view_reward_time_complete = 2131820889;
  public static final int    mbridge_reward_video_view_reward_time_left = 2131820890;
}
