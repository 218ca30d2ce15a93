package com.lanveria.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;

/** The passport page (played here through its JS bridge) signs the user in and closes with a result. */
@RunWith(RobolectricTestRunner.class)
public class PassActivityTest {

    private static final String ROOT = "https://127.0.0.1/h5/";

    @Before
    public void noUser() {
        PassUser.getInstance().clear();
    }

    private PassActivity open(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassActivity.class).putExtra("root_url", ROOT);
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        return Robolectric.buildActivity(PassActivity.class, intent).setup().get();
    }

    /** Calls the bridge as the page's script does: only methods the WebView exposes to it. */
    static String page(PassActivity activity, String method, String... args) throws Exception {
        Object bridge = shadowOf(activity.mWebView).getJavascriptInterface("AndroidDataProxy");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                return (String) m.invoke(bridge, (Object[]) args);
            }
        }
        throw new AssertionError(method + " is not exposed to the page");
    }

    @Test
    public void guestClosesWithResultOne() throws Exception {
        PassActivity activity = open(null);
        page(activity, "setData", "{\"act\":\"guest\"}");
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeUsesTheSavedLoginUnlessChangingAccount() throws Exception {
        page(open(null), "setData", "{\"act\":\"userinfo\",\"params\":{\"bid\":7,\"type\":\"PHONE\"}}");
        PassUser.getInstance().clear();
        PassActivity again = open(null);
        assertEquals(1, new JSONObject(page(again, "getInitData")).getInt("isLogin"));
        page(again, "setData", "{\"act\":\"close\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(7, PassUser.getInstance().getBid());

        PassUser.getInstance().clear();
        PassActivity change = open(PassActivity.CHANGE_ACCOUNT);
        assertEquals(0, new JSONObject(page(change, "getInitData")).getInt("isLogin"));
        page(change, "setData", "{\"act\":\"close\"}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
    }

    @Test
    public void pageGetsTheAppInfoAndSignatures() throws Exception {
        PassActivity activity = open(PassActivity.REGISTER);
        assertTrue(shadowOf(activity.mWebView).getLastLoadedUrl().endsWith("#!/selRegType"));
        JSONObject app = new JSONObject(page(activity, "getInitData")).getJSONObject("appinfo");
        assertEquals(0, app.getLong("appkey"));
        assertEquals("APP_NAME_PLACEHOLDER", app.getString("appname"));

        JSONObject sig = new JSONObject(page(activity, "getData", "{\"act\":\"getSig\",\"params\":\"a=1&b=2\"}"));
        assertEquals(1, sig.getInt("ret"));
        assertEquals(md5(md5("a=1&b=2") + "APP_SECRET_PLACEHOLDER"), sig.getString("data"));
        assertEquals(0, new JSONObject(page(activity, "getData", "{\"act\":\"nope\"}")).getInt("ret"));
    }

    @Test
    public void onlyThePassportsOwnHttpsPagesLoadBesideTheBridge() {
        PassActivity activity = open(null);
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, ROOT + "#!/findPwdType"));
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "https://foreign.example/h5/"));
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, "http://127.0.0.1/h5/"));

        Intent plain = new Intent(RuntimeEnvironment.getApplication(), PassActivity.class).putExtra("root_url", "http://127.0.0.1/h5/");
        PassActivity fallback = Robolectric.buildActivity(PassActivity.class, plain).setup().get();
        assertTrue(shadowOf(fallback.mWebView).getLastLoadedUrl().startsWith("https://"));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }
}
