/*
 * Supplies configuration defaults parsed from a bundled XML asset, falling back to an empty map
 * when the asset can't be opened or parsed.
 */
package com.calvara.app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvara.app.locale.RuntimeFlags;
import com.calvara.app.xmlcodec.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class LocalConfig extends AbstractConfig {
    /**
     * The asset is chosen once, at class load, from RuntimeFlags, so later changes to the flag
     * don't switch it.
     */
    private static final String ASSET_NAME = RuntimeFlags.getEnabled() ? "local-d.xml" : "local-r.xml";

    LocalConfig(@NonNull Context context) {
        super(context);
    }

    private Map<String, Object> readAsset(@NonNull Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(ASSET_NAME);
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
        Map<String, Object> data = readAsset(context);
        return data == null ? new HashMap<String, Object>() : data;
    }
}
