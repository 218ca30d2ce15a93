package com.lanveria.controller;

import android.content.Context;

import com.lanveria.constant.ConstantValue;
import com.lanveria.factory.PaymentFactory;
import com.lanveria.factory.PlatformFactory;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.http.PayConfigHttpRequest;
import com.lanveria.http.PaySuccessHttpRequest;
import com.lanveria.http.SceneReportHttpRequest;
import com.lanveria.ui.LanveriaPayProgressDialog;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.SimplePreferencesUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************************************************************
 *   ___***获取支付配置 控制器***
 *   此类主要做了对php参数、法定支付变量等参数 逻辑处理
 *   获取到 各种支付的 配置信息
 *****************************************************************************************************************/
public class PayConfigController {

    /**
     * Raw JSON of the latest pay call, overwritten on every pay call including the recursive ones;
     * popuFrameToExecPay, orderByPayId and popuFrameToWaitSendCoin rebuild their requests from it.
     */
    private String paramPayJsons;
    /**
     * Config request JSON kept so parsePayConfig can resend the same request when the parsed
     * config is empty.
     */
    private String paramConfigJsons;
    /**
     * The one shared object, so the lists, flags and amount below persist from one pay request to
     * the next.
     */
    private static PayConfigController instance;
    /**
     * Set only in sendHttpRequest; the progress dialog and every preference read or write use it,
     * so sendHttpRequest has to run before pay.
     */
    private Context context;
    //各种支付的配置信息，按payid索引
    private HashMap<String, HashMap<String, String>> payConfigs;
    //各种短代可用支付的payid
    private ArrayList<String> smsPayConfigId;
    //第三方支付方式
    private ArrayList<String> otherPayConfigId;
    //普通付费采用点
    private int pamount;
    //是否二次确认
    private boolean isNeedToSecond = false;
    //是否从默认上次支付读取支付方式
    private boolean isReadDefaultPayType = false;
    //本地保存上次支付方式所用的键
    private String mid = "-1";
    /**
     * PARAM_PAY_POPU_SELECT string from the latest pay call; a value parsing to 1 turns the
     * selection popup off, and the string is echoed back to Lua with the second-confirmation
     * request.
     */
    private String ispopuselect;
    /**
     * Set when toExecuteLastPayNumber goes ahead with the saved method; only the non-SMS branch of
     * isNeedToPopuLuaFrame reads it, and it clears it there.
     */
    private boolean isUseOtherSavePayFlag = false;

    public boolean isNeedToSecond() {
        return isNeedToSecond;
    }

    public void setNeedToSecond(boolean isNeedToSecond) {
        this.isNeedToSecond = isNeedToSecond;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PayConfigController() {

    }

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static PayConfigController getInstance() {
        if (instance == null) {
            instance = new PayConfigController();
        }
        return instance;
    }

    /***
     * 去php接口请求支付配置接口
     * <p/>
     * params context 上下文
     * params paramConfigJsons 传递的json参数
     */

    public void sendHttpRequest(Context context, String paramConfigJsons) {

        // Both values are stored before sending, because parsePayConfig reuses them for a retry
        // and every later pay step needs the context.
        this.context = context;
        this.paramConfigJsons = paramConfigJsons;
        PayConfigHttpRequest.sendPHPRequest(context, paramConfigJsons);

    }

    /***
     * 认证开始
     * 仅仅是分为短代和第三方支付
     */
    public void pay(String paramPayJsons) {

        // Stored first so that popuFrameToExecPay and the order and success reports can rebuild
        // from it. The progress dialog shown here is closed only by callToLua or by the public
        // result methods further down.
        this.paramPayJsons = paramPayJsons;
        LanveriaPayProgressDialog.getInstance(context).show();
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(paramPayJsons);
            // A missing PARAM_PAY_POPU_SELECT ends the call here through the JSONException catch,
            // and the dialog stays shown.
            ispopuselect = jsonObject.getString(ConstantValue.PARAM_PAY_POPU_SELECT);
            // A value of 1 means no selection popup and no second step. Any other value needs the
            // popup unless the only non-SMS method is WDJNET_PAY. For example, otherPayConfigId
            // holding just that id gives false, while two ids give true.
            if (Integer.parseInt(ispopuselect) == 1) {
                System.out.println("不弹支付选择框");
                isNeedToSecond = false;
            } else {
                if (otherPayConfigId != null && otherPayConfigId.size() != 0 && otherPayConfigId.size() < 2 && Integer.parseInt(otherPayConfigId.get(0)) == ConstantValue.WDJNET_PAY) {
                    isNeedToSecond = false;
                } else {
                    System.out.println("弹支付选择框");
                    isNeedToSecond = true;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

        // All three being null means no config has been parsed yet. parsePayConfig always creates
        // both lists, so a parsed but empty config does not reach this fallback.
        if (payConfigs == null && smsPayConfigId == null && otherPayConfigId == null) {
            //如果payConfigs还没有值，即在支付配置接口中没有获取支付配置信息，则取当前渠道默认的产品化支付方式
            int productPays[] = PlatformFactory.getInstance().getPlatform(ConstantValue.PLATFORM_CURRENT).defaultProductPays();
            System.out.println(Arrays.asList(productPays));
            // With no default methods there is nothing to pay with, so Lua gets an HTTP error
            // message and callToLua closes the dialog.
            if (productPays == null || productPays.length < 1) {
                httpErrorMsg("网络繁忙，请稍候重试!");
                return;
            }
            payConfigs = new HashMap<String, HashMap<String, String>>();
            smsPayConfigId = new ArrayList<String>();
            otherPayConfigId = new ArrayList<String>();
            // Each default id is split by its payment's getIsSms flag and given limit "-1" (no
            // cap) and tips "0" (no confirmation). Every default therefore passes the limit checks
            // later on, and none of them asks for confirmation.
            for (int i = 0; i < productPays.length; i++) {
                if (PaymentFactory.getInstance().getPlatform(productPays[i]).getIsSms()) {
                    smsPayConfigId.add(productPays[i] + "");
                } else {
                    otherPayConfigId.add(productPays[i] + "");
                }
                HashMap<String, String> temp = new HashMap<String, String>();
                temp.put("limit", "-1");
                temp.put("tips", "0");
                payConfigs.put(productPays[i] + "", temp);
            }
            ControllerUtils.LOG_D("payLog", "短代:::::" + smsPayConfigId);
            ControllerUtils.LOG_D("payLog", "其他第三方支付:::::" + otherPayConfigId);
        }
        //获取支付的计费点
        try {
            // The charge amount sits in a nested JSON string under PARAM_PARAM; without it the
            // request is dropped.
            jsonObject = new JSONObject(paramPayJsons);
            String paramJsonsParam = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsonsParam);
            pamount = paramObject.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return;
        }

        //3. 做支付--------
        try {
            jsonObject = new JSONObject(paramPayJsons);
            //读取指定的payId，没有时走未指定payId的流程
            int payId = jsonObject.getInt(ConstantValue.PAYMENT_NUM);
            ControllerUtils.LOG_D("payLog", "指定payId方式支付:当前payId" + payId);
            // -1 asks for automatic selection from the SMS list.
            if (payId == -1) {
                smsLimitPayForPayId(paramPayJsons);
            } else {
                // The saved method is read under the key held in mid, which stays "-1" until a
                // request without PAYMENT_NUM sets it. When the saved id matches the requested
                // one, the flow goes straight to the confirmation check with no limit check.
                int payNumber = Integer.parseInt(SimplePreferencesUtils.getString(context, mid, "-1"));
                if (payNumber != -1) {
                    if (payNumber == payId) {
                        todoSecondConfigJudge(jsonObject.toString());
                    } else {
                        // A requested SMS id does not fix the choice, because smsLimitPayForPayId
                        // scans the whole SMS list and overwrites PAYMENT_NUM with the first
                        // usable id. A non-SMS id is checked on its own.
                        if (PaymentFactory.getInstance().getPlatform(payId).getIsSms()) {
                            ControllerUtils.LOG_D("payLog", "短代");
                            smsLimitPayForPayId(paramPayJsons);
                        } else {
                            ControllerUtils.LOG_D("payLog", "不是短代");
                            otherLimitPayForId(paramPayJsons);
                        }
                    }
                } else {
                    // Same dispatch as above, used when nothing is saved.
                    if (PaymentFactory.getInstance().getPlatform(payId).getIsSms()) {
                        ControllerUtils.LOG_D("payLog", "短代");
                        smsLimitPayForPayId(paramPayJsons);
                    } else {
                        ControllerUtils.LOG_D("payLog", "不是短代");
                        otherLimitPayForId(paramPayJsons);
                    }
                }
            }

        } catch (Exception e) {
            // Path for a request without PAYMENT_NUM. mid and the amount are refreshed from this
            // request, so the saved-method lookup uses this request's key.
            ControllerUtils.LOG_D("payLog", "未指定payId方式支付");
            try {
                jsonObject = new JSONObject(paramPayJsons);
                mid = jsonObject.getString(ConstantValue.PARAM_MID);
                String paramJsonsdd = jsonObject.getString(ConstantValue.PARAM_PARAM);
                JSONObject paramObjectdd = new JSONObject(paramJsonsdd);
                pamount = paramObjectdd.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            String recordContent = SimplePreferencesUtils.getString(context, mid, "-1");

            //如果有本地保存的上次支付方式
            if (!"-1".equals(recordContent) && !isReadDefaultPayType) {
                try {

                    jsonObject = new JSONObject(paramPayJsons);
                    //上次保存的值
                    String tempPayNumber = SimplePreferencesUtils.getString(context, mid, "-1");
                    System.out.println("上次保存的值是:::" + tempPayNumber);
                    //如果支持，取该支付方式进行支付
                    if (!PaymentFactory.getInstance().getPlatform(Integer.parseInt(tempPayNumber)).isCanPay()) {
                        ControllerUtils.LOG_D("payLog", "如果上次存的值isCanPay 是false");
                        SimplePreferencesUtils.putString(context, mid, "-1");
                        isReadDefaultPayType = true;
                        pay(jsonObject.toString());
                    } else {
                        System.out.println(payConfigs);
                        // A saved id with no config entry is skipped for this request, but it
                        // stays saved.
                        if (payConfigs.get(tempPayNumber) == null) {
                            ControllerUtils.LOG_D("payLog", "如果上次存的值 支付不存在");
                            isReadDefaultPayType = true;
                            pay(jsonObject.toString());
                        } else {
                            //支付方式判定
                            boolean paymethodFilter = false;
                            // Only ids listed in ConstantValue.paymethods are honoured, the same
                            // filter parsePayConfig applies.
                            for (int k = 0; k < ConstantValue.paymethods.length; k++) {
                                if (ConstantValue.paymethods[k] == Integer.parseInt(tempPayNumber)) {
                                    paymethodFilter = true;
                                    break;
                                }
                            }
                            if (paymethodFilter) {
                                //短代判断
                                boolean isShortCutPay = false;
                                // Membership is checked against smsPayConfigId, which loses ids
                                // whose limit reached 0 earlier in this session.
                                for (int n = 0; n < smsPayConfigId.size(); n++) {
                                    if (Integer.parseInt(smsPayConfigId.get(n)) == Integer.parseInt(tempPayNumber)) {
                                        isShortCutPay = true;
                                        break;
                                    }
                                }
                                if (isShortCutPay) {
                                    HashMap<String, String> paycodeMap = PaymentFactory.getInstance().getPlatform(Integer.parseInt(tempPayNumber)).getPaycodeMap();
                                    // Paycode maps are keyed by the amount as a decimal string, so
                                    // pamount 6 looks up "6".
                                    String paycode = paycodeMap.get(pamount + "");
                                    // No paycode for this amount. With more than one SMS id the
                                    // list path is retried. Otherwise it falls back to the non-SMS
                                    // methods: the popup when there are several, the single one
                                    // directly when there is one, and a limited result when there
                                    // are none.
                                    if (paycode == null) {
                                        if (smsPayConfigId.size() > 1) {
                                            ControllerUtils.LOG_D("payLog", "没有计费信息....");
                                            isReadDefaultPayType = true;
                                            pay(jsonObject.toString());
                                        } else if (otherPayConfigId.size() > 1) {
                                            popuFrameToExecPay(false);
                                            ControllerUtils.LOG_D("payLog", "金额太大，没有计费信息....");
                                        } else if (otherPayConfigId.size() == 1) {
                                            // PAYMENT_NUM is stored as a string here; getInt in
                                            // otherLimitPayForId still reads it because org.json's
                                            // getInt converts numeric strings.
                                            jsonObject.put(ConstantValue.PAYMENT_NUM, otherPayConfigId.get(0));
                                            otherLimitPayForId(jsonObject.toString());
                                        } else {
                                            limitCallToLua();
                                        }
                                    } else {
                                        ControllerUtils.LOG_D("payLog", "按照保存的值进行支付....");
                                        toExecuteLastPayNumber(tempPayNumber, jsonObject.toString());
                                    }
                                } else {
                                    // Non-SMS saved ids go straight to toExecuteLastPayNumber,
                                    // which applies their limit.
                                    ControllerUtils.LOG_D("payLog", "按照保存的值进行支付....");
                                    toExecuteLastPayNumber(tempPayNumber, jsonObject.toString());
                                }
                            } else {
                                ControllerUtils.LOG_D("payLog", "如果上次存的值 过滤的支付不存在");
                                isReadDefaultPayType = true;
                                pay(jsonObject.toString());
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {

                //支付方式判断
                if (isReadDefaultPayType) {
                    isReadDefaultPayType = false;
                }

                // List-based choice, with s as the SMS count and o as the non-SMS count: s=0 and
                // o>1 opens the popup; s=0 and o=0 reports an unsupported card; s=0 and o=1 fixes
                // that id and reruns pay. Every other case goes to smsLimitPayForPayId, apart from
                // the PLATFORM_WDJNET case below.
                if (smsPayConfigId.size() < 1 && otherPayConfigId.size() > 1) {
                    ControllerUtils.LOG_D("payLog", "只有第三方支付");
                    popuFrameToExecPay(false);
                } else if (otherPayConfigId.size() < 1 && smsPayConfigId.size() < 1) {
                    ControllerUtils.LOG_D("payLog", "有问题吧>>>>，一般不可能存在，配置有问题");
                    isNotSupportSimCard();
                } else if (otherPayConfigId.size() == 1 && smsPayConfigId.size() < 1) {
                    ControllerUtils.LOG_D("payLog", "仅一种第三方支付方式,payId:" + otherPayConfigId.get(0));
                    try {

                        // Rerunning pay with PAYMENT_NUM set routes this id through the
                        // explicit-payId branch above.
                        jsonObject.put(ConstantValue.PAYMENT_NUM, otherPayConfigId.get(0));

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        return;
                    }

                    pay(jsonObject.toString());
                } else {

                    // With one non-SMS id and several SMS ids on PLATFORM_WDJNET, only the first
                    // SMS id is probed for a paycode. When it has none for this amount, the
                    // non-SMS method is used instead of scanning the SMS list.
                    if (otherPayConfigId.size() == 1 && smsPayConfigId.size() > 1) {
                        ControllerUtils.LOG_D("payLog", "只有一种第三方支付方式,payId:" + otherPayConfigId.get(0) + " ，只有一种短代payId:"
                                + smsPayConfigId.get(0));
                        if (ConstantValue.PLATFORM_CURRENT == ConstantValue.PLATFORM_WDJNET) {
                            String paycode = null;
                            try {
                                // If getPaycodeMap or the lookup throws, paycode stays null and is
                                // treated as missing.
                                HashMap<String, String> paycodeMap = PaymentFactory.getInstance().getPlatform(Integer.parseInt(smsPayConfigId.get(0))).getPaycodeMap();
                                paycode = paycodeMap.get(pamount + "");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                ControllerUtils.LOG_D("payLog", "当前获取计费码出错，说明不存在计费码，不是短代");
                            }
                            if (paycode == null || "".equals(paycode)) {
                                ControllerUtils.LOG_D("payLog", "当前不存在计费码，直接以豌豆荚的支付");
                                try {
                                    jsonObject.put(ConstantValue.PAYMENT_NUM, otherPayConfigId.get(0));
                                    pay(jsonObject.toString());
                                } catch (JSONException e3) {
                                    e3.printStackTrace();
                                    ControllerUtils.LOG_D("payLog", "设置支付模式出错");
                                }
                                // This return stops the flow from also reaching
                                // smsLimitPayForPayId after the rerun.
                                return;
                            }
                        }
                    }
                    ControllerUtils.LOG_D("payLog", "它有多种短代，多种第三方，先判断是否被限制");
                    smsLimitPayForPayId(paramPayJsons);
                }
            }
        }
    }

    /***
     * 执行上次支付方式
     * params payNumber 上次的支付方式
     * params paramPayJsons 传递的json参数
     */
    private void toExecuteLastPayNumber(String payNumber, String paramPayJsons) {
        JSONObject jsonObject;
        try {
            // pamount is refreshed from this JSON because the limit comparison below reads the
            // field.
            jsonObject = new JSONObject(paramPayJsons);
            String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsons);
            pamount = paramObject.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ControllerUtils.LOG_D("payLog", "上次的支付方式为:" + payNumber);
        // For an unknown id the saved preference is reset to "-1" before pay restarts, so the
        // restart takes the list path.
        if (payConfigs.get(payNumber) == null) {
            SimplePreferencesUtils.putString(context, mid, "-1");
            pay(jsonObject.toString());
        } else {
            //1。如果 是0 说明当日超过上限 屏蔽当前支付content，循环取支付，如果找不到直接重来
            int limit = Integer.parseInt(payConfigs.get(payNumber).get(ConstantValue.PARAM_PAY_CONFIG_LIMIT));
            // Limit strings are parsed as int: -1 means uncapped, 0 means exhausted, and a
            // positive value is the largest amount allowed.
            ControllerUtils.LOG_D("payLog", "限制limit:" + limit);
            //当日超过上限
            if (limit == 0) {
                //判断是短代还是第三方
                boolean isShortCutPay = false;
                for (int n = 0; n < smsPayConfigId.size(); n++) {
                    //存在于短代
                    if (Integer.parseInt(payNumber) == Integer.parseInt(smsPayConfigId.get(n))) {
                        isShortCutPay = true;
                        break;
                    }
                }
                // An exhausted id is removed from whichever list holds it, so the restarted pay,
                // which skips the saved method through isReadDefaultPayType, cannot pick it again
                // until parsePayConfig rebuilds the lists.
                if (isShortCutPay) {
                    for (int b = 0; b < smsPayConfigId.size(); b++) {
                        if (Integer.parseInt(smsPayConfigId.get(b)) == Integer.parseInt(payNumber)) {
                            smsPayConfigId.remove(b);
                            break;
                        }
                    }
                    //支付方式读取标志置为true
                    isReadDefaultPayType = true;
                    ControllerUtils.LOG_D("payLog", "上次的支付方式被限制了!!!!::payId" + payNumber);
                    pay(paramPayJsons);
                } else {
                    for (int b = 0; b < otherPayConfigId.size(); b++) {
                        if (Integer.parseInt(otherPayConfigId.get(b)) == Integer.parseInt(payNumber)) {
                            otherPayConfigId.remove(b);
                            break;
                        }
                    }
                    //支付方式读取标志置为true
                    isReadDefaultPayType = true;
                    ControllerUtils.LOG_D("payLog", "上次的支付方式被限制了!!!!::payId" + payNumber);
                    pay(paramPayJsons);
                }

            } else {
                // Example: limit 10 and pamount 6 give 4 >= 0, so payment goes ahead; pamount 12
                // gives -2, and pay restarts on the list path.
                if (limit == -1 || (limit - pamount >= 0)) {
                    // Marks the saved method as accepted so a later isNeedToPopuLuaFrame call can
                    // offer the popup. PAYMENT_NUM is then set to the saved id as an int before
                    // the confirmation check.
                    isUseOtherSavePayFlag = true;
                    try {
                        //修改指定支付方式
                        jsonObject.put(ConstantValue.PAYMENT_NUM, Integer.parseInt(payNumber));
                        todoSecondConfigJudge(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //支付方式读取标志置为true
                    isReadDefaultPayType = true;
                    pay(jsonObject.toString());
                }
            }
        }
    }

    /***
     * 根据指定payId的第三方限制判定
     * 如果超过单日上限或金额超过限额，通知lua支付被限制
     * 如果没有指定payId，依次选择可用的第三方支付
     * params paramPayJsons 传递的json参数
     */
    private void otherLimitPayForId(String paramPayJsons) {
        ControllerUtils.LOG_D("payLog", "第三方限制判定！（不选择最优方式）");
        JSONObject jsonObject = null;

        try {
            // Explicit payId: the method is checked alone and is never swapped. A zero limit
            // removes it from otherPayConfigId and reports a limited result rather than trying
            // another method.
            jsonObject = new JSONObject(paramPayJsons);
            int payId = jsonObject.getInt(ConstantValue.PAYMENT_NUM);
            ControllerUtils.LOG_D("payLog", "指定payId方式支付；当前payId：" + payId);
            int payAmount;
            try {
                String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
                JSONObject paramObject = new JSONObject(paramJsons);
                payAmount = paramObject.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }
            ControllerUtils.LOG_D("payLog", payConfigs.toString());
            ControllerUtils.LOG_D("payLog", payConfigs.get(payId + "") + "");
            // The chained get throws a NullPointerException when payId has no config entry, which
            // routes to the scan in the catch below.
            ControllerUtils.LOG_D("payLog", payConfigs.get(payId + "").get(ConstantValue.PARAM_PAY_CONFIG_TIPS));
            int limit = Integer.parseInt(payConfigs.get(payId + "").get(ConstantValue.PARAM_PAY_CONFIG_LIMIT));
            if (limit == 0) {
                otherPayConfigId.remove(String.valueOf(payId));
                limitCallToLua();
            } else {
                // A limit of -1, or a limit at least as large as the amount, leads to the
                // confirmation check; a smaller positive limit reports a limited result.
                if (limit == -1 || (limit - payAmount >= 0)) {
                    todoSecondConfigJudge(jsonObject.toString());
                } else {
                    limitCallToLua();
                }
            }
        } catch (Exception e) {
            // Reached when PAYMENT_NUM is missing or the lookup above failed. The non-SMS list is
            // scanned in order instead: the first exhausted id is removed and pay restarts, or the
            // first id whose limit covers the amount is fixed.
            e.printStackTrace();
            int payAmount;
            try {
                String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
                JSONObject paramObject = new JSONObject(paramJsons);
                payAmount = paramObject.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            } catch (JSONException e2) {
                e2.printStackTrace();
                return;
            }

            // Example: ids a (limit 5) and b (limit -1) with amount 6. For a, 5 - 6 < 0, so it is
            // skipped; b is then chosen.
            for (int i = 0; i < otherPayConfigId.size(); i++) {
                String payId = otherPayConfigId.get(i);
                int limit = Integer.parseInt(payConfigs.get(payId).get(ConstantValue.PARAM_PAY_CONFIG_LIMIT));
                if (limit == 0) {
                    // remove(int) drops by index here, unlike the remove(Object) by string value
                    // in the explicit branch.
                    otherPayConfigId.remove(i);
                    pay(paramPayJsons);
                    return;
                } else {
                    if (limit == -1 || (limit - payAmount >= 0)) {
                        try {
                            ControllerUtils.LOG_D("payLog", "第三方支付选择id:" + payId);
                            jsonObject.put(ConstantValue.PAYMENT_NUM, payId);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            return;
                        }
                        todoSecondConfigJudge(jsonObject.toString());
                        return;
                    }
                }
            }
            //没有一个第三方支付的限额满足支付采用点
            limitCallToLua();
        }
    }

    /***
     * 弹出锁调用框找 法定支付的界面
     * params ishasSns 是否含有短代
     */
    private void popuFrameToExecPay(boolean ishasSns) {
        // One non-SMS method and no SMS option leave nothing to choose, so the stored request is
        // rerun with that id fixed.
        if (otherPayConfigId.size() == 1 && !ishasSns) {
            //如果当前只有一个第三方支付，且没有短代，直接执行该第三方支付
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(paramPayJsons);
                jsonObject.put(ConstantValue.PAYMENT_NUM, otherPayConfigId.get(0));
                pay(jsonObject.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            // Builds the choice list as comma-separated tokens between braces, with MOBILE_PAY_TAG
            // first when SMS is offered. For example, ids "3" and "7" with ishasSns false give
            // "{3,7}".
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            if (ishasSns) {
                sb.append(ConstantValue.MOBILE_PAY_TAG).append(",");
            }
            for (int i = 0; i < otherPayConfigId.size(); i++) {
                if (i == otherPayConfigId.size() - 1) {
                    sb.append(otherPayConfigId.get(i)).append("}");
                } else {
                    sb.append(otherPayConfigId.get(i)).append(",");
                }
            }
            //2。call lua支付框架
            TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
            // Every message this class sends to Lua carries its result kind under
            // PAYMETHOD_RETURNTYPE and callType PAY_METHOD_RETURN. Here the kind is
            // PAY_RETURN_PAYS, sent together with the id list.
            returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_RETURN_PAYS);
            returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNPAYS, sb.toString());
            returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
            callToLua(returnTreeMaps);
        }

    }

    /***
     * 根据二次确认配置，确定是否二次确认
     * 继续下一步，下单接口调用
     * params paramPayJsons 传递的json参数
     */
    private void todoSecondConfigJudge(String paramPayJsons) {
        ControllerUtils.LOG_D("payLog", "二次确认框判定::");
        JSONObject jsonObject;
        try {
            // PAYMENT_SECOND is required. When it is absent, or payId has no config entry, an
            // exception ends the flow in the catch without notifying Lua.
            jsonObject = new JSONObject(paramPayJsons);
            int payId = jsonObject.getInt(ConstantValue.PAYMENT_NUM);
            HashMap<String, String> tempPayContent = payConfigs.get(payId + "");
            String tips = tempPayContent.get(ConstantValue.PARAM_PAY_CONFIG_TIPS);
            String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsons);
            int isSecond = jsonObject.getInt(ConstantValue.PAYMENT_SECOND);
            ControllerUtils.LOG_D("payLog", "当前payId:" + payId + ";tips:" + tips + ";isSecond:" + isSecond);
            // Confirmation is asked for only when tips parses to 1 and PAYMENT_SECOND is -1. For
            // example, tips "1" with isSecond -1 shows the popup, while tips "1" with isSecond 0
            // goes straight to ordering.
            if (tips == null || Integer.parseInt(tips) != 1 || isSecond != -1) {
                ControllerUtils.LOG_D("payLog", "不需要弹出二次确认框，准备下单");
                String pmode = PaymentFactory.getInstance().getPlatform(payId).getPmode();
                ControllerUtils.LOG_D("payLog", "支付当前pmode:::" + pmode);
                // The payment's pmode is added to the nested params, which are then written back
                // as a JSON object in place of the original string before the order request. The
                // progress dialog is left open on this path.
                paramObject.put(ConstantValue.PARAM_CREATE_ORDER_PMODE, pmode);
                jsonObject.put(ConstantValue.PARAM_PARAM, paramObject);
                CreateOrderHttpRequest.sendPHPRequest(context, jsonObject.toString());
            } else {
                ControllerUtils.LOG_D("payLog", "需要弹出二次确认框::::");
                popuSecondJudgePopu(payId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 弹出二次确认界面
     *
     * params payId 当前的支付方式
     */
    private void popuSecondJudgePopu(int payId) {
        // Passes payId as a string, together with the ispopuselect value from the latest pay call.
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_SECOND_POPU);
        returnTreeMaps.put(ConstantValue.PAYMENT_NUM, payId + "");
        returnTreeMaps.put(ConstantValue.PARAM_PAY_POPU_SELECT, ispopuselect);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }

    /***
     * 根据短信支付的限制进行判定
     * params paramPayJsons 传递的json参数
     */
    private void smsLimitPayForPayId(String paramPayJsons) {
        ControllerUtils.LOG_D("payLog", "短信限制判定！（自动选择最优方式）");
        JSONObject jsonObject = null;
        int payAmount;
        try {
            // The amount comes from this JSON, not from the pamount field.
            jsonObject = new JSONObject(paramPayJsons);
            String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsons);
            payAmount = paramObject.getInt(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return;
        }
        // SMS ids are scanned in config order. The first exhausted id is removed and pay restarts,
        // so each restart shortens the list by one. Otherwise the first id with a paycode for the
        // amount and a large enough limit wins. Example: amount 6, id a with no "6" code and id b
        // with a "6" code and limit -1 picks b.
        for (int i = 0; i < smsPayConfigId.size(); i++) {
            String payId = smsPayConfigId.get(i);
            int limit = Integer.parseInt(payConfigs.get(payId).get(ConstantValue.PARAM_PAY_CONFIG_LIMIT));
            if (limit == 0) {
                smsPayConfigId.remove(i);
                pay(paramPayJsons);
                return;
            } else {
                HashMap<String, String> paycodeMap = PaymentFactory.getInstance().getPlatform(Integer.parseInt(payId)).getPaycodeMap();
                String paycode = paycodeMap.get(payAmount + "");
                //没有指定payId情况下  智能匹配短信支付
                if (paycode != null && (limit == -1 || (limit - payAmount >= 0))) {
                    ControllerUtils.LOG_D("payLog", "选择了最优的方式:payId" + payId);
                    try {
                        // This overwrites any PAYMENT_NUM the caller set.
                        jsonObject.put(ConstantValue.PAYMENT_NUM, payId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    todoSecondConfigJudge(jsonObject.toString());
                    return;
                }
            }
        }
        // No SMS id fits. With no non-SMS method the result is limited; otherwise the non-SMS
        // popup is opened, which pays directly when only one method exists.
        if (otherPayConfigId.size() < 1) {
            //没有第三方
            //没有一个短代限制满足支付采用点
            limitCallToLua();
        } else {
            popuFrameToExecPay(false);
        }
    }

    /***
     * 显示此手机卡不支持，不种支付方式可用
     */
    private void isNotSupportSimCard() {
        // Used when neither list holds any id.
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAYNOTSUPPORT);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }

    public void parsePayConfig() {
        // Both lists are replaced as a whole, so ids removed after reaching a zero limit come back
        // on the next parse.
        payConfigs = PayConfigHttpRequest.getPayConfigs();
        ArrayList<String> tempPayConfigSort = PayConfigHttpRequest.getPayConfigsId();
        smsPayConfigId = new ArrayList<String>();
        otherPayConfigId = new ArrayList<String>();

        // An empty config triggers a new request with the stored context and params, and the lists
        // stay empty until then.
        if (payConfigs.size() <= 0) {
            sendHttpRequest(context, paramConfigJsons);
        } else {
            // The server's id order is kept, which decides the order the scans try ids in. Ids
            // absent from ConstantValue.paymethods are dropped.
            for (int i = 0; i < tempPayConfigSort.size(); i++) {
                String payId = tempPayConfigSort.get(i);
                boolean paymethodFilter = false;
                for (int j = 0; j < ConstantValue.paymethods.length; j++) {
                    if (ConstantValue.paymethods[j] == Integer.parseInt(payId)) {
                        paymethodFilter = true;
                        break;
                    }
                }
                if (!paymethodFilter) {
                    continue;
                } else {
                    if (PaymentFactory.getInstance().getPlatform(Integer.parseInt(payId)).getIsSms()) {
                        smsPayConfigId.add(payId);
                    } else {
                        otherPayConfigId.add(payId);
                    }
                }
            }
        }

    }

    /**
     * 在没有短信支付或者短信超限定的情况下第三方支付却超限定
     */
    private void limitCallToLua() {
        // Tells Lua that no remaining method can take this amount.
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_LIMITED);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }

    /**
     * 调用lua的通用方法
     * params returnTreeMaps 带入call lua的参数
     * <p/>
     */
    private void callToLua(TreeMap<String, String> returnTreeMaps) {
        // The dialog is cancelled only after the Lua call returns normally. The listed reflective
        // exceptions are printed and leave the dialog shown.
        try {
            ControllerUtils.commonTOCallLuaEvent(returnTreeMaps);
            LanveriaPayProgressDialog.getInstance(context).cancel();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * http联网过程中错误
     * params errorMsg 错误信息
     */
    public void httpErrorMsg(String errorMsg) {
        // Public entry that sends an HTTP error to Lua, with the message stored under PARAM_MSG.
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_ERROR_HTTP);
        returnTreeMaps.put(ConstantValue.PARAM_MSG, errorMsg);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }

    /**
     * 下单接口调用成功后，根据payId和订单号调用支付接口
     * params payId 支付方式
     * params orderId 定单号
     */
    public void orderByPayId(String payId, String orderId) {
        // Reads the created order's data first. The scene report below is optional, and payId and
        // the order map are always handed to PaymentController afterwards.
        HashMap<String, String> orderMap = CreateOrderHttpRequest.getOrderMap();
        JSONObject jsonObject = null;
        try {
            //对下援参数的场景接口调用
            jsonObject = new JSONObject(paramPayJsons);
            String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsons);
            //没有场景地址时不上报
            jsonObject.getString(ConstantValue.PARAM_HTTP_SCENE_URL);
            String pmode = PaymentFactory.getInstance().getPlatform(Integer.parseInt(payId)).getPmode();
            paramObject.put(ConstantValue.PARAM_SCENE_PMODE, pmode);
            paramObject.put(ConstantValue.PARAM_SCENE_ORDER, orderId);
            jsonObject.put(ConstantValue.PARAM_PARAM, paramObject);
            SceneReportHttpRequest.sendPHPRequest(context, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "没有场景接口 ");
        }

        //参数去调用支付
        PaymentController.getInstance().pay(Integer.parseInt(payId), orderMap);
    }

    /**
     * 判断是否直接调用LUA框架
     * params payId
     * 如果是短代的话要判断是否二次确认
     * 如果不是短代的话要调用lua框架，让玩家再选择支付方式
     */
    public void isNeedToPopuLuaFrame(String payId) {
        // Decides whether to reopen the method popup for this payId; the progress dialog is closed
        // first in every case.
        LanveriaPayProgressDialog.getInstance(context).cancel();
        //先判断当前payId是否为短代
        boolean isShortCutPay = false;
        // SMS status is taken from smsPayConfigId membership.
        for (int i = 0; i < smsPayConfigId.size(); i++) {
            if (Integer.parseInt(payId) == Integer.parseInt(smsPayConfigId.get(i))) {
                isShortCutPay = true;
                break;
            }
        }
        if (isShortCutPay) {

            //如果 其他有优先级的第三方有可用的,短代可用--调用锁找界面
            if (otherPayConfigId.size() > 0) {
                //如果是豌豆荚 只有一种支付方式，并且 只有短代可用，走一次确认
                if (Integer.parseInt(otherPayConfigId.get(0)) == ConstantValue.WDJNET_PAY && otherPayConfigId.size() == 1) {
                    ControllerUtils.LOG_D("payLog", "当前是豌豆荚支付，而且只有一种第三方支付方式 ");
                    isNeedToSecond = false;
                }
                // isNeedToSecond was set by pay from the popup-select value, and here it can only
                // be turned off. For example, a non-SMS list holding just WDJNET_PAY clears it, so
                // no popup is shown.
                if (isNeedToSecond) {
                    popuFrameToExecPay(true);
                }
            }
        } else {
            // A non-SMS id reopens the popup only after toExecuteLastPayNumber has accepted a
            // saved method, and the flag is used up here.
            if (isUseOtherSavePayFlag) {
                isUseOtherSavePayFlag = false;
                if (isNeedToSecond) {
                    //所有可用短代都在区间外,调用锁找界面
                    boolean isOutSmsPayCodeId = true;
                    // Checks whether any remaining SMS id has a paycode for the last pamount. If
                    // one does, the popup also offers the SMS option.
                    for (int i = 0; i < smsPayConfigId.size(); i++) {
                        int tempPaySmsId = Integer.parseInt(smsPayConfigId.get(i));
                        HashMap<String, String> paycodeMap = PaymentFactory.getInstance().getPlatform(tempPaySmsId).getPaycodeMap();
                        String paycode = paycodeMap.get(pamount + "");
                        if (paycode != null) {
                            isOutSmsPayCodeId = false;
                            break;
                        }
                    }

                    if (isOutSmsPayCodeId) {
                        //所有可用短代都在区间外 并且有第三方可用,调用锁找界面
                        popuFrameToExecPay(false);
                    } else {
                        //可以支持区间内的，交给调用lua框架
                        popuFrameToExecPay(true);
                    }
                }
            }
        }
    }

    /**
     * 弹出等待发送点界面，告诉用户点，加到账户上来
     * params payId 支付方式
     * params orderId 定单号
     */
    public void popuFrameToWaitSendCoin(String payId, String orderId) {
        // Reports the success to the server with the order id and pmode, then tells Lua. A JSON
        // error skips only the server report.
        LanveriaPayProgressDialog.getInstance(context).cancel();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(paramPayJsons);
            String paramJsons = jsonObject.getString(ConstantValue.PARAM_PARAM);
            JSONObject paramObject = new JSONObject(paramJsons);
            String pmode = PaymentFactory.getInstance().getPlatform(Integer.parseInt(payId)).getPmode();
            paramObject.put(ConstantValue.PARAM_PAY_SUC_ORDER, orderId);
            paramObject.put(ConstantValue.PARAM_PAY_SUC_PMODE, pmode);
            jsonObject.put(ConstantValue.PARAM_PARAM, paramObject);
            PaySuccessHttpRequest.sendPHPRequest(context, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_SUCCESS_RETURN);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }


    /***
    *  弹出本地失败界面，告诉玩家费用点无法扣除
    */

    public void popuFrameToFailedPay() {
        // Closes the dialog and reports a failed payment to Lua.
        LanveriaPayProgressDialog.getInstance(context).cancel();
        TreeMap<String, String> returnTreeMaps = new TreeMap<String, String>();
        returnTreeMaps.put(ConstantValue.PAYMETHOD_RETURNTYPE, ConstantValue.PAY_FAILED_RETURN);
        returnTreeMaps.put("callType", ConstantValue.PAY_METHOD_RETURN);
        callToLua(returnTreeMaps);
    }
}
