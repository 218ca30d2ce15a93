/*
 * Plays short sound effects by file path through one SoundPool. preloadEffect loads a file once
 * and fills two maps: path to sound id, and sound id to the stream id of its latest playback,
 * which stays -1 until the sound plays. playEffect loads on demand and restarts the sound, while
 * the stop, pause, resume and volume methods act on the recorded stream ids. end releases the pool
 * and rebuilds it so the object stays usable; Release only frees it.
 */
package com.lanveria.made;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppSound {

	private static final String TAG = "AppSound";
	private static final int SOUND_PRIORITY = 1;
	private static final int SOUND_QUALITY = 5;
	private static final float SOUND_RATE = 1.0f;
	private float mLeftVolume;// 左右音量
	private float mRightVolume;
	
	private HashMap<Integer, Integer> mSoundIdStreamIdMap;
	private SoundPool mSoundPool;
	private HashMap<String, Integer> mPathSoundIDMap;

	private final int INVALID_SOUND_ID = -1;
	private final int INVALID_STREAM_ID = -1;
	private static final int MAX_SIMULTANEOUS_STREAMS_DEFAULT = 5;

	public AppSound() {
		this.initData();
	}

	/**
	 * 预加载音效资源
	 * 
	 * @param filePath
	 * @return
	 */
	public int preloadEffect(String filePath) {
		// Returns the cached sound id for a known path, otherwise a newly loaded id, or -1 when
		// loading throws.
		int soundId = -1;

		if (mPathSoundIDMap.get(filePath) != null) {
			soundId = mPathSoundIDMap.get(filePath);
		} else {
			soundId = createSoundIdFromFile(filePath);
			if (soundId != -1) {
				mSoundIdStreamIdMap.put(soundId, INVALID_STREAM_ID);
				mPathSoundIDMap.put(filePath, soundId);

			}
		}
		return soundId;
	}

	public void unloadEffect(String filePath) {
		Integer soundIdInteger = this.mPathSoundIDMap.remove(filePath);
		if(soundIdInteger!=null)
		{
			this.mSoundPool.unload(soundIdInteger);
			this.mSoundIdStreamIdMap.remove(soundIdInteger);
		}
	}

	/**
	 * 播放音效
	 * 
	 * @param filePath
	 * @param loop
	 * @return
	 */
	public int playEffect(String filePath, boolean loop) {
		int soundId = -1;
		Integer soundIdInteger = mPathSoundIDMap.get(filePath);
		
		if (soundIdInteger != null) {
			
			// Stops the stream last started for this sound so that a replay does not overlap it.
			mSoundPool.stop(mSoundIdStreamIdMap.get(soundIdInteger));
			int streamID = -1;
			int n = 0;
			// play returns 0 while the sample is not ready, so it retries every 1 ms; because n is
			// compared before it is incremented, it makes at most 502 attempts before giving up
			// with stream id 0.
			while (true)
			{
				streamID = this.mSoundPool.play(soundIdInteger, mLeftVolume,
						mRightVolume, SOUND_PRIORITY, loop ? -1 : 0, SOUND_RATE);
				if (streamID != 0 || n++ > 500) {
					break;
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mSoundIdStreamIdMap.put(soundIdInteger, streamID);
			soundId = soundIdInteger;
		} else {
			soundId = preloadEffect(filePath);
			if (soundId == -1) {
				return soundId;
			}
			
			// After a successful preload the recursive call takes the cached branch; the id
			// returned is the one from preload.
			playEffect(filePath, loop);
		}
		return soundId;
	}

	/**
	 * 停止播放音效
	 * 
	 * @param soundId
	 */
	public void stopEffect(int soundId) {
		Integer streamId = mSoundIdStreamIdMap.get(soundId);
		if (streamId != null && streamId != -1) {
			mSoundPool.stop(streamId);
			mPathSoundIDMap.remove(soundId);
		}
	}

	/**
	 * 暂停指定音效
	 * 
	 * @param soundId
	 */
	public void pauseEffect(int soundId) {
		Integer streamId = mSoundIdStreamIdMap.get(soundId);
		if (streamId != null && streamId != -1) {
			mSoundPool.pause(streamId);
			mPathSoundIDMap.remove(soundId);
		}
	}

	/**
	 * 恢复指定音效
	 * 
	 * @param soundId
	 */
	public void resumeEffect(int soundId) {
		Integer streamId = mSoundIdStreamIdMap.get(soundId);
		if (streamId != null && streamId != -1) {
			mSoundPool.resume(streamId);
			mPathSoundIDMap.remove(soundId);
		}
	}

	/**
	 * 暂停所有音效
	 */
	public void pauseAllEffects() {
		this.pauseOrResumeAllEffects(true);
	}

	/**
	 * 恢复音效
	 */
	public void resumeAllEffects() {
		this.pauseOrResumeAllEffects(false);
	}

	/**
	 * 停止所有音效
	 */
	public void stopAllEffects() {
		Set<Map.Entry<Integer, Integer>> set = this.mSoundIdStreamIdMap.entrySet();

		for (Map.Entry<Integer, Integer> entry : set) {
			stopEffect(entry.getKey());

		}

	}

	/**
	 * 获取音效音量
	 * 
	 * @return
	 */
	public float getEffectsVolume() {
		// Both channels are always set together, so the average equals either one.
		return (this.mLeftVolume + this.mRightVolume) / 2;
	}

	/**
	 * 设置音效音量
	 * 
	 * @param volume
	 *            (0-1)
	 */
	public void setEffectsVolume(float volume) {

		float lastVolume = volume;

		// Clamps to the range 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
		if (volume < 0) {
			lastVolume = 0;
		}

		if (volume > 1) {
			lastVolume = 1;
		}

		this.mLeftVolume = this.mRightVolume = lastVolume;

		// 设置所有正在播放的音效音量
		Set<Map.Entry<Integer, Integer>> set = this.mSoundIdStreamIdMap.entrySet();

		// Applies the new level to each recorded stream id so that effects already playing change
		// at once.
		for (Map.Entry<Integer, Integer> entry : set) {
			this.mSoundPool.setVolume(entry.getValue(), this.mLeftVolume,
					this.mRightVolume);
		}

	}

	/**
	 * 结束所有操作
	 */
	public void end() {
		this.mSoundPool.release();
		this.mPathSoundIDMap.clear();
		this.mSoundIdStreamIdMap.clear();

		// Rebuilds the pool and empty maps after the release so later calls keep working.
		this.initData();
	}

	public void Release() {
		this.mSoundPool.release();
		this.mPathSoundIDMap.clear();
		this.mSoundIdStreamIdMap.clear();
	}

	private int createSoundIdFromFile(String filePath) {
		int soundId = -1;
		try {
			// The second argument is the SoundPool load priority; errors are logged and reported
			// as -1.
			soundId = this.mSoundPool.load(filePath, 0);
		} catch (Exception e) {
			soundId = -1;
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
		return soundId;
	}

	private void initData() {
		this.mSoundIdStreamIdMap = new HashMap<Integer, Integer>();
		// Up to five effects play at once on the music stream, at half volume on both channels.
		this.mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS_DEFAULT,
				AudioManager.STREAM_MUSIC, SOUND_QUALITY);
		this.mPathSoundIDMap = new HashMap<String, Integer>();
		this.mLeftVolume = 0.5f;
		this.mRightVolume = 0.5f;
	}

	/**
	 * 暂停所有音效或恢复
	 * 
	 * @param pause
	 */
	private void pauseOrResumeAllEffects(boolean pause) {
		Set<Map.Entry<Integer, Integer>> set = this.mSoundIdStreamIdMap.entrySet();

		for (Map.Entry<Integer, Integer> entry : set) {
			int soundId = entry.getKey();
			if (pause) {
				this.pauseEffect(soundId);
			} else {
				resumeEffect(soundId);
			}
		}
	}

}
