/*
 * Reads a File's name, path, size and modification time when show is called, and displays them in
 * an AlertDialog with the name as its title and a single OK button. A folder's size is the number
 * of its direct entries. A file's size is its length, formatted by Formatter for the activity's
 * locale.
 */
package com.bridetra.smartfinder.ui;

import android.app.AlertDialog;
import android.text.format.Formatter;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * The properties dialog of a file or folder: its name as the title, then its path, type, size and
 * last change.
 */
public class showProperties {
    private MainActivity activity;
    private File file;

    public showProperties(MainActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void show() {
        String name = file.getName();
        String type;
        String size;
        if (file.isDirectory()) {
            String[] items = file.list();
            type = "Folder";
            // list() returns null when the folder cannot be read, and that counts as 0 items.
            size = (items == null ? 0 : items.length) + " items";
        } else {
            int dotIndex = name.lastIndexOf('.');
            // "report.pdf" gives "PDF", "a.tar.gz" gives "GZ", and a name without a dot gives
            // "File".
            type = dotIndex >= 0 ? name.substring(dotIndex + 1).toUpperCase() : "File";
            size = Formatter.formatFileSize(activity, file.length());
        }
        String message = "Path: " + file.getAbsolutePath()
                + "\nType: " + type
                + "\nSize: " + size
                + "\nModified: " + DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
        // The null listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
