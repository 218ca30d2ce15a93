package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Registration from the login dialog: by SMS when the SIM's number is known, else phone + code. */
public class RegistrationTest extends SdkTestBase {

    private Dialog openRegistration() {
        b_2.a(activity, 8888018, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "egame_register").performClick();
        return dialog;
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void knownNumberRegistersBySmsAndLogsIn() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setLine1Number("13800000001");
        openRegistration();
        closeMessages(false);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("success:"));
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

        type(dialog, "egame_et_verify_code", server.sentCode("13700000001"));
        view(dialog, "egame_verify_submit").performClick();
        await(() -> view(dialog, "egame_register_success_layout").getVisibility() == View.VISIBLE);
        assertEquals("13700000001", text(dialog, "egame_register_success_phone"));

        view(dialog, "egame_register_success_enter_game").performClick();
        closeMessages(false);
        await(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("success:"));
    }

    @Test
    public void numbersThatCannotRegister() throws Exception {
        registerOnServer("13700000002");
        Dialog dialog = openRegistration();
        type(dialog, "egame_et_register_phone", "1370000");
        view(dialog, "egame_input_varify_code").performClick();
        assertEquals("手机号格式不正确", text(dialog, "egame_tv_regiest_error"));
        assertEquals("failed:-10013", results.remove(0));

        type(dialog, "egame_et_register_phone", "13700000002");
        view(dialog, "egame_input_varify_code").performClick();
        await(() -> !results.isEmpty());
        assertEquals("手机号已注册 is mapped", "failed:-10009", results.get(0));
        assertEquals("该手机号已注册", text(dialog, "egame_tv_regiest_error"));
    }
}
