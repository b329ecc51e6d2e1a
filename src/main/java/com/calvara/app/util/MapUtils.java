/*
 * Reads typed values out of nested String-keyed maps by following a key path, and deep-merges one
 * such map into another. Every getter goes through resolvePath, which yields null on any miss.
 * Each getter then checks the value's type and falls back to null or to a default from the caller.
 */
package com.calvara.app.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MapUtils {

	public static List<Object> getList(Map<String, Object> root, String... path) {
		Object obj = resolvePath(root, path);
		if (obj==null || !(obj instanceof List)) return null;
		return (List<Object>) obj;
	}

	public static Map<String, Object> getMap(Map<String, Object> root, String... path) {
		Object obj = resolvePath(root, path);
		if (obj==null || !(obj instanceof Map)) return null;
		return (Map<String, Object>) obj;
	}

	/**
	 * Each key but the last must lead to a Map, and the last value is returned whatever its type.
	 * Example: {a:{b:5}} with path a,b gives 5, while a,b,c gives null because 5 is not a Map. An
	 * empty path returns root itself, and a null or empty root gives null.
	 */
	private static Object resolvePath(Map<String, Object> root, String... path) {
		Object obj = root;
		if (root == null || root.isEmpty()) return null;
		int i =0;
		for (String pathPiece : path) {
			obj = ((Map<String,Object>) obj).get(pathPiece);
			i++;
			if (i == path.length) break;
			if (obj==null || !(obj instanceof Map)) {
				return null;
			}
		}
		return obj;
	}

	/**
	 * 
	 * @param root Root of path
	 * @param path should all be keys, never array indices
	 */
	public static String getString(Map<String, Object> root, String... path) {
		Object obj = resolvePath(root, path);
		
		if (obj==null) return null;
		if (obj instanceof String) return (String) obj;
		// Numbers become text through toString, so a Double 3.0 gives "3.0"; Long, Boolean and
		// other types give null.
		if (obj instanceof Integer || obj instanceof Double || obj instanceof Float) return obj.toString();
		
		return null;
	}

	/**
	 * Merges u into d in place. Keys found only in u are added, maps on both sides merge
	 * recursively, and any other clash lets u's value replace d's. Passing the same map twice does
	 * nothing.
	 */
	public static void merge(Map<String, Object> d, Map<String, Object> u) {
		if (u == null || d == null) return;
		if (u == d) return;
		
		Iterator<Entry<String, Object>> uI = u.entrySet().iterator();
		while (uI.hasNext()) {
			Entry<String, Object> uEntry = uI.next();
			if (!d.containsKey(uEntry.getKey())) {
				d.put(uEntry.getKey(), uEntry.getValue());
			} else {
				boolean uIsMap = uEntry.getValue() instanceof Map;
				boolean dIsMap = d.get(uEntry.getKey()) instanceof Map;
				if (uIsMap && dIsMap) {
					merge((Map<String, Object>) d.get(uEntry.getKey()), (Map<String, Object>) uEntry.getValue());
				} else {
					d.put(uEntry.getKey(), uEntry.getValue());
				}
			}
		} 
	}

	public static boolean getBoolean(Map<String, Object> root, boolean fallback, String... path) {
		boolean returnMe = fallback;
		try {
			Object obj = resolvePath(root, path);
			if (obj!=null && obj instanceof Boolean) returnMe = (Boolean) obj;
		} catch (RuntimeException e) {}
		return returnMe;
	}

	public static int getInt(Map<String, Object> root, int fallback, String... path) {
		int returnMe = fallback;
		try {
			Object obj = resolvePath(root, path);
			if (obj != null) {
				if (obj instanceof Integer) {
					returnMe = (Integer) obj;
				} else if (obj instanceof Double) {
					// Fractions are truncated toward zero, so 2.9 gives 2 and -2.9 gives -2.
					returnMe = ((Double)obj).intValue();
				} else if (obj instanceof Float) {
					returnMe = ((Float)obj).intValue();
				} else if (obj instanceof String) {
					try {
						// Surrounding whitespace is trimmed, so " 42 " gives 42; text that does
						// not parse keeps the fallback.
						returnMe = Integer.parseInt(((String)obj).trim());
					} catch (NumberFormatException e) {}
				}
			} 
		} catch (RuntimeException e) {}
		return returnMe;
	}

	public static String getStringOrDefault(Map<String, Object> hash, String fallback, String... path) {
		String thing = getString(hash, path);
		// The fallback also applies when the value exists but is neither a String nor a listed
		// number type.
		if (thing != null) return thing;
		return fallback;
	}
}
