/*
 * Tests SandboxView gestures by sending hand-built MotionEvents through photoBg's
 * dispatchTouchEvent. It then draws photoBg into a bitmap and samples pixels to see where the red
 * sticker is. cx and cy are photoBg's centre, where a newly added sticker covers the pixel.
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {
    private FaceChange_Activity editor;
    private FrameLayout photoBg;
    private int cx, cy;

    @Before
    public void openEditor() throws Exception {
        editor = AppStart.open(TestPhotos.write(400, 300, ExifInterface.ORIENTATION_NORMAL), Activity.RESULT_OK);
        photoBg = (FrameLayout) editor.findViewById(R.id.photoBg);
        cx = photoBg.getWidth() / 2;
        cy = photoBg.getHeight() / 2;
    }

    /**
     * Renders all of photoBg on each call, so every check sees the views' current matrices.
     */
    private Bitmap drawn() {
        Bitmap bitmap = Bitmap.createBitmap(photoBg.getWidth(), photoBg.getHeight(), Bitmap.Config.ARGB_8888);
        photoBg.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** True where the red sticker a1 shows. */
    private boolean red(int x, int y) {
        int pixel = drawn().getPixel(x, y);
        return Color.red(pixel) > 180 && Color.green(pixel) < 80;
    }

    /** Sends one event with a finger at each (x, y) pair to photoBg. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, and pointer ids are 0, 1 and so on, in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta, button, device, edge, source and flags are all zero, and x and y precision
        // are 1.
        photoBg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickerMovesWhenDraggedAndTouchesOffItReachTheOneBeneath() {
        FaceChangeActivityTest.addSticker(editor, 0, 0);
        assertTrue(red(cx, cy));
        // A one-finger move of 100 px to the right should carry the sticker with it.
        drag(cx, cy, cx + 100, cy);
        assertTrue(red(cx + 100, cy));
        assertFalse(red(cx, cy));

        FaceChangeActivityTest.addSticker(editor, 1, 0);
        // The newer sticker does not cover cx+100, so its view declines the down event and the
        // touch reaches the red sticker beneath it.
        drag(cx + 100, cy, cx + 100, cy + 60);
        assertTrue(red(cx + 100, cy + 60));
        assertFalse(red(cx + 100, cy));
    }

    @Test
    public void stickerGrowsWhenPinched() {
        FaceChangeActivityTest.addSticker(editor, 0, 0);
        assertFalse(red(cx + 70, cy));
        touch(MotionEvent.ACTION_DOWN, cx - 20, cy);
        // The second finger goes down at pointer index 1, 40 px from the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy);
        // The spread grows from 40 to 80, doubling the sticker about (cx, cy), so it now reaches
        // cx+70.
        touch(MotionEvent.ACTION_MOVE, cx - 40, cy, cx + 40, cy);
        assertTrue(red(cx + 70, cy));
    }

    @Test
    public void dragOnThePhotoMovesNothing() {
        Bitmap before = drawn();
        // The photo view is disabled, so the drag should leave the drawing identical.
        drag(cx, cy, cx + 50, cy + 50);
        assertTrue(before.sameAs(drawn()));
    }
}
