package com.lanveria.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.egame.terminal.paysdk.EgamePay;

import com.lanveria.constant.ConstantValue;

import org.json.JSONObject;
import org.junit.Test;

/** MutiPay (30): the pay class the request names, and what the billing answered, back to Lua. */
public class PaymentControllerTest extends PayLayerTest {

    @Test
    public void mutiPayReportsTheBillingAnswerToLuaAndOnlyABillingPaidIsPaid() throws Exception {
        JSONObject unpaid = heard(play(mutiPay(ConstantValue.NEW_EGAME_PAY, "77")), ConstantValue.LUAPAYCALLMETHOD);
        assertEquals("6", EgamePay.lastParams.get("toolsPrice"));
        assertEquals("77", EgamePay.lastParams.get("cpParams"));
        assertEquals(ConstantValue.PAY_FAILED + "", unpaid.getString("status"));
        assertEquals(ConstantValue.NEW_EGAME_PAY + "", unpaid.getString("payType"));
        EgamePay.answerNext(EgamePay.PAID);
        JSONObject paid = heard(play(mutiPay(ConstantValue.NEW_EGAME_PAY, "78")), ConstantValue.LUAPAYCALLMETHOD);
        assertEquals(ConstantValue.PAY_SUCCESS + "", paid.getString("status"));
        assertEquals("78", paid.getString("order"));
        assertEquals("6", paid.getString("pamount"));
    }

    @Test
    public void theOtherSdkPayClassesGrantOnlyWhatTheBillingAnswered() throws Exception {
        offer(ConstantValue.EGAME_PAY, ConstantValue.MINIALI_PAY, ConstantValue.WO_PAY);
        JSONObject egame = heard(play(mutiPay(ConstantValue.EGAME_PAY, "77")), ConstantValue.LUAPAYCALLMETHOD);
        assertEquals(ConstantValue.PAY_FAILED + "", egame.getString("status"));
        assertEquals(ConstantValue.EGAME_PAY + "", egame.getString("payType"));
        // MiniAlipay returns the success code but reports nothing; UnicomPay is a placeholder
        assertNull(heard(play(mutiPay(ConstantValue.MINIALI_PAY, "78"), mutiPay(ConstantValue.WO_PAY, "79")),
                ConstantValue.LUAPAYCALLMETHOD));
    }
}
