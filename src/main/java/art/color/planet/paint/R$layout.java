/*
 * Provides integer identifiers for layout resources. Code hands them to LayoutInflater.inflate or
 * Activity.setContentView to build a view tree from the packaged layout XML. Only static constants
 * live here, and the private constructor keeps the class a pure namespace.
 */
package art.color.planet.paint;

public final class R$layout {

  private R$layout() {
  }

  /**
   * The thirty-three identifiers are consecutive from 2131493018 to 2131493050, in name order. As
   * compile-time constants, their values are copied into referencing classes, so any edit needs
   * those classes rebuilt too.
   */
  public static final int    mbridge_bt_container                      = 2131493018;
  public static final int    mbridge_cm_alertview                      = 2131493019;
  public static final int    mbridge_cm_feedbackview                   = 2131493020;
  public static final int    mbridge_interstitial_activity             = 2131493021;
  public static final int    mbridge_more_offer_activity               = 2131493022;
  public static final int    mbridge_nativex_fullbasescreen            = 2131493023;
  public static final int    mbridge_nativex_fullscreen_top            = 2131493024;
  public static final int    mbridge_nativex_mbmediaview               = 2131493025;
  public static final int    mbridge_nativex_playerview                = 2131493026;
  public static final int    mbridge_playercommon_player_view          = 2131493027;
  public static final int    mbridge_reward_activity_video_templete    = 2131493028;
  public static final int    mbridge_reward_activity_video_templete_transparent = 2131493029;
  public static final int    mbridge_reward_clickable_cta              = 2131493030;
  /**
   * Landscape and portrait end card layouts, plus their _v7 forms, are separate identifiers.
   * Choosing one for the current orientation happens in calling code, not here.
   */
  public static final int    mbridge_reward_end_card_layout_landscape  = 2131493031;
  public static final int    mbridge_reward_end_card_layout_landscape_v7 = 2131493032;
  public static final int    mbridge_reward_end_card_layout_portrait   = 2131493033;
  public static final int    mbridge_reward_end_card_layout_portrait_v7 = 2131493034;
  public static final int    mbridge_reward_end_card_more_offer_item   = 2131493035;
  public static final int    mbridge_reward_endcard_h5                 = 2131493036;
  public static final int    mbridge_reward_endcard_native_half_landscape = 2131493037;
  public static final int    mbridge_reward_endcard_native_half_portrait = 2131493038;
  public static final int    mbridge_reward_endcard_native_hor         = 2131493039;
  public static final int    mbridge_reward_endcard_native_land        = 2131493040;
  public static final int    mbridge_reward_endcard_vast               = 2131493041;
  public static final int    mbridge_reward_layer_floor                = 2131493042;
  public static final int    mbridge_reward_layer_floor_302            = 2131493043;
  public static final int    mbridge_reward_layer_floor_802            = 2131493044;
  public static final int    mbridge_reward_layer_floor_bottom         = 2131493045;
  public static final int    mbridge_reward_videoend_cover             = 2131493046;
  public static final int    mbridge_reward_videoview_item             = 2131493047;
  public static final int    mbridge_reward_view_tag_item              = 2131493048;
  /**
   * Like the end cards, the same_choice_one layouts come as a landscape and a portrait identifier
   * that callers choose between.
   */
  public static final int    mbridge_same_choice_one_layout_landscape  = 2131493049;
  public static final int    mbridge_same_choice_one_layout_portrait   = 2131493050;
}
