package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The launcher: lets the user choose a photo and opens FaceChange_Activity on it.
 */
public class Main_Activity extends Activity {

    /**
     * Matched in onActivityResult, so answers to other requests are ignored.
     */
    static final int PICK_IMAGE = 1;
    /** Readable file path of the chosen photo; FaceChange_Activity edits it. */
    public static String selectedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Button choose = findViewById(R.id.btnchoose);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /**
     * Copies the chosen photo into the cache, so content: and file: Uris alike give a file path
     * that keeps the EXIF data, then opens the editor on it. A cancelled choice does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice, or a result with no Uri, leaves the previous path and opens nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The fixed name means each choice overwrites the last copy.
        File photo = new File(getCacheDir(), "selected_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // On failure the editor is not opened, and selectedImagePath keeps its earlier value.
            Toast.makeText(this, "Can't read the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before startActivity because the editor reads this static field rather than the
        // intent.
        selectedImagePath = photo.getAbsolutePath();
        startActivity(new Intent(this, FaceChange_Activity.class));
    }
}
