/*
 * Creates a JPEG in a new temp file under the app's cache directory. The image is grey with its
 * top half painted black, so a test can see which way the image turned. After compressing,
 * ExifInterface writes the orientation tag into the same file.
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes test photos: a JPEG whose top half is black and bottom half grey, with an EXIF orientation. */
final class TestPhotos {

    static File write(int width, int height, int exifOrientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        // height / 2f puts the split at a fractional row when the height is odd.
        canvas.drawRect(0, 0, width, height / 2f, black);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is added after compress because the bitmap is written without any EXIF
        // orientation.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }
}
