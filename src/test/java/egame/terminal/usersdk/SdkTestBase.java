package egame.terminal.usersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
import standin.SignInServer;

/** The game's side of a login: an activity, the callback b_2.a gets, and the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // LanveriaApp is still out of the build (issue 3)
public abstract class SdkTestBase {
    protected SignInServer server;
    protected Activity activity;
    protected final List<String> results = new ArrayList<>();
    protected final a_2 callback = new a_2() {
        public void onSuccess(String token) {
            results.add("success:" + token);
        }

        public void onFailed(int code) {
            results.add("failed:" + code);
        }

        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void startServer() throws Exception {
        server = SignInServer.start();
        // The app process would hold one database; each test has its own files.
        for (String name : new String[] {"instances", "tableCreatedCache"}) {
            Field f = DbManager.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map) f.get(null)).clear();
        }
        UserSdkManager.busy = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, while requests finish. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id(name));
    }

    protected void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    /** An account made the way the server makes them (SMS registration); returns its password. */
    protected String registerOnServer(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + SdkConfig.host + "/api/v1/user/sms_register.json").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("ext").getString("password");
    }

    /** The login dialog of b_2.a, filled in and sent. */
    protected Dialog loginWithDialog(String name, String password) {
        b_2.a(activity, 8888018, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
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

    /** A whole login through the dialog, messages closed; returns the token the game got. */
    protected String login(String name, String password) throws InterruptedException {
        loginWithDialog(name, password);
        closeMessages(false);
        await(() -> !results.isEmpty());
        return results.remove(0);
    }
}
