package com.lanveria.entity.images;

import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches images into the image folder on a worker thread and tells Lua under the event's key.
 */
public class DownLoadImage {
	private final String luaKey;

	public DownLoadImage(String luaKey) {
		this.luaKey = luaKey;
	}

	/**
	 * Lua hears {downloadImageName, type}, or the failure form when the image could not be fetched.
	 */
	public void doDownloadImage(final String url, final String name, final int type) {
		new Thread(new Runnable() {
			public void run() {
				TreeMap<String, Object> result = new TreeMap<String, Object>();
				result.put("downloadImageName", name);
				result.put("type", type);
				boolean saved = SDTools.save(url, SDTools.imageFile(name), null);
				HandMachine.getHandMachine().callLua(luaKey, saved ? new JsonUtil(result).toString() : null);
			}
		}).start();
	}

	/**
	 * Lua hears {imageMap: the [{imageName, url}] that were saved, type} once all were tried.
	 */
	public void doDownloadImages(final List<PicInfoBean> images, final int type) {
		new Thread(new Runnable() {
			public void run() {
				JSONArray saved = new JSONArray();
				for (PicInfoBean image : images) {
					if (SDTools.save(image.url, SDTools.imageFile(image.imageName), null)) {
						try {
							saved.put(new JSONObject().put("imageName", image.imageName).put("url", image.url));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				TreeMap<String, Object> result = new TreeMap<String, Object>();
				result.put("imageMap", saved);
				result.put("type", type);
				HandMachine.getHandMachine().callLua(luaKey, new JsonUtil(result).toString());
			}
		}).start();
	}
}
