/*
 * Stateless helpers that share no state; each takes the Context or Activity it needs. Several
 * start other activities or ask for permissions and return before any answer. The answer then
 * arrives in the calling activity's callbacks under request codes from AppConstants. The geocoder
 * lookups and the download-manager state check catch their exceptions and return null, empty text
 * or false instead.
 */
package com.torvalor.pathology.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.torvalor.pathology.constant.AppConstants;
import com.torvalor.pathology.interfaces.GPSUtilsGetGPSStatus;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: messages, network state, dates, files, phone, map and
 * location.
 */
public class Utils {

    /**
     * Package of the system download provider; both the enabled check and the settings screen
     * target it.
     */
    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void printLogs(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline; a network that is still
        // connecting also returns false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * A mobile number is exactly ten digits.
     */
    public static boolean validateMobileNumber(String mobileNumber) {
        // matches must cover the whole string, so "9876543210" passes while "98765432101" (11
        // digits) and "+919876543210" fail.
        return mobileNumber != null && mobileNumber.matches("[0-9]{10}");
    }

    public static String convertDateToString(Date date, String pattern) {
        // A new formatter on each call keeps this usable from several threads, since
        // SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Returns null for a null text or one that does not match the pattern.
     */
    public static Date convertStringToDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            // parse needs a match only from the start of the text; anything after the matched part
            // is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Relative time such as "5 minutes ago"; an empty text for a null date.
     */
    public static String getTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        // Minute resolution: the span is given in minutes or larger units, never seconds. Future
        // dates read as "in ...".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static void deleteCache(Context context) {
        // Removes the cache folder itself along with its contents, including MediaHelper's gallery
        // copies.
        deleteDirectory(context.getCacheDir());
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so a file goes straight to delete. Children go
        // first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a failed child shows only as the parent's delete
                // returning false.
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    public static boolean isDownloadManagerEnable(Context context) {
        try {
            // Only the three disabled states count as off, so DEFAULT and ENABLED both pass. An
            // unknown package throws IllegalArgumentException, which is reported as false.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * True only when DownloadManager reports this download as finished successfully.
     */
    public static boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Filtering by id yields at most one row. An unknown id gives an empty cursor, so
        // moveToFirst fails and the result is false.
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(
                    DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        }
    }

    public static void openSettingToEnableDownloadManager(Context context) {
        // Opens the system app-info page for the download provider, where the user can enable it
        // again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE));
        // Required because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Calls the number when the call permission is held; otherwise an activity asks for it with
     * REQUEST_CALL.
     */
    public static void connectWithPhoneCall(Context context, String phoneNumber) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials directly without the dialer asking the user, which is why the
            // permission check comes first.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                    AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.REQUEST_CALL);
        }
    }

    public static void loadGoogleMap(Context context, Double latitude, Double longitude) {
        // Latitude 12.5 and longitude 77.25 give geo:12.5,77.25?q=12.5,77.25: the first pair
        // centres the map and q marks the point. A null coordinate prints as "null".
        Uri location = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        // Throws ActivityNotFoundException when no app handles geo Uris.
        context.startActivity(new Intent(Intent.ACTION_VIEW, location));
    }

    /**
     * The first place the geocoder finds for the text, or null.
     */
    public static Address getLocationFromAddress(Context context, String address) {
        try {
            // Asks for at most one match. IOException covers an unavailable geocoder service or
            // network, and IllegalArgumentException covers a null address.
            List<Address> addresses = new Geocoder(context).getFromLocationName(address, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The address at a location: its city only when cityOnly, else the full first line. Empty
     * when the geocoder knows none.
     */
    public static String getDataFromLocation(Context context, LatLng latLng, boolean cityOnly) {
        try {
            // IllegalArgumentException here means a latitude outside -90..90 or a longitude
            // outside -180..180.
            List<Address> addresses = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Either getter can itself return null, so callers may receive null and not only
                // the empty text.
                return cityOnly ? address.getLocality() : address.getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks for the location permission (request 10001) when it is missing, else for GPS through
     * the location settings (GPS_REQUEST). With both in place the caller hears true at once.
     */
    public static void doAskToTurnGPS(Activity activity, GPSUtilsGetGPSStatus gpsStatus) {
        // Checks only the fine permission but requests fine and coarse together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstants.REQUEST_CODES.JOB_ID_10001);
        } else if (!((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // In both asking branches gpsStatus is not called here; the answer arrives later in
            // the activity's permission or activity-result callback.
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    AppConstants.RUNTIME_PERMISSION_REQUEST_CODE.GPS_REQUEST);
        } else {
            gpsStatus.receivedGPSStatus(true);
        }
    }
}
