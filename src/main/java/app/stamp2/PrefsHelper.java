/*
 * Reads and writes typed values in the private "CameraPrefs" SharedPreferences file, opened anew
 * on each call. Objects are stored as Gson JSON strings and bitmaps as Base64 text of a JPEG, so
 * both come back through getString-backed decoding. Writes use apply(), which updates memory at
 * once and saves to disk in the background. Reading a key with a getter of another type throws
 * ClassCastException, except in getObject, which catches it.
 */
package app.stamp2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import com.google.gson.Gson;

public class PrefsHelper {

    /**
     * Serialises with a new Gson instance; getObject must be given a class that matches the stored
     * JSON.
     */
    public static void putObject(Context context, String key, Object object)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, new Gson().toJson(object));

        editor.apply();
    }

    /**
     * Returns null when the key is absent or when any exception is thrown while reading or
     * parsing.
     */
    public static <GenericClass> GenericClass getObject(Context context, String key, Class<GenericClass> classType)
    {

        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        try
        {
            if(preferences.contains(key))
            {
                return new Gson().fromJson(preferences.getString(key, ""), classType);
            }
        }
        catch(Exception ex) {}
        return null;
    }

    /**
     * JPEG at quality 100 drops any alpha channel; Base64 DEFAULT inserts line breaks, which the
     * decode flag in getBitmap accepts.
     */
    public static void putBitmap(Context context, String key, Bitmap bitmap)
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] ba = bao.toByteArray();
        String bitmapstr = Base64.encodeToString(ba, Base64.DEFAULT);
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, bitmapstr);
        editor.apply();
    }

    public static Bitmap getBitmap(Context context, String key)
    {

        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        String bitmapstr = preferences.getString(key, "");

        // An absent key and a stored empty string both give null.
        if (bitmapstr.equalsIgnoreCase(""))
            return null;
        else
        {
            byte[] ba = Base64.decode(bitmapstr, Base64.DEFAULT);
            // Returns null if the decoded bytes are not an image BitmapFactory can read.
            return BitmapFactory.decodeByteArray(ba, 0, ba.length);
        }
    }

    public static void putString(Context context, String key, String value)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key, String defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key, int defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Expects the value stored as a long holding the double's raw bits; 1.5 is kept as
     * 0x3FF8000000000000. The default goes through the same conversion, so it comes back
     * unchanged.
     */
    public static double getDouble(Context context,String key, double defaultValue)
    {
        SharedPreferences prefs=context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return  Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public static void putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * Removing an absent key does nothing.
     */
    public static void remove(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putStringSet(Context context, String key, Set<String> value)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * def is returned when the key is absent.
     */
    public static Set<String> getStringSet(Context context,String key,Set<String> def)
    {
        SharedPreferences preferences = context.getSharedPreferences("CameraPrefs", Context.MODE_PRIVATE);
        return preferences.getStringSet(key,def);
    }
}
