/*
 * Holds shared request codes, the Facebook app's package name, preference keys and a prefix for
 * saved file names. The private constructor blocks instantiation.
 */
package art.color.planet.paint.utils;

public class Constants {

    public static final int REQUEST_CODE_SHARE = 800;
    public static final int REQUEST_CODE_PRIVACY_POLICY = 900;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 0x29a;

    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

    public static final String PREF_OPEN_TEST = "open_test";
    public static final String PREF_PAINT_VERSION_CODE = "paint_version_code";
    public static final String NAME_PREFIX_FOR_SAVE_FILE = "ColorPlanet_";

    private Constants() {
    }
}
