package com.lanveria.made;

import android.graphics.Bitmap;

/**
 * The engine's GL view. The app uses only its screenshot callback (AppActivity.startShotcut).
 */
public class AppGLSurfaceView {

	public interface ScreenShotListener {
		void onScreenShotFinish(Bitmap bitmap, String path);
	}
}
