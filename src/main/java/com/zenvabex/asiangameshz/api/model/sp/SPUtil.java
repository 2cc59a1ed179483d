/*
 * Reads and writes one private SharedPreferences file named asiangameshz. Ints and booleans go in
 * directly and read back as 0 or false when the key is missing. Objects are written with Java
 * serialization, Base64-encoded without line breaks and stored as strings, then read back the
 * reverse way. Every write uses apply, so it is visible to the next read at once while the disk
 * write happens later.
 */
package com.zenvabex.asiangameshz.api.model.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's SharedPreferences: plain values, and Serializable objects kept as Base64 text.
 */
public class SPUtil {
    private static final String NAME = "asiangameshz";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void saveInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** Stores a Serializable object; null removes the key. */
    public static void saveObjectToShare(Context context, String key, Object value) {
        // Null removes the key rather than storing anything, so a later getObjectFromShare returns
        // null.
        if (value == null) {
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // close flushes the object stream's buffer into bytes, and it has to run before
            // toByteArray or the encoded text could be cut short.
            out.close();
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Any failure, such as a value that is not Serializable, becomes an
            // IllegalArgumentException naming the key, and nothing is written.
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    /** The object stored under key, or null when there is none or it no longer reads. */
    public static Object getObjectFromShare(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        // Decodes with the same NO_WRAP flag used when saving.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            // Text that can no longer be deserialized, for example after the class has changed,
            // gives null just like a missing key, so callers cannot tell the two apart.
            return null;
        }
    }
}
