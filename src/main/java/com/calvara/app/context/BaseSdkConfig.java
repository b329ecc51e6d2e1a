package com.calvara.app.context;

import android.content.Context;

import com.calvara.app.config.ConfigListener;
import com.calvara.app.config.RemoteConfig;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.ServerTime;
import com.calvara.app.poseidon.PoseidonHelper;
import com.calvara.app.poseidon.ConfigObserver;

public abstract class BaseSdkConfig implements ConfigObserver {

    public BaseSdkConfig() {
        RemoteConfig.register(new ConfigListener() {
            @Override
            public void onUpdated() {
                PoseidonHelper.getInstance().updateAppleState();
            }
        });
    }

    @Override
    public boolean isPoseidonEnabled() {
        return RemoteConfig.getBoolean(true, "YingYong", "Poseidon", "isON");
    }

    @Override
    public String getDomain() {
        return RemoteConfig.getString("", "YiBanDomain");
    }

    @Override
    public long getSessionStartTime() {
        return ServerTime.getServerTime();
    }

    @Override
    public int getAbCount() {
        return RemoteConfig.getInt(0, "YingYong", "Poseidon", "ab_count");
    }

    @Override
    public int getInterval() {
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
    public String getDeviceId() {
        String country = DeviceInfo.getCountry(getContext());
        if (country == null) {
            return "";
        }
        return country;
    }

}
