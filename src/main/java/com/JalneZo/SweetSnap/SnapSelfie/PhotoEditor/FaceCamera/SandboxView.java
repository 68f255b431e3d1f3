package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one bitmap, the photo or a sticker, through its own Matrix: at first centred and, when
 * larger than the view, scaled down to fit. While enabled, a touch that starts on the bitmap moves
 * it with one finger and scales and turns it with two; other touches are left to the views beneath.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Set after the first fit, so later size changes keep the user's moves and scaling.
     */
    private boolean placed;
    private int startCount;
    private float startX, startY, startSpread, startAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (placed || w == 0 || h == 0) {
            return;
        }
        // The scale is capped at 1, so a small bitmap is never enlarged. For example, 2000x1000 in
        // a 1000x800 view gives min(1, 0.5, 0.8) = 0.5 and an offset of (0, 150).
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view takes no touches, so they go to the views beneath.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] point = {event.getX(), event.getY()};
                Matrix inverse = new Matrix();
                // Maps the touch back into bitmap pixels, so the hit test follows any move, scale
                // or turn.
                matrix.invert(inverse);
                inverse.mapPoints(point);
                if (point[0] < 0 || point[1] < 0 || point[0] >= bitmap.getWidth() || point[1] >= bitmap.getHeight()) {
                    // Declining the DOWN means no later event of this gesture comes here, so a
                    // view beneath can take it.
                    return false;
                }
                start(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                start(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger is still in this event, so it is skipped. The gesture restarts
                // from the fingers that remain, and the bitmap does not jump.
                start(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] now = fingers(event, -1);
                // Every move is applied to the matrix the gesture started with, so errors do not
                // build up from event to event.
                matrix.set(startMatrix);
                // Scaling and turning need two fingers both at the start and now; one finger only
                // moves the bitmap.
                if (startCount == 2 && now[4] == 2) {
                    // Scaling and turning pivot on the starting midpoint, and the shift of the
                    // midpoint is added after them.
                    matrix.postScale(now[2] / startSpread, now[2] / startSpread, startX, startY);
                    matrix.postRotate(now[3] - startAngle, startX, startY);
                }
                matrix.postTranslate(now[0] - startX, now[1] - startY);
                invalidate();
                break;
        }
        return true;
    }

    /** Notes the matrix and the fingers' midpoint, spread and angle that a gesture starts from. */
    private void start(MotionEvent event, int lifted) {
        float[] f = fingers(event, lifted);
        startMatrix.set(matrix);
        startX = f[0];
        startY = f[1];
        startSpread = f[2];
        startAngle = f[3];
        startCount = (int) f[4];
    }

    /**
     * Returns the midpoint x and y of the first two fingers still down, their spread and angle in
     * degrees, and how many of them there are (1 or 2), skipping the finger at index lifted.
     */
    private static float[] fingers(MotionEvent event, int lifted) {
        float[] x = new float[2];
        float[] y = new float[2];
        int n = 0;
        // Only the first two fingers count; a third is ignored.
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                x[n] = event.getX(i);
                y[n] = event.getY(i);
                n++;
            }
        }
        if (n < 2) {
            // A spread of 1 and an angle of 0 are placeholders; they are used only when both ends
            // of a gesture have two fingers.
            return new float[]{x[0], y[0], 1, 0, 1};
        }
        float dx = x[1] - x[0];
        float dy = y[1] - y[0];
        return new float[]{(x[0] + x[1]) / 2, (y[0] + y[1]) / 2, (float) Math.hypot(dx, dy),
                (float) Math.toDegrees(Math.atan2(dy, dx)), 2};
    }
}
