package com.lanveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanveria.constant.ConstantValue;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.util.SimplePreferencesUtils;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import standin.PayServer;

/** LanveriaPay (102): the configured pay path against the pay server, as MainHandler hands it on. */
public class PayConfigControllerTest extends PayLayerTest {

    /** Lua's LanveriaPay, naming the pay server's services. */
    private List<String> lanveriaPay(String extra) throws Exception {
        return lanveriaPay(6, extra);
    }

    private List<String> lanveriaPay(int pamount, String extra) throws Exception {
        PayServer server = PayServer.current;
        JSONObject json = new JSONObject("{\"param\":{\"pamount\":" + pamount + "},\"isPopuSelect\":\"1\",\"isSecond\":-1,"
                + "\"mid\":\"u1\",\"product\":\"coins\"" + extra + "}")
                .put("configUrl", server.url("config")).put("orderUrl", server.url("order"))
                .put("sceneUrl", server.url("scene")).put("paySuccessUrl", server.url("success"));
        return play("LanveriaPay " + json);
    }

    private static String returnType(List<String> out) throws Exception {
        return heard(out, ConstantValue.PAY_METHOD_RETURN).getString(ConstantValue.PAYMETHOD_RETURNTYPE);
    }

    @Test
    public void configuredPayOrdersReportsTheSceneAndGrantsNothingUnpaid() throws Exception {
        JSONObject result = heard(lanveriaPay(""), ConstantValue.LUAPAYCALLMETHOD);
        PayServer server = PayServer.current;
        assertEquals(1, server.orders.size());
        String order = server.orders.keySet().iterator().next();
        assertEquals("34", server.sceneReports.get(0).getString("pmode"));
        assertEquals(order, EgamePay.lastParams.get("cpParams"));
        assertEquals(ConstantValue.PAY_FAILED + "", result.getString("status"));
        assertEquals(ConstantValue.NEW_EGAME_PAY + "", result.getString("payType"));
        assertTrue(server.paidOrders.isEmpty());
    }

    @Test
    public void aPaidOrderIsReportedToTheServerWhenResultsGoToTheConfiguredPath() throws Exception {
        ConstantValue.PAYMENT_CONFIG_FLAG = 0;
        EgamePay.answerNext(EgamePay.PAID);
        List<String> out = lanveriaPay("");
        assertEquals(PayServer.current.orders.keySet(), new HashSet<String>(PayServer.current.paidOrders));
        assertEquals(ConstantValue.PAY_SUCCESS_RETURN, returnType(out));
    }

    @Test
    public void aUsedUpLimitStopsThePayBeforeAnyOrder() throws Exception {
        PayServer.current.channel("24", 5, "0");
        assertEquals(ConstantValue.PAY_LIMITED, returnType(lanveriaPay("")));
        assertTrue(PayServer.current.orders.isEmpty());
    }

    @Test
    public void aSecondConfirmationComesBeforeTheOrder() throws Exception {
        PayServer.current.channel("24", -1, "1");
        assertEquals(ConstantValue.PAY_SECOND_POPU, returnType(lanveriaPay("")));
        assertTrue(PayServer.current.orders.isEmpty());
        lanveriaPay(",\"payType\":24,\"isSecond\":0");
        assertEquals(1, PayServer.current.orders.size());
    }

    @Test
    public void severalOtherPaysAreOfferedToTheChoosingPopup() throws Exception {
        ConstantValue.paymethods = new int[] {ConstantValue.NEW_EGAME_PAY, ConstantValue.MINIALI_PAY};
        PayServer.current.channel(ConstantValue.MINIALI_PAY + "", -1, "0");
        List<String> out = lanveriaPay("");
        assertEquals(ConstantValue.PAY_RETURN_PAYS, returnType(out));
        assertEquals("{24,17}", heard(out, ConstantValue.PAY_METHOD_RETURN).getString(ConstantValue.PAYMETHOD_RETURNPAYS));
        assertTrue(PayServer.current.orders.isEmpty());
    }

    @Test
    public void aSavedSmsPayWithNoCodeForTheAmountAndNoOtherPayAnswersLimited() throws Exception {
        ConstantValue.paymethods = new int[] {ConstantValue.READBASE_PAY};
        PayServer.current.channel(ConstantValue.READBASE_PAY + "", -1, "0");
        SimplePreferencesUtils.putString(game, "u1", ConstantValue.READBASE_PAY + "");
        assertEquals(ConstantValue.PAY_LIMITED, returnType(lanveriaPay(7, "")));
        assertFalse(LanveriaPayProgressDialog.getInstance(game).isShowing());
    }

    @Test
    public void aSavedPayThatCannotPayIsClearedUnderTheUsersKey() throws Exception {
        SimplePreferencesUtils.putString(game, "u1", ConstantValue.WO_PAY + "");
        lanveriaPay("");
        assertEquals("-1", SimplePreferencesUtils.getString(game, "u1", null));
        assertEquals(1, PayServer.current.orders.size());
    }
}
