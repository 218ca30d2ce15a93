package com.lanveria.boyaaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.widget.MyWindowManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * IniSdk (49): init → settings → ad lists stored, the float bar shown when asked; UserLeaveRoom (52)
 * and UserEnterRoom (51) show and remove the icon; a tap on it opens the entrance the server named.
 */
public class AdInitTest extends AdTestBase {

    @Test
    public void iniSdkStoresListsAndShowsTheFloatBar() throws Exception {
        iniSdk(INI_SDK);
        AdDataManagement ads = AdDataManagement.getInstance();
        assertEquals(4, ads.getAppWallLIst().size());
        assertEquals(105, ads.getmCacheAD().getAdgroup_id());
        assertEquals(3, ads.getAppBannerList().size());
        assertEquals("休闲", ads.getAppClassifyLIst().get(0).getName());
        assertEquals(6, ads.getAppPosterList().size());
        assertEquals(2, ads.getmGoldAdEntity().getTaskLength());
        runServices();
        await(MyWindowManager::isWindowShowing);
    }

    @Test
    public void leaveRoomShowsTheIconAndEnterRoomRemovesIt() throws Exception {
        iniSdk("IniSdk {\"iMid\":42,\"iHuTuiFloatAds\":0,\"iHuTuiExitAds\":1}");
        play("UserLeaveRoom");
        runServices();
        await(MyWindowManager::isWindowShowing);
        play("UserEnterRoom");
        runServices();
        assertFalse(MyWindowManager.isWindowShowing());
    }

    @Test
    public void tapOnIconOpensTheNamedEntrance() throws Exception {
        iniSdk(INI_SDK);
        runServices();
        for (String[] entrance : Arrays.asList(new String[] {"inspired", "lanveria_ad_goldwb"},
                new String[] {"squares", "gv_lanveria_ad_app"}, new String[] {"commend", "hl_ad_one"},
                new String[] {"hybrid", "lanveria_ad_wb"}, new String[] {"special_poster", "lanveria_ad_poster_gallery"},
                new String[] {"special_sector", "lanveria_ad_menulayout"})) {
            AdDataManagement.getInstance().getInitEntity().setFloatState(entrance[0]);
            assertTrue(entrance[0], tapIcon().contains("dialog " + (entrance[0].startsWith("special_")
                    ? entrance[0].equals("special_poster") ? "LanveriaPosterDialog" : "LanveriaSectorDialog" : "Dialog")));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(entrance[0], dialog.findViewById(id(entrance[1])));
            AdWallManager.getInstance().cancelSudokuDialog();
        }
    }
}
