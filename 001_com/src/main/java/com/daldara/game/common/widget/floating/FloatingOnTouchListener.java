package com.daldara.game.common.widget.floating;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.daldara.game.sdk.widget.floating.FloatingView;

/**
 * 悬浮按钮的拖动与点击：拖动时跟随手指，松开后贴到较近的左/右边；未拖动视为点击，切换菜单
 */
public class FloatingOnTouchListener implements View.OnTouchListener {

    private final FloatingView mFloatingView;
    private final int mTouchSlop;
    private float mDownRawX, mDownRawY;
    private int mDownX, mDownY;
    private boolean isDragging;

    public FloatingOnTouchListener(Activity activity, FloatingView floatingView) {
        mFloatingView = floatingView;
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFloatingView.getLayoutParams();
        View parent = (View) mFloatingView.getParent();
        if (params == null || parent == null) {
            return false;
        }
        int size = mFloatingView.getIconSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = params.leftMargin;
                mDownY = params.topMargin;
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!isDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    return true;
                }
                isDragging = true;
                int x = clamp(mDownX + (int) dx, parent.getWidth() - size);
                int y = clamp(mDownY + (int) dy, parent.getHeight() - size);
                mFloatingView.updateViewPosition(x, y, side(x, size, parent.getWidth()), false);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int flag = side(params.leftMargin, size, parent.getWidth());
                if (isDragging) {
                    int x = flag == FloatingView.SHOW_LEFT ? 0 : Math.max(0, parent.getWidth() - size);
                    mFloatingView.updateViewPosition(x, params.topMargin, flag, true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mFloatingView.changeUserCenterShow(flag);
                }
                isDragging = false;
                return true;
            }
        }
        return false;
    }

    private static int side(int x, int size, int parentWidth) {
        return x + size / 2 < parentWidth / 2 ? FloatingView.SHOW_LEFT : FloatingView.SHOW_RIGHT;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
