/*
 * One gesture at a time is tracked in fields written on ACTION_DOWN and read on the following move
 * and up events. Raw screen coordinates are used, so the view's own movement does not shift the
 * deltas. Positions go to FloatingView.updateViewPosition, and a tap goes to changeUserCenterShow
 * with the side the icon is on.
 */
package com.daldara.game.sdk.widget.floating;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating button: moves it with the finger, sticks it to the nearer side when released,
 * and treats a touch that barely moved as a click that opens or closes the user center.
 */
public class FloatingOnTouchListener implements View.OnTouchListener {

    /**
     * Pixels either axis may drift before the touch counts as a drag; a drift of exactly 10 is
     * still a tap.
     */
    private static final int CLICK_SLOP = 10;

    private final Activity activity;
    private final FloatingView floatingView;
    private float downX, downY;
    private int startLeft, startTop;
    private boolean moved;

    public FloatingOnTouchListener(Activity activity, FloatingView floatingView) {
        this.activity = activity;
        this.floatingView = floatingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int width = activity.getWindow().getDecorView().getWidth();
        int size = floatingView.getIconSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = v.getLeft();
                startTop = v.getTop();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                if (Math.abs(dx) > CLICK_SLOP || Math.abs(dy) > CLICK_SLOP) {
                    // moved is never cleared within a gesture, so once past the slop the icon
                    // follows the finger even when it comes back inside it.
                    moved = true;
                }
                if (moved) {
                    floatingView.updateViewPosition(Math.max(0, startLeft + dx), Math.max(0, startTop + dy), -1, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int x = startLeft + (int) (event.getRawX() - downX);
                int y = Math.max(0, startTop + (int) (event.getRawY() - downY));
                // The icon's centre is compared with the window's centre: with width 1080 and size
                // 100, left 430 gives 480 < 540, so left; left 450 gives 500 < 540, still left;
                // left 500 gives 550, so right.
                boolean left = x + size / 2 < width / 2;
                int flag = left ? FloatingView.SHOW_LEFT : FloatingView.SHOW_RIGHT;
                if (!moved) {
                    floatingView.changeUserCenterShow(flag);
                } else {
                    // Left snaps x to 0 and right to width minus size, clamped at 0 for a window
                    // narrower than the icon.
                    floatingView.updateViewPosition(left ? 0 : Math.max(0, width - size), y, flag, true);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
