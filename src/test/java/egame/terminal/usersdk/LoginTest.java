package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account login as the game starts it: b_2.a, the login dialog, and what reaches the callback. */
public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginHandsTheTokenToTheGame() throws Exception {
        String password = registerOnServer("13900000001");
        Dialog dialog = loginWithDialog("13900000001", password);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("13900000001，欢迎回来", ShadowToast.getTextOfLatestToast());
        closeMessages(false);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).matches("success:[0-9a-f]{32}"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongPasswordIsReportedAndTheDialogStays() throws Exception {
        registerOnServer("13900000002");
        Dialog dialog = loginWithDialog("13900000002", "wrong-password");
        await(() -> !results.isEmpty());
        assertEquals("failed:-10012", results.get(0));
        assertEquals("账号或密码错误", ((TextView) view(dialog, "egame_tv_error")).getText().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void unknownAccountGivesTheServersCode() throws Exception {
        loginWithDialog("13900000003", "whatever1");
        await(() -> !results.isEmpty());
        assertEquals("failed:-10013", results.get(0));
    }

    @Test
    public void cancellingTheDialogReachesOnCancel() throws Exception {
        b_2.a(activity, 8888018, callback);
        ShadowDialog.getLatestDialog().cancel();
        await(() -> !results.isEmpty());
        assertEquals("cancel", results.get(0));
    }

    @Test
    public void savedAccountLogsInWithoutTheDialog() throws Exception {
        String password = registerOnServer("13900000004");
        String first = login("13900000004", password);
        int loginDialogs = loginDialogs();
        b_2.a(activity, 8888018, callback);
        closeMessages(false);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("success:"));
        assertFalse(first.equals(results.get(0)));
        assertEquals("no login dialog opened", loginDialogs, loginDialogs());
    }

    private int loginDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d.findViewById(id("et_input_name")) != null ? 1 : 0;
        }
        return n;
    }
}
