/*
 * Keeps the query history as one string under query_list in the default preferences. It is split
 * into a list on load, and each add rewrites the whole string. The open and share helpers build
 * ACTION_VIEW or ACTION_SEND intents carrying a FileProvider content Uri with a read grant, and
 * take the MIME type from the file's extension, falling back to a wildcard type.
 */
package com.bridetra.smartfinder.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search history and the intents that open or share a file.
 */
public class BasicTasks {

    private static final String QUERY_LIST = "query_list";
    /**
     * Joins the stored queries; a line break cannot be typed into the one-line search box.
     */
    private static final String SEPARATOR = "\n";

    /**
     * The stored queries, newest first.
     */
    public static List<String> loadSharedPreferencesQueryList(Context context) {
        // A missing key reads as an empty string, which gives an empty list below.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(QUERY_LIST, "");
        List<String> queries = new ArrayList<>();
        // Without this check, splitting "" would yield one empty entry, and a blank query would
        // show up in the history.
        if (!stored.isEmpty()) {
            // Copying into an ArrayList matters: the list from Arrays.asList has a fixed size, so
            // the remove and add in addToSearchList would throw on it.
            queries.addAll(Arrays.asList(stored.split(SEPARATOR)));
        }
        return queries;
    }

    /**
     * Puts the query at the head of the history, dropping an earlier copy of it.
     */
    public static void addToSearchList(String query, Context context) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        List<String> queries = loadSharedPreferencesQueryList(context);
        // This removes the first equal entry. For example, with the history [b, a], adding a gives
        // [a, b].
        queries.remove(query);
        queries.add(0, query);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(QUERY_LIST, TextUtils.join(SEPARATOR, queries)).apply();
    }

    public static void openFile(Context context, String path) {
        String type = mimeTypeOf(path);
        view(context, path, type == null ? "*/*" : type);
    }

    public static void openVideo(Context context, String path) {
        String type = mimeTypeOf(path);
        view(context, path, type != null && type.startsWith("video/") ? type : "video/*");
    }

    public static void openMusic(Context context, String path) {
        String type = mimeTypeOf(path);
        view(context, path, type != null && type.startsWith("audio/") ? type : "audio/*");
    }

    public static void shareFile(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        String type = mimeTypeOf(path);
        share.setType(type == null ? "*/*" : type);
        share.putExtra(Intent.EXTRA_STREAM, uriOf(context, path));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The send intent goes out through a chooser, so callers see an ACTION_CHOOSER intent with
        // this one in EXTRA_INTENT.
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    private static void view(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(context, path), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Uri uriOf(Context context, String path) {
        // FileProvider throws IllegalArgumentException unless a provider with the authority
        // "<package>.provider" is configured and the path is under one of its roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    private static String mimeTypeOf(String path) {
        String name = new File(path).getName();
        // "report.pdf" gives "pdf". A name with no dot gives lastIndexOf -1, so the substring
        // starts at 0 and the whole name is looked up, which usually maps to null and triggers the
        // callers' fallbacks.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
