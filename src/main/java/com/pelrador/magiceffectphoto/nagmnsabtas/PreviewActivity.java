/*
 * Lists the storage folder named by AdClass.folder_name, decodes each .jpg in it and stacks the
 * pictures in a vertical list. It shows an empty notice when none were added.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Shows the pictures that MainFunctionality.save() wrote, newest first. */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        LinearLayout list = findViewById(R.id.previewlist);

        File[] files = new File(Environment.getExternalStorageDirectory(), AdClass.folder_name).listFiles();
        // listFiles gives null when the folder is missing or unreadable; an empty array turns that
        // case into the empty notice.
        if (files == null) {
            files = new File[0];
        }
        // Names carry the save time in milliseconds, so reverse name order is newest first.
        Arrays.sort(files, Collections.reverseOrder());
        for (File f : files) {
            // Other files are skipped, so a folder holding only non-JPEG files still shows the
            // empty notice, because the check counts added views, not files.
            if (f.getName().endsWith(".jpg")) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
                list.addView(imageView);
            }
        }
        if (list.getChildCount() == 0) {
            findViewById(R.id.previewempty).setVisibility(View.VISIBLE);
        }
    }
}
