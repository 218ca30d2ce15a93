package com.lanveria.entity.images;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.lanveria.application.Game;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeMap;

/**
 * A picture from the album or the camera, cropped square and saved under the name Lua gave. The
 * album picker crops itself and answers request 1001; the camera answers 1002, its photo goes to
 * the cropper, which answers 1001 too; Game hands both results back here.
 */
public class SaveImage {
	private final Game game;
	private final String luaKey;
	private String saveName;

	public SaveImage(Game game, String luaKey) {
		this.game = game;
		this.luaKey = luaKey;
	}

	public void pickImageFromGallery(String savePath) {
		saveName = savePath;
		game.startActivityForResult(crop(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")), 1001);
	}

	public void pickImageFromCamera(String savePath) {
		saveName = savePath;
		game.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1002);
	}

	/**
	 * The camera's photo goes to the cropper; a camera that gives only the small picture in the
	 * result has it saved as it is.
	 */
	public void cropImage(Intent data) {
		if (data != null && data.getData() != null) {
			game.startActivityForResult(crop(new Intent("com.android.camera.action.CROP").setDataAndType(data.getData(), "image/*")), 1001);
		} else {
			saveBitmapImage(data);
		}
	}

	/**
	 * Saves the cropped picture; Lua hears {saveImageName}, or the failure form.
	 */
	public void saveBitmapImage(Intent data) {
		String result = null;
		try {
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeStream(game.getContentResolver().openInputStream(data.getData()));
			}
			File file = SDTools.imageFile(saveName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			TreeMap<String, Object> saved = new TreeMap<String, Object>();
			saved.put("saveImageName", saveName);
			result = new JsonUtil(saved).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandMachine.getHandMachine().callLua(luaKey, result);
	}

	private static Intent crop(Intent intent) {
		return intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 200).putExtra("outputY", 200).putExtra("return-data", true);
	}
}
