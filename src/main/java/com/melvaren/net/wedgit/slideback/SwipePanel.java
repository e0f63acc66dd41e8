/*
 * Touch wrapper that watches for edge swipes. On ACTION_DOWN it records the start x and which
 * edge, if any, the touch began on. It then intercepts ACTION_MOVE for edge touches so it receives
 * the rest of the gesture. On ACTION_UP it fires the listener once if the finger moved inward by
 * more than a third of the panel width. side, downX and swiped are shared state across the three
 * touch methods.
 */
package com.melvaren.net.wedgit.slideback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回面板: 包住页面内容, 从左/右边缘滑过三分之一宽度时回调 onFullSwipe.
 */
public class SwipePanel extends FrameLayout {
    /**
     * LEFT is 0 and RIGHT is 2. A value of -1 in side means the gesture is not tracked.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 2;

    public interface OnFullSwipeListener {
        void onFullSwipe(SwipePanel swipePanel, int side);
    }

    /**
     * Both edge sizes default to 0, so with no setter call a touch counts only at x <= 0 or x >=
     * getWidth().
     */
    public int leftEdgeSize;
    public int rightEdgeSize;
    public int leftDrawable;
    public int rightDrawable;
    public OnFullSwipeListener listener;
    public int side = -1;
    public float downX;
    /**
     * Guards against a second callback in the same gesture. It is reset on ACTION_DOWN and by
     * close.
     */
    public boolean swiped;

    public SwipePanel(Context context) {
        super(context);
    }

    public void setLeftEdgeSize(int size) {
        leftEdgeSize = size;
    }

    public void setRightEdgeSize(int size) {
        rightEdgeSize = size;
    }

    public void setLeftDrawable(int drawableId) {
        leftDrawable = drawableId;
    }

    public void setRightDrawable(int drawableId) {
        rightDrawable = drawableId;
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /**
     * 把 view 换成本面板, 再把 view 放进面板.
     */
    public void wrapView(View view) {
        // The view must already have a ViewGroup parent. The panel takes the view's index and
        // layout params, so it fills the exact slot the view left.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Removal must come first, because a view cannot be added while it still has a parent.
        parent.removeView(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, params);
    }

    public void close(boolean animated) {
        // Resets gesture state, so the next touch starts as untracked.
        side = -1;
        swiped = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiped = false;
            // Near-edge test. Example with width 900 and right edge size 40: downX 880 is at least
            // 860, so side becomes RIGHT. A point inside neither edge gives -1.
            side = downX <= leftEdgeSize ? LEFT : downX >= getWidth() - rightEdgeSize ? RIGHT : -1;
        }
        // ACTION_DOWN is never intercepted, so children still get the press. Only a later move on
        // an edge gesture is taken over.
        return side != -1 && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Untracked gestures keep FrameLayout's normal handling.
        if (side == -1) {
            return super.onTouchEvent(ev);
        }
        // Inward distance is positive for both sides. LEFT measures rightward movement, and RIGHT
        // measures leftward movement.
        float dx = side == LEFT ? ev.getX() - downX : downX - ev.getX();
        // Fires on release only. Example: width 900 gives a threshold of 300. A left swipe from 10
        // to 400 gives dx 390, which fires, and a release at 250 gives dx 240, which does not.
        if (ev.getAction() == MotionEvent.ACTION_UP && !swiped && dx > getWidth() / 3f && listener != null) {
            swiped = true;
            listener.onFullSwipe(this, side);
        }
        return true;
    }
}
