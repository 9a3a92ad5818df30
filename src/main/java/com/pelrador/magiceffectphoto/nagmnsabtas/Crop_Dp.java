/*
 * Shows the editor's scaled picture and lets a finger drag out a rectangle over it. On done it
 * copies that part of the picture into the static cropped and finishes. The touch listener keeps
 * the rectangle in view coordinates and moves a frame view to match; the done handler converts it
 * to bitmap pixels. MainFunctionality.scaled must be set before this screen starts, since both
 * onCreate and done read it.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A drag over MainFunctionality.scaled marks the part to keep; done hands it back in cropped. */
public class Crop_Dp extends Activity {

    public static Bitmap cropped;
    ImageView cropimage;
    View cropframe;
    /**
     * The marked area in view pixels, shared by the touch listener and the done handler; it is
     * empty until the first touch.
     */
    final RectF rect = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_dp);
        cropimage = findViewById(R.id.cropimage);
        cropframe = findViewById(R.id.cropframe);
        cropimage.setImageBitmap(MainFunctionality.scaled);

        cropimage.setOnTouchListener(new View.OnTouchListener() {
            float startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clamping to the view's bounds keeps the rectangle inside the shown image.
                float x = Math.max(0, Math.min(event.getX(), v.getWidth()));
                float y = Math.max(0, Math.min(event.getY(), v.getHeight()));
                // Only the press fixes the anchor. Every later event, including the lift,
                // stretches the rectangle from the anchor to the finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = x;
                    startY = y;
                }
                // min and max let the drag go in any direction: going from (200,150) back to
                // (50,30) gives left 50, top 30, right 200, bottom 150.
                rect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                cropframe.setX(rect.left);
                cropframe.setY(rect.top);
                // Fresh layout params on each event resize the frame to the rectangle, truncated
                // to whole pixels.
                cropframe.setLayoutParams(new FrameLayout.LayoutParams((int) rect.width(), (int) rect.height()));
                return true;
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image fills its view exactly (fitXY), so view coordinates scale to the bitmap.
                Bitmap source = MainFunctionality.scaled;
                // A 512-pixel-wide bitmap in a 1024-pixel-wide view gives sx 0.5, so a rectangle
                // 200 wide becomes 100 bitmap pixels.
                float sx = source.getWidth() / (float) cropimage.getWidth();
                float sy = source.getHeight() / (float) cropimage.getHeight();
                int width = (int) (rect.width() * sx);
                int height = (int) (rect.height() * sy);
                // Without a marked part the whole picture is kept.
                cropped = width > 0 && height > 0 ? Bitmap.createBitmap(source, (int) (rect.left * sx), (int) (rect.top * sy), width, height) : source;
                // No result is set, so the caller gets RESULT_CANCELED and must read cropped
                // itself.
                finish();
            }
        });
    }
}
