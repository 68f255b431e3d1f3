/*
 * Drives the editor through its own buttons and galleries under Robolectric. Each test first opens
 * it with AppStart.open on a new 400x300 photo with normal EXIF orientation. The tests then check
 * photoBg's children, the PNGs written under external storage, dialogs, toasts and started
 * intents. The main looper is idled after clicks so that posted work runs before anything is
 * asserted.
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FaceChangeActivityTest {
    private FaceChange_Activity editor;
    /**
     * Holds the photo view at index 0 and the stickers after it, in the order they were added.
     */
    private FrameLayout photoBg;

    @Before
    public void openEditor() throws Exception {
        // Opened anew for each test, so no sticker, file or colour carries over between tests.
        editor = AppStart.open(TestPhotos.write(400, 300, ExifInterface.ORIENTATION_NORMAL), Activity.RESULT_OK);
        photoBg = (FrameLayout) editor.findViewById(R.id.photoBg);
    }

    /** Adds sticker `sticker` of pack `pack` through the packs gallery and the pack's gallery. */
    static void addSticker(FaceChange_Activity editor, int pack, int sticker) {
        Gallery packs = (Gallery) editor.findViewById(R.id.packs_gallery);
        Gallery stickers = (Gallery) editor.findViewById(R.id.ga);
        // The tattoo button shows the packs gallery; each click is followed by an idle so the next
        // gallery is ready before its item is clicked. performItemClick gets the same value for
        // position and id.
        editor.findViewById(R.id.btntatoo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        packs.performItemClick(null, pack, pack);
        shadowOf(Looper.getMainLooper()).idle();
        stickers.performItemClick(null, sticker, sticker);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds two stickers through the galleries, then undoes one step at a time and checks that the
     * newest view goes first and the photo stays.
     */
    @Test
    public void stickerIsAddedThroughTheGalleriesAndUndoneNewestFirst() {
        Gallery packs = (Gallery) editor.findViewById(R.id.packs_gallery);
        editor.findViewById(R.id.btntatoo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, packs.getVisibility());
        // Two sticker packs are offered, and a positive child count shows the gallery was laid
        // out.
        assertEquals(2, packs.getAdapter().getCount());
        assertTrue(packs.getChildCount() > 0);

        addSticker(editor, 0, 1);
        addSticker(editor, 1, 0);
        // Three children: the photo plus the two stickers.
        assertEquals(3, photoBg.getChildCount());
        // Choosing a sticker hides both galleries again.
        assertEquals(View.GONE, editor.findViewById(R.id.ga).getVisibility());
        assertEquals(View.GONE, packs.getVisibility());

        View photo = photoBg.getChildAt(0);
        View first = photoBg.getChildAt(1);
        // The first undo removes the sticker at index 2, leaving the first sticker at index 1.
        editor.findViewById(R.id.btnundo).performClick();
        assertEquals(2, photoBg.getChildCount());
        assertSame(first, photoBg.getChildAt(1));
        // The second undo removes the last sticker; the third finds only the photo, which is left
        // in place.
        editor.findViewById(R.id.btnundo).performClick();
        editor.findViewById(R.id.btnundo).performClick();
        assertEquals(1, photoBg.getChildCount());
        assertSame(photo, photoBg.getChildAt(0));
    }

    @Test
    public void saveWritesTheTrimmedPngAndShowsTheSavedDialog() {
        editor.findViewById(R.id.btnsave).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Face_Change_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The 1000x750 photo is fitted to photoBg's width, so only its transparent top and bottom go.
        assertEquals(photoBg.getWidth(), png.getWidth());
        // The height should be three quarters of the width, for example 810 for a width of 1080,
        // with a tolerance of 1 for rounding.
        assertEquals(Math.round(photoBg.getWidth() * 0.75f), png.getHeight(), 1);
        // An opaque corner shows the transparent margin was trimmed away.
        assertEquals(255, Color.alpha(png.getPixel(0, 0)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rate button should start an ACTION_VIEW intent for this package, found on the
        // application's shadow, and close the dialog.
        dialog.findViewById(R.id.dialog_rate).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("?id=" + editor.getPackageName()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveAndShareClaimNothingWhenThePngCannotBeCreated() throws Exception {
        // A plain file stands where the app folder goes, so no PNG can be created in it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile());
        // Saving should report failure with a toast and show no saved dialog.
        editor.findViewById(R.id.btnsave).performClick();
        assertEquals("Image Save Failed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Share should start nothing when no PNG could be written.
        editor.findViewById(R.id.btnshare).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Share should start a chooser around an image/png ACTION_SEND whose stream Uri names an
     * existing file, and show no saved dialog.
     */
    @Test
    public void shareSendsTheSavedPngWithoutDialog() {
        editor.findViewById(R.id.btnshare).performClick();

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(uri.getPath()).isFile());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Cancel discards the green change, leaving the background white. The second picker therefore
     * still has green at 255, so moving only red and blue gives rgb(10, 255, 30).
     */
    @Test
    public void colourPickerPaintsTheBackgroundOnOkOnly() {
        View ownphoto = editor.findViewById(R.id.ownphoto);
        editor.findViewById(R.id.btnchangecolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.green)).setProgress(0);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, ((ColorDrawable) ownphoto.getBackground()).getColor());

        editor.findViewById(R.id.btnchangecolor).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.red)).setProgress(10);
        ((SeekBar) picker.findViewById(R.id.blue)).setProgress(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.rgb(10, 255, 30), ((ColorDrawable) ownphoto.getBackground()).getColor());
    }

    @Test
    public void cropBitmapTransparencyTrimsToVisiblePixels() {
        Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no visible pixels, so the result is null.
        assertNull(editor.CropBitmapTransparency(bitmap));
        bitmap.setPixel(2, 3, Color.RED);
        bitmap.setPixel(6, 5, Color.BLUE);
        // The visible pixels span x 2..6 and y 3..5, which gives a 5x3 result whose top-left
        // corner is the red pixel.
        Bitmap cropped = editor.CropBitmapTransparency(bitmap);
        assertEquals(5, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
    }

    @Test
    public void returningWithRequest30DropsTheDrawingCache() {
        View ownphoto = editor.findViewById(R.id.ownphoto);
        ownphoto.buildDrawingCache();
        assertTrue(ownphoto.getDrawingCache() != null);
        // A result with request code 30 should drop ownphoto's drawing cache.
        editor.onActivityResult(30, Activity.RESULT_OK, null);
        assertNull(ownphoto.getDrawingCache());
    }
}
