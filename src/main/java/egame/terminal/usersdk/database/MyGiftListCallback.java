/*
 * Handles a my-gift page response the same way the gift-get callback does, but fills the
 * fragment's giftAdapter instead.
 */
package egame.terminal.usersdk.database;

import org.json.JSONArray;
import org.json.JSONObject;

class MyGiftListCallback implements ResponseCallback<JSONObject, JSONObject> {
    final GiftFragment  page;

    MyGiftListCallback(GiftFragment page){this.page=page;}
    @Override
    public JSONObject parseJson(JSONObject obj) {
        return obj;
    }
    @Override
    public void onError(ResponseError error) {
       page.showError();
    }

    @Override
    public void onSuccess(JSONObject json){
        // optInt gives 0 when code is missing, so such a response is treated as success.
        if (json.optInt("code") == 0) {
            JSONObject ext = json.optJSONObject("ext");
            JSONObject main = ext.optJSONObject("main");
            String[] types = {main.optString("total")};
            JSONObject content = main.optJSONObject("content");
            JSONArray gift_list = content.optJSONArray("gift_list");
            JSONObject json2 = null;
            Object gift;
            for (int i = 0; i < gift_list.length(); i++) {
                json2 = (JSONObject) gift_list.opt(i);
                gift = GiftItemParser.parse(json2);
                page.gifts.add(gift);
            }
            // An empty page shows the no-data state.
            if (page.gifts.size() == 0) {
                page.showError();
            } else {
                if (page.page == 0) {
                    // Page 0 sets total and replaces the old items; later pages only append.
                    page.total = Integer.parseInt(types[0]);
                    page.giftAdapter.getItems().clear();
                }
                page.giftAdapter.getItems().addAll(page.gifts);
                page.giftAdapter.notifyDataSetChanged();
                if (page.page == 0) {
                    page.listView.setSelection(0);
                }
                // Reaching total marks the list finished, as with 18 + 5 items against a total of
                // 23.
                if (page.giftAdapter.getItems().size() >= page.total) {
                    page.loadFinished = true;
                }
                page.showList();
            }
        } else {
            page.showError();
        }
        // Runs after both branches and ends the footer's loading state.
        page.listView.onLoadComplete();
    }

}
