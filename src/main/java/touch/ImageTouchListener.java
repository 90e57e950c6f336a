package touch;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that moves the view it is set on: one finger drags it (translation follows the
 * finger), two fingers pinch-zoom it (scale follows the distance between them) and rotate it
 * (rotation follows the angle between them). It works in screen coordinates, which do not change
 * as the view moves under the fingers. Fingers are followed by pointer id, and the gesture starts
 * again from the current state whenever a finger goes down or up.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private boolean pinching;
    private int firstId, secondId;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                begin(view, event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                begin(view, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                int a = event.findPointerIndex(firstId);
                if (a < 0) {
                    break;
                }
                if (!pinching) {
                    float x = rawX(event, a), y = rawY(event, a);
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    break;
                }
                int b = event.findPointerIndex(secondId);
                if (b < 0) {
                    break;
                }
                if (startDistance > 0) {
                    float scale = startScale * distance(event, a, b) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                // the turn since the start, taken the short way round
                float turn = angle(event, a, b) - startAngle;
                if (turn > 180) {
                    turn -= 360;
                } else if (turn < -180) {
                    turn += 360;
                }
                view.setRotation(startRotation + turn);
                break;
        }
        return true;
    }

    /** Starts a drag or a pinch from the first one or two pointers, leaving out index skip. */
    private void begin(View view, MotionEvent event, int skip) {
        int a = -1, b = -1;
        for (int i = 0; i < event.getPointerCount() && b < 0; i++) {
            if (i == skip) {
                continue;
            }
            if (a < 0) {
                a = i;
            } else {
                b = i;
            }
        }
        if (a < 0) {
            return;
        }
        firstId = event.getPointerId(a);
        pinching = b >= 0;
        if (pinching) {
            secondId = event.getPointerId(b);
            startDistance = distance(event, a, b);
            startAngle = angle(event, a, b);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        } else {
            lastX = rawX(event, a);
            lastY = rawY(event, a);
        }
    }

    private static float distance(MotionEvent event, int a, int b) {
        return (float) Math.hypot(rawX(event, b) - rawX(event, a), rawY(event, b) - rawY(event, a));
    }

    /** The angle of the line from pointer a to pointer b, in degrees. */
    private static float angle(MotionEvent event, int a, int b) {
        return (float) Math.toDegrees(Math.atan2(rawY(event, b) - rawY(event, a), rawX(event, b) - rawX(event, a)));
    }

    // Screen position of a pointer. Before Android 10 there is no per-pointer raw position, so it
    // is the pointer's view position shifted as the first pointer's is.
    private static float rawX(MotionEvent event, int i) {
        return Build.VERSION.SDK_INT >= 29 ? event.getRawX(i) : event.getX(i) + event.getRawX() - event.getX();
    }

    private static float rawY(MotionEvent event, int i) {
        return Build.VERSION.SDK_INT >= 29 ? event.getRawY(i) : event.getY(i) + event.getRawY() - event.getY();
    }
}
