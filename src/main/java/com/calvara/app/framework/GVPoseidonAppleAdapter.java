/*
 * Supplies PoseidonHelper with settings read from the YingYong/Poseidon section of the app config,
 * with fallback defaults, plus country, domain, context and server time from shared helpers.
 * Creating an instance registers a config-change listener that asks PoseidonHelper to update its
 * state, so the values are read again after each config change.
 */
package com.calvara.app.framework;

import com.calvara.app.core.AppContext;
import android.content.Context;

import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.base.utils.ServerTimeUtils;
import com.calvara.app.config.GVConfig;
import com.calvara.app.config.GVOnConfigChangeListener;
import com.calvara.app.poseidon.PoseidonAppleAdapter;
import com.calvara.app.poseidon.PoseidonHelper;

public abstract class GVPoseidonAppleAdapter implements PoseidonAppleAdapter {

    public GVPoseidonAppleAdapter() {
        GVConfig.addOnConfigChangeListener(new GVOnConfigChangeListener() {
            @Override
            public void onChange() {
                PoseidonHelper.getInstance().updateAppleState();
            }
        });
    }

    @Override
    public int getAbCount() {
        // Falls back to 0 when the key is missing, as getCount does.
        return GVConfig.optInt(0, "YingYong", "Poseidon", "ab_count");
    }

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    public int getCount() {
        return GVConfig.optInt(0, "YingYong", "Poseidon", "count");
    }

    @Override
    public String getCountry() {
        String country = DeviceInfo.getCountry(getContext());
        // Never returns null: a missing country becomes an empty string.
        if (country == null) {
            country = "";
        }
        return country;
    }

    @Override
    public String getDomain() {
        // Uses the same config key that GVApplication reads for the request base URL.
        return GVConfig.optString("", "YiBanDomain");
    }

    @Override
    public int getDuration() {
        return GVConfig.optInt(86400, "YingYong", "Poseidon", "duration");
    }

    @Override
    public int getInterval() {
        return GVConfig.optInt(1800, "YingYong", "Poseidon", "interval");
    }

    @Override
    public boolean getIsON() {
        // Defaults to enabled when the key is missing.
        return GVConfig.optBoolean(true, "YingYong", "Poseidon", "isON");
    }

    @Override
    public long getServerTime() {
        return ServerTimeUtils.getServerTime();
    }
}
