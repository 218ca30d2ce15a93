/*
 * Runs the two timer messages on the handler's thread. 28262473 hides the view when it sits at an
 * edge, is not saving and the countdown flag is still set. 36191819 updates the position, snaps
 * the view to an edge and calls setCountDown(true).
 */
package egame.terminal.usersdk.database;

import android.os.Handler;
import android.os.Message;

import egame.terminal.usersdk.customview.floatview.FloatView;

public class FloatViewHandler extends Handler {
    final FloatView floatView;

    public FloatViewHandler(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 28262473:
                // 靠边且倒计时仍有效时隐藏
                if (FloatView.isViewAtEdge(floatView)
                        && !FloatView.getSavingFlag(floatView).get()) {
                    // onDown clears this flag, so a touch made after the message was queued still
                    // prevents the hide.
                    if (FloatView.getCountDownFlag(floatView).get()) {
                        floatView.hideToEdge();
                    }
                }
                break;
            case 36191819:
                // 更新位置

                FloatView.updatePosition(floatView);
                FloatView.snapToEdge(floatView);
                floatView.setCountDown(true);
                break;
        }
    }
}
