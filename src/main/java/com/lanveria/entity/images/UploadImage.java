package com.lanveria.entity.images;

import android.util.Base64;

import com.lanveria.application.Game;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.util.HttpUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UploadImage {

	/**
	 * Posts the image to url as the form api=&lt;api&gt;, type, image=&lt;base64 of the file&gt;;
	 * the server's answer goes to Lua under luaKey, or the failure form when there is none.
	 */
	public static void toUploadImage(Game game, String imageName, String api, String url, String luaKey, int type) {
		String answer = null;
		try {
			File file = SDTools.imageFile(imageName);
			byte[] image = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(image);
			} finally {
				in.close();
			}
			List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
			form.add(new BasicNameValuePair("api", api));
			form.add(new BasicNameValuePair("type", String.valueOf(type)));
			form.add(new BasicNameValuePair("image", Base64.encodeToString(image, Base64.NO_WRAP)));
			answer = new HttpUtils(game).SendAndWaitResponse(form, url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		HandMachine.getHandMachine().callLua(luaKey, answer);
	}
}
