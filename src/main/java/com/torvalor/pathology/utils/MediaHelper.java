/*
 * Drives picking a prescription image. openMediaOptionDialog stores the request code and offers
 * camera or gallery. The camera branch first asks for CAMERA permission if it is missing, and each
 * branch starts an activity for result. The host activity forwards its result and permission
 * callbacks here, where the codes are matched and the image goes to the activity cast to
 * GetSelectedImage. Only the request code and camera path go into the parcel.
 */
package com.torvalor.pathology.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torvalor.pathology.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery for an activity that implements
 * GetSelectedImage. The camera uses the request code given to openMediaOptionDialog, the gallery
 * that code + 1; the activity hands both results and permission results back here.
 */
public class MediaHelper implements Parcelable {

    /**
     * Passed as mediaType so the listener can tell which branch produced the image.
     */
    public static final int MEDIA_TYPE_CAMERA = 1;
    public static final int MEDIA_TYPE_GALLERY = 2;

    private Activity activity;
    private int requestCode;
    /**
     * Path of the file the camera is told to write. It is set just before the camera starts and
     * read when the result returns.
     */
    private String cameraImagePath;

    public MediaHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Restores the two values writeToParcel writes, in the same order. The activity is not in the
     * parcel and stays null in an instance built this way.
     */
    protected MediaHelper(Parcel in) {
        requestCode = in.readInt();
        cameraImagePath = in.readString();
    }

    public static final Creator<MediaHelper> CREATOR = new Creator<MediaHelper>() {
        @Override
        public MediaHelper createFromParcel(Parcel in) {
            return new MediaHelper(in);
        }

        @Override
        public MediaHelper[] newArray(int size) {
            return new MediaHelper[size];
        }
    };

    public void openMediaOptionDialog(int requestCode) {
        // Stored before the dialog shows, because the permission and result callbacks compare
        // against it.
        this.requestCode = requestCode;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_prescription)
                .setItems(new String[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_gallery)},
                        (dialog, which) -> {
                            // Item 0 is the take-photo string and any other item is the gallery,
                            // following the order of the array above.
                            if (which == 0) {
                                openCameraWithPermission();
                            } else {
                                openGallery();
                            }
                        })
                .show();
    }

    private void openCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Uses the camera's own request code, so onRequestPermissionsResult recognises it and
            // opens the camera once permission is granted.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    private void openCamera() {
        // The timestamp gives each capture its own file, prescription_<millis>.jpg, in the app's
        // external pictures folder.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "prescription_" + System.currentTimeMillis() + ".jpg");
        photo.getParentFile().mkdirs();
        cameraImagePath = photo.getAbsolutePath();
        // The camera app gets a content Uri from the FileProvider with this authority; the grant
        // flag below gives it write access.
        Uri photoUri = FileProvider.getUriForFile(activity, "com.torvalor.pathology.provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera writes to the given Uri, so onActivityResult takes the image from
        // cameraImagePath and not from the result intent.
        activity.startActivityForResult(intent, requestCode);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // The offset separates the two results: with code 100 the camera answers on 100 and the
        // gallery on 101.
        activity.startActivityForResult(intent, requestCode + 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks end here without any callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Throws ClassCastException if the host activity does not implement GetSelectedImage.
        GetSelectedImage listener = (GetSelectedImage) activity;
        if (requestCode == this.requestCode && cameraImagePath != null) {
            File photo = new File(cameraImagePath);
            listener.selectedImageData(cameraImagePath, Uri.fromFile(photo), MEDIA_TYPE_CAMERA);
        } else if (requestCode == this.requestCode + 1 && data != null && data.getData() != null) {
            // The listener receives the cache copy's path together with the original content Uri.
            File copy = copyToCache(data.getData());
            // A failed copy drops the pick silently.
            if (copy != null) {
                listener.selectedImageData(copy.getAbsolutePath(), data.getData(), MEDIA_TYPE_GALLERY);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from an interrupted request, starts nothing.
        if (requestCode == this.requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * A picked image is copied into the cache, so the booking upload can read it as a file.
     */
    private File copyToCache(Uri uri) {
        // The timestamp name keeps copies from overwriting each other in the cache folder, which
        // Utils.deleteCache wipes.
        File copy = new File(activity.getCacheDir(), "prescription_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream. The try-with-resources
            // block closes both streams on every path.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the Parcel constructor: the int first, then the string.
        parcel.writeInt(requestCode);
        parcel.writeString(cameraImagePath);
    }

    /**
     * imgPath is a file path the caller can read; uri is the camera file Uri or the gallery
     * content Uri; mediaType is one of the MEDIA_TYPE constants.
     */
    public interface GetSelectedImage {
        void selectedImageData(String imgPath, Uri uri, int mediaType);
    }
}
