package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import egame.terminal.usersdk.customview.floatview.BrowserChromeClient;
import egame.terminal.usersdk.customview.floatview.EgameBrowserActivity;

/** Links of the SDK's screens open in its own browser (WebUtil), which closes with result 1203. */
public class BrowserTest extends SdkTestBase {

    private EgameBrowserActivity openAgreement() throws Exception {
        Dialog dialog = loginDialog();
        view(dialog, "egame_register").performClick();
        view(dialog, "egame_register_agreement").performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(EgameBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EgameBrowserActivity.class, intent).setup().get();
    }

    @Test
    public void agreementOpensInTheSdkBrowser() throws Exception {
        EgameBrowserActivity browser = openAgreement();
        WebView web = browser.findViewById(id("am_webview1"));
        assertEquals("http://vendor.example/support/rules", shadowOf(web).getLastLoadedUrl());
        browser.findViewById(id("egame_activity_finish")).performClick();
        assertEquals(1203, shadowOf(browser).getResultCode());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageConfirmDialogHasButtonsToAnswer() throws Exception {
        EgameBrowserActivity browser = openAgreement();
        WebView web = browser.findViewById(id("am_webview1"));
        new BrowserChromeClient(browser).onJsConfirm(web, "", "继续？", null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.VISIBLE, confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}
