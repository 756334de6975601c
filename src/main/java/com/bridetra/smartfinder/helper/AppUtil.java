/*
 * Reads and writes boolean and int settings in the default shared preferences, and seeds defaults
 * for the search categories, thumbnails and per-section item count. It also hides the soft
 * keyboard, sorts file paths into image, video and music by extension, and lists removable storage
 * mount points from /proc/mounts. The setters use apply(), so a value is readable at once while
 * its disk write happens in the background. A boolean that has never been stored reads as false,
 * so setDefaultPrefs must run before the category switches can read as on.
 */
package com.bridetra.smartfinder.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

/**
 * Preferences and small file helpers shared by the screens. Every preference lives in the default
 * SharedPreferences, so MainActivity's change listener sees each write.
 */
public class AppUtil {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean readBooleanPreference(String key, Context context) {
        // A missing key reads as false, so a category counts as off until setDefaultPrefs has
        // stored true for it.
        return prefs(context).getBoolean(key, false);
    }

    public static void writeBooleanPreference(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public static int readIntPreference(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void writeIntPreference(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Every category searched, thumbnails shown and five items a section; a key already stored is
     * left as it is.
     */
    public static void setDefaultPrefs(Context context) {
        SharedPreferences preferences = prefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : new String[]{"app_search", "contact_search", "video_search", "music_search",
                "files_search", "settings_search", "thumbnails_shown"}) {
            // Only absent keys are filled, so a category the user has switched off stays off when
            // this runs again.
            if (!preferences.contains(key)) {
                editor.putBoolean(key, true);
            }
        }
        if (!preferences.contains("items_to_display_count")) {
            editor.putInt("items_to_display_count", 5);
        }
        // One apply stores every missing default together.
        editor.apply();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token that the input method
        // manager can act on.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isFileAnImageFile(String path) {
        return hasExtension(path, "jpg", "jpeg", "jpe", "jfif", "png", "bmp", "gif", "webp", "heif", "tiff");
    }

    public static boolean isFileAnVideoFile(String path) {
        return hasExtension(path, "3gp", "3gpp", "avi", "flv", "mp4", "mpeg", "mov", "mpg", "wmv", "vob", "mkv", "webm");
    }

    public static boolean isFileAnMusicFile(String path) {
        return hasExtension(path, "mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "mid");
    }

    private static boolean hasExtension(String path, String... extensions) {
        // Lowercasing lets "Photo.JPG" match "jpg". The dot is required, so "clip.mp4" matches
        // while a bare "mp4" does not.
        String lower = path.toLowerCase();
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mount points of removable storage under /storage/, read from /proc/mounts. The emulated
     * primary storage is left out: the file walk reaches it through Environment.
     */
    public static HashSet<String> getExternalMounts() {
        HashSet<String> mounts = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each /proc/mounts line lists the device first and the mount point second,
                // separated by spaces, so parts[1] is the mount point.
                String[] parts = line.split(" ");
                if (parts.length > 1 && parts[1].startsWith("/storage/")
                        && !parts[1].startsWith("/storage/emulated") && !parts[1].startsWith("/storage/self")) {
                    mounts.add(parts[1]);
                }
            }
        } catch (IOException e) {
            // On a read failure, the mounts collected so far are returned, which may be none.
            e.printStackTrace();
        }
        return mounts;
    }

    /**
     * Counts the searches made.
     */
    public static void updateCount(Context context) {
        // A count that was never stored reads as 0, so the first search stores 1.
        writeIntPreference("search_count", readIntPreference("search_count", context) + 1, context);
    }
}
