/*
 * Turns touch gestures on a floating view into move, hide and show actions, reading and writing
 * the view's state through FloatView's static accessors. A touch down cancels the pending
 * auto-hide timer. Scrolling drags the view, or reveals it if it is hidden. A fast fling away from
 * the edge the view sits at hides it, and a tap reveals a hidden view or runs the view's listener
 * at an edge. The hidden, pending and saving flags are shared with FloatViewHandler and decide
 * which branch each gesture takes.
 */
package egame.terminal.usersdk.database;

import android.view.GestureDetector;
import android.view.MotionEvent;

import egame.terminal.usersdk.customview.floatview.FloatView;

public class FloatViewGestureListener implements
        GestureDetector.OnGestureListener {
    final FloatView floatView;

    public FloatViewGestureListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        FloatView.getCountDownFlag(floatView).set(false);// 取消隐藏任务
        // The timer task is cancelled unconditionally, so getTimerTask must not return null here.
        // The timer may already be null; when present it is cancelled, purged of cancelled tasks
        // and cleared.
        FloatView.getTimerTask(floatView).cancel();
        if (FloatView.getTimer(floatView) != null) {
            FloatView.getTimer(floatView).cancel();
            FloatView.getTimer(floatView).purge();
            FloatView.setTimer(floatView, null);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // we're not flinging hidden views anywhere
        if ((FloatView.getHiddenFlag(floatView).get())
                || (FloatView.getPendingFlag(floatView).get()))
            ;
        else {
            // 将浮动窗口跟随手指移动，使之居中
            FloatView.setTouchX(floatView, e1.getX());
            FloatView.setTouchY(floatView, e1.getY());

            // The position is the raw finger coordinate minus the offset inside the view where the
            // gesture started, so the grabbed spot stays under the finger. For example, grabbed at
            // x=20 with the finger at raw x=300 gives posX=280.
            FloatView.setPosX(floatView, e2.getRawX()
                    - FloatView.getTouchX(floatView));
            FloatView.setPosY(floatView, e2.getRawY()
                    - FloatView.getTouchY(floatView));

            // 范围检测
            Logger.debug("mindis", "onFling------checkBound");
            FloatView.applyBounds(floatView);
        }
        Logger.debug("mindis",
                "\u901f\u5ea6" + velocityX);
        if (FloatView.isViewAtEdge(floatView))// 只有当悬浮窗靠近边缘才能通过更新悬浮窗隐藏
        {
            Logger.debug("mindis", "onFling------hideView");
            // At the left edge the fling must move right faster than 450: 600 hides the view,
            // while 300 or -600 do not. At the right edge it must move left faster than 450, so
            // -600 hides.
            if (FloatView.getIsLeft(floatView) && Math.abs(velocityX) > 450
                    && velocityX > 0) {
                // 隐藏到左侧
                floatView.hideToEdge();

            } else if (!FloatView.getIsLeft(floatView) && Math.abs(velocityX) > 450
                    && velocityX < 0) {
                // 悬浮窗在右边时，水平向左速度小于-450时，隐藏
                floatView.hideToEdge();
            }
        }
        // snapToEdge runs after every fling, whether or not the view was moved or hidden.
        FloatView.snapToEdge(floatView);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        // While the view is hidden or mid-transition, the drag never moves it. A hidden view gets
        // the pending flag set before revealFromEdge, so later scroll events that see only the
        // pending flag do nothing.
        if ((FloatView.getHiddenFlag(floatView).get())
                || (FloatView.getPendingFlag(floatView).get())) {
            // 手指滑动时，让浮标显示
            if ((FloatView.getHiddenFlag(floatView).get())) {
                Logger.debug("mindis", "onScroll------showView");
                FloatView.getPendingFlag(floatView).set(true);
                floatView.revealFromEdge();

            }

        } else {

            // 将浮动窗口跟随手指移动，使之居中
            FloatView.setTouchX(floatView, e1.getX());
            FloatView.setTouchY(floatView, e1.getY());

            // Uses the same offset arithmetic as onFling, but the window is moved right away
            // through updatePosition on every scroll event.
            FloatView.setPosX(floatView, e2.getRawX()
                    - FloatView.getTouchX(floatView));
            FloatView.setPosY(floatView, e2.getRawY()
                    - FloatView.getTouchY(floatView));

            // 范围检测
            FloatView.applyBounds(floatView);
            Logger.debug("mindis", "onScroll------updateViewPositon");
            // 更新位置
            FloatView.updatePosition(floatView);
        }

        // The scroll is always reported as consumed.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap on a hidden view reveals it unless the saving flag is set. A tap on a visible view
        // at an edge sets saving, which also blocks FloatViewHandler's auto-hide, and runs the
        // view's listener. A visible view away from the edges ignores taps.
        if (FloatView.getHiddenFlag(floatView).get() && !FloatView.getSavingFlag(floatView).get()) {
            floatView.revealFromEdge();
        } else if (FloatView.isViewAtEdge(floatView) && !FloatView.getHiddenFlag(floatView).get()) {

            FloatView.getSavingFlag(floatView).set(true);
            FloatView.getListener(floatView).execute();

        }
        return false;
    }
}
