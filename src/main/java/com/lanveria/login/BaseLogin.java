package com.lanveria.login;

import android.content.Context;
import android.content.Intent;

/**
 *
 * 用于平台登录的抽象类
 */
public abstract class BaseLogin {

    /**
     * 将此方法的实现放在onCreate函数中
     */
    public abstract int init(Context context);

    /**
     * 将此方法的实现放在onCreate函数中
     */
    public abstract int behindInit(Context context);

    /**
     * 将此方法的实现放在登陆按钮的点击事件中
     */
    public abstract int login();

    /**
     * 将此方法的实现放在登陆按钮的点击事件中
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        参数集合
     */
    public abstract int loginCallBack(int requestCode, int resultCode,
                                      Intent data);

    /**
     * 将此方法的实现放在登陆按钮的点击事件中
     */
    public abstract int logout();

    /**
     * 将此方法的实现放在onResume函数中
     */
    public abstract int onResume();

    /**
     * 将此方法的实现放在onPause函数中
     */
    public abstract int onPause();


}
