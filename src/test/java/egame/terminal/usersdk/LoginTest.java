package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lua's MutiLogin through the egame SDK: the login dialog, and what reaches Lua as LoginResult. */
public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginHandsTheTokenToLua() throws Exception {
        String password = registerOnServer("13900000001");
        Dialog dialog = loginWithDialog("13900000001", password);
        closeMessages(false);
        JSONObject lua = loginResult();
        assertEquals("1", lua.getString("status"));
        assertEquals("11", lua.getString("loginType"));
        assertTrue(lua.getString("userID"), lua.getString("userID").matches("[0-9a-f]{32}"));
        assertTrue(ShadowToast.showedToast("13900000001，欢迎回来"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedLoginsAreMappedAndTheDialogStays() throws Exception {
        registerOnServer("13900000002");
        Dialog dialog = loginWithDialog("13900000002", "wrong-password");
        JSONObject lua = loginResult();
        assertEquals("0", lua.getString("status"));
        assertEquals("-10012", lua.getString("error_msg"));
        assertTrue(ShadowToast.showedToast("登陆失败！错误原因:-10012"));
        assertEquals("账号或密码错误", ((TextView) view(dialog, "egame_tv_error")).getText().toString());
        assertTrue(dialog.isShowing());

        type(dialog, "et_input_name", "13900000003");
        view(dialog, "egame_login").performClick();
        assertEquals("an unknown account gives the server's code", "-10013", loginResult().getString("error_msg"));
    }

    @Test
    public void cancellingTheDialogReachesLuaAsCancel() throws Exception {
        loginDialog().cancel();
        assertEquals("2", loginResult().getString("status"));
        assertTrue(ShadowToast.showedToast("取消登录！"));
    }

    @Test
    public void savedAccountLogsInWithoutTheDialog() throws Exception {
        String first = login("13900000004", registerOnServer("13900000004")).getString("userID");
        int loginDialogs = loginDialogs();
        out.addAll(play(MUTI_LOGIN));
        closeMessages(false);
        JSONObject lua = loginResult();
        assertEquals("1", lua.getString("status"));
        assertNotEquals(first, lua.getString("userID"));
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
