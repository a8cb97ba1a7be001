/*
 * An image view that the finger drags once a touch moves past the system touch slop, and that
 * clicks when the touch never gets that far. The down event stores the start position and offset,
 * and the move and up events then read them.
 */
package com.zaldemex.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A view the user can drag around its parent; a touch that does not move past the touch slop is a click.
 */
public class MovableView extends AppCompatImageView {
    private float downRawX, downRawY, dX, dY;
    private boolean dragged;

    public MovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Example: the view is at x 100 and the finger goes down at raw x 150, so dX is
                // -50; a move to raw x 230 puts the view at 180.
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                dragged = false;
                // Consuming the down event is what delivers the rest of the gesture to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Past the slop on either axis, dragged stays true until the next down, so coming
                // back near the start is still a drag.
                if (Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop) {
                    dragged = true;
                }
                if (dragged) {
                    setX(event.getRawX() + dX);
                    setY(event.getRawY() + dY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
