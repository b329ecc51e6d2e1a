package com.calvara.app.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubs.server.PictureFiles;

/** Writes a config in the app's config file format, as the remote-config server delivers it. */
final class ConfigCache {
    private ConfigCache() {
    }

    static void write(File file, String serverBaseUrl, String marker) {
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>ShuJu</key><dict>"
                + "<key>YiBanDomain</key><string>" + serverBaseUrl + "</string>"
                + "<key>YuanDuan@SZ</key><dict><key>YuanDuan@Address</key><string>" + serverBaseUrl
                + "config/ConfigCache.xml</string></dict>"
                + "<key>YingYong</key><dict><key>Marker</key><string>" + marker + "</string>"
                + "<key>Count</key><integer>7</integer><key>On</key><true/></dict>"
                + "</dict>"
                + "<key>HuaFen</key><dict><key>0 - 999</key><dict><key>ShuJu</key><dict>"
                + "<key>HuaFen@Ming</key><string>Segment-" + marker + "</string></dict></dict>"
                + "<key>1000-2000</key><dict><key>ShuJu</key><dict>"
                + "<key>HuaFen@Ming</key><string>Unreachable</string></dict></dict></dict>"
                + "</dict></plist>";
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PictureFiles.encrypt(plist.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
