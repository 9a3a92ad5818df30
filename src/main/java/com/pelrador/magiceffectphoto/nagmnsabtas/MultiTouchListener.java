/*
 * Turns touch events on a view into changes of its translation, scale and rotation. One finger
 * moves the view by the finger's shift. Two fingers scale it by the change in their distance and
 * turn it by the change in their angle. The positions of each event are kept as the previous ones
 * for the next event.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.view.MotionEvent;
import android.view.View;

/** Drags a view with one finger; two fingers pinch to scale it and turn it. */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDistance, lastAngle;
    /** Fingers down at the last event; 0 after one lifts, so the next move only sets the start. */
    private int pointers;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates, which do not move with the view.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        float x = e.getX(), y = e.getY(), distance = 0, angle = 0;
        // Distance and angle use only the first two fingers; with one finger both stay 0.
        if (e.getPointerCount() > 1) {
            float dx = e.getX(1) - x, dy = e.getY(1) - y;
            distance = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        int action = e.getActionMasked();
        // A move applies only when the finger count matches the previous event's, so adding or
        // lifting a finger never causes a jump from positions of a different gesture.
        if (action == MotionEvent.ACTION_MOVE && e.getPointerCount() == pointers) {
            if (pointers == 1) {
                view.setTranslationX(view.getTranslationX() + x - lastX);
                view.setTranslationY(view.getTranslationY() + y - lastY);
            } else if (lastDistance > 0) {
                view.setScaleX(view.getScaleX() * distance / lastDistance);
                view.setScaleY(view.getScaleY() * distance / lastDistance);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        // Up, pointer-up and cancel set pointers to 0, so the next move cannot match and only
        // records positions.
        boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE;
        pointers = down ? e.getPointerCount() : 0;
        lastX = x;
        lastY = y;
        lastDistance = distance;
        lastAngle = angle;
        // Only the copy made by obtain is recycled; the caller's event is left as it came.
        e.recycle();
        return true;
    }
}
