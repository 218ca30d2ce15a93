package egame.terminal.usersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanveria.made.LuaPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import egame.terminal.usersdk.database.DbManager;
import egame.terminal.usersdk.database.SdkConfig;
import egame.terminal.usersdk.database.UserSdkManager;

/**
 * The game as its launcher starts it, Lua up and the start screen closed: Lua's MutiLogin reaches the SDK through
 * LoginController, EgameLogin and b_2.a, and the answer comes back to Lua as LoginResult sends it.
 */
public abstract class SdkTestBase extends LuaPlayer {
    /** Lua's login with the egame SDK (login.properties: newegamelogin=11). */
    protected static final String MUTI_LOGIN = "MutiLogin {\"loginType\":11}";
    private static final String LOGIN_RESULT = "dict MutiLogin.MutiLogin_result = ";
    /** What the app gave back since the last login answer was taken. */
    protected final List<String> out = new ArrayList<>();

    @Before
    @Override
    public void launch() throws Exception {
        // a new process: the SDK's database and its open login begin empty
        Field f = DbManager.class.getDeclaredField("instances");
        f.setAccessible(true);
        ((Map) f.get(null)).clear();
        UserSdkManager.busy = false;
        super.launch();
        out.addAll(play("GetInitValue", "CloseStartScreen"));
    }

    /**
     * Runs the main looper (and its clock, ten times as fast) until the condition on the screen
     * holds, while requests finish on their own threads. (A page's loading animation keeps ticking
     * after the page shows, so waiting for the looper to fall idle would wait out the clock.)
     */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The next login answer Lua got. */
    protected JSONObject loginResult() throws Exception {
        for (long end = System.currentTimeMillis() + 30000; out.stream().noneMatch(line -> line.startsWith(LOGIN_RESULT));) {
            assertTrue("no login answer in " + out, System.currentTimeMillis() < end);
            out.addAll(settle());
        }
        String answer = given(out, LOGIN_RESULT);
        out.subList(0, out.indexOf(LOGIN_RESULT + answer) + 1).clear();
        return new JSONObject(answer);
    }

    protected int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    protected <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id(name));
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    /** An account made the way the server makes them (SMS registration); returns its password. */
    protected String registerOnServer(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + SdkConfig.host + "/api/v1/user/sms_register.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("ext").getString("password");
    }

    /** Lua asks for a login; returns the SDK dialog it opens. */
    protected Dialog loginDialog() throws Exception {
        out.addAll(play(MUTI_LOGIN));
        return ShadowDialog.getLatestDialog();
    }

    /** The login dialog, filled in and sent. */
    protected Dialog loginWithDialog(String name, String password) throws Exception {
        Dialog dialog = loginDialog();
        type(dialog, "et_input_name", name);
        type(dialog, "et_input_password", password);
        view(dialog, "egame_login").performClick();
        return dialog;
    }

    /** Waits for the pushed messages after a login and closes them; returns their dialog. */
    protected Dialog closeMessages(boolean doNotShowAgain) throws InterruptedException {
        await(() -> messageDialog() != null);
        Dialog messages = messageDialog();
        if (doNotShowAgain) {
            view(messages, "egame_mesgpush_cb").performClick();
        }
        view(messages, "egame_mesgpush_canclebt").performClick();
        return messages;
    }

    /** The pushed messages' dialog once it shows a message. */
    protected Dialog messageDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id("egame_mesgpush_titletv")) != null
                && ((TextView) view(d, "egame_mesgpush_titletv")).getText().length() > 0 ? d : null;
    }

    /** A whole login through the dialog, messages closed; returns what Lua got. */
    protected JSONObject login(String name, String password) throws Exception {
        loginWithDialog(name, password);
        closeMessages(false);
        return loginResult();
    }
}
