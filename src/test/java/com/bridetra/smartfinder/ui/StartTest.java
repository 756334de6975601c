/*
 * Checks the first launch of the main screen through Robolectric: the permission view shown before
 * access, the request for three permissions, and the switch to the search view once they are
 * granted. A second test refuses one permission, then checks the dialog that lists it and the
 * follow-up request for only what is still missing. Both tests deliver the reply by calling
 * onRequestPermissionsResult directly with request code 100, where 0 means granted and -1 refused.
 */
package com.bridetra.smartfinder.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bridetra.smartfinder.R;
import com.bridetra.smartfinder.helper.AppUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Phone {
    /**
     * The order matters because assertArrayEquals compares the requested array element by element.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.READ_CONTACTS};

    @Test
    public void permissionScreenAsksAndGrantingShowsTheSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permissionView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainView).getVisibility());
        // First launch is expected to store defaults: settings search on and an item count of
        // five.
        assertTrue(AppUtil.readBooleanPreference("settings_search", activity));
        assertEquals(5, AppUtil.readIntPreference("items_to_display_count", activity));

        activity.findViewById(R.id.requestPermBtn).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        grant();
        // All three results are 0, PERMISSION_GRANTED, which is expected to swap the permission
        // view for the search view.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.permissionView).getVisibility());
        assertEquals(Arrays.asList("Settings", "Wifi Ip Settings ", "Wifi Settings "),
                SearchTest.search(activity, "wifi", "Settings", "Wifi Ip Settings ", "Wifi Settings "));
    }

    @Test
    public void refusedPermissionsAreListedAndAskedForAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // -1 is PERMISSION_DENIED, so only READ_CONTACTS is refused.
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, -1});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission not granted!", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains(Manifest.permission.READ_CONTACTS));
        // The message names the refused permission and leaves out the granted ones.
        assertFalse(message.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(View.GONE, activity.findViewById(R.id.mainView).getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // With the other two granted, the positive button is expected to request only
        // READ_CONTACTS, so the activity must recheck which permissions are still missing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grant();
        // With all granted, the request button switches to the search view directly, with no
        // result callback.
        activity.findViewById(R.id.requestPermBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainView).getVisibility());
        assertNotNull(searchView(activity));
    }
}
