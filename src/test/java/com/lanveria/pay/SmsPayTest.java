package com.lanveria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.PayLayerTest;
import com.lanveria.utils.Counter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/** The SMS pay channels through MutiPay (30): the SMS goes out, the carrier's sent-result decides. */
public class SmsPayTest extends PayLayerTest {

    /** What Lua hears as a pay's report. */
    private static final String REPORT = "dict " + ConstantValue.LUAPAYCALLMETHOD + "." + ConstantValue.LUAPAYCALLMETHOD + "_result = ";

    private final List<String> out = new ArrayList<String>();

    private ShadowSmsManager.TextSmsParams pay(int payId, String order) throws Exception {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        out.addAll(play(mutiPay(payId, order)));
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** What the carrier answers about a sent SMS: its PendingIntent's broadcast with this result code. */
    private void carrierAnswers(PendingIntent sent, int resultCode) throws Exception {
        game.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, resultCode, null, null);
        out.addAll(settle());
    }

    private JSONObject result() throws Exception {
        return heard(out, ConstantValue.LUAPAYCALLMETHOD);
    }

    /** A new channel as a new game would have it: no SMS limit window running yet, no answer heard. */
    private void offerAlone(int payId) throws Exception {
        luaReady();
        out.clear();
        offer(payId);
    }

    @Test
    public void eachSmsChannelSendsItsSmsAndReportsTheSentResult() throws Exception {
        Object[][] channels = {
                {ConstantValue.MOBILEBARE_PAY, "10658000001", "MB006043201006 0 91"},
                {ConstantValue.UNICOMBARE_PAY, "10655000002", "UBbbc*KW91"},
                {ConstantValue.UNICOMBARE2_PAY, "10655000003", "000005000044&"},
                {ConstantValue.UNICOMBARE3_PAY, "10655000004", "000005000197&"},
                {ConstantValue.TELECOMBARE_PAY, "11802115060", "TBB000gg91"},
                {ConstantValue.READBASE_PAY, "10658000005", "RB91"},
                {ConstantValue.HUAFUBAO_PAY, "10658000006", "060#91"},
        };
        for (Object[] channel : channels) {
            int payId = (Integer) channel[0];
            offerAlone(payId);
            ShadowSmsManager.TextSmsParams sms = pay(payId, "91");
            assertEquals(channel[1], sms.getDestinationAddress());
            assertTrue(sms.getText(), sms.getText().startsWith((String) channel[2]));
            assertNull("no carrier answer, nothing granted", result());
            carrierAnswers(sms.getSentIntent(), Activity.RESULT_OK);
            if (payId == ConstantValue.HUAFUBAO_PAY) {
                // the first SMS only leads to the second one, whose sent-result is the payment's
                assertNull(result());
                sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
                assertEquals("10658000006", sms.getDestinationAddress());
                carrierAnswers(sms.getSentIntent(), Activity.RESULT_OK);
            }
            assertEquals("one report for " + payId, 1, out.stream().filter(line -> line.startsWith(REPORT)).count());
            JSONObject paid = result();
            assertEquals(ConstantValue.PAY_SUCCESS + "", paid.getString("status"));
            assertEquals(payId + "", paid.getString("payType"));
            assertEquals("6", paid.getString("pamount"));
        }
    }

    @Test
    public void aSecondPaidSmsIsReportedOnce() throws Exception {
        for (int payId : new int[] {ConstantValue.TELECOMBARE_PAY, ConstantValue.READBASE_PAY, ConstantValue.UNICOMBARE_PAY}) {
            offerAlone(payId);
            carrierAnswers(pay(payId, "91").getSentIntent(), Activity.RESULT_OK);
            ReflectionHelpers.setStaticField(Counter.class, "instance", null); // the SMS limit window is over
            out.clear();
            carrierAnswers(pay(payId, "92").getSentIntent(), Activity.RESULT_OK);
            assertEquals("pay " + payId, 1, out.stream().filter(line -> line.startsWith(REPORT)).count());
        }
    }

    @Test
    public void aSecondSmsWithinTheLimitWindowIsNotSentAndReportedLimited() throws Exception {
        offer(ConstantValue.MOBILEBARE_PAY);
        carrierAnswers(pay(ConstantValue.MOBILEBARE_PAY, "91").getSentIntent(), Activity.RESULT_OK);
        assertNull(pay(ConstantValue.MOBILEBARE_PAY, "92"));
        assertEquals(ConstantValue.PAY_LIMIT + "", result().getString("status"));
        assertEquals("92", result().getString("order"));
    }

    @Test
    public void aFailedSendIsReportedAsFailed() throws Exception {
        offer(ConstantValue.UNICOMBARE_PAY);
        carrierAnswers(pay(ConstantValue.UNICOMBARE_PAY, "91").getSentIntent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(ConstantValue.PAY_FAILED + "", result().getString("status"));
    }

    @Test
    public void tokenCheckedChannelsIgnoreASentResultTheyDidNotAskFor() throws Exception {
        for (int payId : new int[] {ConstantValue.TELECOMBARE_PAY, ConstantValue.READBASE_PAY, ConstantValue.UNICOMBARE3_PAY}) {
            offerAlone(payId);
            pay(payId, "91");
            game.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
            out.addAll(settle());
            assertNull("pay " + payId, result());
        }
    }

    @Test
    public void tyLuoMaPaySendsTheTelecomBareSms() throws Exception {
        offer(ConstantValue.TELECOMBARE_PAY);
        play("TyLuoMaPay {\"order\":\"91\",\"pamount\":\"6\"}");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("11802115060", sms.getDestinationAddress());
        assertEquals("TBB000gg91", sms.getText());
    }
}
