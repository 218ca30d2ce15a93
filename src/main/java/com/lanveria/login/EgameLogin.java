/*
 * Handles login for one platform SDK: init keeps the caller's context, and login reads a numeric
 * client id from the pay properties file and passes it to b_2.a with a callback. That callback
 * turns each outcome into string maps for LoginResult. loginCallBack repeats the login only for
 * one result code. onResume and onPause pass the stored activity to b_2.
 */
package com.lanveria.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.result.LoginResult;
import com.lanveria.util.ControllerUtils;
import com.lanveria.util.PropertyUtils;

import egame.terminal.usersdk.a_2;
import egame.terminal.usersdk.b_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

public class EgameLogin extends BaseLogin {

    /**
     * Set only by init, and cast to Activity by login, loginCallBack, onResume and onPause, so
     * init must run first with an Activity.
     */
    private Context context;
    /**
     * Key read from the pay properties file; its value must parse as an int.
     */
    private final static String EGAME_GAMEID = "new_egame_clientId";

    @Override
    public int init(Context context) {
        this.context = context;
        return 1;
    }

    @Override
    public int behindInit(Context context) {
        return 1;
    }

    /**
     * Returns 1 once the request is passed to b_2.a, not when login completes; the outcome arrives
     * later through one of the three callback methods.
     */
    @Override
    public int login() {
        try {
            // A value such as "12345" parses to 12345; a non-numeric value throws
            // NumberFormatException and the method returns 0 without calling b_2.
            int clientId = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, EGAME_GAMEID));
            b_2.a((Activity) context, clientId, new a_2() {
                @Override
                public void onSuccess(final String uin) {
                    // The system map is a TreeMap, so its entries iterate in key order; the user
                    // map is a HashMap.
                    TreeMap<String, String> MapSys = new TreeMap<String, String>();
                    HashMap<String, String> userMap = new HashMap<String, String>();
                    // The version text is repeated in the user map below, so both must be changed
                    // together.
                    MapSys.put("version", "v4.1.6");
                    MapSys.put("userID", uin);
                    // Success, failure and cancel maps all carry loginType as this login's
                    // constant in text form.
                    MapSys.put("loginType", ConstantValue.EGAME_LOGIN + "");
                    userMap.put("userID", uin);
                    userMap.put("version", "v4.1.6");
                    LoginResult.loginSuccess(MapSys, userMap);
                    return;
                }

                @Override
                public void onFailed(int state) {
                    TreeMap<String, String> MapSys = new TreeMap<String, String>();
                    MapSys.put("loginType", ConstantValue.EGAME_LOGIN + "");
                    // The failure state is sent as decimal text, e.g. state 3 becomes "3".
                    MapSys.put("error_msg", state + "");
                    LoginResult.loginFailed(MapSys);
                    return;
                }

                @Override
                public void onCancel() {
                    TreeMap<String, String> MapSys = new TreeMap<String, String>();
                    MapSys.put("loginType", ConstantValue.EGAME_LOGIN + "");
                    ControllerUtils.LOG_D("loginLog", "爱游戏登录取消，登录操作结束");
                    // A cancel map holds only the loginType key.
                    LoginResult.loginCancel(MapSys);
                    return;
                }
            });
            return 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Only resultCode -10001 starts a new login; any other code returns 0 and does nothing.
     */
    @Override
    public int loginCallBack(int requestCode, int resultCode, Intent data) {
        // -10001: result code that asks for a new login
        if (resultCode == -10001) {
            try {
                int clientId = Integer.parseInt(PropertyUtils.getPropertyByStringKey(context, ConstantValue.PAY_PROPERTIES, EGAME_GAMEID));
                b_2.a((Activity) context, clientId, new a_2() {

                    @Override
                    public void onSuccess(String code) {
                        TreeMap<String, String> MapSys = new TreeMap<String, String>();
                        HashMap<String, String> userMap = new HashMap<String, String>();
                            // The success value goes under "code" in both maps, with no version or
                            // userID keys, unlike the map built by login.
                            MapSys.put("code", code);
                            MapSys.put("loginType", ConstantValue.EGAME_LOGIN + "");
                            userMap.put("code", code);
                        LoginResult.loginSuccess(MapSys, userMap);
                    }

                    @Override
                    public void onFailed(int error) {

                    }

                    @Override
                    public void onCancel() {

                    }


                });

                return 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }

    }

    /**
     * No logout work is done; returns 1.
     */
    @Override
    public int logout() {
        return 1;
    }

    /**
     * Passes the stored activity to b_2.a.
     */
    @Override
    public int onResume() {
        b_2.a((Activity) context);
        return 1;
    }

    @Override
    public int onPause() {
        b_2.b((Activity) context);
        return 1;
    }

}
