/*
 * Checks that a chosen photo reaches the editor sized and turned by its EXIF orientation, and that
 * a cancelled choice opens nothing. It also calls the editor's private getAspectRatio and
 * getImageOrientation through reflection. For the size rules it reads the imagwidth and
 * imageheight fields; for orientation it reads the angle that is returned.
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void chosenPhotoOpensTheEditorTurnedByItsExif() throws Exception {
        File photo = TestPhotos.write(400, 300, ExifInterface.ORIENTATION_ROTATE_90);
        FaceChange_Activity editor = AppStart.open(photo, Activity.RESULT_OK);

        FrameLayout photoBg = (FrameLayout) editor.findViewById(R.id.photoBg);
        assertTrue(photoBg.getChildAt(0) instanceof SandboxView);
        // The photo view is disabled, so it refuses every touch and only stickers can be moved.
        assertFalse(photoBg.getChildAt(0).isEnabled());
        // 400x300 is sized to 1000x750, then turned a quarter clockwise: the black top goes right.
        Bitmap shown = FaceChange_Activity.resizeimage;
        assertEquals(750, shown.getWidth());
        assertEquals(1000, shown.getHeight());
        // After the turn, x=700 lies in the black half and x=50 in the grey half; loose thresholds
        // allow for JPEG error.
        assertTrue(Color.red(shown.getPixel(700, 500)) < 40);
        assertTrue(Color.red(shown.getPixel(50, 500)) > 90);
    }

    @Test
    public void cancelledChoiceStartsNothing() throws Exception {
        // open returns null because no editor intent follows a cancelled result.
        assertNull(AppStart.open(TestPhotos.write(40, 30, ExifInterface.ORIENTATION_NORMAL), Activity.RESULT_CANCELED));
    }

    @Test
    public void aspectRatioAndOrientationRules() throws Exception {
        FaceChange_Activity editor = AppStart.open(TestPhotos.write(40, 30, ExifInterface.ORIENTATION_NORMAL), Activity.RESULT_OK);
        Method aspect = FaceChange_Activity.class.getDeclaredMethod("getAspectRatio");
        aspect.setAccessible(true);
        int screenHeight = editor.getWindowManager().getDefaultDisplay().getHeight();
        // Each case is {source width, source height, expected width, expected height}. For
        // example, 1200x800 gives 1000 by 666 (1000*800/1200 = 666.7, truncated), and 600x800
        // gives 750x1000. The tall 500x1000 case depends on the screen height.
        int[][] cases = {{1200, 800, 1000, 666}, {500, 1000, screenHeight / 2 - 50, screenHeight - 100}, {600, 800, 750, 1000}};
        for (int[] c : cases) {
            // getAspectRatio reads Main_Activity.selectedImagePath, so each case writes it before
            // the call.
            Main_Activity.selectedImagePath = TestPhotos.write(c[0], c[1], ExifInterface.ORIENTATION_NORMAL).getAbsolutePath();
            aspect.invoke(editor);
            assertEquals(c[2], editor.imagwidth);
            assertEquals(c[3], editor.imageheight);
        }

        Method orientation = FaceChange_Activity.class.getDeclaredMethod("getImageOrientation", String.class);
        orientation.setAccessible(true);
        // Each pair maps an EXIF orientation to the expected angle; a horizontal flip counts as no
        // turn.
        int[][] turns = {{ExifInterface.ORIENTATION_NORMAL, 0}, {ExifInterface.ORIENTATION_ROTATE_90, 90},
                {ExifInterface.ORIENTATION_ROTATE_180, 180}, {ExifInterface.ORIENTATION_ROTATE_270, 270},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] t : turns) {
            editor.ImagePath = TestPhotos.write(20, 10, t[0]).getAbsolutePath();
            // The String argument is passed as null; the path comes from ImagePath.
            assertEquals(t[1], (float) orientation.invoke(editor, (String) null), 0);
        }
        // An unreadable path yields 0 degrees.
        editor.ImagePath = "missing.jpg";
        assertEquals(0, (float) orientation.invoke(editor, (String) null), 0);
    }
}
