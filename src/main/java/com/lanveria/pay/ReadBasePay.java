/*
 * Pays by sending one carrier SMS and reports the outcome to PayResult, using the amount, order
 * and message text it is given. init stores the Context. behindInit then gets the SmsManager,
 * builds the sent-status receiver, reads the debug flag and the destination number, and creates
 * m_PayMap, so it must run before either pay overload. Both pay overloads write order, amount and
 * text into m_PayMap and call sendMsg. sendMsg either reports failure at once or sends an SMS
 * tagged with a fresh token. The receiver answers only broadcasts carrying that token, turning the
 * send result code into paySuccess or payFailed.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.lanveria.constant.ConstantValue;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.PropertyUtils;
import com.lanveria.utils.Counter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅支付短信支付
 * 
 */
public class ReadBasePay extends BasePay {
    /**
     * Amount strings mapped to pay codes and handed out by getPaycodeMap; nothing in this class
     * looks a code up here.
     */
    private static final HashMap<String, String> paycodeMap = new HashMap<String, String>();
    /**
     * Key read from the incoming map and also stored in m_PayMap, so the SMS text travels with the
     * result.
     */
    private static final String SMS_CONTENT = "smsContent";// 短信内容
    /**
     * Key in PAY_PROPERTIES whose value becomes the SMS destination number.
     */
    private static final String CHANNEL_PHONE = "readbasepay_channel_phone";
    /**
     * Extra name for the token that links a sent-status broadcast to the latest send.
     */
    private static final String SENT_TOKEN = "sentToken";
    static {// 根据金额 获取pcode
        paycodeMap.put("1", "23000001");
        paycodeMap.put("2", "23000002");
        paycodeMap.put("5", "23000005");
        paycodeMap.put("6", "23000006");
        paycodeMap.put("10", "23000010");
        paycodeMap.put("15", "23000011");
        paycodeMap.put("20", "23000012");
        paycodeMap.put("30", "23000013");
        paycodeMap.put("50", "23000014");
    }

    private Context m_context;
    private SmsManager smsManager = null;
    /**
     * Starts as "1", meaning no SMS is sent, until behindInit replaces it with the "debug"
     * property.
     */
    private String isPayTest = "1";
    private String channel_phone ;
    // 接受信息状态信息的广播
    private BroadcastReceiver smsReceiver;
    /**
     * Replaced on each real send; onReceive drops any broadcast whose extra does not equal it.
     */
    private String sentToken;
    // 支付的信息
    TreeMap<String, String> m_PayMap;

    @Override
    public boolean isCanPay() {
        return true;
    }

    private void sendMsg(String content) {
        String paramJson = "";
        // When limited, the current m_PayMap is reported as failed, no SMS is sent and the Counter
        // is left as it is.
        if (Counter.getInstance().isLimiting()) {
            paramJson = "pamount:"+ m_PayMap.get(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ m_PayMap.get(ConstantValue.PARAM_ORDER);
            ControllerUtils.LOG_D("payLog", "阅支付达到了限制 回调给lua的数据->"+ paramJson);
            PayResult.payFailed(m_PayMap);
        } else {
            paramJson = "pamount:"+ m_PayMap.get(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            paramJson += ","+ ConstantValue.PARAM_ORDER+":"+ m_PayMap.get(ConstantValue.PARAM_ORDER);
            ControllerUtils.LOG_D("payLog", "阅支付 没有达到限制 ->"+ paramJson);
            // The Counter starts before the test check, so test-mode attempts also count toward
            // the limit.
            Counter.getInstance().setCount(ConstantValue.SMS_LIMIT_TIME);
            Counter.getInstance().startCount();
            if (Integer.parseInt(isPayTest) == 1) {
                // 测试支付
                ControllerUtils.LOG_D("loginLog", "阅支付失败，测试支付");
            } else {
                // 组包发送短信
                ControllerUtils.LOG_D("payLog", "阅支付,准备发送短信");
                sentToken = UUID.randomUUID().toString();
                Intent sent = new Intent("SENT_SMS_ACTION");
                // Setting the package keeps the broadcast inside this app.
                sent.setPackage(m_context.getPackageName());
                sent.putExtra(SENT_TOKEN, sentToken);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier PendingIntent and
                // replaces its extras with the new token.
                PendingIntent sentPI = PendingIntent.getBroadcast(m_context, 0,
                        sent, PendingIntent.FLAG_UPDATE_CURRENT);
                System.out.println("sms content = " + content);
                smsManager.sendTextMessage(channel_phone, null,
                        content, sentPI, null);
                // Registered after each send; onReceive unregisters it after the first matching
                // result, so every send needs this registration.
                m_context.registerReceiver(smsReceiver, new IntentFilter(
                        "SENT_SMS_ACTION"));
            }
        }
    }

    /**
     * 支付入口
     * 
     */
    @Override
    public int pay(HashMap<String, String> map) {
        ControllerUtils.LOG_D("payLog", "阅支付");
        String order = map.get(ConstantValue.PARAM_ORDER);
        JSONObject json;
        try {
            // getParamMap is parsed as JSON, and its "param" field is itself a JSON string that is
            // parsed a second time to reach the amount; the order and SMS text come from the map
            // argument instead.
            json = new JSONObject(CreateOrderHttpRequest.getParamMap());
            String param = json.getString(ConstantValue.PARAM_PARAM);
            json = new JSONObject(param);
            String pamount = json.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            String smsContent = map.get(SMS_CONTENT);
            // 返回给lua的数据
            m_PayMap
                    .put(ConstantValue.PARAM_ORDER,order);
            m_PayMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
            m_PayMap.put(SMS_CONTENT, smsContent);

            ControllerUtils.LOG_D("payLog", "阅支付sms content = " + smsContent+""+ConstantValue.PARAM_ORDER
                    + order +"pamount"+ pamount);
            // Returns 1 once sendMsg returns, whether it was limited, in test mode or sent; the
            // real outcome arrives later through PayResult, and -1 means only that the JSON could
            // not be parsed.
            sendMsg(smsContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

    @Override
    public int init(Context context) {
        // 相关的变量完成赋值

        m_context = context;
        return 1;
    }

    @Override
    public int onBeforeInit(Context context) {
        ControllerUtils.LOG_D("payLog", "阅支付无onBeforeInit");
        return 1;
    }

    @Override
    public int onResume() {
        ControllerUtils.LOG_D("payLog", "阅支付无onResume");
        return 1;
    }

    @Override
    public int onPause() {
        ControllerUtils.LOG_D("payLog", "阅支付无onPause");
        return 1;
    }

    @Override
    public int payCallBack(int requestCode, int resultCode, Intent data) {
        ControllerUtils.LOG_D("payLog", "阅支付无payCallBack");
        return 1;
    }

    

    /**
     * Builds the receiver once, in behindInit; sendMsg registers this same instance for every
     * send.
     */
    private void broadReceive() {
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (sentToken == null || intent == null
                        || !sentToken.equals(intent.getStringExtra(SENT_TOKEN))) {
                    return;
                }
                // RESULT_OK reports success; every other code, including no service, reports
                // failure with the same m_PayMap.
                switch (getResultCode()) {
                case Activity.RESULT_OK:
                    ControllerUtils.LOG_D("payLog", "阅支付成功");
                    PayResult.paySuccess(m_PayMap);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    ControllerUtils.LOG_D("payLog", "阅支付失败无服务：");
                    PayResult.payFailed(m_PayMap);
                    break;
                default:
                    ControllerUtils.LOG_D("payLog", "阅支付失败,短信发送失败："
                            + getResultCode());
                    PayResult.payFailed(m_PayMap);
                    break;
                }
                // One answer per SMS: sendMsg registers the receiver again for the next one.
                context.unregisterReceiver(smsReceiver);
            }
        };

    }

    @Override
    public String getPmode() {
        return "351";
    }

    @Override
    public boolean getIsSms() {
        return true;
    }

    @Override
    public HashMap<String, String> getPaycodeMap() {
        return paycodeMap;
    }

    

    @Override
    public int behindInit() {
        ControllerUtils.LOG_D("payLog", "阅支付初始化");
        // the sms property
        smsManager = SmsManager.getDefault();
        broadReceive();
        // If the first read throws, channel_phone is skipped and stays unset, isPayTest keeps "1",
        // and init still returns 1.
        try {
            isPayTest = PropertyUtils.getPropertyByStringKey(m_context,
                    ConstantValue.BASIC_PROPERTIES, "debug");
            channel_phone = PropertyUtils.getPropertyByStringKey(m_context,ConstantValue.PAY_PROPERTIES,CHANNEL_PHONE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化获取isPayTest出错，文件没有找到异常");
        } catch (IOException e) {
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "联通裸码备用3支付初始化获取isPayTest出错，文件信息异常");
        }
        // Recreated on each behindInit with the payment number preset, so order and amount from
        // earlier payments are dropped.
        m_PayMap = new TreeMap<String, String>();
        m_PayMap.put(ConstantValue.PAYMENT_NUM, ConstantValue.READBASE_PAY + "");
        return 1;
    }

	/**
	 * All three values come from one JSON string, and every lookup runs before any write, so a
	 * missing key returns -1 and leaves m_PayMap unchanged.
	 */
	@Override
	public int pay(String str) {
		ControllerUtils.LOG_D("payLog", "阅支付");
        JSONObject json;
        try {
            json = new JSONObject(str);
            String order = json.getString(ConstantValue.PARAM_ORDER);
            String pamount = json.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            String smsContent = json.getString(SMS_CONTENT);
            // 返回给lua的数据
            m_PayMap
                    .put(ConstantValue.PARAM_ORDER,order);
            m_PayMap.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, pamount);
            m_PayMap.put(SMS_CONTENT, smsContent);

            ControllerUtils.LOG_D("payLog", "阅支付sms content = " + smsContent+""+ConstantValue.PARAM_ORDER
                    + order +"pamount"+ pamount);
            sendMsg(smsContent);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
	}

}
