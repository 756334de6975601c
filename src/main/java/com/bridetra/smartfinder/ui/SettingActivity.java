/*
 * Shows the settings screen and keeps each option in step with preferences read and written
 * through AppUtil. onCreate finds the row layouts and switches, sets each switch from its saved
 * boolean, then attaches click handlers. Tapping a toggle row flips its switch and writes the new
 * state at once. The autoclose and search rows open a checkbox dialog that writes preferences only
 * when OK is pressed, and another dialog edits and validates the item count. The remaining rows
 * send view intents to voice input settings, a web page or a store listing, with fallbacks when no
 * activity can handle them.
 */
package com.bridetra.smartfinder.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.helper.AppUtil;

/**
 * All state lives in the view fields and in AppUtil preferences. The fields are set in onCreate,
 * so the click handlers can rely on them only after onCreate has run.
 */
public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; before that, every lookup returns
        // null.
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Rows and switches are kept in fields because the anonymous listeners attached later read
        // them. They must all be found before any listener is attached.
        generalLayout6 = findViewById(R.id.generalLayout6);
        generalLayout5 = findViewById(R.id.generalLayout5);
        generalLayout4 = findViewById(R.id.generalLayout4);
        showHistorySW = findViewById(R.id.showHistorySW);
        autocloseSW = findViewById(R.id.autocloseSW);
        generalLayout3 = findViewById(R.id.generalLayout3);
        generalLayout2 = findViewById(R.id.generalLayout2);

        searchLayout1 = findViewById(R.id.searchLayout1);
        searchLayout2 = findViewById(R.id.searchLayout2);

        moreLayout1 = findViewById(R.id.moreLayout1);
        moreLayout2 = findViewById(R.id.moreLayout2);
        moreLayout3 = findViewById(R.id.moreLayout3);
        moreLayout4 = findViewById(R.id.moreLayout4);

        // Each switch starts from its stored flag. The thumbnail switch is looked up by id each
        // time it is needed instead of being kept in a field.
        if (AppUtil.readBooleanPreference("thumbnails_shown",this)) {
            ((SwitchCompat) findViewById(R.id.showThumbnailsSW)).setChecked(true);
        }
        else {
            ((SwitchCompat) findViewById(R.id.showThumbnailsSW)).setChecked(false);
        }

        // showHistorySW mirrors the hide_previous_history key directly: a checked switch means
        // that flag is true.
        if (AppUtil.readBooleanPreference("hide_previous_history",this)) {
            showHistorySW.setChecked(true);
        }
        else {
            showHistorySW.setChecked(false);
        }

        if (AppUtil.readBooleanPreference("autoclose_ff",this)) {
            autocloseSW.setChecked(true);
        }
        else {
            autocloseSW.setChecked(false);
        }

        // The autoclose dialog reuses the search-management layout with a changed title and covers
        // all seven categories, folders included.
        generalLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on every tap, so the checkboxes are always reloaded from
                // preferences and never carry state over from an earlier dialog.
                final Dialog dialog = new Dialog(SettingActivity.this);
                dialog.setContentView(R.layout.manage_search_layout);
                dialog.show();
                final CheckBox appsCB = dialog.findViewById(R.id.appsCB);
                final CheckBox contactsCB = dialog.findViewById(R.id.contactsCB);
                final CheckBox videosCB = dialog.findViewById(R.id.videosCB);
                final CheckBox musicCB = dialog.findViewById(R.id.musicCB);
                final CheckBox foldersCB = dialog.findViewById(R.id.foldersCB);
                final CheckBox filesCB = dialog.findViewById(R.id.filesCB);
                final CheckBox settingsCB = dialog.findViewById(R.id.settingsCB);

                TextView title = dialog.findViewById(R.id.title);
                title.setText("Manage autoclose");


                // Each checkbox reflects its own *_autoclose key. The reads are independent, so
                // their order does not matter.
                if (AppUtil.readBooleanPreference("app_autoclose",SettingActivity.this)) {
                    appsCB.setChecked(true);
                }
                else {
                    appsCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("contact_autoclose",SettingActivity.this)) {
                    contactsCB.setChecked(true);
                }
                else {
                    contactsCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("video_autoclose",SettingActivity.this)) {
                    videosCB.setChecked(true);
                }
                else {
                    videosCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("music_autoclose",SettingActivity.this)) {
                    musicCB.setChecked(true);
                }
                else {
                    musicCB.setChecked(false);
                }


                if (AppUtil.readBooleanPreference("files_autoclose",SettingActivity.this)) {
                    filesCB.setChecked(true);
                }
                else {
                    filesCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("settings_autoclose",SettingActivity.this)) {
                    settingsCB.setChecked(true);
                }
                else {
                    settingsCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("folders_autoclose",SettingActivity.this)) {
                    foldersCB.setChecked(true);
                }
                else {
                    foldersCB.setChecked(false);
                }

                Button ok = dialog.findViewById(R.id.ok);

                // Cancel only dismisses the dialog, so any ticks changed in it are dropped and the
                // stored flags stay as they were.
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // All seven flags are written together, unchanged ones included, so after
                        // OK the stored values match the dialog exactly.
                        AppUtil.writeBooleanPreference("app_autoclose",appsCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("contact_autoclose",contactsCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("video_autoclose",videosCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("music_autoclose",musicCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("files_autoclose",filesCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("folders_autoclose",foldersCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("settings_autoclose",settingsCB.isChecked(),SettingActivity.this);


                        dialog.dismiss();


                    }
                });
            }
        });

        // Tapping the row, not only the switch, flips autoclose_ff. The switch and the preference
        // are set to the same literal in each branch, so they cannot drift apart.
        generalLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autocloseSW.isChecked()) {
                    autocloseSW.setChecked(false);
                    AppUtil.writeBooleanPreference("autoclose_ff",false,SettingActivity.this);
                }
                else {
                    autocloseSW.setChecked(true);
                    AppUtil.writeBooleanPreference("autoclose_ff",true,SettingActivity.this);
                }
            }
        });



        // Uses the same toggle pattern for hide_previous_history. The toast tells the user the
        // change takes effect only after a restart, since nothing here refreshes other screens.
        generalLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showHistorySW.isChecked()) {
                    showHistorySW.setChecked(false);
                    AppUtil.writeBooleanPreference("hide_previous_history",false,SettingActivity.this);
                }
                else {
                    showHistorySW.setChecked(true);
                    AppUtil.writeBooleanPreference("hide_previous_history",true,SettingActivity.this);
                }

                Toast.makeText(SettingActivity.this, "Please restart the app to see the changes", Toast.LENGTH_LONG).show();

            }
        });

        generalLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice input settings screen is tried only on Lollipop (API 21) and later.
                // Older versions, and devices that reject the intent, both fall back to the same
                // instruction toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent opent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
                    // Catches any Exception, not only ActivityNotFoundException, so a missing
                    // settings screen ends in the toast instead of a crash.
                    try {
                        startActivity(opent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(SettingActivity.this, "Please go to settings and select Smart Finder as default app for long press home button!", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SettingActivity.this, "Please go to settings and select Smart Finder as default app for long press home button!", Toast.LENGTH_LONG).show();
                }
            }
        });




        // Flips the thumbnail switch first, then saves whatever state it ends in. The stored value
        // is therefore read back from the switch rather than computed separately.
        generalLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((SwitchCompat) findViewById(R.id.showThumbnailsSW)).isChecked()) {
                    ((SwitchCompat) findViewById(R.id.showThumbnailsSW)).setChecked(false);
                }
                else {
                    ((SwitchCompat) findViewById(R.id.showThumbnailsSW)).setChecked(true);
                }
                AppUtil.writeBooleanPreference("thumbnails_shown",((SwitchCompat) findViewById(R.id.showThumbnailsSW)).isChecked(),SettingActivity.this);
            }
        });


        // The search dialog shares manage_search_layout with the autoclose dialog but keeps the
        // layout's own title. It manages six *_search keys; no folders key is read or written
        // here.
        searchLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(SettingActivity.this);
                dialog.setContentView(R.layout.manage_search_layout);
                dialog.show();
                final CheckBox appsCB = dialog.findViewById(R.id.appsCB);
                final CheckBox contactsCB = dialog.findViewById(R.id.contactsCB);
                final CheckBox videosCB = dialog.findViewById(R.id.videosCB);
                final CheckBox foldersCB = dialog.findViewById(R.id.foldersCB);
                // Folders have no search setting, so the shared layout hides that option here
                foldersCB.setVisibility(View.GONE);
                final CheckBox musicCB = dialog.findViewById(R.id.musicCB);
                final CheckBox filesCB = dialog.findViewById(R.id.filesCB);
                final CheckBox settingsCB = dialog.findViewById(R.id.settingsCB);

                // As in the autoclose dialog, each checkbox is set from its own key. A fresh
                // dialog per tap means the stored values always win over earlier unsaved ticks.
                if (AppUtil.readBooleanPreference("app_search",SettingActivity.this)) {
                    appsCB.setChecked(true);
                }
                else {
                    appsCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("contact_search",SettingActivity.this)) {
                    contactsCB.setChecked(true);
                }
                else {
                    contactsCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("video_search",SettingActivity.this)) {
                    videosCB.setChecked(true);
                }
                else {
                    videosCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("music_search",SettingActivity.this)) {
                    musicCB.setChecked(true);
                }
                else {
                    musicCB.setChecked(false);
                }



                if (AppUtil.readBooleanPreference("files_search",SettingActivity.this)) {
                    filesCB.setChecked(true);
                }
                else {
                    filesCB.setChecked(false);
                }

                if (AppUtil.readBooleanPreference("settings_search",SettingActivity.this)) {
                    settingsCB.setChecked(true);
                }
                else {
                    settingsCB.setChecked(false);
                }

                Button ok = dialog.findViewById(R.id.ok);

                // Cancel discards the dialog without writing anything.
                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Only the six visible categories are saved. The hidden folders checkbox
                        // is never read, so its state has no effect.
                        AppUtil.writeBooleanPreference("app_search",appsCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("contact_search",contactsCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("video_search",videosCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("music_search",musicCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("files_search",filesCB.isChecked(),SettingActivity.this);
                        AppUtil.writeBooleanPreference("settings_search",settingsCB.isChecked(),SettingActivity.this);


                        dialog.dismiss();


                    }
                });
            }
        });


        // The summary line shows the stored item count; concatenating with an empty string turns
        // the int into the text setText needs.
        TextView displayCount = findViewById(R.id.displayCount);

        displayCount.setText(""+AppUtil.readIntPreference("items_to_display_count",this));

        // The version label comes from this app's own package info. NameNotFoundException is only
        // logged, which leaves the label as the layout defines it.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.buildVersionText)).setText(versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The item-count dialog is prefilled with the stored value, and setSelection(length) puts
        // the cursor after the last digit so the user can edit straight away.
        searchLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(SettingActivity.this);
                dialog.setContentView(R.layout.manage_no_of_items);
                dialog.show();
                final EditText count = dialog.findViewById(R.id.count);
                count.setText(""+AppUtil.readIntPreference("items_to_display_count",SettingActivity.this));
                count.setSelection(count.length());

                Button ok = dialog.findViewById(R.id.ok);

                Button cancel = dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Empty or non-numeric input is treated as out of range
                        int value;
                        try {
                            value = Integer.parseInt(count.getText().toString());
                        } catch (NumberFormatException e) {
                            // -1 always fails the range check below, so bad input goes down the
                            // error branch.
                            value = -1;
                        }

                        // Accepts 4 through 49. Entering 10 saves it and closes the dialog; 3 or
                        // 50 sets the error, resets the field to the stored count and keeps the
                        // dialog open. In both cases the summary text on the main screen is then
                        // refreshed from the stored value.
                        if (value>3 && value<50) {
                            count.setError(null);
                            AppUtil.writeIntPreference("items_to_display_count",value,SettingActivity.this);
                            dialog.dismiss();
                        }
                        else {
                            count.setError("Please enter between 3-50");
                            // Restores the last saved value, so the field never keeps a rejected
                            // entry after the error is shown.
                            count.setText(""+AppUtil.readIntPreference("items_to_display_count",SettingActivity.this));
                            count.setSelection(count.length());
                        }

                        ((TextView) findViewById(R.id.displayCount)).setText(""+AppUtil.readIntPreference("items_to_display_count",SettingActivity.this));


                    }
                });

            }
        });

        moreLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the developer's store page through M_Intent2developerpage, which tries the store
        // app first, then the web address, then shows a toast.
        moreLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                M_Intent2developerpage();
            }
        });

        // Opens a fixed web page in whatever app handles the view intent for that address.
        moreLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDeveloperPage"));
                startActivity(browserIntent);
            }
        });

        // The market: scheme targets an installed store app. If no activity handles it, the same
        // listing is opened again as an https address.
        moreLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Uri uri;
                // Both addresses are built from this app's own package name; a package named a.b
                // gives a listing for id=a.b.
                String packageName = getPackageName();
                try {
                    uri = Uri.parse("market://details?id=" + packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException ae) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });



    }

    /**
     * Views found in onCreate and read by the click handlers; they stay null until onCreate has
     * run.
     */
    SwitchCompat autocloseSW;
    SwitchCompat showHistorySW;
    LinearLayout generalLayout2,generalLayout3,generalLayout4,generalLayout5,generalLayout6;

    LinearLayout searchLayout1,searchLayout2;

    LinearLayout moreLayout1,moreLayout2,moreLayout3,moreLayout4;


    /**
     * Tries a store search by publisher through the market: scheme, then the matching web address,
     * and shows a toast only when both fail. The same Intent is reused, so only its data changes
     * between the attempts.
     */
    private void M_Intent2developerpage() {
        Intent goToMarket= new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://search?q=pub:Example Developer"));
        if(!MyStartActivity(goToMarket))
        {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/dev?id=Example Developer"));
            if(!MyStartActivity(goToMarket))
            {
                Toast.makeText(this,"Could not open Android Google PlayStore, please install the Google play app.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts aIntent and reports whether an activity took it: true once startActivity returns,
     * false only for ActivityNotFoundException. Any other exception still propagates to the
     * caller.
     */
    public boolean MyStartActivity(Intent aIntent)
    {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }
}
