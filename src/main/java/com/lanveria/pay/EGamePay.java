/*
 * Adapts the EgamePay SDK to the BasePay contract. init keeps the host context and initializes the
 * SDK; either pay overload then parses JSON order data, stores the amount and hands an SMS charge
 * request to EgamePay.pay. The SDK later calls back on an anonymous listener, which builds a
 * key-sorted result map carrying the order, this channel's payment number and the stored amount,
 * and forwards it to PayResult as success, failure or cancel. Every method shares context, so init
 * must run before pay, behindInit, onResume or onPause. The pay methods return as soon as the
 * request is handed off, so their return value says nothing about the charge outcome.
 */
package com.lanveria.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.http.CreateOrderHttpRequest;
import com.lanveria.result.PayResult;
import com.lanveria.util.ControllerUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱游戏支付
 */
public class EGamePay extends BasePay
{
    /**
     * Host context set by init; it is cast to Activity for the SDK calls and passed to EgameAgent,
     * so it must be an Activity before any of those run.
     */
    Context        context;
    /**
     * Amount of the most recent pay call; the listeners read this field when they fire rather than
     * a captured copy, so a callback reports whatever amount the latest pay call stored.
     */
    String         pamount;
    /**
     * Shared static table returned as-is by getPaycodeMap; every key maps to the same string, for
     * example "6" maps to "6".
     */
    private static final HashMap<String, String> payCodeMap   = new HashMap<String, String>();
    static
    {
        // 计算出来的额度->占位符
        payCodeMap.put(2+"",2+"");
        payCodeMap.put(6+"",6+"");
        payCodeMap.put(10+"",10+"");
        payCodeMap.put(20+"",20+"");
        payCodeMap.put(30+"",30+"");
        payCodeMap.put(50+"",50+"");
        payCodeMap.put(100+"",100+"");
        payCodeMap.put(200+"",200+"");
        payCodeMap.put(500+"",500+"");
    }
    
    /**
     * Charge path whose amount and product name come from the request data held by
     * CreateOrderHttpRequest, while only the order number comes from MapCharge. Returns 1 once the
     * request is handed to the SDK, or -1 if a required JSON key is missing or malformed; other
     * exceptions, such as a ClassCastException from a non-Activity context, are not caught here.
     */
    @Override
    public int pay( HashMap<String, String> MapCharge ) {
        ControllerUtils.LOG_D("payLog", "爱游戏支付操作开始");
        try{
            JSONObject jo = new JSONObject(CreateOrderHttpRequest.getParamMap());//接所有参数
            // The parameter map holds a JSON string under PARAM_PARAM, so the data is parsed
            // twice: the outer object gives the product name and the inner one gives the amount.
            String postParam = jo.getString(ConstantValue.PARAM_PARAM);//请求参数
            JSONObject jo1 = new JSONObject(postParam);
            // getString throws JSONException when the key is absent, which ends the call with -1
            // before the SDK is touched.
            String pamount = jo1.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            this.pamount = pamount;
            // Declared final so the listener can capture it; a missing key yields null, which then
            // travels as cpParams and comes back in every callback map.
            final String order = MapCharge.get(ConstantValue.PARAM_ORDER);
            // Read from the outer object, not from the inner one that supplies the amount.
            String productName = jo.getString(ConstantValue.PARAM_PRODUCTS);
            
            String param = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+order+",productName:"+productName;
            ControllerUtils.LOG_D("payLog", "爱游戏支付操作 收到lua的数据->"+param);
            // toolsPrice and cpParams carry the values above unchanged; priority is fixed to sms,
            // matching getIsSms.
            HashMap<String, String> map = new HashMap<String, String>();
            //计费金额
            map.put("toolsPrice" , pamount); 
            //流水号原样异步通知返回。
            map.put("cpParams" , order);
            //游戏道具别名，显示在用户手机上。例如：金币。如果无别名，则可以使用应用名称
            map.put("toolsName" , productName);
            //sms 表示短信计费    wap 表示wap计费
            map.put("priority","sms");    
            
            // Asynchronous: this call only submits the charge, and the outcome arrives later
            // through one of the listener methods below.
            EgamePay.pay((Activity) context, map, new EgamePayListener()
            {
                // Builds a sorted map of order, channel number and stored amount and hands it to
                // PayResult; the SDK's own result map arg0 is not used.
                @Override
                public void paySuccess(Map<String, String> arg0)
                {
                   ControllerUtils.LOG_D("payLog", "爱游戏支付成功回调开始");
                   TreeMap<String, String> map = new TreeMap<String, String>();
                   map.put(ConstantValue.PARAM_ORDER, order);
                   map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                   map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                   ControllerUtils.LOG_D("payLog", "爱游戏支付成功回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                   PayResult.paySuccess(map);
                }
                
                // Reports the raw error code to EgameAgent as an errorInt event first, then sends
                // PayResult a map that adds error_msg to the same three fields the success map
                // carries.
                @Override
                public void payFailed(Map<String, String> arg0, int i2)
                {
                    ControllerUtils.LOG_D("payLog", "爱游戏支付失败回调开始");
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("errorInt", ""+i2);
                    EgameAgent.onEvent(context, "errorInt", map1);
                    // Example: -104 maps to its listed text, while -105 has no case, so error_msg
                    // is sent empty.
                    String  errorMsg = parseErrorNum(i2);
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("error_msg", errorMsg);
                    map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                    map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                    map.put(ConstantValue.PARAM_ORDER, order);
                    ControllerUtils.LOG_D("payLog", "爱游戏支付失败回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                    PayResult.payFailed(map);
                }
                
                // Translates an SDK error code into readable text through a fixed switch; codes
                // without a case keep the initial empty string.
                private String parseErrorNum(int i2){
                    String errorMsg = "";
                    switch(i2){
                        case -10:
                            errorMsg = "外部SDK无法读取，检查工程及打好的apk的assets/egame文件夹内是否缺少egame_10x.jar/egame_10x.dat";
                            break;
                        case -2:
                            errorMsg = "未获得到实例，init重复调用，或与pay方法调用间隔过短";
                            break;
                        case -11:
                            errorMsg = "打开输出文件错误,外部SDK无法解包";
                            break;
                        case -12:
                            errorMsg = "MD5校验错误";
                            break;
                        case -13:
                            errorMsg = "文件拷贝错误";
                            break;
                        case -14:
                            errorMsg = "无法初始化实例";
                            break;
                        case -100:
                            errorMsg = "Activity对象为空";
                            break;
                        case -101:
                            errorMsg = "feeInfo.dat计费文件未找到或者数据读取异常";
                            break;
                        case -102:
                            errorMsg = "无法读取当前应用信息";
                            break;
                        case -103:
                            errorMsg = "应用校验失败，申报信息和当前产品不一致";
                            break;
                        case -104:
                            errorMsg = "非电信用户";
                            break;
                        case -106:
                            errorMsg = "计费金额错误";
                            break;
                        case -200:
                            errorMsg = "初始化失败，无法进行计费";
                            break;
                        case -201:
                            errorMsg = "计费回调对象为空";
                            break;
                        case -202:
                            errorMsg = "计费道具别名错误";
                            break;
                        case -203:
                            errorMsg = "渠道ID数据异常";
                            break;
                        case -204:
                            errorMsg = "SERVICE_CODE数据异常";
                            break;
                        case -205:
                            errorMsg = "自定义参数格式异常";
                            break;
                        case -206:
                            errorMsg = "计费方法调用过快";
                            break;
                        case -207:
                            errorMsg = "计费短信发送失败";
                            break;
                    }
                    
                    return errorMsg;
                }

                // Cancel carries a fixed error_msg alongside the usual order, channel number and
                // amount.
                @Override
                public void payCancel( Map<String, String> arg0 )
                {
                    ControllerUtils.LOG_D("payLog", "爱游戏支付取消回调开始");
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put(ConstantValue.PARAM_ORDER, order);
                    map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                    map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                    map.put("error_msg", "支付取消");
                    ControllerUtils.LOG_D("payLog", "爱游戏支付取消回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                    PayResult.payCancel(map);  
                }
            });
            ControllerUtils.LOG_D("payLog", "爱游戏支付操作结束");
            return 1;
        }catch (JSONException e){
            e.printStackTrace();
            // Reached only for JSON parsing errors, so neither the SDK call nor any PayResult
            // callback happens for this order.
            return -1;
        }
    }

    /**
     * Must be the first call on this object: it stores the context every other method relies on
     * and initializes the SDK. Unlike behindInit, an exception from EgamePay.init propagates to
     * the caller.
     */
    @Override
    public int init( Context context ) {
        this.context = context;
        EgamePay.init((Activity) context);
        return 1;
    }
    private String  getPackageName(){
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            pm = context.getApplicationContext().getPackageManager();
            applicationInfo = pm.getApplicationInfo(context.getPackageName(),0);
        } catch ( PackageManager.NameNotFoundException e )
        {
            
        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * Does nothing beyond logging and always reports success.
     */
    @Override
    public int onBeforeInit(Context context) {
        ControllerUtils.LOG_D("payLog", "爱游戏支付无提前初始化操作逻辑");
        return 1;
    }
    
    /**
     * Forwards the host's resume to EgameAgent; returns 1 on success and 0 if anything throws.
     */
    @Override
    public int onResume() {
        ControllerUtils.LOG_D("payLog", "爱游戏支付resume操作开始");
        try{
            EgameAgent.onResume( context );
            ControllerUtils.LOG_D("payLog", "爱游戏支付resume操作结束");
            return 1 ;
        }catch(Exception e){
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "爱游戏支付resume操作异常");
            return 0;
        }
    }

    /**
     * Pause counterpart of onResume, with the same 1 or 0 return rule.
     */
    @Override
    public int onPause() {
        ControllerUtils.LOG_D("payLog", "爱游戏支付pause操作开始");
        try{
            EgameAgent.onPause( context );
            ControllerUtils.LOG_D("payLog", "爱游戏支付pause操作结束");
            return 1 ;
        }catch(Exception e){
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "爱游戏支付pause操作异常");
            return 0;
        }
    }

    /**
     * Activity results are not used by this channel; the call only logs and returns 1.
     */
    @Override
    public int payCallBack( int requestCode, int resultCode, Intent data ) {
        ControllerUtils.LOG_D("payLog", "爱游戏支付payCallBack");
        return 1;
    }

    /**
     * Fixed channel mode string reported to the caller.
     */
    @Override
    public String getPmode() {
        return "34";
    }

    /**
     * True because every charge request sets priority to sms.
     */
    @Override
    public boolean getIsSms() {
        return true;
    }
    /**
     * Returns the shared static map itself, so changes a caller makes to it are seen by every
     * instance.
     */
    @Override
    public HashMap<String, String> getPaycodeMap()
    {
        return payCodeMap;
    }

   

    /**
     * Initializes the SDK again with the context stored by init, returning 0 instead of throwing
     * if that fails; init must have set context first.
     */
    @Override
    public int behindInit()
    {
        ControllerUtils.LOG_D("payLog", "爱游戏支付初始化操作开始");
        try
        {
            EgamePay.init((Activity) context);
            ControllerUtils.LOG_D("payLog", "爱游戏支付初始化操作结束");
            return 1;
        } catch ( Exception e )
        {
            e.printStackTrace();
            ControllerUtils.LOG_D("payLog", "爱游戏支付初始化操作异常");
            return 0;
        }
    }

    /**
     * No availability check: the channel always reports itself as payable.
     */
    @Override
    public boolean isCanPay()
    {
        return true;
    }

    /**
     * Alternative entry that takes every value from one JSON string with amount, order and product
     * keys. Unlike the map overload, the product name is only logged and no toolsName is sent to
     * the SDK; the return rule is the same, 1 on submission and -1 on a JSON error.
     */
    @Override
    public int pay( String arg )
    {
        ControllerUtils.LOG_D("payLog", "爱游戏支付操作开始");
        try{
            // For example, a string holding the amount key with "6", plus the order and products
            // keys, submits a charge of 6; dropping any of the three keys throws JSONException and
            // returns -1.
            JSONObject jo1= new JSONObject(arg);
            String pamount = jo1.getString(ConstantValue.PARAM_HTTP_PAY_PAMOUNT);
            this.pamount = pamount;
            // Captured by the listener below, so each callback reports the order of this call even
            // if pay runs again before the SDK responds.
            final String order =  jo1.getString(ConstantValue.PARAM_ORDER);
            String productName = jo1.getString(ConstantValue.PARAM_PRODUCTS);
            
            String param1 = "pamount:"+pamount+","+ConstantValue.PARAM_ORDER+":"+order+",productName:"+productName;
            ControllerUtils.LOG_D("payLog", "爱游戏支付操作 收到lua的数据->"+param1);
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("toolsPrice", pamount);
            args.put("cpParams", order);
            args.put("priority","sms");
            // The listener below repeats the one in the map overload, so a change to result
            // reporting has to be made in both places.
            EgamePay.pay((Activity) context, args, new EgamePayListener()
            {
                @Override
                public void paySuccess(Map<String, String> arg0)
                {
                   ControllerUtils.LOG_D("payLog", "爱游戏支付成功回调开始");
                   TreeMap<String, String> map = new TreeMap<String, String>();
                   map.put(ConstantValue.PARAM_ORDER, order);
                   map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                   map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                   ControllerUtils.LOG_D("payLog", "爱游戏支付成功回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                   PayResult.paySuccess(map);
                }
                
                @Override
                public void payFailed(Map<String, String> arg0, int i2)
                {
                    ControllerUtils.LOG_D("payLog", "爱游戏支付失败回调开始");
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("errorInt", ""+i2);
                    EgameAgent.onEvent(context, "errorInt", map1);
                    String errorMsg  = parseErrorNum(i2);
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put("error_msg", errorMsg);
                    map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                    map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                    map.put(ConstantValue.PARAM_ORDER, order);
                    ControllerUtils.LOG_D("payLog", "爱游戏支付失败回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                    PayResult.payFailed(map);
                }
                
                // Same code table as the first listener; keep the two in step when adding codes.
                private String parseErrorNum(int i2){
                    String errorMsg = "";
                    switch(i2){
                        case -10:
                            errorMsg = "外部SDK无法读取，检查工程及打好的apk的assets/egame文件夹内是否缺少egame_10x.jar/egame_10x.dat";
                            break;
                        case -2:
                            errorMsg = "未获得到实例，init重复调用，或与pay方法调用间隔过短";
                            break;
                        case -11:
                            errorMsg = "打开输出文件错误,外部SDK无法解包";
                            break;
                        case -12:
                            errorMsg = "MD5校验错误";
                            break;
                        case -13:
                            errorMsg = "文件拷贝错误";
                            break;
                        case -14:
                            errorMsg = "无法初始化实例";
                            break;
                        case -100:
                            errorMsg = "Activity对象为空";
                            break;
                        case -101:
                            errorMsg = "feeInfo.dat计费文件未找到或者数据读取异常";
                            break;
                        case -102:
                            errorMsg = "无法读取当前应用信息";
                            break;
                        case -103:
                            errorMsg = "应用校验失败，申报信息和当前产品不一致";
                            break;
                        case -104:
                            errorMsg = "非电信用户";
                            break;
                        case -106:
                            errorMsg = "计费金额错误";
                            break;
                        case -200:
                            errorMsg = "初始化失败，无法进行计费";
                            break;
                        case -201:
                            errorMsg = "计费回调对象为空";
                            break;
                        case -202:
                            errorMsg = "计费道具别名错误";
                            break;
                        case -203:
                            errorMsg = "渠道ID数据异常";
                            break;
                        case -204:
                            errorMsg = "SERVICE_CODE数据异常";
                            break;
                        case -205:
                            errorMsg = "自定义参数格式异常";
                            break;
                        case -206:
                            errorMsg = "计费方法调用过快";
                            break;
                        case -207:
                            errorMsg = "计费短信发送失败";
                            break;
                    }
                    
                    return errorMsg;
                }

                @Override
                public void payCancel( Map<String, String> arg0 )
                {
                    ControllerUtils.LOG_D("payLog", "爱游戏支付取消回调开始");
                    TreeMap<String, String> map = new TreeMap<String, String>();
                    map.put(ConstantValue.PARAM_ORDER, order);
                    map.put(ConstantValue.PAYMENT_NUM, ConstantValue.EGAME_PAY+"");
                    map.put(ConstantValue.PARAM_HTTP_PAY_PAMOUNT, EGamePay.this.pamount);
                    map.put("error_msg", "支付取消");
                    ControllerUtils.LOG_D("payLog", "爱游戏支付取消回调结束 传给lua的数据 ->"+ConstantValue.PARAM_ORDER+":"+order+","+"pamount:"+EGamePay.this.pamount);
                    PayResult.payCancel(map);  
                }
            });
            ControllerUtils.LOG_D("payLog", "爱游戏支付操作结束");
            return 1;
        }catch (JSONException e){
            e.printStackTrace();
            return -1;
        }
    }

}
