/*
 * Keeps one bitmap and a matrix that maps it onto the view; drawing, hit tests and handle
 * positions all go through that matrix, and gestures change it with post-translate, post-scale and
 * post-rotate. A press on the red corner deletes, on the blue corner scales and turns, and on the
 * body moves. A press anywhere else is refused so views beneath get it. The owner learns of
 * presses through OperationListener, which must be set before any touch.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker drawn with its own position, scale and angle. While in edit it shows a frame with a
 * delete handle at the top left and a scale-and-rotate handle at the bottom right.
 */
public class StickerView extends ImageView {

    /**
     * The radius of both handle circles and of their touch zones, in view pixels.
     */
    private static final float HANDLE = 24;
    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isInEdit;
    private OperationListener operationListener;
    /** What the touch going on does: 0 nothing, 1 moves, 2 scales and turns. */
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        paint.setStrokeWidth(3);
    }

    @Override
    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Each new image resets the matrix to a shift of twice the radius, so the circle at the
        // top left corner lies wholly inside the view; a 64-pixel image then covers 48 to 112.
        matrix.setTranslate(2 * HANDLE, 2 * HANDLE);
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The image's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Corner pairs come in order, so indices 0,1 are the top left and 4,5 the bottom right;
        // onDraw and the touch code rely on this order.
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the fourth edge from the bottom left corner back to the top
                // left one.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], HANDLE, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], HANDLE, paint);
        }
    }

    /** Takes only touches on the sticker or its handles; others go to the views beneath. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first and only in edit, so outside edit a press on that corner
                // falls through to the body test.
                if (isInEdit && Math.hypot(x - c[0], y - c[1]) < HANDLE) {
                    operationListener.onDeleteClick();
                    return true;
                }
                // The press is mapped back into bitmap space, so the body test follows the
                // sticker's turn and scale, not just its bounding box.
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] p = {x, y};
                inverse.mapPoints(p);
                if (isInEdit && Math.hypot(x - c[4], y - c[5]) < HANDLE) {
                    mode = 2;
                } else if (p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight()) {
                    mode = 1;
                } else {
                    // Refusing the press means no later event of this gesture comes here.
                    return false;
                }
                // Only a sticker not yet in edit asks the owner to enter edit, so a press on one
                // already in edit does not repeat the call.
                if (!isInEdit) {
                    operationListener.onEdit(this);
                }
                // bringToFront puts this view last among its siblings, so it draws above them and
                // is hit first.
                bringToFront();
                operationListener.onTop(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    // Scales and turns about the centre, following the handle.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // The scale is the ratio of the finger's distances from the centre: 100 and
                    // then 120 away gives 1.2. The angle added is the change in the finger's
                    // bearing around the same centre.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                invalidate();
                break;
            // Up, cancel and every other action end the gesture.
            default:
                mode = 0;
        }
        // Positions are kept for every handled event, so the first move measures from the press.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * onDeleteClick comes on a press of the delete handle, onEdit on the first press of a sticker
     * not in edit, and onTop on every accepted press.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
