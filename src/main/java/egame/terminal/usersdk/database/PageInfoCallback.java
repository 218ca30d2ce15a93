/*
 * Receives the user-info response for a BasePage. Each element of the ext array becomes an
 * AccountInfo passed to addPage, and a failure shows the error state for the shared activity.
 */
package egame.terminal.usersdk.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PageInfoCallback implements ResponseCallback<JSONObject, JSONObject> {
    final BasePage page;

    PageInfoCallback(BasePage page){this.page=page;}

    @Override
    public JSONObject parseJson(JSONObject obj) {
        return obj;
    }

    @Override
    public void onError(ResponseError error) {
        //展示重试或者无数据
        PageStateManager.get(BasePage.activity).showError();
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json.optInt("code") == 0) {
            AccountInfo item = null;
            try {
                JSONArray ext = json.getJSONArray("ext");
                JSONObject obj;
                // A JSONException, such as ext not being an array, is only logged and shows no
                // error state; entries already passed to addPage stay added.
                for (int i = 0; i < ext.length(); i++) {
                    obj = ext.optJSONObject(i);
                    item = new AccountInfo(obj);
                    page.addPage(item);
                }
            } catch (JSONException e) {
                Logger.debug("PageManager", "错误信息是：" + e);
            }
        } else {
            //显示错误信息
            PageStateManager.get(BasePage.activity).showError();
        }
    }
}
