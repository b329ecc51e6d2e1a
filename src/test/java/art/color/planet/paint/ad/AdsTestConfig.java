package art.color.planet.paint.ad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubs.server.PictureFiles;

/**
 * A config in the app's config file format, as the remote-config server delivers it, pointing the
 * app at the server replacement, with ad units per placement, a Flurry key and the payment-log ids.
 */
public final class AdsTestConfig {
    private AdsTestConfig() {
    }

    public static void write(File file, String serverBaseUrl) {
        String units = "<key>tatsu</key><dict><key>Adunit</key><array>"
                + unit("inter-high", "2", true) + unit("inter-low", "1", false) + "</array></dict>"
                + "<key>tora</key><dict><key>Adunit</key><array>" + unit("reward-a", "1", true) + "</array></dict>"
                + "<key>hebi</key><dict><key>Adunit</key><array>" + unit("banner-a", "1", false) + "</array></dict>";
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>ShuJu</key><dict>"
                + "<key>YingYongDomain</key><string>" + serverBaseUrl + "</string>"
                + "<key>YiBanDomain</key><string>" + serverBaseUrl + "</string>"
                + "<key>YuanDuan@SZ</key><dict><key>YuanDuan@Address</key><string>" + serverBaseUrl
                + "config/ConfigCache.xml</string></dict>"
                + "<key>FenXiTools</key><dict><key>DadianYahu@K</key><string>TESTKEY0000000000000</string></dict>"
                + "<key>GG</key><dict><key>Hu</key><string>reward-b</string><key>SheA</key><string>banner-a</string></dict>"
                + "<key>YingYong</key><dict><key>AdInfo</key><dict>" + units + "</dict>"
                + "<key>EditorsChoiceDomain</key><string>" + serverBaseUrl + "</string>"
                + "<key>EditorsChoice</key><dict><key>default</key><string>ec_default</string></dict>"
                + "<key>Iap</key><dict><key>AppId</key><string>iap-app</string><key>AppKey</key><string>iap-key</string>"
                + "<key>AppSecret</key><string>iap-channel</string></dict></dict>"
                + "</dict></dict></plist>";
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PictureFiles.encrypt(plist.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unit(String id, String order, boolean retry) {
        return "<dict><key>id</key><string>" + id + "</string><key>order</key><real>" + order + "</real>"
                + "<key>retry</key>" + (retry ? "<true/>" : "<false/>") + "</dict>";
    }
}
