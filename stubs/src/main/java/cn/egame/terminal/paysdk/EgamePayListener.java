package cn.egame.terminal.paysdk;

import java.util.Map;

/** STAND-IN for the egame pay SDK: how a payment ended (see EgamePay). */
public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int code);

    void payCancel(Map<String, String> params);
}
