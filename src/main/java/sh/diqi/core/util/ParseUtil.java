package sh.diqi.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads typed values out of the maps that fastjson makes of the server's answers. A null map, a
 * missing key or a value of the wrong kind gives the default; numbers may also come as text.
 */
public class ParseUtil {

    public static String parseString(Map map, String key) {
        return parseString(map, key, null);
    }

    public static String parseString(Map map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value instanceof String ? (String) value : value.toString();
    }

    public static int parseInt(Map map, String key) {
        return parseInt(map, key, 0);
    }

    public static int parseInt(Map map, String key, int defaultValue) {
        Number number = parseNumber(map, key);
        return number == null ? defaultValue : number.intValue();
    }

    public static long parseLong(Map map, String key) {
        Number number = parseNumber(map, key);
        return number == null ? 0 : number.longValue();
    }

    public static double parseDouble(Map map, String key) {
        return parseDouble(map, key, 0);
    }

    public static double parseDouble(Map map, String key, double defaultValue) {
        Number number = parseNumber(map, key);
        return number == null ? defaultValue : number.doubleValue();
    }

    public static boolean parseBoolean(Map map, String key) {
        return parseBoolean(map, key, false);
    }

    /**
     * true and false, "true" and "false", or a number (non-zero is true).
     */
    public static boolean parseBoolean(Map map, String key, boolean defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
            Number number = toNumber(text);
            if (number != null) {
                return number.doubleValue() != 0;
            }
        }
        return defaultValue;
    }

    public static Map parseMap(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Map ? (Map) value : null;
    }

    /**
     * The list under key with its non-map entries left out, or null when there is no list.
     */
    public static List<Map> parseMapList(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (!(value instanceof List)) {
            return null;
        }
        List<Map> list = new ArrayList<>();
        for (Object entry : (List) value) {
            if (entry instanceof Map) {
                list.add((Map) entry);
            }
        }
        return list;
    }

    /**
     * An ArrayList of the list's entries as text, null entries left out; null when there is no list.
     */
    public static ArrayList<String> parseStringList(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (!(value instanceof List)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (Object entry : (List) value) {
            if (entry != null) {
                list.add(entry.toString());
            }
        }
        return list;
    }

    private static Number parseNumber(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            return toNumber(((String) value).trim());
        }
        return null;
    }

    private static Number toNumber(String text) {
        try {
            if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
                return Long.parseLong(text);
            }
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
