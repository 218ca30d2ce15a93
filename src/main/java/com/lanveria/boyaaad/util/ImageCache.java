/*
 * Loads bitmaps by URL from a static in-memory map of soft references, then from CacheSdcard, and,
 * when both miss and iscache is true, starts a thread that downloads and scales the image, saves
 * it through CacheSdcard and puts a bitmap into the map. A full miss returns null to the caller,
 * so a downloaded image reaches callers only through a later loadBitmap call. Access to the map is
 * synchronized on the map itself.
 */
package com.lanveria.boyaaad.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 *
 * 图片加载：依次从内存缓存、本地缓存读取，都没有时可在线程中从网络下载并保存到本地。
 *
 */
@SuppressLint("HandlerLeak")
public class ImageCache {

	static String TAG = "AsyncLoaderImage";
	/**
	 * Shared by every instance; the collector may clear a soft reference's bitmap while its key
	 * stays in the map.
	 */
	static HashMap<String, SoftReference<Bitmap>> bitmapCache;
	Bitmap bitmap;

	public ImageCache() {
		if (bitmapCache == null) {
			bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		}
	}

	public Bitmap loadBitmap(final String url, final int height,
			final boolean iscache) {
		synchronized (bitmapCache) {
			if (bitmapCache.containsKey(url)) {
				// A cleared reference yields null here, so lookup falls through to the local cache
				// instead of returning.
				bitmap = bitmapCache.get(url).get();
				Log.i(TAG, "内存加载");
				if (bitmap != null) {
					return bitmap;
				}
			}
		}

		bitmap = CacheSdcard.getBitmap(url);
		if (bitmap != null) {
			Log.i(TAG, "本地加载");
			synchronized (bitmapCache) {
				bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
			return bitmap;
		} else {
			if (iscache == true) {
				try {

					// The thread's result never reaches this call's return value; it only fills
					// the memory map.
					new Thread(new Runnable() {
						public void run() {
							Bitmap bitmapOne = downLoadBitmap(url, height);

							if (bitmapOne != null) {
								Log.i(TAG, "网络加载");

								CacheSdcard.saveBitmap(bitmapOne, url);
								if (bitmapOne != null
										&& !bitmapOne.isRecycled()) {
									bitmapOne.recycle();
								}

								// The map gets what getimage returns for the path built from
								// IMAGE_PATH and the url's image name, not the recycled download.
								Bitmap loaded = CacheSdcard
										.getimage(CacheSdcard.IMAGE_PATH
												+ CacheSdcard.getIMageName(url));
								synchronized (bitmapCache) {
									bitmapCache.put(url, new SoftReference<Bitmap>(
											loaded));
								}
							}
						}
					}).start();
				} catch (OutOfMemoryError ex) {
					Log.i(TAG, ex.toString());
					System.gc();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}

		return bitmap;
	}

	public static Bitmap downLoadBitmap(String url, int imgheight) {

		InputStream is = null;
		Bitmap bitmap = null;
		try {

			URL uri = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) uri
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				int sw = ScreenAdapterUtil.width;
				int sh = ScreenAdapterUtil.height;

				// 按屏幕尺寸缩放，高度预留 40dp 的空间
				int maxheight;

				// With sh=800, density 2 (80 px reserve) and imgheight=100: h=500 keeps 500, h=650
				// gives 570, and h=900 gives 800-100-80=620.
				if (h + imgheight + (int) (40 * ScreenAdapterUtil.density) <= sh) {
					maxheight = h;
				} else if (h + imgheight <= sh) {
					maxheight = h - (int) (40 * ScreenAdapterUtil.density);
				} else {
					maxheight = sh - imgheight
							- (int) (40 * ScreenAdapterUtil.density);
				}

				int maxwidth;
				if (w <= sw) {
					maxwidth = w;

				} else {
					maxwidth = ScreenAdapterUtil.width;

				}

				// Width and height factors are independent, so the aspect ratio can change; w=1000
				// on a 720 px screen gives 0.72.
				float fw = (float) maxwidth / w;
				float ffh = (float) maxheight / h;

				Matrix matrix = new Matrix();
				matrix.postScale(fw, ffh);
				Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h,
						matrix, false);
				bitmap = resizeBmp;

			}

		} catch (OutOfMemoryError ex) {
			// If decoding succeeded before the error, the unscaled bitmap is returned; otherwise
			// null.
			System.gc();
			Log.i(TAG, ex.toString());
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public void clearCache() {
		synchronized (bitmapCache) {
			bitmapCache.clear();
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String url);
	}

}
