/*
 * Stand-in for Hawk 1.x (com.orhanobut:hawk), whose API (chain(), remove(String...)) no served
 * version has. A small persistent key-value store: values are kept in memory and written, Java
 * serialized, to the app's SharedPreferences, so they outlive the process. Like Hawk, get() hands
 * back a copy of what was put, never the object itself.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class Hawk {
    private static final Object NULL = new Object();
    /** key -> the serialized value, or NULL. */
    private static final Map<String, Object> cache = new HashMap<>();
    private static SharedPreferences preferences;

    private Hawk() {
    }

    public static synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("Hawk", Context.MODE_PRIVATE);
        cache.clear();
    }

    public static <T> boolean put(String key, T value) {
        return chain().put(key, value).commit();
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String key, T defaultValue) {
        Object text = cache.get(key);
        if (text == null) {
            text = preferences == null ? null : preferences.getString(key, null);
            cache.put(key, text == null ? NULL : text);
        }
        Object value = text == null || text == NULL ? NULL : read((String) text);
        return value == NULL ? defaultValue : (T) value;
    }

    public static synchronized boolean contains(String key) {
        return get(key) != null;
    }

    public static synchronized boolean remove(String... keys) {
        SharedPreferences.Editor editor = editor();
        for (String key : keys) {
            cache.put(key, NULL);
            if (editor != null) {
                editor.remove(key);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return true;
    }

    public static Chain chain() {
        return new Chain();
    }

    public static final class Chain {
        private final Map<String, Object> values = new HashMap<>();

        public Chain put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public boolean commit() {
            synchronized (Hawk.class) {
                SharedPreferences.Editor editor = editor();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String text = entry.getValue() == null ? null : write(entry.getValue());
                    cache.put(entry.getKey(), text == null ? NULL : text);
                    if (editor != null) {
                        if (text == null) {
                            editor.remove(entry.getKey());
                        } else {
                            editor.putString(entry.getKey(), text);
                        }
                    }
                }
                if (editor != null) {
                    editor.apply();
                }
                return true;
            }
        }
    }

    private static SharedPreferences.Editor editor() {
        return preferences == null ? null : preferences.edit();
    }

    private static Object read(String text) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (Exception e) {
            return NULL;
        }
    }

    private static String write(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException("Hawk can't keep " + value.getClass(), e);
        }
    }
}
