package com.lanveria.application;

/**
 * Channel ids compared against ConstantValue.platform; the values must stay distinct, and 18 is
 * not assigned.
 */
public class ConstantValue$Platform {
	public static final int BasePlatform = 1;
	public static final int OppoPlatform = 2;
	public static final int HuaweiPlatform = 3;
	public static final int Qihu360Platform = 4;
	public static final int YidongPlatform = 5;
	public static final int AuditPlatform = 6;
	public static final int Nd91Platform = 7;
	//移动MM
	public static final int YidongMMPlatform = 8;
	//天翼
	public static final int TianyiPlatform = 9;
	//联通沃商店专区
	public static final int UnicomPlatform = 10;
	// 百度多酷
	public final static int BaiduDKPlatform = 11;
	/**
	 * The only channel for which initResStatus checks downloaded resources.
	 */
	public final static int GDTPlatform = 12;
	// 联想
	public final static int LianxiangPlatform = 13;
	// 安智
	public final static int AnZhiPlatform = 14;
	// 搜狗
	public final static int SogouPlatform = 15;
	// 移动IAP
	public static final int yidongMMIapPlatform = 16;
	// 银联快贷
	public static final int UnionKuaiDaiPlatform=17;
	// 游艺宝
	public static final int GameViewPlatform = 19;
	// 联想乐玛
	public final static int LianxiangLuoMaPlatform = 20;
	// 三网
	public static final int SanWangPlatform = 21;
	// 翼支付
	public static final int EGamePlatform = 22;
    
}
