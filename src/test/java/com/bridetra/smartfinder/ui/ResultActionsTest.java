/*
 * Robolectric tests of what taps, long presses and menu choices on the main screen do. Each test
 * sets up apps, files or provider rows, starts the screen, searches, then acts on a row. The
 * results are checked through the intents the activity started, toasts, dialogs and whether it is
 * finishing. Setting checkActivities(true) makes an intent that no installed app resolves throw,
 * which drives the store-link and settings fallbacks.
 */
package com.bridetra.smartfinder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.helper.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest extends Phone {
    static RecyclerView results(MainActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /**
     * Each call takes the oldest started intent not yet read, or null when none is left, so
     * assertNull proves nothing was launched.
     */
    static Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }


    /** Starts with Calculator installed and found by a search. */
    static MainActivity startWithCalculator() {
        install("com.example.calc", "Calculator", launcher());
        MainActivity activity = start().get();
        type(activity, "calc");
        return activity;
    }

    @Test
    public void tappingAnAppLaunchesItAndClosesOnlyWithBothAutoCloseSwitches() {
        MainActivity activity = startWithCalculator();
        RecyclerView apps = activity.findViewById(R.id.recyclerview1);

        // With only autoclose_ff on, the app launches but the screen stays open. The screen
        // finishes only once app_autoclose is also on.
        AppUtil.writeBooleanPreference("autoclose_ff", true, activity);
        rowOf(apps, "Calculator").performClick();
        assertEquals("com.example.calc.Main", next(activity).getComponent().getClassName());
        assertFalse(activity.isFinishing());

        AppUtil.writeBooleanPreference("app_autoclose", true, activity);
        rowOf(apps, "Calculator").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appMenuOpensInfoStorePageAndUninstallsAfterConfirming() {
        MainActivity activity = startWithCalculator();
        RecyclerView apps = activity.findViewById(R.id.recyclerview1);

        rowOf(apps, "Calculator").performLongClick();
        choose("App info");
        Intent info = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.calc", info.getDataString());

        rowOf(apps, "Calculator").performLongClick();
        choose("Uninstall");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to uninstall Calculator", shadowOf(confirm).getMessage().toString());
        // Asking for confirmation must not start anything yet: the delete intent comes only after
        // the positive button.
        assertNull(next(activity));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent delete = next(activity);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.calc", delete.getDataString());

        // From here an unresolvable link throws, so the first store-page choice falls back to the
        // https page. Once an app handles "market", it uses the market link.
        shadowOf(app()).checkActivities(true);
        install("com.example.browser", "Browser", viewing("https"));
        rowOf(apps, "Calculator").performLongClick();
        choose("Play Store page");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.calc", next(activity).getDataString());
        install("com.android.vending", "Store", viewing("market"));
        rowOf(apps, "Calculator").performLongClick();
        choose("Play Store page");
        assertEquals("market://details?id=com.example.calc", next(activity).getDataString());
    }

    @Test
    public void holdingAnAppFileFolderOrVideoRowOpensOnlyItsMenu() {
        install("com.example.trips", "Trip Planner", launcher());
        installFileManager();
        file("Trips/trip.pdf");
        row("/external/video/media", MediaStore.Video.Media.DATA, "/sdcard/Movies/Trip.mp4");
        MainActivity activity = start().get();
        SearchTest.search(activity, "trip", "Videos", "Trip.mp4", "Files", "trip.pdf", "Folders", "Trips");

        // Holding each kind of row shows only its menu: no intent is started and the screen stays
        // open.
        hold(rowOf(activity.findViewById(R.id.recyclerview1), "Trip Planner"));
        for (String row : new String[]{"Trip.mp4", "trip.pdf", "Trips"}) {
            hold(rowOf(results(activity), row));
        }
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }

    static MainActivity startWithContacts(String query, String row) {
        row("/contacts", ContactsContract.Contacts._ID, 1L, ContactsContract.Contacts.DISPLAY_NAME, "Ann Lee");
        row("/contacts", ContactsContract.Contacts._ID, 2L, ContactsContract.Contacts.DISPLAY_NAME, "Bob Stone");
        // Only contact 1 has a phone number, so Ann can be called and messaged while Bob has no
        // number.
        row("/data/phones", "contact_id", 1L, "data1", "(555) 010-2000");
        MainActivity activity = start().get();
        SearchTest.search(activity, query, "Contacts", row);
        return activity;
    }

    @Test
    public void contactRowViewsTheContactAndItsButtonsMessageAndCallTheFirstNumber() {
        // With this package installed the WhatsApp button is shown. Without it, the button is
        // GONE, as the Bob test checks.
        install("com.whatsapp", "WhatsApp", launcher());
        MainActivity activity = startWithContacts("ann", "Ann Lee");
        View ann = rowOf(results(activity), "Ann Lee");

        ann.performClick();
        assertEquals("content://com.android.contacts/contacts/1", next(activity).getDataString());
        ann.findViewById(R.id.actionSMS).performClick();
        Intent sms = next(activity);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("(555) 010-2000", sms.getStringExtra("address"));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.actionWhatsAppMessage).getVisibility());
        ann.findViewById(R.id.actionWhatsAppMessage).performClick();
        assertEquals("http://api.whatsapp.com/send?phone=(555) 010-2000&text=", next(activity).getDataString());

        AppUtil.writeBooleanPreference("autoclose_ff", true, activity);
        // Both auto-close switches are on, yet the screen must not finish until the call
        // permission is granted and the call starts.
        AppUtil.writeBooleanPreference("contact_autoclose", true, activity);
        ann.findViewById(R.id.actionCALL).performClick();
        assertFalse(activity.isFinishing());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started intent, so it is taken off the
        // queue before the call intent is checked.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());
        // The grant results -1 and 0 are PackageManager.PERMISSION_DENIED and PERMISSION_GRANTED.
        // Denying gives a toast and no call.
        activity.onRequestPermissionsResult(723, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        assertEquals("You need to allow the permission to call.", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        activity.onRequestPermissionsResult(723, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(555) 010-2000", call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactWithoutANumberGivesAToastAndNoWhatsAppWithoutTheApp() {
        MainActivity activity = startWithContacts("bob", "Bob Stone");
        View bob = rowOf(results(activity), "Bob Stone");

        assertEquals(View.GONE, bob.findViewById(R.id.actionWhatsAppMessage).getVisibility());
        bob.findViewById(R.id.actionSMS).performClick();
        assertEquals("Contact does not have any phone numbers saved!", ShadowToast.getTextOfLatestToast());
        // Resetting means the next assertion sees a toast raised by the call button, not the one
        // left by the SMS button.
        ShadowToast.reset();
        bob.findViewById(R.id.actionCALL).performClick();
        assertEquals("Contact does not have any phone numbers saved!", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void fileOpensInAFittingAppAndItsMenuSharesAndOpensTheFolder() {
        file("Documents/report.pdf");
        MainActivity activity = start().get();
        SearchTest.search(activity, "report", "Files", "report.pdf");
        View report = rowOf(results(activity), "report.pdf");

        report.performClick();
        Intent open = next(activity);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is opened through the FileProvider authority, the package name plus
        // ".provider", as BasicTasks builds it.
        assertEquals("com.bridetra.smartfinder.provider", open.getData().getAuthority());
        assertTrue(open.getData().getPath().endsWith("/Documents/report.pdf"));
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        report.performLongClick();
        choose("Share");
        // Sharing goes through a chooser, so the ACTION_SEND intent is read from its EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(open.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        report.performLongClick();
        choose("Open folder");
        // With nothing handling folders yet, "Open folder" gives a toast instead of an intent.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No app installed"));
        installFileManager();
        report.performLongClick();
        choose("Open folder");
        Intent folder = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(folder.getDataString().endsWith("/Documents"));
    }

    /**
     * Registers an app for ACTION_VIEW on the "resource/folder" type. addDataType throws a checked
     * exception, which is wrapped here.
     */
    static void installFileManager() {
        IntentFilter folders = new IntentFilter(Intent.ACTION_VIEW);
        folders.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            folders.addDataType("resource/folder");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        install("com.example.files", "Files", folders);
    }

    @Test
    public void fileIconColoursFollowTheirTypes() {
        file("report.pdf");
        file("notes.txt");
        file("Backup.zip");
        MainActivity activity = start().get();
        // The query "." appears in all three names, so one search lists every file.
        SearchTest.search(activity, ".", "Files", "report.pdf", "notes.txt", "Backup.zip");

        assertEquals(activity.getResources().getColor(R.color.adobe_color), colourOf(activity, "report.pdf"));
        assertEquals(activity.getResources().getColor(R.color.documentbg), colourOf(activity, "notes.txt"));
        assertEquals(activity.getResources().getColor(R.color.archivebg), colourOf(activity, "Backup.zip"));
    }

    static int colourOf(MainActivity activity, String row) {
        ImageView icon = rowOf(results(activity), row).findViewById(R.id.imgItem);
        // The icon background is a GradientDrawable, and its default colour is the one each file
        // type sets.
        return ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void folderOpensThroughAChooserAndClosesTheScreenWhenSetTo() {
        file("Holidays/Beach/sea.jpg");
        MainActivity activity = start().get();
        SearchTest.search(activity, "holi", "Folders", "Holidays");

        rowOf(results(activity), "Holidays").performClick();
        // Before a folder handler exists, tapping the folder gives a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No app installed"));
        installFileManager();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // These clicks on the settings screen lead to the auto-close dialog, where ticking the
        // folders box and confirming makes opening a folder also finish the main screen.
        settings.findViewById(R.id.generalLayout5).performClick();
        settings.findViewById(R.id.generalLayout6).performClick();
        Dialog autoClose = ShadowDialog.getLatestDialog();
        ((CheckBox) autoClose.findViewById(R.id.foldersCB)).setChecked(true);
        autoClose.findViewById(R.id.ok).performClick();

        rowOf(results(activity), "Holidays").performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent folder = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("resource/folder", folder.getType());
        assertTrue(folder.getDataString().endsWith("/Holidays"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicAndVideosOpenWithTheirTypeAndHaveTheFileMenu() {
        row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Ocean Song.mp3");
        row("/external/video/media", MediaStore.Video.Media.DATA, "/sdcard/Movies/Ocean Trip.mp4");
        MainActivity activity = start().get();
        SearchTest.search(activity, "ocean", "Videos", "Ocean Trip.mp4", "Music", "Ocean Song.mp3");

        rowOf(results(activity), "Ocean Song.mp3").performClick();
        assertEquals("audio/mpeg", next(activity).getType());
        rowOf(results(activity), "Ocean Trip.mp4").performClick();
        assertEquals("video/mp4", next(activity).getType());
        rowOf(results(activity), "Ocean Song.mp3").performLongClick();
        choose("Share");
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // The space in the file name is percent-encoded in the content Uri.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Ocean%20Song.mp3"));
        rowOf(results(activity), "Ocean Trip.mp4").performLongClick();
        choose("Properties");
        assertEquals("Ocean Trip.mp4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void musicShowsAlbumArtOnlyWithThumbnailsOn() {
        // Album id 7 matches the album-art Uri registered below, so that Uri's stream is loaded as
        // the row's picture.
        row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Ocean Song.mp3",
                MediaStore.Audio.Media._ID, 1L, MediaStore.Audio.Media.ALBUM_ID, 7L);
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://media/external/audio/albumart/7"), () -> {
                    try {
                        return new FileInputStream("src/main/res/drawable/audio_icon.png");
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
        MainActivity activity = start().get();
        SearchTest.search(activity, "ocean", "Music", "Ocean Song.mp3");
        ImageView art = rowOf(results(activity), "Ocean Song.mp3").findViewById(R.id.imgItem);
        // The album art is loaded in the background and shown without padding, which is the sign
        // it has arrived.
        waitFor(() -> art.getPaddingTop() == 0);
        assertEquals(0, art.getPaddingTop());

        AppUtil.writeBooleanPreference("thumbnails_shown", false, activity);
        SearchTest.search(activity, "ocean song", "Music", "Ocean Song.mp3");
        ImageView icon = rowOf(results(activity), "Ocean Song.mp3").findViewById(R.id.imgItem);
        waitFor(() -> icon.getDrawable() != null);
        // With thumbnails off, the row keeps the padded default icon instead of the album art.
        assertTrue(icon.getPaddingTop() > 0);

        // Searching again with no audio rows stored yields one more lookup, and every cursor
        // recorded so far must have been closed by the app.
        rows.get("/external/audio/media").clear();
        SearchTest.search(activity, "ocean", "Music", "Ocean Song.mp3");
        for (Cursor lookup : lookups) {
            assertTrue(lookup.isClosed());
        }
    }

    @Test
    public void settingOpensItsScreenOrGivesAToastAndItsFooterShowsAll() {
        MainActivity activity = start().get();
        type(activity, "settings");
        waitFor(() -> texts(results(activity)).contains("Show more"));
        // The default of five items a section gives 7 texts: the header, 5 rows and the "Show
        // more" footer.
        assertEquals(7, texts(results(activity)).size());

        rowOf(results(activity), "Show more").performClick();
        idle();
        // After "Show more", every matching setting is listed and the footer is gone.
        assertTrue(texts(results(activity)).size() > 30);
        assertFalse(texts(results(activity)).contains("Show more"));
        // The row's label ends with a space, so the lookup text must match it exactly.
        rowOf(results(activity), "Wifi Settings ").performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(activity).getAction());
        // From here an unresolvable intent throws, so the Bluetooth row shows the
        // unsupported-settings toast instead.
        shadowOf(app()).checkActivities(true);
        rowOf(results(activity), "Bluetooth Settings ").performClick();
        assertEquals("Your device doesn't support this settings!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void propertiesShowNamePathTypeSizeAndDateOfAFileAndAFolder() throws IOException {
        File report = file("Docs/report.pdf");
        // 2048 zero bytes make the size known, and the expected text formats it with the same
        // Formatter call.
        Files.write(report.toPath(), new byte[2048]);
        MainActivity activity = start().get();

        SearchTest.search(activity, "report", "Files", "report.pdf");
        rowOf(results(activity), "report.pdf").performLongClick();
        choose("Properties");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("report.pdf", dialog.getTitle().toString());
        assertEquals("Path: " + report.getAbsolutePath() + "\nType: PDF\nSize: " + Formatter.formatFileSize(activity, 2048)
                + "\nModified: " + DateFormat.getDateTimeInstance().format(new Date(report.lastModified())),
                dialog.getMessage().toString());

        SearchTest.search(activity, "docs", "Folders", "Docs");
        rowOf(results(activity), "Docs").performLongClick();
        choose("Properties");
        dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Docs", dialog.getTitle().toString());
        // Docs holds only report.pdf, so its size reads "1 items".
        assertTrue(dialog.getMessage().toString().contains("\nType: Folder\nSize: 1 items\n"));
    }

    @Test
    public void menuOpensStorePagesAndSettingsAndHomeCloses() {
        MainActivity activity = start().get();
        // Only an https handler exists at first, so the pro-version page opens as an https link.
        // Once the store app is installed, rating uses the market link.
        shadowOf(app()).checkActivities(true);
        install("com.example.browser", "Browser", viewing("https"));

        shadowOf(activity).clickMenuItem(R.id.proversion);
        assertEquals("https://play.google.com/store/apps/details?id=com.bridetra.smartfinderpro", next(activity).getDataString());
        install("com.android.vending", "Store", viewing("market"));
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.bridetra.smartfinder", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // The toolbar's home button finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
