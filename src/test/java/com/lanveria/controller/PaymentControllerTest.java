package com.lanveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.constant.ConstantValue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** MutiPay (30) as the handlers call it, and the start-up and lifecycle calls the pays get. */
public class PaymentControllerTest extends PayLayerTest {

    private static String request(int payId) {
        return "{\"payType\":\"" + payId + "\",\"order\":\"77\",\"pamount\":\"6\",\"product\":\"coins\"}";
    }

    @Test
    public void startUpAndLifecycleReachThisBuildsPay() {
        PaymentController pays = PaymentController.getInstance();
        assertEquals(1, pays.beforeInit(activity.getApplication()));
        ConstantValue.isBehindInit = false;
        assertEquals(1, pays.init(activity));
        assertEquals(1, pays.behindInit());
        assertEquals(1, pays.resume());
        assertEquals(1, pays.pause());
        assertEquals(1, pays.payCallBack(1, 0, null));
        assertEquals(Arrays.asList("onResume", "onPause"), EgameAgent.calls);
    }

    @Test
    public void sdkPayReportsTheBillingAnswerToLua() throws Exception {
        offer(ConstantValue.NEW_EGAME_PAY, ConstantValue.EGAME_PAY);
        for (int payId : new int[] {ConstantValue.NEW_EGAME_PAY, ConstantValue.EGAME_PAY}) {
            clearLua();
            assertEquals(1, PaymentController.getInstance().payOnlyForSDKPay(request(payId)));
            assertEquals("6", EgamePay.lastParams.get("toolsPrice"));
            assertEquals("77", EgamePay.lastParams.get("cpParams"));
            idle();
            JSONObject result = lastLua(ConstantValue.LUAPAYCALLMETHOD);
            assertEquals(ConstantValue.PAY_FAILED + "", result.getString("status"));
            assertEquals(payId + "", result.getString("payType"));
        }
        EgamePay.answerNext(EgamePay.PAID);
        PaymentController.getInstance().payOnlyForSDKPay(request(ConstantValue.NEW_EGAME_PAY));
        idle();
        JSONObject paid = lastLua(ConstantValue.LUAPAYCALLMETHOD);
        assertEquals(ConstantValue.PAY_SUCCESS + "", paid.getString("status"));
        assertEquals("77", paid.getString("order"));
        assertEquals("6", paid.getString("pamount"));
    }

    @Test
    public void payClassesWithoutBillingGrantNothing() {
        offer(ConstantValue.MINIALI_PAY);
        PaymentController pays = PaymentController.getInstance();
        assertEquals(ConstantValue.PAY_SUCCESS, pays.payOnlyForSDKPay(request(ConstantValue.MINIALI_PAY)));
        assertEquals(0, pays.payOnlyForSDKPay(request(ConstantValue.WO_PAY)));
        idle();
        assertNull(lastLua(ConstantValue.LUAPAYCALLMETHOD));
    }
}
