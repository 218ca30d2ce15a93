package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import standin.SignInServer;

/** Registration from the login dialog: by SMS when the SIM's number is known, else phone + code. */
public class RegistrationTest extends SdkTestBase {

    private Dialog openRegistration() throws Exception {
        Dialog dialog = loginDialog();
        view(dialog, "egame_register").performClick();
        return dialog;
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void knownNumberRegistersBySmsAndLogsIn() throws Exception {
        shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13800000001");
        openRegistration();
        closeMessages(false);
        assertEquals("1", loginResult().getString("status"));
    }

    @Test
    public void phoneNumberCodeAndEnterGame() throws Exception {
        Dialog dialog = openRegistration();
        assertEquals(View.VISIBLE, view(dialog, "egame_register_layout").getVisibility());
        assertEquals(View.GONE, view(dialog, "egame_login_layout").getVisibility());
        type(dialog, "egame_et_register_phone", "13700000001");
        assertTrue("number typed, agreement checked", view(dialog, "egame_input_varify_code").isEnabled());
        view(dialog, "egame_input_varify_code").performClick();
        await(() -> view(dialog, "egame_verify_code_layout").getVisibility() == View.VISIBLE);
        assertEquals("13700000001", text(dialog, "egame_verify_phone"));

        type(dialog, "egame_et_verify_code", SignInServer.sentCode("13700000001"));
        view(dialog, "egame_verify_submit").performClick();
        await(() -> view(dialog, "egame_register_success_layout").getVisibility() == View.VISIBLE);
        assertEquals("13700000001", text(dialog, "egame_register_success_phone"));

        view(dialog, "egame_register_success_enter_game").performClick();
        closeMessages(false);
        JSONObject lua = loginResult();
        assertEquals("1", lua.getString("status"));
        assertTrue(lua.getString("userID").matches("[0-9a-f]{32}"));
    }

    @Test
    public void numbersThatCannotRegister() throws Exception {
        registerOnServer("13700000002");
        Dialog dialog = openRegistration();
        type(dialog, "egame_et_register_phone", "1370000");
        view(dialog, "egame_input_varify_code").performClick();
        assertEquals("手机号格式不正确", text(dialog, "egame_tv_regiest_error"));
        assertEquals("-10013", loginResult().getString("error_msg"));

        type(dialog, "egame_et_register_phone", "13700000002");
        view(dialog, "egame_input_varify_code").performClick();
        assertEquals("手机号已注册 is mapped", "-10009", loginResult().getString("error_msg"));
        assertEquals("该手机号已注册", text(dialog, "egame_tv_regiest_error"));
    }
}
