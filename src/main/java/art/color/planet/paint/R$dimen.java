/*
 * Lists integer identifiers for dimension resources. Callers turn them into sizes through
 * Resources.getDimension or getDimensionPixelSize, where the result depends on screen density.
 */
package art.color.planet.paint;

public final class R$dimen {

  private R$dimen() {
  }

  /**
   * The eleven identifiers are consecutive, 2131100045 to 2131100055, sorted by name. Each names a
   * measurement, not the measurement itself.
   */
  public static final int    mbridge_video_common_alertview_bg_padding = 2131100045;
  public static final int    mbridge_video_common_alertview_button_height = 2131100046;
  public static final int    mbridge_video_common_alertview_button_margintop = 2131100047;
  public static final int    mbridge_video_common_alertview_button_radius = 2131100048;
  public static final int    mbridge_video_common_alertview_button_textsize = 2131100049;
  public static final int    mbridge_video_common_alertview_button_width = 2131100050;
  public static final int    mbridge_video_common_alertview_content_margintop = 2131100051;
  public static final int    mbridge_video_common_alertview_content_size = 2131100052;
  public static final int    mbridge_video_common_alertview_contentview_maxwidth = 2131100053;
  public static final int    mbridge_video_common_alertview_contentview_minwidth = 2131100054;
  public static final int    mbridge_video_common_alertview_title_size = 2131100055;
}
