/*
 * Writes, through TestConfig.write, a config made of TestConfig's common server and refresh
 * entries, a YingYong dict (the given marker, Count 7, On true) and a HuaFen section with two
 * token ranges.
 */
package com.calvara.app.core;

import static art.color.planet.paint.testing.TestConfig.commonServer;
import static art.color.planet.paint.testing.TestConfig.refreshFrom;

import art.color.planet.paint.testing.TestConfig;

import java.io.File;

/** Writes a config in the app's config file format, as the remote-config server delivers it. */
final class ConfigCache {
    private ConfigCache() {
    }

    /**
     * The marker shows up twice: as YingYong/Marker and as "Segment-" + marker in the 0 - 999
     * range. The 1000-2000 range holds "Unreachable".
     */
    static void write(File file, String serverBaseUrl, String marker) {
        TestConfig.write(file, commonServer(serverBaseUrl) + refreshFrom(serverBaseUrl)
                + "<key>YingYong</key><dict><key>Marker</key><string>" + marker + "</string>"
                + "<key>Count</key><integer>7</integer><key>On</key><true/></dict>",
                "<key>HuaFen</key><dict><key>0 - 999</key><dict><key>ShuJu</key><dict>"
                + "<key>HuaFen@Ming</key><string>Segment-" + marker + "</string></dict></dict>"
                + "<key>1000-2000</key><dict><key>ShuJu</key><dict>"
                + "<key>HuaFen@Ming</key><string>Unreachable</string></dict></dict></dict>");
    }
}
