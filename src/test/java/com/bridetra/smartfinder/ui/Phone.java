/*
 * Base class for the Robolectric tests, setting up a fake phone. It grants permissions, installs
 * packages whose activities answer given intent filters, creates empty files under external
 * storage, and serves canned rows from a ContentProvider registered for the contacts and media
 * authorities. The static rows and lookups are shared by every provider query in a test and
 * cleared before each test. Apps, files and rows must be set up before start(), because the main
 * screen loads them when it starts. The remaining helpers drive the screen: typing a query,
 * holding a row, picking a pop-up menu item and reading the visible row texts.
 */
package com.bridetra.smartfinder.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.smartfinder.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The phone the app runs on in the tests: its permissions, apps, contacts, media and screen. */
public abstract class Phone {
    /**
     * rows and lookups are static, so without clearing them one test's contacts and media would
     * show up in the next.
     */
    @Before
    public void forgetRows() {
        rows.clear();
        lookups.clear();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_CONTACTS);
    }

    /** Installs an app whose activity answers the given filter, e.g. a launcher activity. */
    static void install(String pkg, String label, IntentFilter filter) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app().getPackageManager()).installPackage(info);
        // The activity class is the package name plus ".Main", which is what the launch assertions
        // compare against, e.g. "com.example.calc.Main".
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        return filter;
    }

    /** Makes an empty file, and its folders, under the external storage. */
    static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates folders such as "Trips" on the way. createNewFile just returns false for a file
        // that already exists.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** A filter for links of the scheme, as a browser or store app declares it. */
    static IntentFilter viewing(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Rows the contacts and media providers answer with, by the Uri path asked for. */
    static final Map<String, List<Map<String, Object>>> rows = new HashMap<>();

    /** The cursors answered to a lookup of one file's row. */
    static final List<Cursor> lookups = new ArrayList<>();

    /**
     * The arguments alternate column name and value. For example, row("/contacts", "_id", 1L,
     * "display_name", "Ann Lee") stores one two-column row under "/contacts". An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static void row(String path, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Rows for the same path build up in call order, and that is the order the cursor returns
        // them in.
        rows.computeIfAbsent(path, k -> new ArrayList<>()).add(row);
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Map<String, Object>> found = rows.getOrDefault(uri.getPath(), new ArrayList<>());
            if (projection == null) {
                // A query without a projection gets the first row's columns, or just "_data" when
                // no rows are stored.
                projection = found.isEmpty() ? new String[]{"_data"} : found.get(0).keySet().toArray(new String[0]);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : found) {
                // With selection arguments the query counts as a lookup of one file: only rows
                // whose _data equals the first argument are returned, and the selection text
                // itself is ignored.
                if (args == null || args[0].equals(row.get("_data"))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A column the row lacks is returned as null.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            if (args != null) {
                // Lookup cursors are kept so tests can check afterwards that the app closed every
                // one of them.
                lookups.add(cursor);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it gives no types and ignores inserts, deletes and
            // updates.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Starts the main screen with the permissions held, as on a first start where they were
     * granted at install, and waits for the apps to load.
     */
    static ActivityController<MainActivity> start() {
        grant();
        // These authorities are the ones ContactsContract and MediaStore Uris use, so the app's
        // contact and media queries reach Provider.
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
        Robolectric.setupContentProvider(Provider.class, "media");
        // setup() takes the activity through create, start, resume and becoming visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView apps = controller.get().findViewById(R.id.recyclerview1);
        // The app list gets its adapter only once the background load has finished, so tests start
        // from a loaded screen.
        waitFor(() -> apps.getAdapter() != null);
        return controller;
    }

    static SearchView searchView(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    static void type(MainActivity activity, String query) {
        // Passing false sets the text without submitting it, so only the query-text listener
        // reacts, then queued main-thread work is run.
        searchView(activity).setQuery(query, false);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to ten seconds for the background tasks to give the condition. */
    static void waitFor(BooleanSupplier condition) {
        // That is 100 rounds of 100 ms, ten seconds in all. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Idling after each sleep delivers results that background threads have posted to the
            // main looper.
            idle();
        }
    }

    /** Holds a finger on the view until it counts as a long press, then lifts it. */
    static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the paused main clock by a second passes the long-press timeout before the
        // finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Picks the item of that title in the pop-up menu shown last. */
    static void choose(String title) {
        // Pop-up menus show their items in a ListView, whose adapter items are MenuItems.
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // Clicking by position runs the menu's item listener without needing a row view.
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The shown row of a list whose text is the given one. */
    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the rows currently laid out are searched, so a row scrolled off screen is not
            // found.
            if (text.equals(textOf(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The text of each shown row of a list, laid out as on screen. */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = textOf(list.getChildAt(i));
            if (text != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static String textOf(View row) {
        // A row's text is the first of header, item or footer it contains. A hidden row gives
        // null, and texts leaves it out.
        for (int id : new int[]{R.id.header, R.id.tvItem, R.id.footer}) {
            TextView text = row.findViewById(id);
            if (text != null && row.getVisibility() == View.VISIBLE) {
                return text.getText().toString();
            }
        }
        return null;
    }
}
