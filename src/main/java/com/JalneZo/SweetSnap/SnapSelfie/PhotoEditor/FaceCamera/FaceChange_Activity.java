/*
 * Loads the image whose path is in Main_Activity.selectedImagePath and reads its EXIF rotation. It
 * sizes it to a target width and height, decodes a downsampled, scaled and rotated bitmap, and
 * shows it as the first SandboxView layer in photoBg. Sticker packs come from reflection over
 * R.drawable field names: picking a pack icon fills the sticker gallery, and picking a sticker
 * stacks another SandboxView on photoBg. Undo pops the top layer but never the photo. Save and
 * share render photoBg to a cropped PNG on external storage. In onCreate, ImagePath and
 * Orientation must be set and getAspectRatio must run before getResizedOriginalBitmap, which reads
 * all three.
 */
package com.JalneZo.SweetSnap.SnapSelfie.PhotoEditor.FaceCamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceChange_Activity extends Activity {

    Button changecolor ,tattoo,save,share;
    Drawable images1;
    String ImagePath;
    /**
     * imagwidth and imageheight hold the target size that getAspectRatio computes and
     * getResizedOriginalBitmap scales to; height and width are the raw display size in pixels.
     */
    int imagwidth,imageheight,height,width;
    /**
     * Rotation in degrees (0, 90, 180 or 270) taken from the EXIF tag and applied after scaling.
     */
    float Orientation ;
    File isfile;
    String shareImageFileName;
    /**
     * Base folder path (external storage root plus the app name), built in onCreate and used by
     * SaveBackground as both the directory and the prefix of the returned path.
     */
    StringBuilder sb;
    Uri uri;
    final Context context = this;
    private FrameLayout photoBg;
    /**
     * Set by the share and save buttons just before SaveBackground runs, so the saved dialog
     * appears only for a plain save.
     */
    boolean isshare=false;
    private InterstitialAd mInterstitial;
    String TAG="picturesss";
    float maxResolution=0;
    Gallery packs_ga,stickers_ga;
    private AdView mAdView;
    RelativeLayout ownphoto,rel;
    Button fxbut;
    private Button undo;
    View v1,v2,v3,view;
    int currenteffect = 0;
    /**
     * Maps a single-letter pack key to the drawable ids of that pack, e.g. drawables a1 and a2
     * both land under "a".
     */
    private HashMap<String, List<Integer>> IDsMap;
    public static Bitmap resizeimage;
    float degree=45;

    /**
     * Reads only the file's bounds and picks a target size from the raw, unrotated width/height
     * ratio. Landscape always gets width 1000: 4000x3000 gives ratio 1.333, so 1000x750. Portrait
     * or square images 1000 px or taller fit the screen height minus 100: 3000x4000 on a 1920 px
     * screen gives 1820 high and 1365 wide. Shorter ones get height 1000, so 600x800 becomes
     * 750x1000.
     */
    private void getAspectRatio() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Main_Activity.selectedImagePath, bmOptions);
        float mAspectRatio;

        WindowManager display = this.getWindowManager();


        mAspectRatio = (float) bmOptions.outWidth / (float) bmOptions.outHeight;
        Log.d(TAG, "getAspectRatio: ");



        // A ratio of exactly 1 is not greater than 1, so square images take the portrait branches.
        if (bmOptions.outHeight >= 1000) {
            if (mAspectRatio > 1) {

                imagwidth = 1000;
                imageheight = (int) (1000 / mAspectRatio);
                Log.d(TAG, "getAspectRatio:  if" + bmOptions.outWidth);
                Log.d(TAG, "getAspectRatio:  if" + bmOptions.outHeight);

            } else {

                imagwidth = (int) ((display.getDefaultDisplay().getHeight()-100) * mAspectRatio);
                imageheight = (display.getDefaultDisplay().getHeight()-100) ;

                Log.d(TAG, "getAspectRatio:  ele" + bmOptions.outWidth);
                Log.d(TAG, "getAspectRatio:  else" + bmOptions.outHeight);

            }


        } else {


            if (mAspectRatio > 1) {

                imagwidth = 1000;
                imageheight = (int) (1000 / mAspectRatio);
                Log.d(TAG, "getAspectRatio:  if" + bmOptions.outWidth);
                Log.d(TAG, "getAspectRatio:  if" + bmOptions.outHeight);

            } else {

                Log.d(TAG, "getAspectRatio:  ele" + bmOptions.outWidth);
                Log.d(TAG, "getAspectRatio:  else" + bmOptions.outHeight);

                imagwidth = (int) (1000 * mAspectRatio);
                imageheight = 1000;

            }

        }
    }
    /**
     * Reads EXIF from the ImagePath field, not from the argument, so ImagePath must already be
     * assigned. Only the three plain rotation tags give a non-zero result; normal, mirrored,
     * missing or unreadable orientation all give 0.
     */
    private float getImageOrientation(String mImagePath) {

        float rotate = 0;
        int orientation = 1;
        try {
            ExifInterface exif = new ExifInterface(ImagePath);

            // Getting the orientation
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e) {
            e.printStackTrace();
            return rotate;
        }



        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotate = 90;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotate = 180;
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotate = 270;

        return rotate;

    }

    /**
     * Returns null if the bounds pass cannot open the file. Otherwise it uses the largest
     * power-of-two sample size that keeps the decoded width above half the target, then scales by
     * a matrix to the exact target before rotating.
     */
    public Bitmap getResizedOriginalBitmap() {
        int originalWidth;
        int originalHeight;
        int requiredWidth;
        int requiredHeight;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(ImagePath);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
            Log.d(TAG, "getResizedOriginalBitmap: "+originalWidth);
            Log.d(TAG, "getResizedOriginalBitmap: "+originalHeight);
            requiredWidth = imagwidth;

            requiredHeight =imageheight;
            Log.d(TAG, "getResizedOriginalBitmap: "+requiredWidth);
            Log.d(TAG, "getResizedOriginalBitmap: "+requiredHeight);
        } catch (IOException e) {
            return null;
        }

        /*
         * find the correct scale value. It should be the power of 2.
         */
        int width_tmp = originalWidth;
        // Example: original width 4000, target 1000. Half of 4000 is 2000, which is above 1000, so
        // width_tmp becomes 2000 and scale 2. On the next pass, half is 1000, which is at most
        // 1000, so the file is decoded with inSampleSize 2.
        int height_tmp = originalHeight;
        int scale = 1;

        // height_tmp and width_tmp track the expected decoded size at each sample size, so the
        // scale factors below are computed against that halved size rather than the original.
        while (true) {
            int half_width = width_tmp / 2;
            if (half_width <= requiredWidth) {

                /*
                 * Calculate scale value.
                 */
                float scaleByWidth = (float) requiredWidth/width_tmp;
                // Continuing the example: 1000 / 2000 = 0.5 on each axis, which turns the roughly
                // 2000x1500 decode into 1000x750. Width and height scale independently, so the
                // result matches imagwidth and imageheight exactly.
                float scaleByHeight = (float) requiredHeight/height_tmp;

                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inJustDecodeBounds = false;
                options2.inDither = false;
                options2.inSampleSize = scale;
                options2.inScaled = false;
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    FileInputStream fullStream = new FileInputStream(ImagePath);
                    Bitmap scaledBitmap = BitmapFactory.decodeStream(
                            fullStream, null, options2);
                    fullStream.close();

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleByWidth, scaleByHeight);
                    // The rotation is posted after the scale, so the scale applies to the
                    // unrotated axes, matching the unrotated ratio used by getAspectRatio. A 90
                    // degree rotation then swaps the final width and height.
                    matrix.postRotate(Orientation);

                    Log.d(TAG, "getWidth: " + scaledBitmap.getWidth());
                    Log.d(TAG, "f: " + scaleByWidth);
                    Log.d(TAG, "f1: " + scaleByHeight);
                    Log.d(TAG, "getHeight: " + scaledBitmap.getHeight());

                    return Bitmap.createBitmap(
                            scaledBitmap, 0, 0,
                            scaledBitmap.getWidth(),
                            scaledBitmap.getHeight(), matrix, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This is reached only when the half width is still above the target, or when the full
            // decode threw an IOException. The sample size doubles and the loop tries again.
            height_tmp /= 2;
            scale *= 2;
            width_tmp = half_width;
        }
    }
    private void clearOwnPhotoCache() {
        ownphoto.clearDisappearingChildren();
        ownphoto.destroyDrawingCache();
        System.gc();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
       // Request code 30 is the only result this screen reacts to; it drops the cached drawing of
       // ownphoto.
       if(requestCode == 30){
        clearOwnPhotoCache();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facechange_activity);

        sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString()).append(File.separator)
                .append(getString(R.string.app_name));

        rel = findViewById(R.id.home);
        ownphoto = findViewById(R.id.ownphoto);
        photoBg = findViewById(R.id.photoBg);
        stickers_ga=findViewById(R.id.ga);
        packs_ga=findViewById(R.id.packs_gallery);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pulls both galleries left by half the screen width through their left margins, keeping
        // the other margins unchanged.
        ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) stickers_ga.getLayoutParams();
        mlp1.setMargins(-(metrics.widthPixels / 2), mlp1.topMargin, mlp1.rightMargin, mlp1.bottomMargin);
        ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) packs_ga.getLayoutParams();
        mlp2.setMargins(-(metrics.widthPixels / 2), mlp2.topMargin, mlp2.rightMargin, mlp2.bottomMargin);


        tattoo=findViewById(R.id.btntatoo);
        save=findViewById(R.id.btnsave);
        share=findViewById(R.id.btnshare);
        changecolor=findViewById(R.id.btnchangecolor);
        undo=findViewById(R.id.btnundo);
        // Both galleries start hidden. The tattoo button reveals the pack gallery, and picking a
        // pack swaps it for the sticker gallery.
        stickers_ga.setVisibility(View.GONE);
        packs_ga.setVisibility(View.GONE);



        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();  // deprecated
        width = display.getWidth();  // deprecated

        maxResolution = width - 20;
        packs_ga.setAdapter(new ImageAdapter(true,null));
        ImagePath = Main_Activity.selectedImagePath;
        Orientation = getImageOrientation(Main_Activity.selectedImagePath);
        getAspectRatio();
        // The bitmap is stored in the static field, and the first SandboxView wraps it. That view
        // is disabled and sits at child index 0, which undo never removes.
        resizeimage = getResizedOriginalBitmap();

        view = new SandboxView(FaceChange_Activity.this, resizeimage);
        view.setEnabled(false);
        photoBg.addView(view);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.ads_interstitial));
        mInterstitial.loadAd(new AdRequest.Builder().build());
        // Reloads the interstitial after each close, so a later save can show it again.
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });

        changecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickEffect(view);
                showColorPickerDialog();
            }
        });
        tattoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickEffect(view);
                packs_ga.setVisibility(View.VISIBLE);
            }
        });
        stickers_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (images1 != null) {
                    images1 = null;
                    System.gc();
                }
                photoBg.refreshDrawableState();
                ImageAdapter adpt = (ImageAdapter) stickers_ga.getAdapter();
                // The position indexes the Ids list of the sticker adapter, which came from IDsMap
                // for the chosen pack. Each pick adds a new layer on top, and undo takes layers
                // off in reverse order.
                Bitmap b= BitmapFactory.decodeResource(getResources(),
                        adpt.Ids.get(position));
                SandboxView sand = new SandboxView(FaceChange_Activity.this, b);
                photoBg.addView(sand);
                stickers_ga.setVisibility(View.GONE);
            }
        });
        packs_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                ImageAdapter adpt = (ImageAdapter) packs_ga.getAdapter();
                packs_ga.setVisibility(View.GONE);
                // The pack letter at this position selects the id list for a fresh sticker
                // adapter.
                stickers_ga.setAdapter(new ImageAdapter(false, IDsMap.get(adpt.packs.get(position))));
                stickers_ga.setVisibility(View.VISIBLE);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isshare=true;
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                ClickEffect(view);
                String myImageLocation = SaveBackground();
                // A null path means the PNG file could not be created, so nothing is shared.
                if (myImageLocation == null) {
                    return;
                }

                File imageFileToShare = new File(myImageLocation);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                Uri uri = Uri.fromFile(imageFileToShare);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isshare=false;
                ClickEffect(view);
                String saved = SaveBackground();
                Toast.makeText(FaceChange_Activity.this, saved != null ? "Image Save Sucessfull" : "Image Save Failed", Toast.LENGTH_SHORT).show();
                if (mInterstitial.isLoaded()) {
                    mInterstitial.show();
                }

            }
        });
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickEffect(view);
                // A count of 1 means only the photo layer is left, so undo does nothing then.
                if (photoBg.getChildCount() > 1) {
                    photoBg.removeViewAt(photoBg.getChildCount() - 1);
                }

            }
        });
        Field[] drawables = R.drawable.class.getDeclaredFields();
        IDsMap = new HashMap<String, List<Integer>>();

        for (Field field : drawables) {
            // Digits are stripped before the length test, so "b12" gives key "b" while a name like
            // "pack_b" keeps more than one character and is skipped here.
            String key = field.getName().replaceAll("\\d", ""); // Clean up the name to use as a key
            if (key.length() == 1) { // This field may be 1 of our pack images
                if (!IDsMap.containsKey(key)) { //This is the key
                    // The list is created on the first field of each letter and extended for every
                    // later field with that letter.
                    IDsMap.put(key, new ArrayList<Integer>()); //create entry
                }
                //add this field to the list
                IDsMap.get(key).add(
                        getResources().getIdentifier(
                                field.getName(),
                                "drawable",
                                context.getPackageName()));
            }
        }
    }
    /**
     * Renders photoBg to a bitmap, trims fully transparent borders and writes it as a timestamped
     * PNG in the app folder on external storage. Returns the full path, or null if the file can't
     * be created. Shows the saved dialog only when not sharing.
     */
    public String SaveBackground() {
        photoBg.invalidate();
        photoBg.setDrawingCacheEnabled(true);
        photoBg.buildDrawingCache();
        // The drawing cache is copied before caching is disabled below, since disabling it can
        // free the cached bitmap.
        Bitmap bitmapLocal = Bitmap.createBitmap(photoBg.getDrawingCache());
        final Bitmap bmp = CropBitmapTransparency(bitmapLocal);
        photoBg.setDrawingCacheEnabled(false);




        FileOutputStream fos = null;
        File dir = new File(sb.toString());


        if (dir != null && !dir.isDirectory()) {
            // mkdir creates only the last directory level, so the external storage root must
            // already exist.
            dir.mkdir();
        }

        // The millisecond timestamp gives each save its own file name instead of overwriting the
        // last one.
        final String fileName = "Face_Change_" + System.currentTimeMillis() + ".png";

        try {
            fos = new FileOutputStream(new File(dir, fileName));
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            return null;
        }

        // PNG is lossless, so the quality value 100 is ignored by the encoder.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

        StringBuilder sbpath = new StringBuilder();
        sbpath.append(sb.toString()).append(File.separator).append(fileName);
        try {
            // The rate button opens the store page in a new task. If no app can handle the link,
            // the exception is swallowed and the dialog still closes.
            if (isshare == false) {
                AlertDialog.Builder alert = new AlertDialog.Builder(FaceChange_Activity.this);

                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_saved, viewGroup, false);
                Button mRate = dialogView.findViewById(R.id.dialog_rate);
                Button mDis = dialogView.findViewById(R.id.dialog_ratedis);

                alert.setView(dialogView);
                final AlertDialog alertDialog = alert.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                mRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String appPackageName = getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (ActivityNotFoundException anfe) {

                        }
                        alertDialog.dismiss();
                    }
                });
                mDis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
            // Flushing and closing happen after the dialog is set up. A failure here is only
            // logged, and the path is still returned.
            fos.flush();

            fos.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // Scanning the new file makes it visible to media and gallery apps; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{sbpath + ""},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        return sbpath + "";
    }

    /**
     * The picker starts at white, and each chosen color replaces the background of ownphoto.
     */
    private void showColorPickerDialog() {

        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, Color.WHITE, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                ownphoto.setBackgroundColor(color);
            }
        });

        colorPickerDialog.show();
    }

    /**
     * Finds the smallest rectangle that holds every pixel with alpha above zero and returns a copy
     * of just that area. For example, in a 100x100 bitmap whose visible pixels cover x 10..19 and
     * y 5..9, the result is 10x5 taken from (10,5). A fully transparent bitmap leaves maxX at -1
     * and returns null.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        int[] pixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
        sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        for(int y = 0; y < sourceBitmap.getHeight(); y++){
            for(int x = 0; x < sourceBitmap.getWidth(); x++){
                // The pixel is packed as ARGB, so shifting right by 24 and masking with 255
                // isolates the alpha byte.
                int alpha = (pixels[y * sourceBitmap.getWidth() + x] >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    /**
     * Shrinks the view to 95 percent around its center over 100 ms, then the end listener plays
     * the reverse 100 ms grow back to full size.
     */
    private void ClickEffect(View v){
        Animation zoom_out = new ScaleAnimation(1f, .95f, 1f, .95f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,.5f);
        final Animation zoom_in = new ScaleAnimation(.95f, 1f, .95f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,.5f);
        zoom_out.setDuration(100);
        zoom_in.setDuration(100);

        v.startAnimation(zoom_out);
        zoom_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.startAnimation(zoom_in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Serves two galleries. In pack mode it ignores the given list, collects one letter per pack
     * into packs, and collects the ids of drawables whose names contain "pack_" into Ids. In
     * sticker mode it just shows the given ids.
     */
    class ImageAdapter extends BaseAdapter {
        List<Integer> Ids;
        List<String> packs;
        boolean isPacks;
        public ImageAdapter(boolean isPacks, List<Integer> Ids) {
            this.isPacks = isPacks;
            this.Ids = Ids;
            if (isPacks) { //the pack icons
                Field[] drawables = R.drawable.class.getDeclaredFields();
                packs = new ArrayList<String>();
                this.Ids = new ArrayList<Integer>();
                for (Field field : drawables) {
                    String key = field.getName().replaceAll("\\d", ""); // Clean up the name to use as a key
                    if (key.length() == 1) { // This field may be a pack:
                        if (!packs.contains(key)) { //This is the key:
                            packs.add(key);
                        }
                    } else if (key.contains("pack_")) {
                        // Pack icon i is paired with pack letter i only by position, so both lists
                        // depend on the same reflection order of R.drawable fields.
                        this.Ids.add(getResources().getIdentifier(field.getName(), "drawable", getPackageName()));
                    }
                }
            }
        }

        public int getCount() {
            // In pack mode the count comes from the letters, but getView reads icons from Ids by
            // the same position.
            return isPacks ? packs.size() : Ids.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new 200x200 pixel ImageView on every call, without reusing convertView.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(Ids.get(position));
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
            return imageView;
        }
    }

}
