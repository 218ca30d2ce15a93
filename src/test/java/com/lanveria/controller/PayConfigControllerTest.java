package com.lanveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanveria.constant.ConstantValue;
import com.lanveria.util.SimplePreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PayServer;

/** LanveriaPay (102): the configured pay path against the pay server, as MainHandler hands it on. */
public class PayConfigControllerTest extends PayLayerTest {
    private PayServer server;

    @Before
    public void startServer() {
        server = PayServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What Lua sends with LanveriaPay, and MainHandler's hand-on. */
    private void lanveriaPay(String extra) throws Exception {
        JSONObject json = new JSONObject("{\"param\":{\"pamount\":6},\"isPopuSelect\":\"1\",\"isSecond\":-1,"
                + "\"mid\":\"u1\",\"product\":\"coins\"" + extra + "}")
                .put("configUrl", server.url("config")).put("orderUrl", server.url("order"))
                .put("sceneUrl", server.url("scene")).put("paySuccessUrl", server.url("success"));
        PayConfigController.getInstance().sendHttpRequest(activity, json.toString());
        PayConfigController.getInstance().pay(json.toString());
        idle();
    }

    private static String returnType() throws Exception {
        return lastLua(ConstantValue.PAY_METHOD_RETURN).getString(ConstantValue.PAYMETHOD_RETURNTYPE);
    }

    @Test
    public void configuredPayOrdersReportsTheSceneAndGrantsNothingUnpaid() throws Exception {
        lanveriaPay("");
        assertEquals(1, server.orders.size());
        String order = server.orders.keySet().iterator().next();
        assertEquals("34", server.sceneReports.get(0).getString("pmode"));
        assertEquals(order, EgamePay.lastParams.get("cpParams"));
        JSONObject result = lastLua(ConstantValue.LUAPAYCALLMETHOD);
        assertEquals(ConstantValue.PAY_FAILED + "", result.getString("status"));
        assertEquals(ConstantValue.NEW_EGAME_PAY + "", result.getString("payType"));
        assertTrue(server.paidOrders.isEmpty());
    }

    @Test
    public void aPaidOrderIsReportedToTheServerWhenResultsGoToTheConfiguredPath() throws Exception {
        ConstantValue.PAYMENT_CONFIG_FLAG = 0;
        EgamePay.answerNext(EgamePay.PAID);
        lanveriaPay("");
        assertEquals(server.orders.keySet(), new java.util.HashSet<String>(server.paidOrders));
        assertEquals(ConstantValue.PAY_SUCCESS_RETURN, returnType());
    }

    @Test
    public void aUsedUpLimitStopsThePayBeforeAnyOrder() throws Exception {
        server.channel("24", 5, "0");
        lanveriaPay("");
        assertEquals(ConstantValue.PAY_LIMITED, returnType());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void aSecondConfirmationComesBeforeTheOrder() throws Exception {
        server.channel("24", -1, "1");
        lanveriaPay("");
        assertEquals(ConstantValue.PAY_SECOND_POPU, returnType());
        assertTrue(server.orders.isEmpty());
        lanveriaPay(",\"payType\":24,\"isSecond\":0");
        assertEquals(1, server.orders.size());
    }

    @Test
    public void severalOtherPaysAreOfferedToTheChoosingPopup() throws Exception {
        ConstantValue.paymethods = new int[] {ConstantValue.NEW_EGAME_PAY, ConstantValue.MINIALI_PAY};
        server.channel(ConstantValue.MINIALI_PAY + "", -1, "0");
        lanveriaPay("");
        assertEquals(ConstantValue.PAY_RETURN_PAYS, returnType());
        assertEquals("{24,17}", lastLua(ConstantValue.PAY_METHOD_RETURN).getString(ConstantValue.PAYMETHOD_RETURNPAYS));
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void aSavedPayThatCannotPayIsClearedUnderTheUsersKey() throws Exception {
        SimplePreferencesUtils.putString(activity, "u1", ConstantValue.WO_PAY + "");
        lanveriaPay("");
        assertEquals("-1", SimplePreferencesUtils.getString(activity, "u1", null));
        assertEquals(1, server.orders.size());
    }
}
