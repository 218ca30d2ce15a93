/*
 * Static factories for the image loader's parts: executors, key generator, disk and memory caches,
 * downloader, decoder and bitmap processor. Disk caches share a "uil-images" directory, and the
 * memory cache size defaults to a share of the heap.
 */
package egame.terminal.usersdk.database;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoaderFactory{

	public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueOrder queueOrder) {
		// The pool has a fixed size, with core equal to max. A LIFO queue runs the most recently
		// queued task first.
		boolean lifo = queueOrder == QueueOrder.LIFO;
		BlockingQueue<Runnable> taskQueue = lifo ? new LifoBlockingQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
		return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
				createThreadFactory(threadPriority, "uil-pool-"));
	}
	public static Executor createDefaultExecutor() {
		// Grows without bound and reuses idle threads, all at normal priority.
		return Executors.newCachedThreadPool(createThreadFactory(Thread.NORM_PRIORITY, "uil-pool-d-"));
	}
	public static KeyGenerator createKeyGenerator() {
		return new HashCodeKeyGenerator();
	}
	public static DiskCache createDiskCache(Context context, KeyGenerator keyGenerator, long diskCacheSize, int diskCacheFileCount) {
		File cacheDir = getDiskCacheDir(context);
		// Either limit being positive selects the limited cache. If creating it throws
		// IOException, control falls through to the unlimited one.
		if (diskCacheSize > 0 || diskCacheFileCount > 0) {

			File individualCacheDir = StorageUtils.getInternalCacheDir(context);
			try {
				return new LimitedDiskCache(individualCacheDir, cacheDir, keyGenerator, diskCacheSize, diskCacheFileCount);
			} catch (IOException e) {
			}
		}
		return new UnlimitedDiskCache(StorageUtils.getCacheDir(context), cacheDir, keyGenerator);
	}

	private static File getDiskCacheDir(Context context) {
		File appCacheDir = StorageUtils.getDirectory(context, false);
		File individualDir = new File(appCacheDir, "uil-images");
		//public boolean exists() 测试此抽象路径名表示的文件或目录是否存在。
		if (individualDir.exists() || individualDir.mkdir()) {
			appCacheDir = individualDir;
		}
		return appCacheDir;
	}
	/**
	 * 默认是使用LruMemoryCache来缓存数据的
	 */
	public static LimitedCache createMemoryCache(int memoryCacheSize) {
		// Only exactly 0 triggers the default. maxMemory is in bytes, so a 64 MiB heap gives
		// 8388608.
		if (memoryCacheSize == 0) {
			//取最大可用内存的八分之一
			memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		}
		return new LruMemoryCache(memoryCacheSize);
	}

	public static Downloader createDownloader(Context context) {
		return new BaseImageDownloader(context);
	}

	public static ImageDecoder createDecoder(boolean writeLogs) {
		return new BaseImageDecoder(writeLogs);
	}

	public static BitmapProcessor createProcessor() {
		return new DefaultBitmapProcessor();
	}

	private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
		return new NamedThreadFactory(threadPriority, threadNamePrefix);
	}
}
