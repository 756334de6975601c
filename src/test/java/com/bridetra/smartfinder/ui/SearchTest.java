/*
 * Drives the main search screen through Robolectric to check what each category finds and hides:
 * apps, contacts, music, videos, files, folders, settings, web search apps and query history. Most
 * tests set up their packages, provider rows, files or preferences through the inherited helpers
 * before calling start, so the new activity sees them when it launches. Queries go in through
 * type. Because the combined result list fills in over time, most checks go through search, which
 * waits until the list matches the expected rows. That list mixes section headers such as Files
 * with item names and footers, so expected lists put each header before its items.
 */
package com.bridetra.smartfinder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.helper.AppUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends Phone {
    /**
     * Returns the row texts of the combined result list, so section headers appear as entries
     * alongside the item names in display order.
     */
    static List<String> results(MainActivity activity) {
        return texts(activity.findViewById(R.id.recyclerview));
    }

    /** Types the query and waits for the given section rows. */
    static List<String> search(MainActivity activity, String query, String... expected) {
        // Compares the whole list with equals, so extra rows, missing rows or a different order
        // all keep it waiting. With no expected rows it waits for an empty list, which is how the
        // tests assert that nothing was found.
        type(activity, query);
        waitFor(() -> results(activity).equals(Arrays.asList(expected)));
        // Reads the list again after the wait so that callers assert on the settled state.
        return results(activity);
    }

    @Test
    public void appsAreFoundByNameOrInitialsInBold() {
        // The initials of this name spell gps, so the later query can only match it by initials,
        // not by substring.
        install("com.android.vending", "Google Play Store", launcher());
        install("com.example.calc", "Calculator", launcher());
        MainActivity activity = start().get();
        // Apps have their own list, apart from the combined one, and the test reads it right after
        // typing without waiting.
        RecyclerView apps = activity.findViewById(R.id.recyclerview1);

        type(activity, "gps");
        assertEquals(Arrays.asList("Google Play Store"), texts(apps));
        type(activity, "calc");
        assertEquals(Arrays.asList("Calculator"), texts(apps));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appssectionName).getVisibility());
        // The item text is expected to be a Spanned with a bold StyleSpan over the matched part.
        // For calc against Calculator, start 0 and end 4 cover Calc.
        Spanned name = (Spanned) ((TextView) apps.getChildAt(0).findViewById(R.id.tvItem)).getText();
        StyleSpan bold = name.getSpans(0, name.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(0, name.getSpanStart(bold));
        assertEquals(4, name.getSpanEnd(bold));

        // With no match, both the app list and its section header are expected to be GONE rather
        // than just empty.
        type(activity, "zzz");
        assertEquals(View.GONE, apps.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.appssectionName).getVisibility());
    }

    @Test
    public void contactsAreFoundByNameOrPhoneDigits() {
        row("/contacts", ContactsContract.Contacts._ID, 1L, ContactsContract.Contacts.DISPLAY_NAME, "Ann Lee");
        row("/contacts", ContactsContract.Contacts._ID, 2L, ContactsContract.Contacts.DISPLAY_NAME, "Bob Stone");
        // The phone row is linked by contact_id 1, so this number belongs to Ann Lee.
        row("/data/phones", "contact_id", 1L, "data1", "(555) 010-2000");
        MainActivity activity = start().get();

        assertEquals(Arrays.asList("Contacts", "Ann Lee"), search(activity, "ann", "Contacts", "Ann Lee"));
        // 0102 is not a contiguous run in (555) 010-2000, so this match needs the digits compared
        // with the punctuation ignored (5550102000 contains 0102).
        assertEquals(Arrays.asList("Contacts", "Ann Lee"), search(activity, "0102", "Contacts", "Ann Lee"));
        assertEquals(Arrays.asList("Contacts", "Bob Stone"), search(activity, "bob", "Contacts", "Bob Stone"));
    }

    @Test
    public void musicIsFoundByFileName() {
        row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Ocean Song.mp3");
        row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Red.mp3");
        MainActivity activity = start().get();

        assertEquals(Arrays.asList("Music", "Ocean Song.mp3"), search(activity, "ocean", "Music", "Ocean Song.mp3"));
        // music appears only in the folder part of both paths, so the empty result shows that only
        // the file name is searched.
        assertEquals(Collections.emptyList(), search(activity, "music"));
    }

    @Test
    public void videosAreFoundByFileName() {
        row("/external/video/media", MediaStore.Video.Media.DATA, "/sdcard/Movies/Beach Day.mp4");
        row("/external/video/media", MediaStore.Video.Media.DATA, "/sdcard/Movies/Party.mp4");
        MainActivity activity = start().get();

        assertEquals(Arrays.asList("Videos", "Beach Day.mp4"), search(activity, "beach", "Videos", "Beach Day.mp4"));
        assertEquals(Collections.emptyList(), search(activity, "movies"));
    }

    @Test
    public void filesOfListedTypesAreFoundOutsideHiddenAndAndroidFolders() {
        // Of these files, only report.pdf and notes.txt are expected under Files. The hidden
        // folder, the Android folder, the JPG and the mp3 all stay out.
        file("Documents/report.pdf");
        file("notes.txt");
        file("Photo.JPG");
        file(".hidden/secret.pdf");
        file("Android/data.pdf");
        file("report.mp3");
        MainActivity activity = start().get();

        assertEquals(Arrays.asList("Files", "report.pdf"), search(activity, "report", "Files", "report.pdf"));
        // .pdf would match three paths, but secret.pdf and data.pdf sit under .hidden and Android,
        // so report.pdf is the only hit.
        assertEquals(Arrays.asList("Files", "report.pdf"), search(activity, ".pdf", "Files", "report.pdf"));
        assertEquals(Arrays.asList("Files", "notes.txt"), search(activity, "notes", "Files", "notes.txt"));
        // Photo.JPG is expected not to be listed in any category, so the whole result list stays
        // empty.
        assertEquals(Collections.emptyList(), search(activity, "photo"));
    }

    @Test
    public void moreFilesThanTheItemCountShowAFooterThatExpandsToFiftyAndTheFoldersStay() {
        // 55 matching files exceed both the item count of five and the expanded cap of fifty.
        for (int i = 0; i < 55; i++) {
            file("Pictures/trip-" + i + ".jpg");
        }
        file("Trips/plan.txt");
        MainActivity activity = start().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        type(activity, "trip");
        // Nine rows: the Files header, five files at indices 1 to 5, Show more at 6, then Folders
        // and Trips. Pictures does not contain trip, so only one folder matches.
        waitFor(() -> results(activity).size() == 9);
        List<String> shown = results(activity);
        assertEquals("Files", shown.get(0));
        assertEquals("Show more", shown.get(6));
        assertEquals(Arrays.asList("Folders", "Trips"), shown.subList(7, 9));

        rowOf(list, "Show more").performClick();
        idle();
        // After expanding, 1 header plus 50 files plus Folders and Trips gives 53. Five of the 55
        // files stay hidden and the footer is gone.
        assertEquals(53, results(activity).size());
        assertEquals("Trips", results(activity).get(52));
        assertFalse(results(activity).contains("Show more"));
        // A new query resets the expansion. trip- still matches the 55 files but not the Trips
        // folder, so the 7 rows are Files, five files and the footer.
        type(activity, "trip-");
        waitFor(() -> results(activity).size() == 7);
        assertEquals("Show more", results(activity).get(6));
    }

    @Test
    public void sectionsWithoutAFooterStopAtTheStoredItemCount() {
        // Lowers the stored count to 4 before launch. Music has no footer, so the seven matching
        // songs are cut to the first four.
        AppUtil.writeIntPreference("items_to_display_count", 4, app());
        for (int i = 0; i < 7; i++) {
            row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Song " + i + ".mp3");
        }
        MainActivity activity = start().get();

        type(activity, "song");
        // Five rows are the Music header plus four songs.
        waitFor(() -> results(activity).size() == 5);
        assertEquals(Arrays.asList("Music", "Song 0.mp3", "Song 1.mp3", "Song 2.mp3", "Song 3.mp3"), results(activity));
    }

    @Test
    public void foldersAreFoundByName() {
        file("Holidays/Beach/sea.jpg");
        MainActivity activity = start().get();

        // holi matches Holidays but not its subfolder Beach or the file sea.jpg, so one folder is
        // listed.
        assertEquals(Arrays.asList("Folders", "Holidays"), search(activity, "holi", "Folders", "Holidays"));
    }

    @Test
    public void systemSettingsAreFoundByNameInOrder() {
        // No fixture is set up, since settings entries are expected without any.
        MainActivity activity = start().get();

        // Labels must match exactly, trailing space included, and Wifi Ip Settings must come
        // before Wifi Settings.
        List<String> shown = search(activity, "wifi", "Settings", "Wifi Ip Settings ", "Wifi Settings ");
        assertEquals(Arrays.asList("Settings", "Wifi Ip Settings ", "Wifi Settings "), shown);
    }

    @Test
    public void webSearchAppsTakeTheQuery() {
        // One app views http links and the other handles ACTION_WEB_SEARCH, and both are expected
        // in the search apps list.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        install("com.example.browser", "Browser", web);
        install("com.example.searcher", "Searcher", new IntentFilter(Intent.ACTION_WEB_SEARCH));
        MainActivity activity = start().get();
        RecyclerView searchApps = activity.findViewById(R.id.searchingAppsRV);

        type(activity, "red cats");
        assertEquals("Search red cats", ((TextView) activity.findViewById(R.id.searchsectionName)).getText().toString());
        assertTrue(texts(searchApps).containsAll(Arrays.asList("Browser", "Searcher")));
        rowOf(searchApps, "Searcher").performClick();

        // The started intent targets the clicked app's package. It carries the query
        // percent-encoded in a google.com URL (the space becomes %20) and repeats it unencoded as
        // the SearchManager.QUERY extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.searcher", started.getComponent().getPackageName());
        assertEquals("http://www.google.com/#q=red%20cats", started.getDataString());
        assertEquals("red cats", started.getStringExtra(android.app.SearchManager.QUERY));
    }

    @Test
    public void submittedQueriesShowAsHistoryUnderAnEmptyBox() {
        ActivityController<MainActivity> first = start();
        searchView(first.get()).setQuery("report", true);
        searchView(first.get()).setQuery("holidays", true);
        searchView(first.get()).setQuery("report", true);
        // Destroys the first activity so that the next start reads the stored history as a new
        // instance.
        first.pause().stop().destroy();

        MainActivity activity = start().get();
        RecyclerView history = activity.findViewById(R.id.queriesrecyclerView);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The twice-submitted report shows once, ahead of holidays.
        assertEquals(Arrays.asList("report", "holidays"), texts(history));
        // Clicking an entry fills and runs the query, as the section title shows, and hides the
        // history list.
        rowOf(history, "holidays").performClick();
        idle();
        assertEquals("holidays", searchView(activity).getQuery().toString());
        assertEquals("Search holidays", ((TextView) activity.findViewById(R.id.searchsectionName)).getText().toString());
        assertEquals(View.GONE, history.getVisibility());
        // Clearing the box brings history back and hides the result list.
        type(activity, "");
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview).getVisibility());

        AppUtil.writeBooleanPreference("hide_previous_history", true, app());
        // With hide_previous_history set, a new activity lists no history rows even though queries
        // were submitted.
        RecyclerView hidden = start().get().findViewById(R.id.queriesrecyclerView);
        assertEquals(Collections.emptyList(), texts(hidden));
    }

    @Test
    public void turningACategoryOffReloadsTheScreenWithoutIt() {
        row("/external/audio/media", MediaStore.Audio.Media.DATA, "/sdcard/Music/Ocean Song.mp3");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertEquals(Arrays.asList("Music", "Ocean Song.mp3"), search(activity, "ocean", "Music", "Ocean Song.mp3"));

        // The preference changes while the activity is stopped, so restart and resume must reload
        // the categories. The same activity instance is then searched again.
        controller.pause().stop();
        AppUtil.writeBooleanPreference("music_search", false, app());
        controller.restart().resume();
        idle();
        // ocean song would match Ocean Song.mp3, so the empty list shows that music search is off.
        assertEquals(Collections.emptyList(), search(activity, "ocean song"));
    }
}
