/*
 * Reads a line of text and draws it in red at size 60 onto a bitmap just big enough to hold it. It
 * stores that bitmap in a static field and finishes with result code 5. The caller gets the bitmap
 * only through that shared static, so it must read it after the result arrives.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** Takes a text from the user and renders it into finalBitmapText for the editor's overlay. */
public class AddText extends Activity {

    /** The rendered text, read by MainFunctionality when result code 5 comes back. */
    public static Bitmap finalBitmapText;
    EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext);
        edittext = findViewById(R.id.edittext);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edittext.getText().toString();
                // Empty input keeps the screen open and leaves finalBitmapText as it was.
                if (text.isEmpty()) {
                    Toast.makeText(AddText.this, "Enter a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(60);
                paint.setColor(Color.RED);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured advance rounded up, plus one pixel. Height spans ascent to
                // descent: an ascent of -56 and a descent of 15 would give 71 rows.
                finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1, (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // Ascent is negative, so a baseline at -ascent puts the top of the tallest glyph
                // at row 0.
                new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
                setResult(5);
                finish();
            }
        });
    }
}
