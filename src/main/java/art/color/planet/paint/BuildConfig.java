package art.color.planet.paint;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "art.color.planet.paint.by.number.game.puzzle.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.3.9";
  public static final int VERSION_CODE = 66;
}
