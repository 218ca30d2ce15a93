/*
 * Turns an integer result code from a payment or account call into feedback on the current
 * activity. A static table maps each known code to an IPAY_ERROR constant, which carries a default
 * message and a display kind. onWrapper looks the code up and shows either a modal CommonDialog or
 * a centered short Toast. Both use an activity held in a static field that init sets, so init must
 * run before onWrapper, and each later init call sends all output to the newest activity. Codes
 * missing from the table fall back to a toast of the caller's text.
 */
package com.fentenix.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.ui.widget.CommonDialog;

import java.util.HashMap;

/**
 * Declares no instance fields: everything onWrapper reads is static, so every holder of the
 * instance shares the same activity and the same table.
 */
public class ErrorWrapper {

	/**
	 * Raw map from a boxed Integer code to an IPAY_ERROR constant. The static block fills it once
	 * and later code only reads it. onWrapper boxes its int argument for the lookup, so keys must
	 * stay Integer, and a second put with the same key replaces the earlier constant.
	 */
	private static HashMap errorMap = new HashMap();

	static {
		// Only codes put here are resolved by onWrapper. A constant whose code is never put, such
		// as MSG_STRUCT_ERROR_103, is never returned by a lookup, so code 103 takes the
		// unknown-code toast path.
		errorMap.put(502, IPAY_ERROR.ILLEGAL_APP_STATE_502);
		errorMap.put(504, IPAY_ERROR.ILLEGAL_GOODS_STATE_504);
		errorMap.put(506, IPAY_ERROR.ILLEGAL_PAY_CODE_STATE_506);
		errorMap.put(515, IPAY_ERROR.ILLEGAL_SELLER_ORDER_STATE_515);
		errorMap.put(500, IPAY_ERROR.ILLEGAL_SELLER_STATE_500);
		errorMap.put(503, IPAY_ERROR.INCALID_GOODS_INFO_503);
		errorMap.put(401, IPAY_ERROR.INSUFFICIENT_BALANCE_IN_ACCOUNT_401);
		errorMap.put(400, IPAY_ERROR.INVALID_SESSION_TOKEN_ERROR_400);
		errorMap.put(517, IPAY_ERROR.IS_REPAY_FOR_BUSSINESS_SELLER_ORDER_517);
		errorMap.put(109, IPAY_ERROR.NEED_CHANGE_PRIVATEKEY_109);
		errorMap.put(501, IPAY_ERROR.NO_APP_INFO_MATCHED_501);
		errorMap.put(508, IPAY_ERROR.NO_NEED_TO_PAY_508);
		errorMap.put(516, IPAY_ERROR.NO_NEED_TO_PAY_FOR_ZERO_516);
		errorMap.put(505, IPAY_ERROR.NO_PAY_CODE_MATCH_505);
		errorMap.put(518, IPAY_ERROR.NO_PAYMENT_TYPE_518);
		errorMap.put(324, IPAY_ERROR.NOT_EXISTED_ORDER_324);
		errorMap.put(510, IPAY_ERROR.ORDER_RELESHION_OVERDUE_510);
		errorMap.put(509, IPAY_ERROR.ORDER_RELESHION_PAUSED_509);
		errorMap.put(323, IPAY_ERROR.ORDER_SUC_BUT_SYSTEM_ERROR_323);
		errorMap.put(511, IPAY_ERROR.ORDERID_REPEATED_511);
		errorMap.put(402, IPAY_ERROR.OUT_OF_CHARGE_LIMITE_402);
		errorMap.put(512, IPAY_ERROR.SELLER_ORDER_IN_BUSSINESS_512);
		errorMap.put(514, IPAY_ERROR.SELLER_ORDER_NOT_EXISTED_514);
		errorMap.put(513, IPAY_ERROR.SELLER_ORDER_PAY_SUCCESSED_513);
		errorMap.put(199, IPAY_ERROR.SYSTEM_ERROR_199);
		errorMap.put(507, IPAY_ERROR.WRONG_SIGN_OF_SELLER_507);
		errorMap.put(405, IPAY_ERROR.INVALID_ACCOUNT_STATUS_405);
		errorMap.put(406, IPAY_ERROR.NOT_EXISTED_ACCOUNT_INFO_406);
		// Both negative entries here, -1 and -2, map to TOAST constants. Code -101 never reaches
		// this table because onWrapper returns before looking anything up.
		errorMap.put(-1, IPAY_ERROR.NETWORK_ERROR);
		errorMap.put(352, IPAY_ERROR.ACCOUNT_LOCKED_352);
		// Codes 104 and 105 are each shared by two IPAY_ERROR constants. These two puts decide
		// that a lookup returns OLD_CLIENT_VERSION_104 and UNSPPORTED_CHANNEL_105 rather than
		// UNKONOW_COMMID_104 or ILLEGAL_PROTOCAL_105.
		errorMap.put(104, IPAY_ERROR.OLD_CLIENT_VERSION_104);
		errorMap.put(105, IPAY_ERROR.UNSPPORTED_CHANNEL_105);
		errorMap.put(1000, IPAY_ERROR.SYS_EXCEPTION_1000);
		errorMap.put(1001, IPAY_ERROR.PROTOCAL_EXCEPTION_1001);
		errorMap.put(1002, IPAY_ERROR.DECODE_SIGN_EXCEPTION_1002);
		errorMap.put(1009, IPAY_ERROR.SECRER_KEY_EXCEPTION_1009);
		errorMap.put(1010, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_1010);
		errorMap.put(1011, IPAY_ERROR.REPEAT_OP_EXCEPTION_1011);
		errorMap.put(2000, IPAY_ERROR.ILLEGAL_ACCOUNT_EXCEPTION_2000);
		errorMap.put(2001, IPAY_ERROR.INVALID_ACCOUNT_EXCEPTION_2001);
		errorMap.put(2002, IPAY_ERROR.ILLEGAL_PWD_EXCEPTION_2002);
		errorMap.put(2003, IPAY_ERROR.INVALID_STATUS_ACCOUNT_EXCEPTION_2003);
		errorMap.put(2010, IPAY_ERROR.INVALID_DC_EXCEPTION_2010);
		errorMap.put(2020, IPAY_ERROR.INVALID_TOKEN_EXCEPTION_2020);
		errorMap.put(2030, IPAY_ERROR.MAX_LOGINED_EXCEPTION_2030);
		errorMap.put(2090, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_2090);
		errorMap.put(2100, IPAY_ERROR.INVALID_CELLPHONE_FORMAT_EXCEPTION_2100);
		errorMap.put(2250, IPAY_ERROR.REGISTED_ACCOUNT_EXCEPTION_2250);
		errorMap.put(2251, IPAY_ERROR.EXISTED_ACCOUNT_EXCEPTION_2251);
		errorMap.put(2252, IPAY_ERROR.EXISTED_PHONE_EXCEPTION_2252);
		errorMap.put(2301, IPAY_ERROR.VERFY_CODE_EXCEPTION_2301);
		errorMap.put(3000, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_3000);
		errorMap.put(3100, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_3100);
		errorMap.put(4100, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4100);
		errorMap.put(4101, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4101);
		errorMap.put(4102, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4102);
		errorMap.put(4111, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4111);
		errorMap.put(4112, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4112);
		errorMap.put(4210, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4210);
		errorMap.put(4230, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4230);
		errorMap.put(4240, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_4240);
		errorMap.put(6000, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6000);
		errorMap.put(6010, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6010);
		errorMap.put(6110, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6110);
		errorMap.put(6111, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6111);
		errorMap.put(6200, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6200);
		errorMap.put(6250, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6250);
		errorMap.put(6251, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6251);
		errorMap.put(6252, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6252);
		errorMap.put(6253, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6253);
		errorMap.put(6254, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6254);
		errorMap.put(6255, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6255);
		errorMap.put(6400, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6400);
		errorMap.put(6410, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6410);
		errorMap.put(6411, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6411);
		errorMap.put(6420, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6420);
		errorMap.put(6421, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6421);
		errorMap.put(6450, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6450);
		errorMap.put(6460, IPAY_ERROR.VIRTUAL_COIN_REPEAT_PAYED_EXCEPTION);
		errorMap.put(6700, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6700);
		errorMap.put(6701, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6701);
		errorMap.put(6702, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6702);
		errorMap.put(6703, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6703);
		errorMap.put(6704, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6704);
		errorMap.put(6705, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6705);
		errorMap.put(6706, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6706);
		errorMap.put(6707, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6707);
		errorMap.put(6708, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6708);
		errorMap.put(6800, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6800);
		errorMap.put(6900, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6900);
		errorMap.put(6901, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6901);
		errorMap.put(6902, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6902);
		errorMap.put(6903, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6903);
		errorMap.put(6999, IPAY_ERROR.ILLEGAL_OP_EXCEPTION_6999);
		//联网返回错误
		errorMap.put(-2, IPAY_ERROR.INVAIL_NETWORK_RSP); // 连接$url无有效网络响应
	}

	/**
	 * Context for every dialog and toast. It is static and package-visible, overwritten by each
	 * init call, and read by showToast and onWrapper without synchronization. It stays null until
	 * init has run.
	 */
	static BaseActivity activity;

	/**
	 * Created lazily by the first init call and never reset afterwards.
	 */
	private static ErrorWrapper instance;

	/**
	 * Private, so init is the only way to get an instance, and getting one always sets the
	 * activity as well.
	 */
	private ErrorWrapper() {
	}

	/**
	 * Shows msg as a short toast centered on the screen, using the static activity as its context.
	 */
	private static void showToast(String msg) {
		// A null or empty message is replaced by the network-failure text, so an unknown code with
		// no server text still shows something. For example, onWrapper(9999, null) ends here with
		// that default.
		msg = TextUtils.isEmpty(msg) ? "网络连接失败，请检查网络" : msg;
		final Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances. The activity
	 * assignment runs on every call, not only the first, so the last caller's activity wins.
	 */
	public static synchronized ErrorWrapper init(BaseActivity activity) {
		if (instance == null)
			instance = new ErrorWrapper();
		ErrorWrapper.activity = activity;
		return instance;
	}

	/**
	 * Each constant pairs a result code with a default message and a display kind. Codes are not
	 * unique across constants (104 and 105 each appear twice), so which constant a code resolves
	 * to is decided by errorMap, not by this enum.
	 */
	public enum IPAY_ERROR {

		INVAIL_NETWORK_RSP(-2, "系统异常，请稍后重试。", OPTYPE.TOAST), // 连接$url无有效网络响应
		OLD_CLIENT_VERSION_104(104,
				"支付版本过低，请联系示例客服4000-000-000",
				OPTYPE.DIALOG_SINGE), // 支付版本过低
		UNSPPORTED_CHANNEL_105(105, "暂不支持该银行卡，请使用其他银行卡",
				OPTYPE.DIALOG_SINGE), // 请使用其他银行卡

		ACCOUNT_LOCKED_352(
				352,
				"支付密码输入错误次数过多，账号已被锁定，请10分钟后再试。如有疑问，请联系示例客服4000-000-000",
				OPTYPE.DIALOG_SINGE), // 账号已被锁定

		MSG_STRUCT_ERROR_103(103, "系统繁忙，请重试",
				OPTYPE.DIALOG_SINGE), // 不正确的指令格式

		UNKONOW_COMMID_104(104, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 系统识别不了的指令识别码

		ILLEGAL_PROTOCAL_105(105, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 不合法的协议

		UNSPPORT_FEAUTURE_106(106, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 不支持的功能

		UNSPPORT_TRADE_107(107, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 不支持的交易

		ILLEGAL_IP_108(108, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 非法IP

		NEED_CHANGE_PRIVATEKEY_109(109, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 需要更新公私钥

		SYSTEM_ERROR_199(199, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 系统内部错误

		ORDER_SUC_BUT_SYSTEM_ERROR_323(323, "支付成功，但系统存在异常，请联系客服",
				OPTYPE.DIALOG_SINGE), // 交易成功，但系统存在异常，请联系客服

		NOT_EXISTED_ORDER_324(324, "未找到相应订单,请重新下单", OPTYPE.DIALOG_SINGE), // 订单不存在

		INVALID_SESSION_TOKEN_ERROR_400(400, "用户状态失效，请重新下单",
				OPTYPE.DIALOG_SINGE), // 客户端的sessiontoken无法解析

		INSUFFICIENT_BALANCE_IN_ACCOUNT_401(401, "余额不足",
				OPTYPE.DIALOG_SINGE), // 余额不足支付

		OUT_OF_CHARGE_LIMITE_402(402, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 充值超限

		INVALID_ACCOUNT_STATUS_405(405, "账户状态无效", OPTYPE.DIALOG_SINGE), // 账户状态无效

		NOT_EXISTED_ACCOUNT_INFO_406(406, "未查到账户信息",
				OPTYPE.DIALOG_SINGE), // 未查到账户信息

		ILLEGAL_SELLER_STATE_500(500, "该商户存在异常，请稍后再试",
				OPTYPE.DIALOG_SINGE), // 异常的商家状态

		NO_APP_INFO_MATCHED_501(501, "该应用不存在", OPTYPE.DIALOG_SINGE), // 未查到匹配的应用信息

		ILLEGAL_APP_STATE_502(502, "该应用存在异常，请稍后再试",
				OPTYPE.DIALOG_SINGE), // 异常的应用状态

		INCALID_GOODS_INFO_503(503, "该商品不存在，请稍后再试",
				OPTYPE.DIALOG_SINGE), // 未查到匹配的商品信息

		ILLEGAL_GOODS_STATE_504(504, "该商品不存在，请稍后再试",
				OPTYPE.DIALOG_SINGE), // 异常的商品状态

		NO_PAY_CODE_MATCH_505(505, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 没有匹配的计费代码

		ILLEGAL_PAY_CODE_STATE_506(506, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 非法的计费代码状态

		WRONG_SIGN_OF_SELLER_507(507, "商户签名验证失败，请稍后重试",
				OPTYPE.DIALOG_SINGE), // 签名中违法的

		NO_NEED_TO_PAY_508(508, "你已订购该商品，直接使用吧",
				OPTYPE.DIALOG_SINGE), // 已经购买该订单的

		ORDER_RELESHION_PAUSED_509(509, "你订购的商品已不存在",
				OPTYPE.DIALOG_SINGE), // 订单关系失效

		ORDER_RELESHION_OVERDUE_510(510, "该商品的订购期已过",
				OPTYPE.DIALOG_SINGE), // 订单关系已过期

		ORDERID_REPEATED_511(511, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 已存在的交易号

		SELLER_ORDER_IN_BUSSINESS_512(512, "订单在支付中，手太快了，悠着点吧",
				OPTYPE.DIALOG_SINGE), // 商户订单处于支付中
		SELLER_ORDER_PAY_SUCCESSED_513(513, "商户订单已经支付成功",
				OPTYPE.DIALOG_SINGE), // 商户订单已经支付成功

		SELLER_ORDER_NOT_EXISTED_514(514, "该订单不存在，请稍后重试",
				OPTYPE.DIALOG_SINGE), // 商户订单号不存在

		ILLEGAL_SELLER_ORDER_STATE_515(515, "该订单存在异常，不需要支付",
				OPTYPE.DIALOG_SINGE), // 异常的商户订单状态

		NO_NEED_TO_PAY_FOR_ZERO_516(516, "免费商品，直接享用吧",
				OPTYPE.DIALOG_SINGE), // 不需要对“0”金额的商品支付

		/**
		 * IGNORE has no case of its own in onWrapper and falls to the default branch. Code 517 is
		 * therefore shown as a toast, with the server text or else this prompt.
		 */
		IS_REPAY_FOR_BUSSINESS_SELLER_ORDER_517(517, "订单正在支付，是否重新发起支付？",
				OPTYPE.IGNORE), // 重复正在处理中的商户交易，是否重新下单

		NO_PAYMENT_TYPE_518(518, "系统繁忙，请重试", OPTYPE.DIALOG_SINGE), // 未分配的充值方式

		/**
		 * These tips match showToast's fallback text. A -1 with no server text and an unknown code
		 * with no text therefore display the same message.
		 */
		NETWORK_ERROR(-1, "网络连接失败，请检查网络", OPTYPE.TOAST),

		SYS_EXCEPTION_1000(1000, "系统异常", OPTYPE.TOAST),

		PROTOCAL_EXCEPTION_1001(1001, "系统异常", OPTYPE.TOAST),

		DECODE_SIGN_EXCEPTION_1002(1002, "系统异常", OPTYPE.TOAST),

		SECRER_KEY_EXCEPTION_1009(1009, "系统异常", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_1010(1010, "系统异常", OPTYPE.TOAST),

		REPEAT_OP_EXCEPTION_1011(1011, "系统异常", OPTYPE.TOAST),

		ILLEGAL_ACCOUNT_EXCEPTION_2000(2000, "账号或密码错误", OPTYPE.TOAST),

		INVALID_ACCOUNT_EXCEPTION_2001(2001, "账号不存在", OPTYPE.TOAST),

		ILLEGAL_PWD_EXCEPTION_2002(2002, "密码错误", OPTYPE.TOAST),

		INVALID_STATUS_ACCOUNT_EXCEPTION_2003(2003, "账号状态不正常",
				OPTYPE.TOAST),

		INVALID_DC_EXCEPTION_2010(2010, "凭证校验失败", OPTYPE.DIALOG_SINGE),

		INVALID_TOKEN_EXCEPTION_2020(2020, "登录令牌过期", OPTYPE.DIALOG_SINGE),

		MAX_LOGINED_EXCEPTION_2030(2030, "该账号登录终端数目达到上限,不允许登录",
				OPTYPE.DIALOG_SINGE),

		ILLEGAL_OP_EXCEPTION_2090(2090, "非法操作", OPTYPE.TOAST),

		INVALID_CELLPHONE_FORMAT_EXCEPTION_2100(2100, "手机号格式错误", OPTYPE.TOAST),

		REGISTED_ACCOUNT_EXCEPTION_2250(2250, "账号已注册", OPTYPE.TOAST),

		EXISTED_ACCOUNT_EXCEPTION_2251(2251, "用户名已被占用", OPTYPE.TOAST),

		EXISTED_PHONE_EXCEPTION_2252(2252, "手机号已被占用", OPTYPE.TOAST),

		VERFY_CODE_EXCEPTION_2301(2301, "验证码发送失败", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_3000(3000, "新旧账户一致,不需要切换", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_3100(3100, "旧密码错误", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4100(4100, "商户订单签名验证失败", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4101(4101, "商户订单不存在或数据异常", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4102(4102, "无可用支付方式", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4111(4111, "支付金额为零,不需要支付\t", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4112(4112, "用户已订购该业务,不需要支付", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4210(4210, "商家状态异常", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4230(4230, "应用状态异常", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_4240(4240, "商品状态异常", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6000(6000, "无效支付请求", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6010(6010,
				"支付网关异常,请重试或选择其他支付方式\t不支持该支付方式或充值方式", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6110(6110, "商户订单已经支付成功", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6111(6111, "商户订单正在支付", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6200(6200, "请选择其他支付方式", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6250(6250, "超过支付限额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6251(6251, "超过单次支付限额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6252(6252, "超过 当日支付限额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6253(6253, "超过当月支付限额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6254(6254, "超过当日支付次数", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6255(6255, "超过当月支付次数", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6400(6400, "账户已被锁定", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6410(6410, "需要输入支付密码", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6411(6411, "支付密码验证失败", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6420(6420, "绑卡已过期或不存在,重新选择支付方式或绑卡",
				OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6421(6421, "不支持委托扣款,重新选择支付方式", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6450(6450, "余额不足", OPTYPE.TOAST),

		VIRTUAL_COIN_REPEAT_PAYED_EXCEPTION(6460, "虚拟币支付，重复支付",
				OPTYPE.DIALOG_SINGE),

		ILLEGAL_OP_EXCEPTION_6700(6700, "密码错误或充值卡无效", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6701(6701, "卡面额与卡号卡密不一致", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6702(6702, "不支持的卡类型或金额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6703(6703, "卡过期或者已销", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6704(6704, "卡内余额不足", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6705(6705, "本张卡密您提交过于频繁,请您稍后再试", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6706(6706, "该卡在同一天连续错误提交,已被锁定", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6707(6707, "该卡已使用", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6708(6708, "该卡种正在维护", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6800(6800, "超过充值限额", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6900(6900, "支付订单正在处理", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6901(6901, "支付订单支付成功,但系统处理异常,请联系客服处理",
				OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6902(6902, "支付订单不存在,请联系客服处理", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6903(6903, "卡内余额不足,已充值到账户", OPTYPE.TOAST),

		ILLEGAL_OP_EXCEPTION_6999(6999, "支付失败", OPTYPE.TOAST);

		/**
		 * Parameter order is code, tips, op, matching every constant above; the fields are set
		 * once here and only read through the getters.
		 */
		private IPAY_ERROR(int code, String tips, ErrorWrapper.OPTYPE op) {
			this.tips = tips;
			this.code = code;
			this.op = op;
		}

		private String tips;
		private int code;
		private OPTYPE op;

		public final int getCode() {
			return code;
		}

		public final OPTYPE getOp() {
			return op;
		}

		public final String getTips() {
			return tips;
		}

	}

	/**
	 * Only DIALOG_SINGE changes what onWrapper does; TOAST and IGNORE both end in a toast.
	 */
	public enum OPTYPE {
		DIALOG_SINGE, IGNORE, TOAST;

	}

	/**
	 * Code picks the table entry and display kind; msg is server text that replaces the local
	 * default whenever it is non-empty. Example: onWrapper(401, "") finds
	 * INSUFFICIENT_BALANCE_IN_ACCOUNT_401, takes its tips and opens a dialog. onWrapper(-1,
	 * "timeout") finds NETWORK_ERROR and shows a toast reading "timeout".
	 */
	public void onWrapper(int code, String msg) {
		// Code -101 is dropped silently, with no lookup, dialog or toast.
		if (code == -101)
			return;
		try {
			// Because the map is raw, this cast is not checked at compile time. The int code is
			// boxed to Integer, which matches the keys put by the static block.
			IPAY_ERROR error = (IPAY_ERROR) errorMap.get(code);
			// A code absent from the table never uses a local default. It shows the caller's msg,
			// or the network-failure text if msg is empty.
			if (error == null) {
				showToast(msg);
				return;
			}
			ErrorWrapper.OPTYPE op = error.getOp();
			// Empty and null server text both count as missing here. For example, onWrapper(324,
			// null) shows the NOT_EXISTED_ORDER_324 tips in a dialog.
			msg = TextUtils.isEmpty(msg) ? error.getTips() : msg;// 默认使用本地错误信息
			// Every constant is built with a non-null OPTYPE, so the switch always has a value to
			// branch on.
			switch (op) {
			case DIALOG_SINGE:
				// The dialog is built with setCancelable(false) and a single positive button.
				// ErrorDialogClickListener receives this wrapper, the code and the resolved
				// message, which is the server text whenever that was non-empty.
				new CommonDialog.Builder(activity).setMessage(msg)
						.setTitle("提  示").setCancelable(false)
						.setPositiveButton("确  定", new ErrorDialogClickListener(this, code, msg))
						.show();
				break;
			// Covers TOAST and IGNORE alike; the message already holds the server text or the
			// constant's tips.
			default:
				showToast(msg);
				break;
			}
		} catch (Exception e) {
			// Any exception from the lookup, the cast, the dialog builder or the Toast is printed
			// and swallowed. Callers never see a failure, and in that case the user sees no
			// message at all.
			e.printStackTrace();
		}
	}

}
