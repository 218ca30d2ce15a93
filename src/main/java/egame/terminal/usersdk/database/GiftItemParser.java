package egame.terminal.usersdk.database;

import org.json.JSONObject;

public class GiftItemParser {

    public static GiftItem parse(JSONObject json) {
        GiftItem item = new GiftItem();
        item.id = json.optString("gift_id");
        item.imageUrl = json.optString("gift_icon");
        item.title = json.optString("gift_name");
        item.content = json.optString("gift_content");
        item.state = json.optInt("state");
        item.remainRatio = (float) json.optDouble("remain_ratio", 0);
        item.getTimes = json.optInt("get_times");
        item.detail = json.optString("detail");
        return item;
    }
}
