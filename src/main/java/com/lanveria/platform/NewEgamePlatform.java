/*
 * Platform adapter whose hooks mostly do nothing and return 1, which lets
 * PlatformManager.initManager go on to payment init; only pause and resume use the context saved
 * by platformInit, passing it on to b_2.
 */
package com.lanveria.platform;

import android.app.Activity;
import android.content.Context;

import egame.terminal.usersdk.b_2;

public class NewEgamePlatform extends BasePlatform {

	private Context mContext;

	@Override
	public int platformBeforeInit(Context ctx) {
		return 1;
	}

	@Override
	public int platformInit(Context ctx) {
		mContext = ctx;
		return 1;
	}

	@Override
	public void showFloatSprite() {
	}

	@Override
	public void hideFloatSprite() {
	}

	@Override
	public void platformDestory() {

	}



	@Override
	public int platformExit() {
		return 1;
	}

	@Override
	public void getPlatformBaseInfo() {

	}

	@Override
	public int platformCreate() {

		return 1;
	}

	@Override
	public int platformPause() {

		// Needs platformInit to have stored an Activity; any other Context makes this cast throw
		// ClassCastException.
		b_2.b((Activity) mContext);
		return 1;
	}

	@Override
	public int platformResume() {

		b_2.a((Activity) mContext);
		return 1;
	}

	@Override
	public void attachBaseContext(Context ctx) {
	}
}
