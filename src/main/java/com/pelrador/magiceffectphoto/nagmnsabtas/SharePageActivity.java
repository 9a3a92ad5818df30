/*
 * Displays the static MainFunctionality.bitmap_save. On share it offers a send chooser carrying
 * the saved file as a file URI stream of type image/jpeg.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** Shows the picture just saved and shares its JPEG, whose path comes in the extra "path". */
public class SharePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView shareimage = findViewById(R.id.shareimage);
        // The picture shown is the static bitmap; the file at path is used only when sharing.
        shareimage.setImageBitmap(MainFunctionality.bitmap_save);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
                // The path is read from the starting intent at click time; a missing extra makes
                // new File throw.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getIntent().getStringExtra("path"))));
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }
}
