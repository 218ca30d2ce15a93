/*
 * Timer task that, from the timer's thread, posts message 28262473 to the float view's handler.
 * FloatViewHandler answers that message by possibly hiding the view at an edge.
 */
package egame.terminal.usersdk.database;

import java.util.TimerTask;

import egame.terminal.usersdk.customview.floatview.FloatView;

public class FloatViewCheckTask extends TimerTask {
    final FloatView floatView;

    public FloatViewCheckTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        FloatView.getViewHandler(floatView).sendEmptyMessage(
                28262473);
    }
}
