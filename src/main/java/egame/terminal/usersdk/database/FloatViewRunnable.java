/*
 * Executable that attaches the given float view through its controller and then sends an empty
 * message with what 0 to the controller's handler. The attach happens before the message is
 * queued.
 */
package egame.terminal.usersdk.database;

import egame.terminal.usersdk.customview.floatview.FloatView;

class FloatViewRunnable implements Executable {
    final FloatView fv;
    final FloatViewController controller;

    FloatViewRunnable(FloatViewController controller, FloatView fv) {
        this.controller = controller;
        this.fv = fv;
    }

    @Override
    public void execute() {
        controller.attachFloatView(fv);
        controller.handler.sendEmptyMessage(0);
    }
}
