package egame.terminal.usersdk.database;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets a gift's code (type 0) or searches a used one (type 1) from the gift service.
 */
public class GiftRequest {

    /** What names the user to the gift service. */
    public static Map getParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserInfoHelper.getAccessToken(context));
        return params;
    }

    public static void request(Activity activity, String giftId, int type, final DownloadCallback callback) {
        Map params = getParams(activity);
        params.put("gift_id", giftId);
        params.put("type", String.valueOf(type));
        HttpRequester.getInstance().request("https://" + PageTracker.giftHost + "/api/v2/mobile/gift/get_gift.json",
                new RequestConfigBuilder().setMethod(1).setTimeout(5000).setParams(params).build(), new HttpRequester.Reply() {
                    @Override
                    protected void onReply(int code, String text, JSONObject ext) {
                        if (code != 0) {
                            callback.onFailure(code);
                            return;
                        }
                        DownloadResult result = new DownloadResult();
                        result.code = ext.optInt("error_no");
                        result.getTimes = ext.optInt("get_times");
                        callback.onSuccess(result);
                    }
                });
    }
}
