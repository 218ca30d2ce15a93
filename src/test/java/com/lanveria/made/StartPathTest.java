package com.lanveria.made;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanveria.made.handler.MainHandler;
import com.lanveria.made.handler.PlatformHandler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, the lifecycle, keys and results as Game and AppActivity join them. */
public class StartPathTest extends LuaPlayer {

    @Test
    public void oneHandlerServesMainAndPlatformCodes() throws Exception {
        assertTrue(AppActivity.getHandler() instanceof PlatformHandler);
        assertTrue(AppActivity.getHandler() instanceof MainHandler);
        // code 39 is MainHandler's: the screenshot comes back to its listener
        final Bitmap[] shot = new Bitmap[1];
        ((AppActivity) game).startShotcut(null, (bitmap, path) -> shot[0] = bitmap);
        settle();
        assertNotNull(shot[0]);
    }

    @Test
    public void backKeyGoesToLuaAndMenuIsTaken() throws Exception {
        play("GetInitValue");
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("dict LuaEventCall.LuaEventCall = BackKey", "dict BackKey.CallResult = 0",
                "dict BackKey.BackKey_result = ", "call_lua event_call"), settle());
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(Collections.emptyList(), settle());
    }

    @Test
    public void comingBackFromTheBackgroundClosesTheLoadingDialog() throws Exception {
        play("CloseStartScreen");
        controller.pause().stop().restart().start().resume();
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void editBoxHandsTheTypedTextToTheEngine() throws Exception {
        lua(() -> AppActivity.getHandler().openIMEEdit("hi", "Name", 0, 0, 0, 8));
        assertEquals(Collections.singletonList("dialog AppEditBoxDialog Name"), settle());
        EditText input = (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("edit box text hello", "dialog closed AppEditBoxDialog Name"), settle());
    }

    @Test
    public void imageChoiceComesBackThroughTheBroadcast() throws Exception {
        play("SaveImage {\"saveImageName\":\"head.png\"}");
        ShadowAlertDialog choice = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        choice.clickOnItem(0);
        List<String> out = settle();
        assertTrue(out.toString(), given(out, "activity ").startsWith("android.intent.action.GET_CONTENT"));
    }

    @Test
    public void passportResultReachesLua() throws Exception {
        play("GetInitValue", "SpiderLogin {\"type\":1}");
        shadowOf(game).receiveResult(started.get(started.size() - 1), 1, null);
        assertEquals("1", given(settle(), "dict VisitorLogin.CallResult = "));
    }
}
