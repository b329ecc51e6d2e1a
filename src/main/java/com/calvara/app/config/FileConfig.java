/*
 * Builds configuration defaults from an XML file: the downloaded cache file when it exists,
 * otherwise an asset whose name is read from the current config. The parsed root's ShuJu map is
 * the base, and one HuaFen range entry's ShuJu map, picked by the persisted test user token, is
 * merged over it. Any read or parse failure yields an empty map, which AbstractConfig.merge treats
 * as nothing to merge.
 */
package com.calvara.app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvara.app.xmlcodec.XmlReader;
import com.calvara.app.util.MapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

class FileConfig extends AbstractConfig {
    private static final Pattern NUMBER_RANGE_PATTERN = Pattern.compile("\\s*\\d{0,999}\\s*-\\s*\\d{0,999}\\s*");
    /**
     * This is captured once, when the class first loads, so RemoteConfig2.init must set the files
     * directory before any FileConfig is created.
     */
    private static File cacheFile = RemoteConfig2.getInstance().getCacheFile();

    FileConfig(@NonNull Context context) {
        super(context);
    }

    private InputStream openStream(@NonNull Context context) throws IOException {
        if (cacheFile.exists()) {
            return new FileInputStream(cacheFile);
        }
        String file = RemoteConfig.getString("", "YuanDuan@SZ", "YuanDuan@File");
        return context.getAssets().open(file);
    }

    // 在包含测试用户号的区间里，取下限最小的那个区间的数据
    private Map<String, Object> selectRange(Map<String, Object> root) {
        Map<String, Object> split = MapUtils.getMap(root, "HuaFen");
        Map<String, Object> selected = null;
        if (split != null) {
            int tid = RemoteConfig.getTestUserToken();
            int minRange = Integer.MAX_VALUE;
            for (String key : split.keySet()) {
                String rangeStr = key.replace(" ", "");
                if (!NUMBER_RANGE_PATTERN.matcher(rangeStr).matches()) continue;
                String[] array = rangeStr.split("-");
                if (2 != array.length) continue;
                int min = Integer.valueOf(array[0]);
                int max = Integer.valueOf(array[1]);
                if (min > max) continue;
                if (tid < min || tid > max) {
                    continue;
                }
                // The strict comparison keeps the first key seen when lower bounds tie. For
                // example, with token 150 and keys 0-499 and 100-300, both ranges hold 150, and
                // 0-499 wins with the smaller lower bound.
                if (min < minRange) {
                    minRange = min;
                    selected = MapUtils.getMap(split, key, "ShuJu");
                }
            }
        }
        return selected;
    }

    private Map<String, Object> readMap(@NonNull Context context) {
        InputStream is = null;
        try {
            is = openStream(context);
            // The cast assumes the XML root parses to a map. A ClassCastException, like any other
            // failure, is caught and becomes null.
            return (Map<String, Object>) XmlReader.parse(is);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    protected Map<String, Object> createDefaults(@NonNull Context context) {
        Map<String, Object> root = readMap(context);
        if (root != null) {
            Map<String, Object> values = MapUtils.getMap(root, "ShuJu");
            if (values != null) {
                Map<String, Object> rangeMap = selectRange(root);
                // The selected range data is merged into the base ShuJu map itself, and that map
                // is returned as the defaults.
                MapUtils.merge(values, rangeMap);
                return values;
            }
        }
        return new HashMap<>();
    }
}
