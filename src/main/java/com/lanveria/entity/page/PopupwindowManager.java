package com.lanveria.entity.page;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The open popups by id: 2 help and 3 privacy policy pages, 4 mini event page, 5 passport login,
 * 6 share; any other id (ShowRoomFanHelp's) is the room's fan help. Each popup takes itself out of
 * getPopups() when it closes.
 */
public class PopupwindowManager {
	public static final String FAN_HELP_START = "file:///android_asset/help/fanHelp88.html";
	private static PopupwindowManager manager;
	private final Map<Integer, PopupWindowBase> popups = new HashMap<Integer, PopupWindowBase>();

	public static PopupwindowManager getPopupwindowManager() {
		if (manager == null) {
			manager = new PopupwindowManager();
		}
		return manager;
	}

	public Map<Integer, PopupWindowBase> getPopups() {
		return popups;
	}

	/**
	 * Opens popup id, after closing the one open under that id.
	 */
	public void showPopupWindow(Activity activity, int id, String url, HashMap<String, String> param) {
		closePopupWindow(id);
		PopupWindowBase popup;
		switch (id) {
		case 2:
			popup = new HelpPopupServicewindow(activity, "帮助", url, id, param);
			break;
		case 3:
			popup = new HelpPopupServicewindow(activity, "隐私政策", url, id, param);
			break;
		case 4:
			popup = new MiniHuodongPopupwindow(activity, url, id, param);
			break;
		case 5:
			popup = new PassportLoginwindow(activity, id);
			break;
		case 6:
			popup = new SharePopuWindow(activity, id, url);
			break;
		default:
			popup = new FanXingPopuWindow(activity, url == null ? FAN_HELP_START : url, id);
			break;
		}
		popups.put(id, popup);
		popup.show();
	}

	public void closePopupWindow(int id) {
		PopupWindowBase popup = popups.remove(id);
		if (popup != null) {
			popup.close();
		}
	}
}
