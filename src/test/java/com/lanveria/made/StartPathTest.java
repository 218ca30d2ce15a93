package com.lanveria.made;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The start, the lifecycle, keys and results as Game and AppActivity join them. */
public class StartPathTest extends LuaPlayer {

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
    public void passportResultReachesLua() throws Exception {
        play("GetInitValue", "SpiderLogin {\"type\":1}");
        shadowOf(game).receiveResult(started.get(started.size() - 1), 1, null);
        assertEquals("1", given(settle(), "dict VisitorLogin.CallResult = "));
    }
}
