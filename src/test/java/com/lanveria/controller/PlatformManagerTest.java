package com.lanveria.controller;

import static org.junit.Assert.assertEquals;

import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.platformManager.PlatformManager;

import java.util.Arrays;

import org.junit.Test;

/**
 * Start-up, MutiLogin (28), MutiChange (29) and the platform side of MutiExit (46) through the new
 * egame platform and login, which need the user SDK (egame.terminal.usersdk.b_2, issue 8).
 */
public class PlatformManagerTest extends PayLayerTest {

    @Test
    public void startUpAndLifecycleReachPlatformLoginAndPay() {
        PlatformManager manager = PlatformManager.getIntance();
        manager.isUnicomPayManager(activity.getApplication());
        manager.beforeInitManager(activity.getApplication());
        assertEquals(1, manager.initManager(activity));
        ConstantValue.isBehindInit = false;
        assertEquals(1, manager.behindInitManager());
        assertEquals(1, manager.resumeManager());
        assertEquals(1, manager.pauseManager());
        assertEquals(1, manager.callBackManager(1, 0, null));
        assertEquals(Arrays.asList("onResume", "onPause"), EgameAgent.calls);
    }

    @Test
    public void loginChangeAndExitGoThroughTheEgamePlatform() {
        PlatformManager.getIntance().initManager(activity);
        assertEquals(1, PlatformManager.getIntance().loginManager("{\"loginType\":" + ConstantValue.EGAME_LOGIN + "}"));
        assertEquals(1, PlatformManager.getIntance().logoutManager());
        assertEquals(1, PlatformController.getIntance().exit());
    }
}
