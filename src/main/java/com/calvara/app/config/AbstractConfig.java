/*
 * Base for configuration held as a nested map, with typed getters that walk the map along a path
 * of ids and fall back to a default. Each subclass supplies its defaults through createDefaults,
 * which runs once from this constructor and again whenever another config is merged in. merge
 * replaces the held values with fresh defaults overlaid by the other config's values, so values
 * from an earlier merge are not carried over.
 */
package com.calvara.app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calvara.app.util.MapUtils;
import com.calvara.app.utils.GVMapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractConfig {
    private Map<String, Object> values;

    /**
     * createDefaults runs before the subclass constructor body, so it can rely only on the
     * subclass's static state.
     */
    public AbstractConfig(@NonNull Context context) {
        values = createDefaults(context);
    }

    @NonNull
    protected abstract Map<String, Object> createDefaults(@NonNull Context context);

    @NonNull
    protected List<Object> getList(String... ids) {
        List<Object> list = MapUtils.getList(values, ids);
        // Missing lists and maps come back as new empty collections, so callers need no null
        // check, but changes made to them are not stored.
        return list == null ? new ArrayList<Object>() : list;
    }

    protected synchronized void merge(Context context, AbstractConfig newInstance) {
        if (context == null) return;
        if (newInstance == this) return;
        // A missing context, a self-merge or an empty incoming config leaves the current values as
        // they are, so an empty or failed read never wipes the config.
        if (newInstance.values == null || newInstance.values.isEmpty()) return;
        if (values != null && !values.isEmpty()) {
            values = mergeMaps(createDefaults(context), newInstance.values);
        } else {
            // With no current values, the incoming map is adopted by reference and shared with
            // newInstance.
            values = newInstance.values;
        }
    }

    protected Map<String, Object> mergeMaps(Map<String, Object> origin, Map<String, Object> newMap) {
        if (newMap == null || newMap.isEmpty()) return origin;
        if (newMap == origin) return origin;
        if (origin == null) return newMap;
        MapUtils.merge(origin, newMap);
        return origin;
    }

    protected boolean getBoolean(boolean defaultValue, String... ids) {
        return MapUtils.getBoolean(values, defaultValue, ids);
    }

    protected int getInt(int defaultValue, String... ids) {
        return MapUtils.getInt(values, defaultValue, ids);
    }

    protected String getString(String defaultValue, String... ids) {
        return MapUtils.getStringOrDefault(values, defaultValue, ids);
    }

    @NonNull
    protected Map<String, Object> getAll() {
        return values == null ? new HashMap<String, Object>() : values;
    }

    protected boolean exists(String... ids) {
        return GVMapUtils.exists(values, ids);
    }

    @NonNull
    protected Map<String, Object> getMap(String... ids) {
        Map<String, Object> map = MapUtils.getMap(values, ids);
        return map == null ? new HashMap<String, Object>() : map;
    }

    protected float getFloat(float defaultValue, String... ids) {
        return GVMapUtils.optFloat(values, defaultValue, ids);
    }
}
