/*
 * Produces the remote-config entries that the ad tests serve. They are a run of plist key/value
 * pairs with no enclosing element, and they add three ad placements, an analytics key, per-slot
 * unit names, the editors-choice host and the Iap ids to the shared servers and refresh entries.
 */
package art.color.planet.paint.ad;

import static art.color.planet.paint.testing.TestConfig.host;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;
import static art.color.planet.paint.testing.TestConfig.servers;

/**
 * A config's ShuJu entries, as the remote-config server delivers them, pointing the app at the
 * server replacement, with ad units per placement, a Flurry key and the payment-log ids (for
 * {@link art.color.planet.paint.testing.TestConfig#startServer}).
 */
public final class AdsTestConfig {
    private AdsTestConfig() {
    }

    public static String entries(String serverBaseUrl) {
        // tatsu holds two units: inter-high with order 2 and retry on, and inter-low with order 1
        // and no retry. tora and hebi hold one unit each.
        String units = "<key>tatsu</key><dict><key>Adunit</key><array>"
                + unit("inter-high", "2", true) + unit("inter-low", "1", false) + "</array></dict>"
                + "<key>tora</key><dict><key>Adunit</key><array>" + unit("reward-a", "1", true) + "</array></dict>"
                + "<key>hebi</key><dict><key>Adunit</key><array>" + unit("banner-a", "1", false) + "</array></dict>";
        return servers(serverBaseUrl) + refreshFrom(serverBaseUrl)
                + "<key>FenXiTools</key><dict><key>DadianYahu@K</key><string>TESTKEY0000000000000</string></dict>"
                + "<key>GG</key><dict><key>Hu</key><string>reward-b</string><key>SheA</key><string>banner-a</string></dict>"
                + "<key>YingYong</key><dict><key>AdInfo</key><dict>" + units + "</dict>"
                + "<key>EditorsChoiceDomain</key><string>" + host(serverBaseUrl) + "</string>"
                + "<key>EditorsChoice</key><dict><key>default</key><string>ec_default</string></dict>"
                + "<key>Iap</key><dict><key>AppId</key><string>iap-app</string><key>AppKey</key><string>iap-key</string>"
                + "<key>AppSecret</key><string>iap-channel</string></dict></dict>";
    }

    /**
     * unit("reward-a", "1", true) gives
     * <dict><key>id</key><string>reward-a</string><key>order</key><real>1</real><key>retry</key><true/></dict>;
     * the boolean becomes an empty true or false element.
     */
    private static String unit(String id, String order, boolean retry) {
        return "<dict><key>id</key><string>" + id + "</string><key>order</key><real>" + order + "</real>"
                + "<key>retry</key>" + (retry ? "<true/>" : "<false/>") + "</dict>";
    }
}
