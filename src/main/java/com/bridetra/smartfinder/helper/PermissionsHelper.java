/*
 * Checks runtime permissions and asks the user for any that are missing, working with
 * MainActivity. A request is sent under one fixed request code, and the activity must forward its
 * permission result to onRequestPermissionsResult, which either calls back into MainActivity to
 * continue or shows a dialog listing the refused permissions. Pressing OK in that dialog requests
 * the missing ones again, so the user is asked repeatedly until everything is granted.
 */
package com.bridetra.smartfinder.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bridetra.smartfinder.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A helper class that facilitates the checking and requesting of permissions.
 */
public class PermissionsHelper {

    /**
     * Links the request sent by checkAndRequestPermissions to the result handled in
     * onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 100;

    /**
     * Gets the proceed callback once all permissions are granted, and is the activity used when
     * the request is repeated.
     */
    private MainActivity mainActivity;

    public PermissionsHelper(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Check if the provided permissions have been granted.
     */
    public boolean hasPermissions(Activity activity, String... permissions) {
        List<String> permissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        // True only when no permission is missing, including when none were passed.
        return permissionsNeeded.size() <= 0;
    }

    /**
     * Request permissions again if they were not granted.
     */
    public boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Only the permissions not yet granted are requested, so two of three already granted
            // means a request for one; the answer arrives later through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // False means a request is pending, not that the permissions were refused.
            return false;
        }

        return true;
    }

    /**
     * Handle results of permission request call.
     */
    public void onRequestPermissionsResult(final Activity activity, int requestCode, final String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Map to hold the result of permission request.
                Map<String, Integer> permissionResults = new HashMap<>();

                // Put PERMISSION_GRANTED as value for each permission
                for (String p : permissions) {
                    // A permission left unset here counts as granted.
                    permissionResults.put(p, PackageManager.PERMISSION_GRANTED);
                }

                // An empty grantResults array leads to no callback and no dialog.
                if (grantResults.length > 0) {

                    // Synchronize the results to permissionResults
                    for (int i = 0; i < permissions.length; i++) {
                        // Pairs each permission with its result by index, overwriting the default
                        // of granted.
                        permissionResults.put(permissions[i], grantResults[i]);
                    }

                    // Check which all are approved.
                    boolean isApproved = true;
                    for (String permission : permissions) {
                        // Every permission must be granted; for example camera granted and storage
                        // denied gives false.
                        isApproved = (isApproved && (permissionResults.get(permission) == PackageManager.PERMISSION_GRANTED));
                    }

                    if (isApproved) {
                        mainActivity.proceedAsWehavePermissions();
                    } else {

                        // Remove approved permissions from the map.
                        Iterator<String> iterator = permissionResults.keySet().iterator();
                        while (iterator.hasNext()) {
                            // Removes granted entries, so in that example only storage is left to
                            // list in the dialog; the order of the listed names follows the
                            // HashMap, not the request.
                            if (permissionResults.get(iterator.next()) == PackageManager.PERMISSION_GRANTED) {
                                iterator.remove();
                            }
                        }

                        // Show the ones which have not yet been granted.
                        StringBuilder permissionBuilder = new StringBuilder();
                        permissionBuilder.append("The app has not been granted permissions:\n\n");
                        for (String s : permissionResults.keySet()) {
                            permissionBuilder.append(s).append("\n");
                        }
                        permissionBuilder.append("\nHence, it cannot function properly.\nPlease consider granting it this permission in phone Settings.");

                        // Proceed by giving the user a dialogue about the status of permission.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Permission not granted!")
                                .setMessage(permissionBuilder)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Asks again for whatever is still missing; the result
                                        // returns to this same handler, repeating the dialog until
                                        // all are granted.
                                        checkAndRequestPermissions(mainActivity, permissions);
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }

                }
            }
        }

    }

}
