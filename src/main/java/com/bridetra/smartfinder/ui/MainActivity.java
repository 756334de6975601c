/*
 * Finds items on the device as the user types. Depending on boolean preferences it loads launcher
 * apps, contacts, music and video paths from the media store, files and folders from storage, and
 * system settings screens, then filters them by the query and shows the matches. onCreate chooses
 * between the main view and a permission screen. Once permissions are held, initRenderer loads
 * every enabled source and initUI builds one sectioned list whose sections keep references to
 * those loaded lists, so loading has to come first. Each text change goes to onQueryTextChange,
 * which filters every source and pushes the results into its section through update, running file
 * and folder matching in background tasks. searchQuery holds the current query and every row
 * binder reads it to bold the match; a preference listener sets hasPrefsChanged so that onResume
 * reloads everything after a search source is switched.
 */
package com.bridetra.smartfinder.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apk.tool.patcher.RemoveAds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.adapter.MyQuerySearchAdapter;
import com.bridetra.smartfinder.adapter.QueriesAdapter;
import com.bridetra.smartfinder.helper.AppUtil;
import com.bridetra.smartfinder.helper.BasicTasks;
import com.bridetra.smartfinder.helper.ImageLoaderHelper;
import com.bridetra.smartfinder.helper.PermissionsHelper;
import com.bridetra.smartfinder.holders.MyFooterHolder;
import com.bridetra.smartfinder.holders.MyHeaderHolder;
import com.bridetra.smartfinder.models.SettingString;
import com.bridetra.smartfinder.models.UserPackageModel;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.entity.PhoneNumber;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import io.fabric.sdk.android.Fabric;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Serves both as the SearchView text listener, attached in onCreateOptionsMenu or initRenderer,
 * and as the shared-preference listener, registered in onCreate and removed in onDestroy.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Banner built in onCreate and added to the banner container; onDestroy destroys it when it is
     * non-null.
     */
    AdView adView;
    Toolbar toolbar;
    /**
     * Shows the matching installed apps through MyAppsAdapter; like the other ButterKnife fields
     * it stays null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.recyclerview1)
    RecyclerView recyclerview1;
    /**
     * Lists earlier queries; onQueryTextChange shows it only while the query is empty.
     */
    @BindView(R.id.queriesrecyclerView)
    RecyclerView queriesrecyclerView;
    /**
     * Checks and requests the storage, internet and contacts permissions, and receives every
     * permission result except the call request.
     */
    private PermissionsHelper permissionsHelper;
    /**
     * Rebuilt on each initRenderer call; onQueryTextChange walks its sections and updates each one
     * according to its class.
     */
    SectionedRecyclerViewAdapter sectionAdapter;
    SharedPreferences preferences;
    /**
     * Hosts sectionAdapter with the contacts, videos, music, files, folders and settings results.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Heading above searchingAppsRV, set to "Search " followed by the query text.
     */
    private TextView searchsectionName;
    private TextView appssectionName;
    private SearchView searchView;
    /**
     * Ten density-independent pixels converted to pixels in onCreate, used as icon padding in the
     * file, folder and music rows.
     */
    private int dpAsPixels;
    /**
     * Lists activities that can run a web search or open the search URI; it is filled once in
     * onCreate.
     */
    @BindView(R.id.searchingAppsRV)
    RecyclerView searchingAppsRV;
    /**
     * The query currently shown. Every binder lower-cases it to find and bold the match. It starts
     * empty, so onCreateOptionsMenu writes an empty query back into the field.
     */
    public String searchQuery = "";
    /**
     * Null until getInstalledApps finishes, which is why onQueryTextChange checks it before
     * updating.
     */
    private MyAppsAdapter appsAdapter;
    /**
     * The call intent built by a contact's call button, kept here so onRequestPermissionsResult
     * can start it once CALL_PHONE is granted.
     */
    private Intent callingintent;
    /*
    Sections
    * */
    private ArrayList<ContactData> contactsfilteredList = new ArrayList<>();
    /**
     * The filter methods reuse these lists across calls. For a non-empty query they clear and
     * refill the same object, which a section may already hold from the previous update.
     */
    private ArrayList<String> musicfilteredList = new ArrayList<>();
    private ArrayList<String> videofilteredList = new ArrayList<>();
    private ArrayList<File> filesfilteredList = new ArrayList<>();
    /**
     * Matching files gathered by getAllFilesOfDir on the GetAllFiles background thread;
     * UpdateFiles searches it by name.
     */
    private ArrayList<File> allFiles = new ArrayList<>();
    /**
     * Every visible directory found in the same scan; UpdateFolders searches it by name.
     */
    private ArrayList<File> allDirectories = new ArrayList<>();
    /**
     * Replaced by a new list from ContactsGetterBuilder in initRenderer, so only sections built
     * after that receive the loaded contacts.
     */
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * A missing key reads as false, so a search source whose preference was never written stays
     * off.
     */
    public boolean readBooleanPreference(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    /*Settings section*/
    private ArrayList<SettingString> allSettings = new ArrayList<>();
    /**
     * Output of filterSettings, reused across queries like the other filtered lists.
     */
    private ArrayList<SettingString> settingsfilteredList = new ArrayList<>();
    /**
     * Raw Settings action strings collected by getAllSettings; each becomes one SettingString in
     * allSettings with a readable name.
     */
    private ArrayList<String> allSettingsValues = new ArrayList<>();

    /**
     * Sets up ads, the toolbar, preferences and the web-search handler list, then shows either the
     * main view or a permission screen; data loads only through checkPermissions or the permission
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        // The banner is created in code and placed in the layout's banner container, so
        // setContentView has to run before it.
        adView = new AdView(MainActivity.this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        RemoveAds.Zero();

        // Pins the window to the top; from KitKat on, FLAG_LAYOUT_NO_LIMITS lets it lay out past
        // the screen decorations.
        getWindow().setGravity(Gravity.TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Binds the @BindView fields. It must follow setContentView because it looks the views up
        // in the inflated layout.
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up indicator is drawn as a search icon, but pressing it reaches android.R.id.home in
        // onOptionsItemSelected and finishes the activity.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_search_white_24dp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(""); //set title to empty

        permissionsHelper = new PermissionsHelper(this);
        searchsectionName = findViewById(R.id.searchsectionName);
        appssectionName = findViewById(R.id.appssectionName);

        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: density 2.75 gives 10 × 2.75 + 0.5 = 28.0, so 28; density
        // 1.5 gives 15.5, which the cast truncates to 15.
        dpAsPixels = (int) (10 * scale + 0.5f);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Paired with the unregister call in onDestroy; onSharedPreferenceChanged only marks
        // hasPrefsChanged and does not reload.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Exactly one of the main view and the permission screen is shown. Default preferences
        // are written first; without the permissions, the button asks again.
        AppUtil.setDefaultPrefs(this);
        // All three permissions must be held for the main view to show; otherwise the permission
        // screen offers a button that asks again.
        if (permissionsHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS)) {
            findViewById(R.id.mainView).setVisibility(View.VISIBLE);
            findViewById(R.id.permissionView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mainView).setVisibility(View.GONE);
            findViewById(R.id.permissionView).setVisibility(View.VISIBLE);
            TextView actionButton = findViewById(R.id.requestPermBtn);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the helper reports the permissions held, the main view replaces the
                    // permission screen and the data loads at once; otherwise a toast is shown,
                    // and the result of any system dialog arrives later in
                    // onRequestPermissionsResult.
                    if (permissionsHelper.checkAndRequestPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_CONTACTS)) {
                        findViewById(R.id.mainView).setVisibility(View.VISIBLE);
                        findViewById(R.id.permissionView).setVisibility(View.GONE);
                        proceedAsWehavePermissions();
                    } else {
                        Toast.makeText(MainActivity.this, "Permissions not granted", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // The URI is built from searchQuery while it is still empty, so the handler list is
        // resolved once for a fixed URI and not for each query.
        Uri uri = Uri.parse("http://www.google.com/#q=" + searchQuery);
        PackageManager pm = getPackageManager();
        // Three lookups: activities for a bare web-search action, those that can view the URI, and
        // those that take a web search carrying the URI.
        List<ResolveInfo> list1 = pm.queryIntentActivities(new Intent(Intent.ACTION_WEB_SEARCH), 0);
        Intent web = new Intent(Intent.ACTION_VIEW, uri);
        web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list2 = pm.queryIntentActivities(web, 0);
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH, uri);
        web.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> list3 = pm.queryIntentActivities(search, 0);
        // The later lists are appended to the first in that order, and an activity that appears in
        // more than one is kept each time.
        list1.addAll(list2);
        list1.addAll(list3);
        // The adapter receives the view intent and the package manager along with the combined
        // handler list.
        MyQuerySearchAdapter adapter = new MyQuerySearchAdapter(this, web, pm, list1);
        searchingAppsRV.setAdapter(adapter);
        // Loads the data right away when the permissions are already held; otherwise the
        // permission button does it.
        checkPermissions();
    }

    /**
     * Releases the banner and the preference listener before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private Object getQueringApps() {
        List<ResolveInfo> list=new ArrayList<>();
        Intent googlehomeSearch = new Intent(Intent.ACTION_SEARCH);
        googlehomeSearch.putExtra(SearchManager.QUERY, "Android");
        googlehomeSearch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        googlehomeSearch.resolveActivity(getPackageManager());
        startActivity(googlehomeSearch);
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when one of the six search-source preferences changed, for example after
        // returning from SettingActivity; checkPermissions clears the flag again.
        if (hasPrefsChanged) {
            checkPermissions();
        }
    }

    /**
     * Handles the call permission requested by a contact's call button and hands every other
     * request code to permissionsHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ID_CALL_PERMISSIONS) {
            // Only CALL_PHONE is requested with this code, so exactly one granted result means the
            // call can go ahead.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Starts the call stored when the button was tapped; with both autoclose
                // preferences on, the activity finishes afterwards.
                if (callingintent != null) {
                    startActivity(callingintent);
                    if (AppUtil.readBooleanPreference("autoclose_ff", this) && AppUtil.readBooleanPreference("contact_autoclose", this)) {
                        finish();
                    }
                }
            } else {
                Toast.makeText(this, "You need to allow the permission to call.", Toast.LENGTH_SHORT).show();
            }
        } else {
            permissionsHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }

    }

    /**
     * Set by onSharedPreferenceChanged when a search source is switched, read in onResume, and
     * cleared in checkPermissions.
     */
    private boolean hasPrefsChanged = false;

    /**
     * Clears the change flag first, then reloads all data if the three permissions are held;
     * without them nothing loads and the flag still ends up cleared.
     */
    private void checkPermissions() {
        hasPrefsChanged = false;
        if (permissionsHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS)) {
            proceedAsWehavePermissions();
        }
    }

    /**
     * Public entry point used by the permission button once access is confirmed.
     */
    public void proceedAsWehavePermissions() {
        initRenderer();
    }

    /**
     * Loads every enabled source and rebuilds the sections; it runs at start-up and whenever a
     * search-source preference has changed.
     */
    private void initRenderer() {
        if (permissionsHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS)) {
            findViewById(R.id.mainView).setVisibility(View.VISIBLE);
            findViewById(R.id.permissionView).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mainView).setVisibility(View.GONE);
            findViewById(R.id.permissionView).setVisibility(View.VISIBLE);
        }
        // searchView is assigned only in onCreateOptionsMenu. If the menu has not been built yet,
        // the call fails and is ignored, and onCreateOptionsMenu attaches the listener itself when
        // the permissions are held.
        try {
            searchView.setOnQueryTextListener(MainActivity.this);
        } catch (Exception exception) {

        }
        //queriesrecyclerView update on load
        if (!AppUtil.readBooleanPreference("hide_previous_history", this)) {
            // Past queries are loaded only when history is not hidden; with it hidden,
            // queriesrecyclerView receives no new adapter.
            List<String> a = BasicTasks.loadSharedPreferencesQueryList(MainActivity.this);
            QueriesAdapter adapter = new QueriesAdapter(MainActivity.this, a);
            queriesrecyclerView.setAdapter(adapter);

        }

        // The inclusion flags are re-read from preferences on each call, so a switched source
        // takes effect on the next reload.
        appsIncudedInSearch = readBooleanPreference("app_search", this);
        contactsIncudedInSearch = readBooleanPreference("contact_search", this);
        musicIncudedInSearch = readBooleanPreference("music_search", this);
        videosIncudedInSearch = readBooleanPreference("video_search", this);
        filesIncudedInSearch = readBooleanPreference("files_search", this);
        settingsIncudedInSearch = readBooleanPreference("settings_search", this);


        // All source lists are emptied before reloading, so a repeat call after a preference
        // change does not stack duplicate entries.
        allInstalledApps.clear();
        contacts.clear();
        allMusic.clear();
        allVideo.clear();
        allFiles.clear();
        allDirectories.clear();
        allSettings.clear();
        allSettingsValues.clear();
        if (contactsIncudedInSearch) {
            // Contacts load on this thread with all fields, because the filter and the call, SMS
            // and WhatsApp buttons read the phone lists.
            contacts = new ContactsGetterBuilder(MainActivity.this).allFields().buildList();
        }

        if (appsIncudedInSearch) {
            // Apps load in the background; the app list and its adapter appear only when that task
            // posts its result.
            new getInstalledApps().execute();
        }
        if (musicIncudedInSearch) {
            // The music and video queries run on this thread and finish before initUI, which hands
            // these lists to their sections.
            getMusic();
        }
        if (videosIncudedInSearch) {
            getVideo();
        }
        if (filesIncudedInSearch) {
            // The storage scan runs in the background and fills allFiles and allDirectories; the
            // file and folder sections see results only when a query runs UpdateFiles or
            // UpdateFolders.
            new GetAllFiles().execute();
        }
        if (settingsIncudedInSearch) {
            getAllSettings();
        }
        // A fresh adapter each time, so the sections from an earlier load are dropped.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        initUI();
    }

    /**
     * Builds the result sections in the order contacts, videos, music, files, folders, settings,
     * each limited by the items_to_display_count preference, and hooks up keyboard hiding on
     * scroll.
     */
    private void initUI() {
        sectionAdapter.removeAllSections();
        int items_to_display_count = AppUtil.readIntPreference("items_to_display_count", MainActivity.this);
        if (contactsIncudedInSearch) {
            // The contacts, videos, music and settings sections keep the loaded lists by reference
            // until their first update replaces them.
            sectionAdapter.addSection(new MyContactsSection(MainActivity.this, contacts, items_to_display_count));
        }
        if (videosIncudedInSearch) {
            sectionAdapter.addSection(new MyVideosSection(MainActivity.this, allVideo, items_to_display_count));
        }
        if (musicIncudedInSearch) {
            sectionAdapter.addSection(new MySongsSection(MainActivity.this, allMusic, items_to_display_count));
        }
        if (filesIncudedInSearch) {
            // Files and folders share the files preference; both start empty and fill only through
            // their update methods.
            sectionAdapter.addSection(new MyFilesSection(MainActivity.this, items_to_display_count));
            sectionAdapter.addSection(new MyFoldersSection(MainActivity.this, items_to_display_count));
        }
        if (settingsIncudedInSearch) {
            sectionAdapter.addSection(new MySettingsSection(MainActivity.this, allSettings, items_to_display_count));
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the outer NestedScrollView carries the scroll, so its
        // listener below sees every scroll change.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(sectionAdapter);
        NestedScrollView rootView = findViewById(R.id.rootView);
        //Hide the keyboard when scrolling down or reaching the bottom
        if (rootView != null) {
            rootView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Any downward scroll hides the keyboard.
                    if (scrollY > oldScrollY) {
                        AppUtil.hideKeyboard(MainActivity.this);
                    }
                    // The bottom is reached when scrollY equals content height minus viewport
                    // height: a 3000 px child inside an 1800 px view is at the bottom at scrollY
                    // 1200.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        AppUtil.hideKeyboard(MainActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Inflates the toolbar menu, takes its SearchView, expands it and writes the current query
     * into it; the query listener is attached only when the permissions are held.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ex7, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        // Expanded from the start, so the field is open without a tap.
        searchView.setIconified(false); //set the search view to be expanded
        if (permissionsHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_CONTACTS)) {
            searchView.setOnQueryTextListener(MainActivity.this);
        }
        // Caps the field at about 70% of the toolbar width. Integer division truncates first, so a
        // 1080 px toolbar gives 1080 / 100 = 10, then 10 × 70 = 700 px.
        searchView.setMaxWidth(toolbar.getWidth() / 100 * 70);
        // On close the title returns, the back arrow replaces the search icon, and both result
        // lists are hidden; returning false lets SearchView run its own close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                getSupportActionBar().setTitle("Smart Finder");
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                BasicTasks.loadSharedPreferencesQueryList(MainActivity.this);
                recyclerview1.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                return false;
            }
        });
        // Opening the search again clears the title and restores the search icon.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportActionBar().setTitle("");
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_search_white_24dp);
            }
        });
        //put the current query into the search view
        search(searchQuery);

        return true;
    }

    /**
     * Home finishes the activity. The upgrade and rate items open a store page, trying the market
     * scheme first and falling back to the web store page when no app handles it. Settings opens
     * SettingActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.proversion:
                String appPackageName = "com.bridetra.smartfinderpro";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.rate:
                String appname = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appname)));
                }
                break;
            case R.id.settings:
                // Preference changes made there set hasPrefsChanged, so onResume reloads the data
                // on return.
                Intent me = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(me);
                break;
        }
        // The superclass is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The inclusion flags start true, but initRenderer overwrites each from its preference before
     * any section is built; the section constructors and onQueryTextChange read them.
     */
    private boolean appsIncudedInSearch = true;
    private UpdateApps taskApps = null;
    private boolean contactsIncudedInSearch = true;
    private boolean musicIncudedInSearch = true;
    private boolean videosIncudedInSearch = true;
    private boolean filesIncudedInSearch = true;
    private boolean settingsIncudedInSearch = true;

    /**
     * Request code that onRequestPermissionsResult uses to tell the call permission apart from the
     * helper's requests.
     */
    private int REQUEST_ID_CALL_PERMISSIONS = 723;

    /**
     * Apps list and filter
     */
    public class MyAppsAdapter extends RecyclerView.Adapter<MyAppsAdapter.MyItemViewHolder> {
        /**
         * Lists apps with their icon and name, bolding the part that matches searchQuery. A tap
         * launches the app; a long press offers its details screen, its store page and uninstall.
         */
        private List<UserPackageModel> itemList;
        private Context context;

        public MyAppsAdapter(Context context, List<UserPackageModel> itemList) {
            this.context = context;
            // The list is held by reference; update swaps it for a filtered list.
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public MyAppsAdapter.MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyAppsAdapter.MyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.apps_section_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyAppsAdapter.MyItemViewHolder holder, final int position) {
            holder.icon.setImageDrawable(itemList.get(position).icon);
            //highlight text
            int startPos = itemList.get(position).name.toLowerCase().indexOf(searchQuery.toLowerCase());
            SpannableStringBuilder span = new SpannableStringBuilder(itemList.get(position).name);
            // startPos is where the lower-cased query first occurs in the lower-cased name.
            // "Calendar" with "len" gives 2, so characters 2 to 5 turn bold. An app matched only
            // by its initials gives -1, setSpan throws, and the name shows without bold.
            try {
                span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }
            holder.tvItem.setText(span);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the package's launcher intent; the activity finishes afterwards only
                    // when both the global and the app autoclose preferences are on.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(itemList.get(position).packageName);
                    startActivity(launchIntent);
                    if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("app_autoclose", context)) {
                        ((Activity) context).finish();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The popup is anchored to the pressed row, and each menu action reads the
                    // package from the same position.
                    final PopupMenu popup = new PopupMenu(MainActivity.this, view);
                    popup.getMenuInflater().inflate(R.menu.apps_contextual, popup.getMenu());
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.appInfo:
                                    String packageName = itemList.get(position).packageName;
                                    // Opens this package's details screen, falling back to the
                                    // general application list when no activity handles the
                                    // details action.
                                    try {
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:" + packageName));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        final Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        startActivity(intent);
                                    }
                                    break;
                                case R.id.appPSP:
                                    packageName = itemList.get(position).packageName;
                                    // Tries a store app first and the web store page if none is
                                    // installed.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + packageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                    }
                                    break;
                                case R.id.appUninstall:
                                    final String appPackageName = itemList.get(position).packageName;
                                    // Asks for confirmation first; only Confirm sends the delete
                                    // intent for the package, and Cancel just dismisses the
                                    // dialog.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("Are you sure you want to uninstall " + itemList.get(position).name);
                                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            final Intent intent = new Intent(Intent.ACTION_DELETE);
                                            intent.setData(Uri.parse("package:" + appPackageName));
                                            ((Activity) context).startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                    break;
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                    // Called after show so that the icons in the popup's menu become visible.
                    ImageLoaderHelper.setForceShowIcon(popup);
                    return true;
                }
            });
        }

        /**
         * Returns the list bound now, which after update is the last filtered list.
         */
        public List<UserPackageModel> getOriginalList() {
            return itemList;
        }

        /**
         * Replaces the whole list and redraws every row, with no diffing.
         */
        public void update(List<UserPackageModel> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Holds the icon and name views inflated from apps_section_item.
         */
        public class MyItemViewHolder extends RecyclerView.ViewHolder {

            public TextView tvItem;
            public ImageView icon;

            public MyItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                icon = itemView.findViewById(R.id.icon);
            }
        }
    }

//The above Apps Section


    /**
     * Folders section
     */

    class MyFoldersSection extends StatelessSection {

        /**
         * Directory results for the query. The list starts empty and is replaced only by update,
         * which UpdateFolders calls with the matches.
         */
        List<File> itemList = new ArrayList<>();
        Context context;
        /**
         * Row count after expansion; the footer tap sets it to the full match count.
         */
        private int itemsCount = 0;
        /**
         * Collapsed row limit taken from the items_to_display_count preference.
         */
        int items_to_display_count;

        /**
         * The new section has no matches yet, so the first check turns visibility and the footer
         * off and leaves itemsCount at 0. Visibility is then set from the files preference alone,
         * and the shared expanded flag is cleared.
         */
        public MyFoldersSection(Context context, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.files_section_item)
                    .headerResourceId(R.layout.section_header)
                    .footerResourceId(R.layout.section_footer)
                    .build());

            this.context = context;
            this.items_to_display_count = items_to_display_count;
            if (itemList.size() == 0) {
                setVisible(false);
                setHasFooter(false);
            } else {
                setVisible(true);
                setHasFooter(true);
            }
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    itemsCount = items_to_display_count;
                } else {
                    itemsCount = itemList.size();
                }
            }
            if (filesIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }
            // foldersAllShown is cleared on construction and on every query change.
            foldersAllShown = false;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Folders");
        }

        /**
         * Visible only with matches. The footer appears only when matches exceed the collapsed
         * limit: 12 matches with a limit of 5 get a footer, 5 matches get none.
         */
        public void update(List<File> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            if (this.itemList.size() > items_to_display_count) {
                setHasFooter(true);
            } else {
                setHasFooter(false);
            }
            // Redraws the whole sectioned list, so each update rebinds every section.
            sectionAdapter.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public void onBindFooterViewHolder(final RecyclerView.ViewHolder holder) {

            // The footer view hides when everything fits or the section is already expanded;
            // tapping it expands the section and removes the footer.
            super.onBindFooterViewHolder(holder);
            if (itemList.size() <= items_to_display_count) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                if (foldersAllShown) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        foldersAllShown = true;
                        setHasFooter(false);
                        // itemsCount takes the full count, which getContentItemsTotal later caps.
                        itemsCount = itemList.size();
                        sectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new MyFooterHolder(view);
        }

        @Override
        public int getContentItemsTotal() {
            // show at most 50 items once expanded
            if (foldersAllShown) {
                // Example: a limit of 5 with 80 matches shows 5 rows collapsed; after the footer
                // tap itemsCount is 80, so 50 rows show.
                if (itemsCount > 50) {
                    return 50;
                } else {
                    return itemsCount;
                }
            } else {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
            // Same highlighting as the app rows: when the query is not found in the name, startPos
            // is -1, setSpan throws, and the name shows plain.
            int startPos = itemList.get(position).getName().toLowerCase().indexOf(searchQuery.toLowerCase());
            SpannableStringBuilder span = new SpannableStringBuilder(itemList.get(position).getName());
            try {
                span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }

            itemHolder.tvItem.setText(span);


            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the folder with the "resource/folder" type. A chooser appears only
                    // when some activity resolves that intent; otherwise a toast is shown.
                    Intent intentopenfolder = new Intent(Intent.ACTION_VIEW);
                    intentopenfolder.setDataAndType(Uri.parse(itemList.get(position).toString()), "resource/folder");
                    if (intentopenfolder.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intentopenfolder, "Open folder"));
                        // Finishes only when both folder autoclose preferences are on, and only
                        // after the chooser was started.
                        if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("folders_autoclose", context)) {
                            ((Activity) context).finish();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "No app installed to handle this type of file.Please Install SFile Manager for better support!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The menu offers open folder, which acts like the tap but never autocloses,
                    // and a properties dialog for the directory.
                    final PopupMenu temppopup = new PopupMenu(MainActivity.this, view);
                    temppopup.getMenuInflater().inflate(R.menu.folders_contextual, temppopup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    temppopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.openfolder:
                                    Intent intentopenfolder = new Intent(Intent.ACTION_VIEW);

                                    intentopenfolder.setDataAndType(Uri.parse(itemList.get(position).toString()), "resource/folder");
                                    if (intentopenfolder.resolveActivity(getPackageManager()) != null) {
                                        startActivity(Intent.createChooser(intentopenfolder, "Open folder"));
                                    } else {
                                        Toast.makeText(MainActivity.this, "No app installed to handle this type of file.Please Install SFile Manager for better support!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.Properties:
                                    new showProperties(MainActivity.this, itemList.get(position)).show();
                                    break;
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    temppopup.show();
                    ImageLoaderHelper.setForceShowIcon(temppopup);
                    return true;
                }
            });

            // Every entry that UpdateFolders supplies is a directory, so rows get the padded
            // folder icon on the primary-colour background.
            if (itemList.get(position).isDirectory()) {
                itemHolder.imgItem.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                Glide.with(context).load(R.drawable.ic_folder_open_white_24dp).into(itemHolder.imgItem);
                GradientDrawable bgShape = (GradientDrawable) itemHolder.imgItem.getBackground();
                bgShape.setColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }

        public class MyItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView tvItem;
            public ImageView imgItem;

            public MyItemViewHolder(View itemView) {
                super(itemView);

                tvItem = itemView.findViewById(R.id.tvItem);
                imgItem = itemView.findViewById(R.id.imgItem);
                // mutate gives this row's background its own state, so setColor on one row does
                // not recolour other rows that share the drawable.
                imgItem.getBackground().mutate();
            }
        }
    }

//The above Folders Section

//The below Files Section

    private boolean filesAllShown = false;
    /**
     * Expanded state of the Folders section, apart from filesAllShown above.
     */
    private boolean foldersAllShown = false;
    /**
     * Expanded state of the Settings section.
     */
    private boolean settingsAllShown = false;

    /**
     * Shows files whose names contain the query. It works like the folder section: collapsed to
     * the preference limit, expandable through the footer up to 50 rows, and fed only by
     * UpdateFiles. Its expanded flag filesAllShown is kept apart from foldersAllShown.
     */
    class MyFilesSection extends StatelessSection {

        List<File> itemList = new ArrayList<>();
        Context context;
        private int itemsCount = 0;
        int items_to_display_count;

        /**
         * Starts with no matches, so the footer is off and itemsCount is 0; visibility then
         * follows the files preference, and filesAllShown is cleared.
         */
        public MyFilesSection(Context context, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.files_section_item)
                    .headerResourceId(R.layout.section_header)
                    .footerResourceId(R.layout.section_footer)
                    .build());
            this.context = context;
            this.items_to_display_count = items_to_display_count;
            if (itemList.size() == 0) {
                setVisible(false);
                setHasFooter(false);
            } else {
                setVisible(true);
                setHasFooter(true);
            }
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    itemsCount = items_to_display_count;
                } else {
                    itemsCount = itemList.size();
                }
            }
            if (filesIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }
            // Resets its expanded flag.
            filesAllShown = false;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Files");
        }

        /**
         * Example: a limit of 5 with 3 matches shows the section without a footer, and 0 matches
         * hide it.
         */
        public void update(List<File> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }

            if (this.itemList.size() > items_to_display_count) {
                setHasFooter(true);
            } else {
                setHasFooter(false);
            }
            sectionAdapter.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public void onBindFooterViewHolder(final RecyclerView.ViewHolder holder) {
            super.onBindFooterViewHolder(holder);
            if (itemList.size() <= items_to_display_count) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                if (filesAllShown) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Expands the section: the footer goes away and itemsCount becomes the
                        // full count, which getContentItemsTotal caps at 50.
                        filesAllShown = true;
                        setHasFooter(false);
                        itemsCount = itemList.size();
                        sectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new MyFooterHolder(view);
        }

        @Override
        public int getContentItemsTotal() {
            // Same rule as for folders: expanded shows the smaller of itemsCount and 50, collapsed
            // shows the smaller of the match count and the limit.
            if (filesAllShown) {
                if (itemsCount > 50) {
                    return 50;
                } else {
                    return itemsCount;
                }
            } else {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
            int startPos = itemList.get(position).getName().toLowerCase().indexOf(searchQuery.toLowerCase());
            SpannableStringBuilder span = new SpannableStringBuilder(itemList.get(position).getName());
            try {
                span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }

            itemHolder.tvItem.setText(span);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the file by its path. Any exception is swallowed, so a file that
                        // cannot be opened leaves the screen as it is and nothing finishes.
                        BasicTasks.openFile(context, itemList.get(position).getPath());
                        if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("files_autoclose", context)) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The menu offers share, open containing folder and properties.
                    final PopupMenu temppopup = new PopupMenu(MainActivity.this, view);
                    temppopup.getMenuInflater().inflate(R.menu.files_contextual, temppopup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    temppopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.Share:
                                    BasicTasks.shareFile(context, itemList.get(position).getAbsolutePath());
                                    break;
                                case R.id.openfolder:
                                    Intent intentopenfolder = new Intent(Intent.ACTION_VIEW);
                                    // The parent directory path goes to the folder viewer.
                                    intentopenfolder.setDataAndType(Uri.parse(itemList.get(position).getParent()), "resource/folder");
                                    if (intentopenfolder.resolveActivity(getPackageManager()) != null) {
                                        startActivity(Intent.createChooser(intentopenfolder, "Open folder"));
                                    } else {
                                        Toast.makeText(MainActivity.this, "No app installed to handle context type of file.Please Install SFile Manager for better support!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.Properties:
                                    new showProperties(MainActivity.this, itemList.get(position)).show();
                                    break;
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    temppopup.show();
                    ImageLoaderHelper.setForceShowIcon(temppopup);
                    return true;
                }
            });
            // The icon is chosen in order: directory, image, video, music, APK, then an icon
            // chosen by extension; the first test that matches wins.
            File currentFile = itemList.get(position);

            if (currentFile.isDirectory()) {
                itemHolder.imgItem.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                Glide.with(context).load(R.drawable.ic_folder_open_white_24dp).into(itemHolder.imgItem);
                GradientDrawable bgShape = (GradientDrawable) itemHolder.imgItem.getBackground();
                bgShape.setColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (AppUtil.isFileAnImageFile(currentFile.getAbsolutePath())) {
                ImageLoaderHelper.displayImageThumbnail(context, currentFile, itemHolder.imgItem, dpAsPixels);
            } else if (AppUtil.isFileAnVideoFile(currentFile.getAbsolutePath())) {
                ImageLoaderHelper.displayVideoThumbnail(context, currentFile, itemHolder.imgItem, dpAsPixels);
            } else if (AppUtil.isFileAnMusicFile(currentFile.getAbsolutePath())) {
                ImageLoaderHelper.displayMP3Thumbnail(context, currentFile, itemHolder.imgItem, dpAsPixels);
            } else if (currentFile.getAbsolutePath().toLowerCase().endsWith(".apk")) {
                // APK thumbnails get padding 0, unlike the other thumbnails, which pass
                // dpAsPixels.
                ImageLoaderHelper.displayAPKThumbnail(context, currentFile, itemHolder.imgItem, 0);
            } else {
                itemHolder.imgItem.setPadding(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels);
                try {
                    // If loading the icon by extension throws, a generic icon on the other-files
                    // colour is used instead.
                    ImageLoaderHelper.loadImageAsExtension(currentFile, context, itemHolder.imgItem);
                } catch (Exception e) {
                    Glide.with(context).load(R.drawable.other_files).into(itemHolder.imgItem);
                    GradientDrawable bgShape = (GradientDrawable) itemHolder.imgItem.getBackground();
                    bgShape.setColor(context.getResources().getColor(R.color.otherfilebg));
                }
            }
        }

        public class MyItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView tvItem;
            public ImageView imgItem;

            public MyItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                imgItem = itemView.findViewById(R.id.imgItem);
                imgItem.getBackground().mutate();
            }
        }
    }

//The above Files Section


    /**
     * Videos Section
     */
    class MyVideosSection extends StatelessSection {
        /**
         * Shows video paths whose file names match, capped at items_to_display_count with no
         * footer; the paths come from getVideo and then from filterVideo.
         */
        Context context;
        List<String> itemList;
        private int items_to_display_count;

        MyVideosSection(Context context, List<String> itemList, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.video_section_item)
                    .headerResourceId(R.layout.section_header)
                    .build());
            this.context = context;
            this.itemList = itemList;
            this.items_to_display_count = items_to_display_count;
            if (videosIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }
        }

        @Override
        public int getContentItemsTotal() {
            // Never more rows than the preference limit: 30 matches with a limit of 5 show 5.
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            } else {
                return items_to_display_count;
            }
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Videos");
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        /**
         * Hidden when nothing matches; this section has no footer to adjust.
         */
        public void update(List<String> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            sectionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
            // Thumbnail built from the path, with no padding.
            ImageLoaderHelper.displayVideoThumbnail(context, new File(itemList.get(position)), itemHolder.imgItem, 0);
            int startPos = new File(itemList.get(position)).getName().toLowerCase().indexOf(searchQuery.toLowerCase());
            SpannableStringBuilder span = new SpannableStringBuilder(new File(itemList.get(position)).getName());
            try {
                span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }

            itemHolder.tvItem.setText(span);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the path and finishes only when both video autoclose preferences are
                    // on.
                    BasicTasks.openVideo(context, itemList.get(position));
                    if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("video_autoclose", context)) {
                        ((Activity) context).finish();
                    }
                }
            });
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final PopupMenu temppopup = new PopupMenu(MainActivity.this, view);
                    temppopup.getMenuInflater().inflate(R.menu.files_contextual, temppopup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    temppopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.Share:
                                    // Share and properties receive the path; open folder uses its
                                    // parent directory.
                                    BasicTasks.shareFile(context, itemList.get(position));
                                    break;
                                case R.id.openfolder:
                                    Intent intentopenfolder = new Intent(Intent.ACTION_VIEW);
                                    intentopenfolder.setDataAndType(Uri.parse(new File(itemList.get(position)).getParent()), "resource/folder");
                                    if (intentopenfolder.resolveActivity(getPackageManager()) != null) {
                                        startActivity(Intent.createChooser(intentopenfolder, "Open folder"));
                                    } else {
                                        Toast.makeText(MainActivity.this, "No app installed to handle context type of file.Please Install SFile Manager for better support!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.Properties:
                                    new showProperties(MainActivity.this, new File(itemList.get(position))).show();
                                    break;
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    temppopup.show();
                    ImageLoaderHelper.setForceShowIcon(temppopup);
                    return true;
                }
            });

        }

        public class MyItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView tvItem;
            public ImageView imgItem;

            public MyItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                imgItem = itemView.findViewById(R.id.imgItem);
                imgItem.getBackground().mutate();
            }
        }
    }

    //The above Videos Section

    /**
     * The Music Section
     */
    class MySongsSection extends StatelessSection {
        /**
         * Shows music paths whose file names match, capped at the preference limit with no footer;
         * the paths come from getMusic and then from filterMusic.
         */
        Context context;
        List<String> itemList;
        private int items_to_display_count;

        public MySongsSection(Context context, List<String> itemList, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.audio_section_item)
                    .headerResourceId(R.layout.section_header)
                    .build());
            this.context = context;
            this.itemList = itemList;
            this.items_to_display_count = items_to_display_count;
            if (musicIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }

        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Music");
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public int getContentItemsTotal() {
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            } else {
                return items_to_display_count;
            }
        }

        public void update(List<String> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            sectionAdapter.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MySongsSection.MyItemViewHolder itemHolder = (MyItemViewHolder) holder;
            int startPos = new File(itemList.get(position)).getName().toLowerCase().indexOf(searchQuery.toLowerCase());
            SpannableStringBuilder span = new SpannableStringBuilder(new File(itemList.get(position)).getName());
            try {
                span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
            }

            itemHolder.tvItem.setText(span);

            // Thumbnail padded by dpAsPixels.
            ImageLoaderHelper.displayMP3Thumbnail(context, new File(itemList.get(position)), itemHolder.imgItem, dpAsPixels);
            itemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final PopupMenu temppopup = new PopupMenu(MainActivity.this, view);
                    temppopup.getMenuInflater().inflate(R.menu.files_contextual, temppopup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    temppopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.Share:
                                    BasicTasks.shareFile(context, itemList.get(position));
                                    break;
                                case R.id.openfolder:
                                    Intent intentopenfolder = new Intent(Intent.ACTION_VIEW);
                                    intentopenfolder.setDataAndType(Uri.parse(new File(itemList.get(position)).getParent()), "resource/folder");
                                    if (intentopenfolder.resolveActivity(getPackageManager()) != null) {
                                        startActivity(Intent.createChooser(intentopenfolder, "Open folder"));
                                    } else {
                                        Toast.makeText(MainActivity.this, "No app installed to handle context type of file.Please Install SFile Manager for better support!", Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case R.id.Properties:
                                    new showProperties(MainActivity.this, new File(itemList.get(position))).show();
                                    break;
                            }
                            return true;
                        }
                    });
                    //displaying the popup
                    temppopup.show();
                    ImageLoaderHelper.setForceShowIcon(temppopup);
                    return true;
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The autoclose check comes before opening: with both music preferences on,
                    // finish is requested first and the file opens after. A failure to open shows
                    // a toast.
                    if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("music_autoclose", context)) {
                        ((Activity) context).finish();
                    }
                    try {
                        BasicTasks.openMusic(context, itemList.get(position));
                    } catch (Exception ex) {
                        Toast.makeText(context, "Error opening file", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                }
            });
        }


        public class MyItemViewHolder extends RecyclerView.ViewHolder {

            public final TextView tvItem;
            public ImageView imgItem;

            public MyItemViewHolder(View itemView) {
                super(itemView);
                tvItem = itemView.findViewById(R.id.tvItem);
                imgItem = itemView.findViewById(R.id.imgItem);
                imgItem.getBackground().mutate();
            }
        }
    }

    //The above Music Section


    /**
     * Settings section
     */
    class MySettingsSection extends StatelessSection {
        /**
         * Shows the matching settings screens by their readable names; its footer expands to every
         * match, with no 50-row cap.
         */
        Context context;
        List<SettingString> itemList;
        private int items_to_display_count;
        /**
         * Full match count after expansion.
         */
        private int itemsCount = 0;

        MySettingsSection(Context context, List<SettingString> itemList, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.settings_section_item)
                    .headerResourceId(R.layout.section_header)
                    .footerResourceId(R.layout.section_footer)
                    .build());
            this.context = context;
            this.itemList = itemList;
            this.items_to_display_count = items_to_display_count;
            // Holds the capped count at construction; it changes only when the footer is tapped.
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    itemsCount = items_to_display_count;
                } else {
                    itemsCount = itemList.size();
                }
            }
            if (settingsIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }
            // Cleared here and in onQueryTextChange, so each new query starts collapsed.
            settingsAllShown = false;
        }

        /**
         * Unlike the file sections, the footer flag is not changed here; onBindFooterViewHolder
         * hides the footer view when the matches fit.
         */
        public void update(List<SettingString> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            sectionAdapter.notifyDataSetChanged();
        }


        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Settings");
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public void onBindFooterViewHolder(final RecyclerView.ViewHolder holder) {
            super.onBindFooterViewHolder(holder);
            // The footer view hides when the matches fit the limit or the section is already
            // expanded.
            if (itemList.size() <= items_to_display_count) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                if (settingsAllShown) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Expands by hiding the footer view directly and setting itemsCount to the
                        // full match count.
                        settingsAllShown = true;
                        holder.itemView.setVisibility(View.GONE);
                        itemsCount = itemList.size();
                        sectionAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new MyFooterHolder(view);
        }

        @Override
        public int getContentItemsTotal() {
            // Expanded shows itemsCount with no cap: 60 matches show all 60.
            if (settingsAllShown) {
                return itemsCount;
            } else {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new com.bridetra.smartfinder.holders.MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final com.bridetra.smartfinder.holders.MyItemViewHolder itemHolder = (com.bridetra.smartfinder.holders.MyItemViewHolder) holder;
            // Shows the readable name as stored, without bold highlighting.
            itemHolder.tvItem.setText(itemList.get(position).name);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Starts the stored Settings action. An action that no activity on this
                        // device handles lands in the catch and shows a toast.
                        Intent intent = new Intent(itemList.get(position).action);
                        startActivity(intent);

                        if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("settings_autoclose", context)) {
                            ((Activity) context).finish();
                        }
                    } catch (Exception exception) {
                        Toast.makeText(context, "Your device doesn't support this settings!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Fills allSettingsValues with the Settings actions defined at this API level, derives a
     * readable name for each into allSettings, then sorts by name ignoring case. Both lists must
     * be empty first, as initRenderer ensures, or entries repeat.
     */
    void getAllSettings() {
        allSettingsValues.add(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        allSettingsValues.add(Settings.ACTION_ADD_ACCOUNT);
        allSettingsValues.add(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        allSettingsValues.add(Settings.ACTION_APN_SETTINGS);
        allSettingsValues.add(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        allSettingsValues.add(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        allSettingsValues.add(Settings.ACTION_BLUETOOTH_SETTINGS);
        allSettingsValues.add(Settings.ACTION_DATA_ROAMING_SETTINGS);
        allSettingsValues.add(Settings.ACTION_DATE_SETTINGS);
        allSettingsValues.add(Settings.ACTION_DISPLAY_SETTINGS);
        allSettingsValues.add(Settings.ACTION_INPUT_METHOD_SETTINGS);
        allSettingsValues.add(Settings.ACTION_LOCALE_SETTINGS);
        allSettingsValues.add(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        allSettingsValues.add(Settings.ACTION_MEMORY_CARD_SETTINGS);
        allSettingsValues.add(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        allSettingsValues.add(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        allSettingsValues.add(Settings.ACTION_NFC_SETTINGS);
        allSettingsValues.add(Settings.ACTION_NFCSHARING_SETTINGS);
        allSettingsValues.add(Settings.ACTION_PRIVACY_SETTINGS);
        allSettingsValues.add(Settings.ACTION_QUICK_LAUNCH_SETTINGS);
        allSettingsValues.add(Settings.ACTION_SECURITY_SETTINGS);
        allSettingsValues.add(Settings.ACTION_SOUND_SETTINGS);
        allSettingsValues.add(Settings.ACTION_SYNC_SETTINGS);
        allSettingsValues.add(Settings.ACTION_USER_DICTIONARY_SETTINGS);
        allSettingsValues.add(Settings.ACTION_WIFI_IP_SETTINGS);
        allSettingsValues.add(Settings.ACTION_WIFI_SETTINGS);
        allSettingsValues.add(Settings.ACTION_WIRELESS_SETTINGS);
        // Newer actions are added only when the running API level defines them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            allSettingsValues.add(Settings.ACTION_DREAM_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            allSettingsValues.add(Settings.ACTION_NFC_PAYMENT_SETTINGS);
            allSettingsValues.add(Settings.ACTION_PRINT_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            allSettingsValues.add(Settings.ACTION_CAST_SETTINGS);
            allSettingsValues.add(Settings.ACTION_HOME_SETTINGS);
            allSettingsValues.add(Settings.ACTION_VOICE_INPUT_SETTINGS);
            allSettingsValues.add(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            allSettingsValues.add(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            allSettingsValues.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            allSettingsValues.add(Settings.ACTION_HARD_KEYBOARD_SETTINGS);
            allSettingsValues.add(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
            allSettingsValues.add(Settings.ACTION_VPN_SETTINGS);
            allSettingsValues.add(Settings.ACTION_WEBVIEW_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            allSettingsValues.add(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            allSettingsValues.add(Settings.ACTION_NIGHT_DISPLAY_SETTINGS);
            allSettingsValues.add(Settings.ACTION_ZEN_MODE_PRIORITY_SETTINGS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            allSettingsValues.add(Settings.ACTION_DATA_USAGE_SETTINGS);
            allSettingsValues.add(Settings.ACTION_FINGERPRINT_ENROLL);
            allSettingsValues.add(Settings.ACTION_STORAGE_VOLUME_ACCESS_SETTINGS);
        }
        StringBuilder sb;
        for (String eachString : allSettingsValues) {
            String[] myArr;
            // Strips the action prefixes, turns underscores into spaces and drops any "ACTION "
            // word: "android.settings.FOO_BAR_SETTINGS" becomes "FOO BAR SETTINGS", which splits
            // into three words.
            myArr = eachString.replace("android.settings.action.", "").replace("android.settings.", "").replace("_", " ").replace("ACTION ", "").split(" ");
            sb = new StringBuilder();
            for (String aMyArr : myArr) {
                // Each word gets an upper-case first letter and a lower-case rest, followed by a
                // space, so the example gives "Foo Bar Settings " with a trailing space.
                sb.append(aMyArr.substring(0, 1).toUpperCase()).append(aMyArr.substring(1).toLowerCase()).append(" ");
            }
            // SettingString pairs the raw action, used to build the intent, with that readable
            // name.
            allSettings.add(new SettingString(eachString, sb.toString()));
        }
        // Sorted on the lower-cased names, so letter case does not affect the order.
        Collections.sort(allSettings, new Comparator<SettingString>() {
            public int compare(SettingString o1, SettingString o2) {
                return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
            }
        });
    }

    /**
     * Scans only the direct children of one directory, with the same skip and extension rules as
     * getAllFilesOfDir, without descending into subdirectories.
     */
    void getParentFiles(File parentDir) {
        for (File f : parentDir.listFiles()) {
            if (f != null && !f.getName().startsWith(".") && !f.getName().equals("Android")) {
                if (f.isDirectory()) {
                    allDirectories.add(f);
                } else {
                    String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                    switch (extension) {
                        //image
                        case "ani":
                        case "bmp":
                        case "bpg":
                        case "exif":
                        case "heif":
                        case "jfif":
                        case "jpg":
                        case "jpe":
                        case "jpeg":
                        case "mac":
                        case "pct":
                        case "jbg":
                        case "psd":
                        case "ppm":
                        case "pcd":
                        case "pnm":
                        case "pbm":
                        case "png":
                        case "pgm":
                        case "ras":
                        case "tga":
                        case "tiff":
                        case "wmf":

                            //doc
                        case "doc":
                        case "docx":
                        case "odt":
                        case "pdf":
                        case "rtf":
                        case "txt":

                            //spread
                        case "ods":
                        case "xlr":
                        case "xlsx":
                        case "xls":
                        case "csv":

                            //presentation
                        case "pptx":
                        case "ppt":
                        case "pps":
                        case "odp":
                        case "key":

                            //archive
                        case "apk":
                        case "rar":
                        case "zip":
                        case "iso":
                        case "tar":
                        case "gz":
                        case "7z":
                        case "zipx":

                            //video
                        case "3gp":
                        case "3gpp":
                        case "avi":
                        case "flv":
                        case "mp4":
                        case "mpeg":
                        case "mov":
                        case "mpg":
                        case "wmv":
                        case "vob":
                        case "mkv":
                            allFiles.add(new File(f.getPath()));
                            break;
                    }
                }
            }
        }

    }

    // Recursively collects matching files and all visible directories
    private void getAllFilesOfDir(File parentDir) {
        // listFiles returns null for paths that cannot be listed, and those are skipped.
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Hidden entries, whose names start with a dot, and any entry named "Android" are
                // skipped at every depth, together with their contents.
                if (f != null && !f.getName().startsWith(".") && !f.getName().equals("Android")) {
                    if (f.isDirectory()) {
                        // Contents are collected before the directory itself, so a directory
                        // appears in allDirectories after everything beneath it.
                        getAllFilesOfDir(f);
                        allDirectories.add(f);
                    } else {
                        // The extension is the text after the last dot; a name without a dot
                        // yields the whole name. Matching is case-sensitive, so "IMG.JPG" gives
                        // "JPG", which matches none of the cases.
                        String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1);
                        switch (extension) {
                            //image
                            case "ani":
                            case "bmp":
                            case "bpg":
                            case "exif":
                            case "heif":
                            case "jfif":
                            case "jpg":
                            case "jpe":
                            case "jpeg":
                            case "mac":
                            case "pct":
                            case "jbg":
                            case "psd":
                            case "ppm":
                            case "pcd":
                            case "pnm":
                            case "pbm":
                            case "png":
                            case "pgm":
                            case "ras":
                            case "tga":
                            case "tiff":
                            case "wmf":

                            //doc
                            case "doc":
                            case "docx":
                            case "odt":
                            case "pdf":
                            case "rtf":
                            case "txt":

                            //spread
                            case "ods":
                            case "xlr":
                            case "xlsx":
                            case "xls":
                            case "csv":

                            //presentation
                            case "pptx":
                            case "ppt":
                            case "pps":
                            case "odp":
                            case "key":

                            //archive
                            case "apk":
                            case "rar":
                            case "zip":
                            case "iso":
                            case "tar":
                            case "gz":
                            case "7z":
                            case "zipx":

                            //video
                            case "3gp":
                            case "3gpp":
                            case "avi":
                            case "flv":
                            case "mp4":
                            case "mpeg":
                            case "mov":
                            case "mpg":
                            case "wmv":
                            case "vob":
                            case "mkv":
                                // Every listed extension falls through to this single add; any
                                // other extension, such as "mp3", is not collected.
                                allFiles.add(new File(f.getPath()));

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Contacts section
     */
    class MyContactsSection extends StatelessSection {
        /**
         * Shows contacts whose name or phone digits match, capped at the preference limit, with
         * call, SMS and WhatsApp buttons that use the first stored number.
         */
        private Context context;
        private List<ContactData> itemList;
        private int items_to_display_count;
        /**
         * Checked once when the section is built; since initRenderer rebuilds the section, a
         * WhatsApp install made later shows its button only after a reload.
         */
        private boolean isWhatsAppInstalled;

        public MyContactsSection(Context context, List<ContactData> itemList, int items_to_display_count) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.contacts_section_item)
                    .headerResourceId(R.layout.section_header)
                    .build());
            this.context = context;
            this.itemList = itemList;
            this.items_to_display_count = items_to_display_count;
            if (contactsIncudedInSearch) {
                setVisible(true);
            } else {
                setVisible(false);
            }
            isWhatsAppInstalled = isAppPresent("com.whatsapp", context);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            super.onBindHeaderViewHolder(holder);
            MyHeaderHolder headerHolder = (MyHeaderHolder) holder;
            headerHolder.header.setText("Contacts");
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new MyHeaderHolder(view);
        }

        @Override
        public int getContentItemsTotal() {
            // 40 matches with a limit of 5 show 5 rows.
            if (itemList != null) {
                if (itemList.size() > items_to_display_count) {
                    return items_to_display_count;
                } else {
                    return itemList.size();
                }
            } else {
                return items_to_display_count;
            }
        }


        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {

                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Highlights within the full name; a contact matched only by a phone number gives
                // -1, so its name shows without bold.
                int startPos = itemList.get(position).getNameData().getFullName().toLowerCase().indexOf(searchQuery.toLowerCase());
                SpannableStringBuilder span = new SpannableStringBuilder(itemList.get(position).getNameData().getFullName());
                try {
                    span.setSpan(new StyleSpan(Typeface.BOLD), startPos, searchQuery.length() + startPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } catch (Exception e) {
                }
                if (!isWhatsAppInstalled) {
                    itemHolder.actionWhatsAppMessage.setVisibility(View.GONE);
                } else {
                    itemHolder.actionWhatsAppMessage.setVisibility(View.VISIBLE);
                }


                itemHolder.tvItem.setText(span);
                itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the contact by appending its id to the contacts content URI.
                        Intent contactviewintent = new Intent(Intent.ACTION_VIEW);
                        contactviewintent
                                .setData(Uri.withAppendedPath(
                                        ContactsContract.Contacts.CONTENT_URI,
                                        String.valueOf(itemList.get(position).getContactId())));
                        context.startActivity(contactviewintent);
                    }
                });
                itemHolder.actionSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the SMS composer with the first stored number and an empty body; a
                        // contact without numbers shows a toast.
                        if (itemList.get(position).getPhoneList().size() > 0) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.putExtra("address", itemList.get(position).getPhoneList().get(0).getMainData());
                            i.putExtra("sms_body", "");
                            i.setType("vnd.android-dir/mms-sms");
                            startActivity(i);
                            if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("contact_autoclose", context)) {
                                ((Activity) context).finish();
                            }
                        } else {
                            Toast.makeText(context, "Contact does not have any phone numbers saved!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                itemHolder.actionWhatsAppMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemList.get(position).getPhoneList().size() == 0) {
                            Toast.makeText(context, "Contact does not have any phone numbers saved!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The toast asks for a country code because the first number is passed to
                        // openWhatsApp exactly as stored.
                        Toast.makeText(context, "Try saving the country code for the contact for better auto look up.", Toast.LENGTH_SHORT).show();
                        openWhatsApp(itemList.get(position).getPhoneList().get(0).getMainData());
                        if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("contact_autoclose", context)) {
                            ((Activity) context).finish();
                        }
                    }
                });
                itemHolder.actionCALL.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View view) {
                        if (itemList.get(position).getPhoneList().size() > 0) {
                            // The intent is stored in callingintent before the permission check,
                            // so the result handler can place the call after a grant.
                            callingintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + itemList.get(position).getPhoneList().get(0).getMainData()));
                            if (ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Without CALL_PHONE the call waits for the permission dialog, and
                                // onRequestPermissionsResult starts it on a grant.
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        REQUEST_ID_CALL_PERMISSIONS);
                            } else {
                                startActivity(callingintent);
                                if (AppUtil.readBooleanPreference("autoclose_ff", context) && AppUtil.readBooleanPreference("contact_autoclose", context)) {
                                    ((Activity) context).finish();
                                }
                            }
                        } else {
                            Toast.makeText(context, "Contact does not have any phone numbers saved!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception ex) {
                //ignore contacts that cannot be bound
            }

        }

        /**
         * Opens a WhatsApp send link for the number with empty text through a view intent;
         * failures only print their stack trace.
         */
        public void openWhatsApp(String smsNumber) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                String url = "http://api.whatsapp.com/send?phone=" + smsNumber + "&text=";
                sendIntent.setData(Uri.parse(url));
                startActivity(sendIntent);
            } catch (Exception e) {
                //couldn't open WhatsApp
                e.printStackTrace();
            }
        }

        public List<ContactData> getOriginalList() {
            return itemList;
        }

        /**
         * Hidden when no contact matches.
         */
        public void update(List<ContactData> itemList) {
            this.itemList = itemList;
            if (itemList.size() == 0) {
                setVisible(false);
            } else {
                setVisible(true);
            }
            sectionAdapter.notifyDataSetChanged();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            /**
             * rootView is the whole row, which is tapped to open the contact.
             */
            private View rootView;
            private ImageView actionWhatsAppMessage;
            private ImageView actionSMS;
            private ImageView actionCALL;
            private ImageView imgItem;
            private TextView tvItem;

            ItemViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                actionWhatsAppMessage = itemView.findViewById(R.id.actionWhatsAppMessage);
                actionSMS = itemView.findViewById(R.id.actionSMS);
                actionCALL = itemView.findViewById(R.id.actionCALL);
                imgItem = itemView.findViewById(R.id.imgItem);
                tvItem = itemView.findViewById(R.id.tvItem);
            }
        }

    }
// The above Contacts Section

    public void search(String query) {
        // Stores the query, writes it into the SearchView text field with the cursor at its end,
        // and hides the keyboard. It needs searchView, which is set once onCreateOptionsMenu has
        // run.
        searchQuery = query;
        SearchView.SearchAutoComplete autoComplete = searchView
                .findViewById(R.id.search_src_text);
        autoComplete.setText(query);
        autoComplete.setSelection(autoComplete.getText().toString().length());
        AppUtil.hideKeyboard(MainActivity.this);
    }

    /**
     * Only the six source switches mark a reload; other keys, such as items_to_display_count, take
     * effect only at the next reload started by something else.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("app_search")
                || key.equals("contact_search")
                || key.equals("video_search")
                || key.equals("music_search")
                || key.equals("files_search")
                || key.equals("settings_search")
                ) {
            hasPrefsChanged = true;
        }
    }

    /**
     * Loads the app behind every launcher activity in the background, sorts the list by name, and
     * on the UI thread makes it allInstalledApps with a new MyAppsAdapter.
     */
    private class getInstalledApps extends AsyncTask<Void, Void, Void> {

        // Filled here off the UI thread, and handed to allInstalledApps only in onPostExecute.
        private ArrayList<UserPackageModel> apps;

        @Override
        protected Void doInBackground(Void... voids) {
            apps = new ArrayList<>();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // One entry per launcher activity, so an app with two launcher activities is listed
            // twice.
            List<ResolveInfo> launcherApps = getPackageManager().queryIntentActivities(mainIntent, 0);
            for (ResolveInfo resolveInfo : launcherApps) {
                try {
                    ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                    String appName = appInfo.loadLabel(getPackageManager()).toString();
                    // Stores the name, package, APK last-modified time, icon, APK size and version
                    // name.
                    apps.add(new UserPackageModel(appName, appInfo.packageName,
                            new File(appInfo.sourceDir).lastModified(),
                            appInfo.loadIcon(getPackageManager()),
                            new File(appInfo.publicSourceDir).length(),
                            getPackageManager().getPackageInfo(appInfo.packageName, 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found between the query and getPackageInfo is
                    // skipped.
                    e.printStackTrace();
                }
            }
            Collections.sort(apps, new Comparator<UserPackageModel>() {
                @Override
                public int compare(UserPackageModel o1, UserPackageModel o2) {
                    return o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void ignore) {
            // The list is swapped in on the UI thread, so onQueryTextChange, which filters
            // allInstalledApps on that thread, never sees a half-built list.
            allInstalledApps = apps;
            appsAdapter = new MyAppsAdapter(MainActivity.this, allInstalledApps);
            recyclerview1.setAdapter(appsAdapter);
        }
    }

    /**
     * Scans every external mount from AppUtil.getExternalMounts and then primary external storage,
     * collecting into allFiles and allDirectories; the returned string is not used and
     * onPostExecute does nothing.
     */
    public class GetAllFiles extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashSet<String> sLoc = AppUtil.getExternalMounts();
            try {
                for (String singleLoc : sLoc) {
                    Log.e("slocation", singleLoc);
                    // Each mount is scanned inside its own try, so one failing location does not
                    // stop the others.
                    if (singleLoc != null) {
                        try {
                            getAllFilesOfDir(new File(singleLoc));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }
            getAllFilesOfDir(Environment.getExternalStorageDirectory());
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    private ArrayList<String> allMusic = new ArrayList<>();
    private ArrayList<String> allVideo = new ArrayList<>();
    private ArrayList<UserPackageModel> allInstalledApps = new ArrayList<>();

    /**
     * Reads video file paths from the media store into a set, which drops duplicate paths, then
     * replaces allVideo with them in the set's order, which is not sorted.
     */
    public void getVideo() {
        HashSet<String> video = new HashSet<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor videocursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            // A null cursor or a failure while reading lands in the catch; allVideo then holds
            // whatever was collected, possibly nothing.
            videocursor.moveToFirst();
            if (videocursor.getCount() > 0) do {
                String vpath = videocursor.getString(videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                video.add(vpath);
            } while (videocursor.moveToNext());
            videocursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // allVideo is replaced rather than appended to, so this must run before initUI passes
        // allVideo to its section.
        allVideo = new ArrayList<>(video);
    }

    public void getMusic() {

        // Only rows flagged as music, ordered by title; the paths are appended to allMusic, which
        // initRenderer clears first.
        String selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0";
        Cursor mCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null or empty cursor adds nothing and leaves allMusic empty.
        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                String location = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                allMusic.add(location);
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * Returns true when the package manager knows the package; the NameNotFoundException thrown
     * for an unknown name becomes false.
     */
    public static boolean isAppPresent(String packagename, Context c) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Saves the submitted query to the history; returning false keeps the default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        BasicTasks.addToSearchList(query, MainActivity.this);
        return false;
    }

    /**
     * Runs on every keystroke: it stores the query, resets expansion, toggles the history and
     * result lists, then filters each source and pushes the results into its section or into the
     * app adapter.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        AppUtil.updateCount(MainActivity.this);

        searchQuery = newText;

        // Each new query starts with the file, folder and settings sections collapsed.
        filesAllShown = false;
        foldersAllShown = false;
        settingsAllShown = false;

        // An empty query shows the history and hides every result list and heading.
        if (TextUtils.isEmpty(newText)) {
            queriesrecyclerView.setVisibility(View.VISIBLE);
            appssectionName.setVisibility(View.GONE);
            recyclerview1.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            searchsectionName.setVisibility(View.GONE);
            searchsectionName.setText("Search ");
            searchingAppsRV.setVisibility(View.GONE);
        } else {
            searchsectionName.setText("Search " + newText);
            searchsectionName.setVisibility(View.VISIBLE);
            searchingAppsRV.setVisibility(View.VISIBLE);
            queriesrecyclerView.setVisibility(View.GONE);
            recyclerview1.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            if (appsIncudedInSearch) {
                appssectionName.setVisibility(View.VISIBLE);
            } else {
                appssectionName.setVisibility(View.GONE);
            }
            // Walks a copy of the section map; each section is recognised by its class and updated
            // with its own filtered list.
            List<Section> slist = new ArrayList<>(sectionAdapter.getCopyOfSectionsMap().values());
            for (Section mysection : slist) {
                if (contactsIncudedInSearch && mysection instanceof MyContactsSection) {
                    List<ContactData> filteredList = filter(contacts, newText);
                    ((MyContactsSection) mysection).update(filteredList);
                }
                if (musicIncudedInSearch && mysection instanceof MySongsSection) {
                    List<String> filteredList = filterMusic(allMusic, newText);
                    ((MySongsSection) mysection).update(filteredList);
                }
                if (videosIncudedInSearch && mysection instanceof MyVideosSection) {
                    List<String> filteredList = filterVideo(allVideo, newText);
                    ((MyVideosSection) mysection).update(filteredList);
                }
                // Only a RUNNING task is cancelled before the fresh one starts; a cancelled
                // AsyncTask skips onPostExecute, so a stale result does not overwrite a newer one.
                if (filesIncudedInSearch && mysection instanceof MyFilesSection) {
                    // cancel a running search before starting a new one
                    if (task != null) {
                        if (task.getStatus() == AsyncTask.Status.RUNNING) {
                            task.cancel(true);
                            task = new UpdateFiles(newText, ((MyFilesSection) mysection));
                            task.execute();
                        } else {
                            task = new UpdateFiles(newText, ((MyFilesSection) mysection));
                            task.execute();
                        }
                    } else {
                        task = new UpdateFiles(newText, ((MyFilesSection) mysection));
                        task.execute();
                    }

                }
                // Folders follow the same cancel-then-restart pattern with their own task field.
                if (filesIncudedInSearch && mysection instanceof MyFoldersSection) {
                    // cancel a running search before starting a new one
                    if (taskUpdateFolders != null) {
                        if (taskUpdateFolders.getStatus() == AsyncTask.Status.RUNNING) {
                            taskUpdateFolders.cancel(true);
                            taskUpdateFolders = new UpdateFolders(newText, ((MyFoldersSection) mysection));
                            taskUpdateFolders.execute();
                        } else {
                            taskUpdateFolders = new UpdateFolders(newText, ((MyFoldersSection) mysection));
                            taskUpdateFolders.execute();
                        }
                    } else {
                        taskUpdateFolders = new UpdateFolders(newText, ((MyFoldersSection) mysection));
                        taskUpdateFolders.execute();
                    }

                }
                if (settingsIncudedInSearch && mysection instanceof MySettingsSection) {
                    List<SettingString> filteredList = filterSettings(allSettings, newText);
                    ((MySettingsSection) mysection).update(filteredList);
                }
            }
            // Each update has already notified; this repeats it once for all sections.
            sectionAdapter.notifyDataSetChanged();
            // Apps are filtered on this thread. With no matches, the list and its heading hide.
            // Before the apps have loaded, appsAdapter is null and is left alone.
            if (appsIncudedInSearch) {
                List<UserPackageModel> filteredList = filterApps(allInstalledApps, newText);
                if (filteredList.size() == 0) {
                    recyclerview1.setVisibility(View.GONE);
                    appssectionName.setVisibility(View.GONE);
                } else {
                    if (appsAdapter != null) {
                        appsAdapter.update(filteredList);
                    }
                    recyclerview1.setVisibility(View.VISIBLE);
                    appssectionName.setVisibility(View.VISIBLE);
                }
            }
        }

        return true;
    }

    /**
     * Filters allFiles off the UI thread by lower-case name substring, skipping directories, and
     * hands the matches to its section on the UI thread.
     */
    class UpdateFiles extends AsyncTask<Void, Void, ArrayList<File>> {

        String query;
        MyFilesSection section;

        /**
         * The query is fixed at construction; a later keystroke starts a new task.
         */
        public UpdateFiles(String query, MyFilesSection section) {
            this.query = query;
            this.section = section;
        }

        @Override
        protected ArrayList<File> doInBackground(Void... voids) {
            ArrayList<File> data = new ArrayList<>();
            if (TextUtils.isEmpty(query)) {
                data = new ArrayList<>();
            } else {
                data.clear();
                for (File d : allFiles) {
                    if (!d.isDirectory()) {
                        // Example: "Report.PDF" matches the query "rep" because both sides are
                        // lower-cased.
                        if (d.getName().toLowerCase().contains(query.toLowerCase())) {
                            data.add(d);
                        }
                    }
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            section.update(files);
        }
    }

    /**
     * Filters allDirectories by lower-case name substring in the background and passes the matches
     * to the folder section.
     */
    class UpdateFolders extends AsyncTask<Void, Void, ArrayList<File>> {

        String query;
        MyFoldersSection section;

        public UpdateFolders(String query, MyFoldersSection section) {
            this.query = query;
            this.section = section;
        }

        @Override
        protected ArrayList<File> doInBackground(Void... voids) {
            ArrayList<File> data = new ArrayList<>();
            if (TextUtils.isEmpty(query)) {
                data = new ArrayList<>();
            } else {
                data.clear();
                for (File d : allDirectories) {
                    if (d.isDirectory()) {
                        // Example: a directory named "Camera" matches "cam".
                        if (d.getName().toLowerCase().contains(query.toLowerCase())) {
                            data.add(d);
                        }
                    }
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            section.update(files);
        }
    }

    /**
     * The most recent file and folder tasks, kept so that onQueryTextChange can cancel a running
     * one.
     */
    private UpdateFiles task = null;
    private UpdateFolders taskUpdateFolders = null;

    /**
     * Filters allInstalledApps by name substring and installs a fresh MyAppsAdapter with the
     * result. An empty query restores the full list.
     */
    class UpdateApps extends AsyncTask<Void, Void, Void> {

        String query;
        List<UserPackageModel> list;

        public UpdateApps(String query) {
            list = filterApps(allInstalledApps, this.query);
            this.query = query;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (TextUtils.isEmpty(query)) {
                list = new ArrayList<>(allInstalledApps);
            } else {
                list.clear();
                for (UserPackageModel d : allInstalledApps) {
                    if (d.name.toLowerCase().contains(query.toLowerCase())) {
                        list.add(d);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void ignore) {
            super.onPostExecute(ignore);
            appsAdapter = new MyAppsAdapter(MainActivity.this, list);
            recyclerview1.setAdapter(appsAdapter);
        }
    }

    private List<File> getFiles(String query) {
        ArrayList<File> filteredFiles = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            filteredFiles = new ArrayList<>();
            setVisible(true);
        } else {
            filteredFiles.clear();
            for (File d : allFiles) {
                if (d.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredFiles.add(d);
                }
            }
        }
        return filteredFiles;
    }

    /**
     * Keeps apps whose name or initials contain the query, ignoring case: "Google Play Store" has
     * the initials "gps", so "gp" and "play" both match it. An empty query returns a copy of the
     * whole list; the input list is not changed.
     */
    private List<UserPackageModel> filterApps(List<UserPackageModel> installedApps, String query) {

        List<UserPackageModel> filteredModelList = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            filteredModelList = new ArrayList<>(installedApps);
        } else {
            filteredModelList.clear();
            for (UserPackageModel d : installedApps) {
                if (d.name.toLowerCase().contains(query.toLowerCase()) || getShortName(d.name).toLowerCase().contains(query.toLowerCase())) {
                    filteredModelList.add(d);
                }
            }
        }
        return filteredModelList;
    }

    /**
     * Splits on single spaces, skips the empty pieces left by doubled spaces, and joins the first
     * characters in lower case: "Smart  Finder" gives "sf".
     */
    private String getShortName(String name) {
        StringBuilder shortName = new StringBuilder();
        String[] splitName = name.split(" ");
        for (String tempData : splitName) {
            if (!tempData.isEmpty()) {
                shortName.append(tempData.substring(0, 1));
            }
        }
        return shortName.toString().toLowerCase();
    }

    /**
     * Matches on the readable setting name, ignoring case; an empty query returns a new copy of
     * every setting.
     */
    private List<SettingString> filterSettings(ArrayList<SettingString> allsettings, String query) {
        if (TextUtils.isEmpty(query)) {
            settingsfilteredList = new ArrayList<>(allSettings);
            setVisible(true);
        } else {
            // For a non-empty query the shared list is cleared and refilled, which is the same
            // object the settings section may hold from its last update.
            settingsfilteredList.clear();
            for (SettingString d : allSettings) {
                if (d.name.toLowerCase().contains(query.toLowerCase())) {
                    settingsfilteredList.add(d);
                }
            }
        }
        return settingsfilteredList;
    }

    /**
     * A contact matches when its full name contains the query, ignoring case, or when any phone
     * number with every non-digit removed contains the query as typed.
     */
    private List<ContactData> filter(List<ContactData> models, String query) {
        if (TextUtils.isEmpty(query)) {
            contactsfilteredList = new ArrayList<>(models);
            setVisible(true);
        } else {
            contactsfilteredList.clear();
            for (ContactData d : models) {
                boolean phoneContains = false;
                // A contact whose phone list is null is left out, even when its name matches.
                if (d.getPhoneList() != null) {
                    for (PhoneNumber single : d.getPhoneList()) {
                        // "+1 (555) 010-2030" becomes "15550102030", so the query "5550" matches
                        // it but "555-0" does not.
                        String s = single.getMainData().replaceAll("[^0-9]", ""); //remove space and special character
                        if (s.contains(query)) {
                            phoneContains = true;
                            break;
                        }
                    }
                    if (d.getNameData().getFullName().toLowerCase().contains(query.toLowerCase())
                            || phoneContains
                            ) {
                        contactsfilteredList.add(d);
                    }
                }
            }
        }
        return contactsfilteredList;
    }

    /**
     * Compares only the file name taken from each path, ignoring case, so directory names in the
     * path never match; an empty query copies every path.
     */
    private List<String> filterMusic(List<String> models, String query) {
        if (TextUtils.isEmpty(query)) {
            musicfilteredList = new ArrayList<>(models);
        } else {
            musicfilteredList.clear();
            for (String d : models) {
                if (new File(d).getName().toLowerCase().contains(query.toLowerCase())) {
                    musicfilteredList.add(d);
                }
            }
        }
        return musicfilteredList;
    }

    /**
     * Same rule as filterMusic, applied to video paths: a file-name substring match ignoring case,
     * and a full copy for an empty query.
     */
    private List<String> filterVideo(List<String> models, String query) {
        if (TextUtils.isEmpty(query)) {
            videofilteredList = new ArrayList<>(models);
            setVisible(true);
        } else {
            videofilteredList.clear();
            for (String d : models) {
                if (new File(d).getName().toLowerCase().contains(query.toLowerCase())) {
                    videofilteredList.add(d);
                }
            }
        }
        return videofilteredList;
    }

}
