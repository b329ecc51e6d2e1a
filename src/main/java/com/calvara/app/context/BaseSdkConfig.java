/*
 * Supplies the ConfigObserver values for the Poseidon feature from remote config entries under
 * "YingYong" and "Poseidon", each read with a fallback value, plus the server time, the
 * application context and the device country. Creating an instance registers a remote config
 * listener, so each config update reported to listeners makes PoseidonHelper refresh its state.
 */
package com.calvara.app.context;

import android.content.Context;

import com.calvara.app.config.ConfigListener;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.ServerTime;
import com.calvara.app.ads.ConfigObserver;
import com.calvara.app.poseidon.PoseidonHelper;

public abstract class BaseSdkConfig implements ConfigObserver {

    public BaseSdkConfig() {
        // Registered once per instance, so creating several configs registers several listeners.
        RemoteConfig.register(new ConfigListener() {
            @Override
            public void onUpdated() {
                PoseidonHelper.getInstance().updateAppleState();
            }
        });
    }

    @Override
    public boolean isVisible() {
        return RemoteConfig.getBoolean(true, "YingYong", "Poseidon", "isON");
    }

    @Override
    public String getUrl() {
        return RemoteConfig.getString("", "YiBanDomain");
    }

    @Override
    public long getTimestamp() {
        return ServerTime.getServerTime();
    }

    @Override
    public int getWidth() {
        // getWidth reads the "ab_count" entry with fallback 0, and getHeight reads "interval" with
        // fallback 1800.
        return RemoteConfig.getInt(0, "YingYong", "Poseidon", "ab_count");
    }

    @Override
    public int getHeight() {
        return RemoteConfig.getInt(1800, "YingYong", "Poseidon", "interval");
    }

    @Override
    public Context getContext() {
        return BaseApplication.getInstance();
    }

    @Override
    public int getCount() {
        return RemoteConfig.getInt(0, "YingYong", "Poseidon", "count");
    }

    @Override
    public int getDuration() {
        return RemoteConfig.getInt(86400, "YingYong", "Poseidon", "duration");
    }

    @Override
    public String getId() {
        // A null country becomes an empty string, so callers never receive null.
        String country = DeviceInfo.getCountry(getContext());
        if (country == null) {
            return "";
        }
        return country;
    }

}
