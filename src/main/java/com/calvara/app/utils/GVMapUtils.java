/*
 * Reads typed values out of nested String-keyed maps by walking a path of keys, and deep-merges
 * one such map into another. Every reader goes through getObject. The get methods for numbers and
 * booleans throw RuntimeException when a value is missing or of the wrong type, while getDate,
 * getList, getMap and getString return null instead. The opt methods return the caller's default.
 */
package com.calvara.app.utils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class GVMapUtils {

    public static boolean exists(Map<String, Object> m, String... keys) {
        return getObject(m, keys) != null;
    }

    /**
     * Only a real Boolean counts; the string "true" or a number throws.
     */
    public static boolean getBoolean(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null && value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new RuntimeException("Invalid Boolean config.");
    }

    public static Date getDate(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null && value instanceof Date) {
            return (Date) value;
        }
        return null;
    }

    /**
     * Integer and Double values are converted, and a String is trimmed and parsed, so " 1.5 "
     * gives 1.5f; any other type, a missing key or an unparseable string ends in the
     * RuntimeException below.
     */
    public static float getFloat(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null) {
            if (value instanceof Float) {
                return (Float) value;
            } else if (value instanceof Integer) {
                return (Integer) value;
            } else if (value instanceof Double) {
                return ((Double) value).floatValue();
            } else if (value instanceof String) {
                try {
                    return Float.parseFloat(((String) value).trim());
                } catch (NumberFormatException e) {
                }
            }
        }
        throw new RuntimeException("Invalid Float config");
    }

    /**
     * Double and Float values are truncated toward zero by intValue, so 2.9 gives 2 and -2.9 gives
     * -2; a String is trimmed first, and a decimal string such as "2.5" fails parseInt and so
     * throws.
     */
    public static int getInteger(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null) {
            if (value instanceof Integer) {
                return (Integer) value;
            } else if (value instanceof Double) {
                return ((Double) value).intValue();
            } else if (value instanceof Float) {
                return ((Float) value).intValue();
            } else if (value instanceof String) {
                try {
                    return Integer.parseInt(((String) value).trim());
                } catch (NumberFormatException e) {
                }
            }
        }
        throw new RuntimeException("Invalid Integer config");
    }

    public static List<Object> getList(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null && value instanceof List) {
            return (List<Object>) value;
        }
        return null;
    }

    public static Map<String, Object> getMap(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null && value instanceof Map) {
            return (Map<String, Object>) value;
        } else {
            return null;
        }
    }

    /**
     * Walks the key path one level at a time: every key but the last must lead to a nested Map,
     * else null is returned, while the last key's value is returned as it is, null included. For
     * {a:{b:5}} the keys a, b give 5, and a alone gives the inner map; a null or empty map gives
     * null, and with no keys the map itself is returned.
     */
    private static Object getObject(Map<String, Object> map, String... keys) {
        Object value = map;
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> m = map;
        int i = 0;
        for (String key : keys) {
            i++;
            value = m.get(key);
            if (i == keys.length) {
                break;
            }
            if (value == null || !(value instanceof Map)) {
                return null;
            }
            m = (Map<String, Object>) value;
        }
        return value;
    }

    /**
     * Integer, Double and Float values are turned into text, so 3 becomes "3" and 2.5 becomes
     * "2.5"; a Boolean, Long or any other type yields null.
     */
    public static String getString(Map<String, Object> m, String... keys) {
        Object value = getObject(m, keys);
        if (value != null) {
            if (value instanceof String) {
                return (String) value;
            } else if (value instanceof Integer || value instanceof Double || value instanceof Float) {
                return String.valueOf(value);
            }
        }
        return null;
    }

    /**
     * Deep-merges addition into master in place: keys missing from master are copied, keys holding
     * a Map on both sides are merged recursively, and otherwise the addition's value replaces
     * master's. For master {a:{x:1}, b:2} and addition {a:{y:3}, b:{z:4}}, master becomes {a:{x:1,
     * y:3}, b:{z:4}}. A null on either side, or the same map twice, leaves master unchanged.
     */
    public static void mergeMaps(Map<String, Object> master, Map<String, Object> addition) {
        if (addition == null) {
            return;
        }
        if (master == null) {
            return;
        }
        if (addition == master) {
            return;
        }
        for (Map.Entry<String, Object> pair : addition.entrySet()) {
            if (master.containsKey(pair.getKey()) == false) {
                master.put(pair.getKey(), pair.getValue());
                continue;
            }
            boolean isAddition = pair.getValue() instanceof Map<?, ?>;
            boolean isMaster = master.get(pair.getKey()) instanceof Map<?, ?>;
            if (isAddition && isMaster) {
                mergeMaps((Map<String, Object>) master.get(pair.getKey()),
                        (Map<String, Object>) pair.getValue());
            } else {
                master.put(pair.getKey(), pair.getValue());
            }
        }
    }

    public static boolean optBoolean(Map<String, Object> m, boolean defaultValue, String... keys) {
        // Unlike getBoolean, a wrong type or a lookup that throws a RuntimeException falls through
        // to defaultValue.
        try {
            Object value = getObject(m, keys);
            if (value != null && value instanceof Boolean) {
                return (Boolean) value;
            }
        } catch (RuntimeException e) {
        }
        return defaultValue;
    }

    public static Date optDate(Map<String, Object> m, Date defaultValue, String... keys) {
        Date value = getDate(m, keys);
        return (value != null) ? value : defaultValue;
    }

    public static float optFloat(Map<String, Object> m, float defaultValue, String... keys) {
        try {
            Object value = getObject(m, keys);
            if (value != null) {
                if (value instanceof Float) {
                    return (Float) value;
                } else if (value instanceof Integer) {
                    return (Integer) value;
                } else if (value instanceof Double) {
                    return ((Double) value).floatValue();
                } else if (value instanceof String) {
                    try {
                        return Float.parseFloat(((String) value).trim());
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } catch (RuntimeException e) {
        }
        return defaultValue;
    }

    /**
     * Uses the same conversions as getInteger, truncation included, but returns defaultValue where
     * getInteger would throw.
     */
    public static int optInteger(Map<String, Object> m, int defaultValue, String... keys) {
        try {
            Object value = getObject(m, keys);
            if (value != null) {
                if (value instanceof Integer) {
                    return (Integer) value;
                } else if (value instanceof Double) {
                    return ((Double) value).intValue();
                } else if (value instanceof Float) {
                    return ((Float) value).intValue();
                } else if (value instanceof String) {
                    try {
                        return Integer.parseInt(((String) value).trim());
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } catch (RuntimeException e) {
        }
        return defaultValue;
    }

    public static String optString(Map<String, Object> m, String defaultValue, String... keys) {
        String value = getString(m, keys);
        return (value != null) ? value : defaultValue;
    }

}
