package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * STAND-IN for the egame pay SDK (a telecom billing service, not available here). It bills
 * nothing: every payment ends not paid, as payFailed with the SDK's "billing SMS not sent" code,
 * on the main looper. Only a test may make the next payment end otherwise (answerNext). The exit
 * dialog asks the player and hands the answer to the caller's listener.
 */
public class EgamePay {
    public static final int PAID = 1;
    public static final int FAILED = 0;
    public static final int CANCELLED = 2;
    /** The SDK's failure code for a billing SMS that was not sent. */
    public static final int SMS_NOT_SENT = -207;

    private static int nextAnswer = FAILED;
    /** The parameters of the last payment asked for. */
    public static Map<String, String> lastParams;

    /** For tests only: how the next payment ends (PAID, FAILED or CANCELLED). */
    public static void answerNext(int answer) {
        nextAnswer = answer;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
        lastParams = params;
        final int answer = nextAnswer;
        nextAnswer = FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == PAID) {
                    listener.paySuccess(params);
                } else if (answer == CANCELLED) {
                    listener.payCancel(params);
                } else {
                    listener.payFailed(params, SMS_NOT_SENT);
                }
            }
        });
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                })
                .show();
    }
}
