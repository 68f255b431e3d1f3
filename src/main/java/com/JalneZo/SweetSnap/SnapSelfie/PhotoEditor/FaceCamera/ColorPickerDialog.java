/*
 * Builds an AlertDialog that mixes a colour from three SeekBars, one each for red, green and blue,
 * with a swatch that previews the colour. Each bar starts at one channel of initialColor. One
 * shared listener repaints the swatch from all three bars whenever any of them moves. On OK, the
 * bars are combined again into an opaque colour for the caller, so any alpha in initialColor is
 * lost (0x80FF0000 comes back as 0xFFFF0000).
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

/**
 * Lets the user mix a colour with one SeekBar each for red, green and blue; OK hands it to the
 * listener, Cancel hands nothing.
 */
public class ColorPickerDialog extends AlertDialog {

    /**
     * Receives the colour built by Color.rgb, so its alpha is always 255.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * listener is called without a null check when OK is pressed, so it must be non-null.
     */
    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker, null);
        final View swatch = view.findViewById(R.id.swatch);
        final SeekBar red = view.findViewById(R.id.red);
        final SeekBar green = view.findViewById(R.id.green);
        final SeekBar blue = view.findViewById(R.id.blue);
        // The bars are set before the change listener is attached, so these calls do not repaint
        // the swatch; the next line shows the exact initial colour.
        red.setProgress(Color.red(initialColor));
        green.setProgress(Color.green(initialColor));
        blue.setProgress(Color.blue(initialColor));
        swatch.setBackgroundColor(initialColor);
        SeekBar.OnSeekBarChangeListener mix = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads all three bars rather than using progress, which lets one listener serve
                // every bar.
                swatch.setBackgroundColor(Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        red.setOnSeekBarChangeListener(mix);
        green.setOnSeekBarChangeListener(mix);
        blue.setOnSeekBarChangeListener(mix);
        setView(view);
        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Recomputes the colour from the bars at click time instead of reading the swatch.
                listener.onColorSelected(Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress()));
            }
        });
        // A null click listener still dismisses the dialog, so Cancel closes it without a
        // callback.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }
}
