/*
 * Maps each named color entry to the integer resource identifier Android uses to find it in the
 * packaged resource table. Code passes these numbers to calls such as Context.getColor or
 * Resources.getColor, which return the actual color value. The class holds only static constants,
 * and its private constructor blocks instantiation, so it serves purely as a namespace.
 */
package art.color.planet.paint;

public final class R$color {

  private R$color() {
  }

  /**
   * Identifiers run from 2131034346 to 2131034393, each one larger than the line before, in
   * alphabetical order of name. These are static final compile-time constants, so Java copies
   * their values into every class that references them. Changing a number here without rebuilding
   * those classes leaves them using the old value. A number that matches no entry in the resource
   * table makes the lookup throw Resources.NotFoundException.
   */
  public static final int    mbridge_black_alpha_50                   = 2131034346;
  public static final int    mbridge_cm_feedback_dialog_chice_bg_pressed = 2131034347;
  public static final int    mbridge_cm_feedback_rb_text_color_color_list = 2131034348;
  public static final int    mbridge_color_999999                     = 2131034349;
  public static final int    mbridge_color_cc000000                   = 2131034350;
  public static final int    mbridge_common_white                     = 2131034351;
  /**
   * The eight cpb entries occupy identifiers 2131034352 through 2131034359. Callers pick among
   * them by name, since nothing here links a plain shade to its dark variant.
   */
  public static final int    mbridge_cpb_blue                         = 2131034352;
  public static final int    mbridge_cpb_blue_dark                    = 2131034353;
  public static final int    mbridge_cpb_green                        = 2131034354;
  public static final int    mbridge_cpb_green_dark                   = 2131034355;
  public static final int    mbridge_cpb_grey                         = 2131034356;
  public static final int    mbridge_cpb_red                          = 2131034357;
  public static final int    mbridge_cpb_red_dark                     = 2131034358;
  public static final int    mbridge_cpb_white                        = 2131034359;
  public static final int    mbridge_interstitial_black               = 2131034360;
  public static final int    mbridge_interstitial_white               = 2131034361;
  public static final int    mbridge_more_offer_list_bg               = 2131034362;
  public static final int    mbridge_nativex_cta_txt_nor              = 2131034363;
  public static final int    mbridge_nativex_cta_txt_pre              = 2131034364;
  public static final int    mbridge_nativex_land_cta_bg_nor          = 2131034365;
  public static final int    mbridge_nativex_por_cta_bg_nor           = 2131034366;
  public static final int    mbridge_nativex_por_cta_bg_pre           = 2131034367;
  public static final int    mbridge_nativex_sound_bg                 = 2131034368;
  public static final int    mbridge_reward_black                     = 2131034369;
  public static final int    mbridge_reward_cta_bg                    = 2131034370;
  public static final int    mbridge_reward_desc_textcolor            = 2131034371;
  public static final int    mbridge_reward_endcard_hor_bg            = 2131034372;
  public static final int    mbridge_reward_endcard_land_bg           = 2131034373;
  public static final int    mbridge_reward_endcard_line_bg           = 2131034374;
  public static final int    mbridge_reward_endcard_vast_bg           = 2131034375;
  public static final int    mbridge_reward_kiloo_background          = 2131034376;
  public static final int    mbridge_reward_layer_text_bg             = 2131034377;
  public static final int    mbridge_reward_minicard_bg               = 2131034378;
  public static final int    mbridge_reward_six_black_transparent     = 2131034379;
  public static final int    mbridge_reward_six_black_transparent1    = 2131034380;
  public static final int    mbridge_reward_six_black_transparent2    = 2131034381;
  public static final int    mbridge_reward_title_textcolor           = 2131034382;
  public static final int    mbridge_reward_white                     = 2131034383;
  /**
   * The alertview entries, 2131034384 through 2131034393, give separate identifiers for default
   * and pressed button backgrounds. Nothing in this class switches between them.
   */
  public static final int    mbridge_video_common_alertview_bg        = 2131034384;
  public static final int    mbridge_video_common_alertview_cancel_button_bg_default = 2131034385;
  public static final int    mbridge_video_common_alertview_cancel_button_bg_pressed = 2131034386;
  public static final int    mbridge_video_common_alertview_cancel_button_textcolor = 2131034387;
  public static final int    mbridge_video_common_alertview_confirm_button_bg_default = 2131034388;
  public static final int    mbridge_video_common_alertview_confirm_button_bg_pressed = 2131034389;
  public static final int    mbridge_video_common_alertview_confirm_button_textcolor = 2131034390;
  public static final int    mbridge_video_common_alertview_content_textcolor = 2131034391;
  public static final int    mbridge_video_common_alertview_feedback_rb_bg = 2131034392;
  public static final int    mbridge_video_common_alertview_title_textcolor = 2131034393;
}
