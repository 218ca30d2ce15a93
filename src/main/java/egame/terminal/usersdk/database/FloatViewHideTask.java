/*
 * Timer task that posts message 36191819 to the float view's handler. The handler then updates and
 * snaps the view's position on its own thread.
 */
package egame.terminal.usersdk.database;

import java.util.TimerTask;

import egame.terminal.usersdk.customview.floatview.FloatView;

public class FloatViewHideTask extends TimerTask {
    final FloatView floatView;

    public FloatViewHideTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        FloatView.getViewHandler(floatView).sendEmptyMessage(
                36191819);
    }
}
