/*
 * Drives the settings screen through Robolectric. It checks that rows flip their switch and stored
 * preference, and that the auto-close and search dialogs write their checkboxes only on OK. It
 * also checks that the item count dialog refuses input outside its range, and that the assistant
 * and link rows start the expected intents or show a toast. Each test writes any starting
 * preferences before open, because the screen reads them while it is set up. The three arrays tie
 * the seven dialog checkboxes to preference keys by index, so their order must stay aligned.
 */
package com.bridetra.smartfinder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.helper.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Phone {
    /**
     * Checkbox ids in the order shared by AUTO_CLOSE and SEARCH. Index 1 is contacts and index 3
     * is music, the two that the tests seed.
     */
    static final int[] BOXES = {R.id.appsCB, R.id.contactsCB, R.id.videosCB, R.id.musicCB, R.id.foldersCB, R.id.filesCB, R.id.settingsCB};
    static final String[] AUTO_CLOSE = {"app_autoclose", "contact_autoclose", "video_autoclose", "music_autoclose",
            "folders_autoclose", "files_autoclose", "settings_autoclose"};
    /**
     * Index 4 is null because the folders box is hidden in the search dialog, and no key is
     * checked for it.
     */
    static final String[] SEARCH = {"app_search", "contact_search", "video_search", "music_search", null,
            "files_search", "settings_search"};

    static SettingActivity open() {
        // setup takes the activity through creation to resume, so its views are ready for clicks.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static Intent next(SettingActivity activity) {
        // Robolectric removes the intent it returns, so each click that starts something needs its
        // own call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the row and checks that its switch flipped and the key stores what it shows. */
    static void assertRowFlips(SettingActivity activity, int row, int switchId, String key) {
        SwitchCompat toggle = activity.findViewById(switchId);
        // The expectation comes from the switch state before the click. The helper therefore works
        // whichever way the row starts, and calling it twice tests both directions.
        boolean before = toggle.isChecked();
        activity.findViewById(row).performClick();
        assertEquals(!before, toggle.isChecked());
        // The stored value must equal the new switch state, read back under the same key.
        assertEquals(!before, AppUtil.readBooleanPreference(key, activity));
    }

    static Dialog openDialog(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Relies on the click showing the dialog at once; otherwise getLatestDialog would return
        // an older dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks each unticked box of the dialog and unticks each ticked one. */
    static void toggleAll(Dialog dialog) {
        // Includes the folders box even where the dialog hides it.
        for (int box : BOXES) {
            ((CheckBox) dialog.findViewById(box)).toggle();
        }
    }

    @Test
    public void thumbnailsRowFlipsTheSwitchAndStoresIt() {
        // Seeds true, so the first flip goes to false and the second goes back to true.
        AppUtil.writeBooleanPreference("thumbnails_shown", true, app());
        SettingActivity activity = open();
        assertTrue(((SwitchCompat) activity.findViewById(R.id.showThumbnailsSW)).isChecked());
        assertRowFlips(activity, R.id.generalLayout2, R.id.showThumbnailsSW, "thumbnails_shown");
        assertRowFlips(activity, R.id.generalLayout2, R.id.showThumbnailsSW, "thumbnails_shown");
    }

    @Test
    public void hideHistoryRowFlipsTheSwitchStoresItAndAsksForARestart() {
        SettingActivity activity = open();
        assertRowFlips(activity, R.id.generalLayout4, R.id.showHistorySW, "hide_previous_history");
        assertEquals("Please restart the app to see the changes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoCloseRowFlipsAndItsDialogStoresTheSevenBoxesOnlyOnOk() {
        // Only contact_autoclose, index 1, is seeded, so only that box should start ticked.
        AppUtil.writeBooleanPreference("contact_autoclose", true, app());
        SettingActivity activity = open();
        assertRowFlips(activity, R.id.generalLayout5, R.id.autocloseSW, "autoclose_ff");

        Dialog dialog = openDialog(activity, R.id.generalLayout6);
        assertEquals("Manage autoclose", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(i == 1, ((CheckBox) dialog.findViewById(BOXES[i])).isChecked());
        }
        toggleAll(dialog);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without writing, so app_autoclose, never seeded, must still be
        // absent.
        assertFalse(prefs().contains("app_autoclose"));

        // Reopening rebuilds the boxes from stored values, so toggling again leaves index 1
        // unticked and the rest ticked.
        dialog = openDialog(activity, R.id.generalLayout6);
        toggleAll(dialog);
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < BOXES.length; i++) {
            // The default given to getBoolean is the opposite of the expected value, so a key that
            // OK failed to write makes the assertion fail.
            assertEquals(AUTO_CLOSE[i], i != 1, prefs().getBoolean(AUTO_CLOSE[i], i == 1));
        }
    }

    @Test
    public void manageSearchDialogShowsSixBoxesAndStoresThemOnlyOnOk() {
        AppUtil.writeBooleanPreference("music_search", true, app());
        SettingActivity activity = open();
        Dialog dialog = openDialog(activity, R.id.searchLayout1);
        // The folders box stays in the layout but is GONE here, leaving six usable boxes.
        assertEquals(View.GONE, dialog.findViewById(R.id.foldersCB).getVisibility());
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(i == 3, ((CheckBox) dialog.findViewById(BOXES[i])).isChecked());
        }
        toggleAll(dialog);
        dialog.findViewById(R.id.cancel).performClick();
        // After cancel, the seeded music_search is unchanged and app_search is still unwritten.
        assertTrue(prefs().getBoolean("music_search", false));
        assertFalse(prefs().contains("app_search"));

        dialog = openDialog(activity, R.id.searchLayout1);
        toggleAll(dialog);
        dialog.findViewById(R.id.ok).performClick();
        for (int i = 0; i < BOXES.length; i++) {
            if (SEARCH[i] != null) {
                assertEquals(SEARCH[i], i != 3, prefs().getBoolean(SEARCH[i], i == 3));
            }
        }
    }

    @Test
    public void numberOfItemsTakesFourToFortyNineAndRefusesTheRest() {
        // The seeded 5 is expected both on the settings row and in the dialog field.
        AppUtil.writeIntPreference("items_to_display_count", 5, app());
        SettingActivity activity = open();
        TextView shown = activity.findViewById(R.id.displayCount);
        assertEquals("5", shown.getText().toString());

        Dialog dialog = openDialog(activity, R.id.searchLayout2);
        EditText count = dialog.findViewById(R.id.count);
        assertEquals("5", count.getText().toString());
        // 10 is inside the accepted range, so OK stores it, updates the row text and closes the
        // dialog.
        count.setText("10");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(10, AppUtil.readIntPreference("items_to_display_count", activity));
        assertEquals("10", shown.getText().toString());
        assertFalse(dialog.isShowing());

        dialog = openDialog(activity, R.id.searchLayout2);
        count = dialog.findViewById(R.id.count);
        // 3 and 50 lie just outside 4 to 49, and the empty and non-numeric inputs are refused too.
        // Each leaves the error on the field, resets the field to the stored 10, keeps the
        // preference and keeps the dialog open.
        for (String refused : new String[]{"3", "50", "", "ab"}) {
            count.setText(refused);
            dialog.findViewById(R.id.ok).performClick();
            assertEquals("Please enter between 3-50", count.getError().toString());
            assertEquals("10", count.getText().toString());
            assertEquals(10, AppUtil.readIntPreference("items_to_display_count", activity));
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void defaultAssistantRowOpensVoiceInputSettingsOrGivesAToast() {
        SettingActivity activity = open();
        // Without activity checks, any intent counts as started, so the click records the voice
        // input settings intent.
        activity.findViewById(R.id.generalLayout3).performClick();
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, next(activity).getAction());

        // With checkActivities on, starting an intent that nothing handles throws, and the row is
        // expected to turn that into a toast.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.generalLayout3).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please go to settings and select Smart Finder"));
    }

    @Test
    public void versionRowShowsTheVersionName() {
        assertEquals("1.0", ((TextView) open().findViewById(R.id.buildVersionText)).getText().toString());
    }

    @Test
    public void moreRowsOpenTheDeveloperPageFacebookAndRating() {
        SettingActivity activity = open();
        // No app handles the links yet, so the developer page row shows the Play Store toast.
        shadowOf(app()).checkActivities(true);
        activity.findViewById(R.id.moreLayout2).performClick();
        assertEquals("Could not open Android Google PlayStore, please install the Google play app.", ShadowToast.getTextOfLatestToast());

        // Once an https viewer exists, the rows open web URLs. The developer id goes in unencoded,
        // space included.
        install("com.example.browser", "Browser", viewing("https"));
        activity.findViewById(R.id.moreLayout2).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=Example Developer", next(activity).getDataString());
        activity.findViewById(R.id.moreLayout3).performClick();
        assertEquals("https://www.facebook.com/ExampleDeveloperPage", next(activity).getDataString());
        activity.findViewById(R.id.moreLayout4).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.bridetra.smartfinder", next(activity).getDataString());

        // With a market handler installed, the developer and rating rows switch to market: URLs.
        install("com.android.vending", "Store", viewing("market"));
        activity.findViewById(R.id.moreLayout2).performClick();
        assertEquals("market://search?q=pub:Example Developer", next(activity).getDataString());
        activity.findViewById(R.id.moreLayout4).performClick();
        assertEquals("market://details?id=com.bridetra.smartfinder", next(activity).getDataString());
    }
}
