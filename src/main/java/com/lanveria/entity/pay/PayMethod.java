package com.lanveria.entity.pay;

/**
 * Integer codes for payment channels. Values are not contiguous (11 to 15, 21, 23, 24 are unused),
 * so code must not index arrays by them or assume a range.
 */
public class PayMethod {

	public static final int SMS_PAY = 1;  //短信
	public static final int ALIPAY = 2;   //支付宝
	public static final int CREDITCARD_PAY = 3; // 信用卡
	public static final int MM_PAY = 4; // 移动MM短信
	public static final int UNICOM_PAY = 5; // 联通短信
	public static final int UNION_PAY = 6; // 银联商务
	public static final int TELECOM_PAY = 7; // 电信
	public static final int WECHAT_PAY = 8; // 微信
    public static final int HUAFUBAO_PAY = 9; //华付宝支付  [联通支付]
	public static final int TELE_BARE_PAY = 10; //电信裸支付  
	/**
	 * Codes jump from 10 to 16 here; a new channel needs a value not already listed.
	 */
	public static final int JIDI_LUOMA_PAY  = 16;// 极地支付 [移动支付]
	public static final int UNICOM_LUOMA_PAY  = 17;// 极地支付 [联通支付]

	public static final int UNICOM_LUOMA_PAY2  = 18;// 极地支付 [联通支付2]
    public static final int ALI_WEB_PAY = 19; // 支付宝支付 [云数通道]
    public static final int AYX_PAY = 20; // 安亿讯支付 [极地通道]

    public static final int UNICOM_LUOMA_PAY3  = 22;// 极地支付 [联通支付3][橙色通道]

	public static final int YUEDUJIDI_LUOMA_PAY  = 25;// 极地支付 [阅读极地支付][橙色通道]

	public static final int YIDONGJIDI_PAY  = 26;// 极地支付 [移动极地支付][橙色通道]
	
}
