/*
 * Builds a photo editor screen: the user takes or picks a photo, it is scaled to 512 pixels wide
 * and handed to Crop_Dp, and the cropped result is shown in imageView1 under text and sticker
 * overlays. Stickers from two drawable arrays become StickerView children of two containers, all
 * tracked in myview, with at most one, mCurrentView, in edit mode at a time. Results from the
 * camera, the gallery, the text screen and the cropper all come back through onActivityResult,
 * told apart by request or result code. Saving snapshots layout_save to a JPEG in external
 * storage, registers it with MediaStore and opens SharePageActivity with its path.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFunctionality extends Activity {

    /**
     * Last photo decoded from the camera or gallery, later replaced by Crop_Dp.cropped when the
     * cropper returns; static so other screens can reach it.
     */
    public static Bitmap bitmap;
    Dialog photoDialog;
    private String imagePath = "";
    File file,picturesDir;
    String imageName;
    Uri outputFileUri;
    /**
     * Request code for the gallery pick; onActivityResult compares requestCode against it.
     */
    private int GALLERY = 0;
    int camera_val,gallery_val;
    /**
     * Snapshot of layout_save made by save(); static, and kept after it is written to disk.
     */
    public static Bitmap bitmap_save;
    RelativeLayout layout_save, sticker2add,addsticker;
    ImageView frameimg, textadd;
    /**
     * Photo scaled to a fixed width of 512 pixels, left in this static field before Crop_Dp is
     * started.
     */
    static Bitmap scaled;
    HorizontalListView hlv_stickers, stikersa;
    SeekBar seekbar;
    /**
     * Sticker currently in edit mode; null until the first sticker is added, which is why callers
     * check myview.size() before touching it.
     */
    private StickerView mCurrentView;
    ImageView imageView1,imageView2;
    /**
     * Every sticker on screen from both containers, in stacking order, with the most recently
     * raised one last.
     */
    List<ImageView> myview = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Drawables for the sparkle panel (hlv_stickers); a tapped position indexes this array in
     * stickerAdding, which puts the sticker in addsticker.
     */
    int sticker_list[] = {

            R.drawable.sparkle_00001, R.drawable.sparkle_00002,
            R.drawable.sparkle_00003, R.drawable.sparkle_00004,
            R.drawable.sparkle_00005, R.drawable.sparkle_00006,
            R.drawable.sparkle_00007, R.drawable.sparkle_00008,
            R.drawable.sparkle_00009, R.drawable.sparkle_000010,
            R.drawable.sparkle_000011, R.drawable.sparkle_000012,
            R.drawable.sparkle_000013, R.drawable.sparkle_000014,
            R.drawable.sparkle_000015, R.drawable.sparkle_000016,
            R.drawable.sparkle_000017, R.drawable.sparkle_000018,
            R.drawable.sparkle_000019, R.drawable.sparkle_000020,

    };

    /**
     * Drawables for the second panel (stikersa), indexed in stickerAdding1, which puts the sticker
     * in sticker2add.
     */
    int sticker_list1[] = {

            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9,
            R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15,
    };

    /**
     * Finds the views and wires every button; until a photo is cropped only the placeholder in
     * imageView2 is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfunctionality);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        textadd = findViewById(R.id.textadd);
        layout_save = findViewById(R.id.layout_save);

        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView2.setBackgroundResource(R.drawable.girl);

        sticker2add = findViewById(R.id.stickernum);
        addsticker = findViewById(R.id.addsticker);

        frameimg = findViewById(R.id.frameimg);


        // The text screen is started with code 5; onActivityResult shows AddText.finalBitmapText
        // when the result code is 5.
        findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddText.class);
                startActivityForResult(intent, 5);
            }
        });

        findViewById(R.id.remvtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the bitmap removes the text overlay; the touch listener set on it
                // stays.
                textadd.setImageBitmap(null);
            }
        });

        // Tapping the canvas background takes the current sticker out of edit mode.
        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myview.size() > 0) {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        hlv_stickers = findViewById(R.id.hlv_stickers);
        stikersa = findViewById(R.id.stikersa);

        // The two sticker panels toggle: this one flips hlv_stickers and always hides stikersa, so
        // after a tap at most one panel is visible.
        findViewById(R.id.spark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (hlv_stickers.isShown()) {
                    hlv_stickers.setVisibility(View.INVISIBLE);
                } else {
                    hlv_stickers.setVisibility(View.VISIBLE);
                }
                stikersa.setVisibility(View.INVISIBLE);

                if (myview.size() > 0)
                    mCurrentView.setInEdit(false);
            }
        });


        findViewById(R.id.stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stikersa.isShown()) {
                    stikersa.setVisibility(View.INVISIBLE);
                } else {
                    stikersa.setVisibility(View.VISIBLE);
                }
                hlv_stickers.setVisibility(View.INVISIBLE);
                if (myview.size() > 0)
                    mCurrentView.setInEdit(false);
            }
        });


        hlv_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerAdding(position);
            }
        });
        Wishes_StickerAdapter mAdapterforSticker = new Wishes_StickerAdapter(MainFunctionality.this, sticker_list);
        hlv_stickers.setAdapter(mAdapterforSticker);


        stikersa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerAdding1(position);
            }
        });
        Wishes_StickerAdapter mAdapterforSticker1 = new Wishes_StickerAdapter(MainFunctionality.this, sticker_list1);
        stikersa.setAdapter(mAdapterforSticker1);


        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode is turned off first so the snapshot is taken with no sticker in its
                // editing state.
                if (myview.size() > 0) {
                    mCurrentView.setInEdit(false);

                }
                save();
                // save() leaves file null when the picture could not be written.
                if (file == null) {
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), SharePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // save() left the written JPEG in file; SharePageActivity shares it.
                intent.putExtra("path", file.getPath());
                startActivity(intent);
            }
        });


        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCameraGallery();
            }
        });






    }



    /**
     * Shows a centered, cancelable dialog with camera and gallery choices; each choice needs both
     * permissions from checkPermission and otherwise only requests them, so the user must tap
     * again after granting.
     */
    public void gotoCameraGallery() {

        View view = getLayoutInflater().inflate(R.layout.cameragallery, null);

        ImageView cameraButton = view.findViewById(R.id.camera);
        ImageView galleryButton = view.findViewById(R.id.gallery);


        photoDialog = new Dialog(MainFunctionality.this, R.style.MaterialDialogSheet);
        photoDialog.setContentView(view);
        photoDialog.setCancelable(true);

        photoDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        photoDialog.getWindow().setGravity(Gravity.CENTER);
        photoDialog.show();

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {

                    camera_val = 1;
                    // Fixed name, so each capture overwrites the same Image.jpg in the public
                    // Pictures directory.
                    imageName = "Image.jpg";
                    picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    imagePath = picturesDir.getAbsolutePath() + "/" + imageName;
                    file = new File(imagePath);
                    // With EXTRA_OUTPUT set the result intent carries no image, so the file is
                    // read back from imagePath in onActivityResult.
                    outputFileUri = Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    // Request code 1 is matched in onActivityResult, which decodes the file at
                    // imagePath.
                    startActivityForResult(intent, 1);
                    photoDialog.dismiss();
                } else {
                    requestPermission();
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    gallery_val = 1;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY);
                    photoDialog.dismiss();
                } else {
                    requestPermission();

                }
            }
        });
    }
    /**
     * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted; the gallery path checks
     * both as well.
     */
    private boolean checkPermission() {

        int camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int storage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return camera == PackageManager.PERMISSION_GRANTED && storage == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {
        // Both permissions are asked together under PERMISSION_REQUEST_CODE; the array order,
        // camera first then storage, is the order onRequestPermissionsResult reads grantResults
        // in.
        ActivityCompat.requestPermissions(MainFunctionality.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // When both are granted nothing happens here and the user repeats the tap; on a
                // denial, on Android M and later, showSettingsDialog offers the app's settings
                // page.
                if (grantResults.length > 0) {

                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (cameraAccepted && storageAccepted) {
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showSettingsDialog();
                        }
                    }
                }
                break;
        }
    }

    private void showSettingsDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainFunctionality.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("You need to allow the permissions.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Renders layout_save into its drawing cache and copies that into bitmap_save before the cache
     * is turned off, because disabling the cache discards the cached bitmap; writeImage then
     * stores the copy and sets file.
     */
    public void save() {
        layout_save.setDrawingCacheEnabled(true);
        layout_save.buildDrawingCache(true);

        bitmap_save = Bitmap.createBitmap(layout_save.getDrawingCache());

        layout_save.setDrawingCacheEnabled(false);


        writeImage(bitmap_save);
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 into the folder AdClass.folder_name under external
     * storage, named from the millisecond clock so saves do not overwrite one another, then adds a
     * MediaStore row with its path and modified time so galleries can list it.
     */
    private void writeImage(Bitmap b) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + AdClass.folder_name);

        if (!myDir.exists()) {
            myDir.mkdir();
        }


        String fname = "Image" + System.currentTimeMillis() + ".jpg";
        file = new File(myDir, fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);

        } catch (IOException e) {
            // On an I/O failure file is set to null, which the next button reads as nothing saved;
            // other exceptions are caught without touching file.
            file = null;
            Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }

    }

    /**
     * Dispatches all returning screens: GALLERY (0) for the picker, 1 for the camera and 25 for
     * Crop_Dp, while the text screen is recognised by result code 5 instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5) {
            textadd.setImageBitmap(AddText.finalBitmapText);
            textadd.setOnTouchListener(new MultiTouchListener());
        }
        if (resultCode == RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            // The picked image and the camera image go through the same steps: decode into bitmap,
            // scale to 512 pixels wide keeping the aspect ratio, then start Crop_Dp with code 25.
            if (requestCode == GALLERY) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                        int height = bitmap.getHeight();
                        int width = bitmap.getWidth();
                        int fixwidth = 2 * 256;
                        // Height keeps the aspect ratio: a 1024x768 photo gives 512/1024 = 0.5 and
                        // a height of 384; a 400x600 one gives 1.28 and a height of 768.
                        int newheight = (int) (height * ((double) fixwidth / width));

                        scaled = Bitmap.createScaledBitmap(bitmap, fixwidth, newheight, true);

                        startActivityForResult(new Intent(getApplicationContext(), Crop_Dp.class), 25);


                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Failed!", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            if (requestCode == 1) {

                // Read back from imagePath, where the camera wrote because EXTRA_OUTPUT was set;
                // nothing is done if the file is missing.
                File file = new File(imagePath);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    int fixwidth = 2 * 256;
                    double y = fixwidth / (double) width;
                    int newheight = (int) (height * y);

                    scaled = Bitmap.createScaledBitmap(bitmap, fixwidth, newheight, true);

                    startActivityForResult(new Intent(getApplicationContext(), Crop_Dp.class), 25);


                }
            }
        }


        // Runs whatever the cropper's result code; a null Crop_Dp.cropped leaves imageView1
        // unchanged, but the placeholder imageView2 is hidden either way.
        if (requestCode == 25) {
            bitmap = Crop_Dp.cropped;
            if (bitmap != null) {
                imageView1.setImageBitmap(bitmap);

            }

            imageView2.setVisibility(View.GONE);


        }


    }


    /**
     * Creates a StickerView for the tapped sparkle, adds it full size to addsticker, appends it to
     * myview and makes it the edited sticker; its listener keeps myview in step with deletes and
     * raises.
     */
    private void stickerAdding(int position) {

        final StickerView stickerView = new StickerView(MainFunctionality.this);
        stickerView.setImageResource(sticker_list[position]);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                myview.remove(stickerView);
                addsticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // The old sticker is switched out of edit mode before the touched one is switched
                // in, so only one is ever editing.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // StickerView has brought the touched view to the front of its layout; myview
                // follows.
                int position = myview.indexOf(stickerView);
                // Already last, so nothing moves; otherwise the sticker goes to the end, e.g. [A,
                // B, C] with A raised becomes [B, C, A].
                if (position == myview.size() - 1) {
                    return;
                }
                myview.add(myview.remove(position));
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        addsticker.addView(stickerView, layoutParams);
        myview.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Same as stickerAdding but for sticker_list1 and the sticker2add container; both kinds share
     * myview and mCurrentView.
     */
    private void stickerAdding1(int position) {

        final StickerView stickerView = new StickerView(MainFunctionality.this);
        stickerView.setImageResource(sticker_list1[position]);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                myview.remove(stickerView);
                sticker2add.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = myview.indexOf(stickerView);
                if (position == myview.size() - 1) {
                    return;
                }
                myview.add(myview.remove(position));
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        sticker2add.addView(stickerView, layoutParams);
        myview.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Moves edit mode from the previous sticker, if any, to the given one and records it as
     * mCurrentView.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }



    /**
     * Finishes this screen and brings MainHomepage forward; CLEAR_TOP with SINGLE_TOP reuses an
     * instance already in the task instead of creating a new one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(getApplicationContext(),MainHomepage.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

}
