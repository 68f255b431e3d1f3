package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Runs the app in Robolectric, its host: launches Main_Activity, presses its button, answers the
 * image request with the photo given as -Dphoto and follows the started intent into the editor.
 * Run with: mvn -B test -Dtest=AppStart -Dphoto=path/to/photo.jpg
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        File photo = new File(System.getProperty("photo", ""));
        FaceChange_Activity editor = open(photo, Activity.RESULT_OK);
        if (editor == null) {
            throw new IllegalStateException("the editor did not open on " + photo.getAbsolutePath());
        }
        Gallery packs = (Gallery) editor.findViewById(R.id.packs_gallery);
        System.out.println("Editor opened on " + Main_Activity.selectedImagePath + " (chosen: " + photo.getAbsolutePath() + ")");
        System.out.println("Photo view bitmap: " + FaceChange_Activity.resizeimage.getWidth() + "x" + FaceChange_Activity.resizeimage.getHeight());
        System.out.println("Packs offered: " + ((FaceChange_Activity.ImageAdapter) packs.getAdapter()).packs);
    }

    /** Does the host's part for one choice; returns the editor it opened, or null when none. */
    static FaceChange_Activity open(File photo, int resultCode) {
        Main_Activity main = Robolectric.setupActivity(Main_Activity.class);
        main.findViewById(R.id.btnchoose).performClick();
        ShadowActivity host = shadowOf(main);
        // The GET_CONTENT request made by the button; the host answers it in place of a picker.
        Intent request = host.getNextStartedActivity();
        // A file: Uri, which Main_Activity reads through the content resolver like any other.
        host.receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(photo)));
        Intent started = host.getNextStartedActivity();
        // Null when Main_Activity returned early: the choice was cancelled or the photo could not
        // be read.
        if (started == null) {
            return null;
        }
        // setup() takes the editor through create, start and resume with the intent Main_Activity
        // sent.
        FaceChange_Activity editor = Robolectric.buildActivity(FaceChange_Activity.class, started).setup().get();
        // Runs the work queued on the main looper, so the editor has finished its setup before it
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
