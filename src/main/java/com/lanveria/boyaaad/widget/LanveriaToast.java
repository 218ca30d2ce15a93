/*
 * Shows toasts built from the lanveria_toast layout, with custom text and optionally a background
 * resource. All custom overloads inflate the layout, fill its text view and pass it to the private
 * show, which reuses one shared Toast. The overload taking only a string resource id shows a plain
 * system toast instead.
 */
package com.lanveria.boyaaad.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * Toast with custom background and text.
 */
public class LanveriaToast {
	/**
	 * Created on the first custom show with that call's context; every later call reuses it,
	 * replacing its view, duration and gravity before showing it.
	 */
	private static Toast instance = null;
	/**
	 * Match Toast's short and long duration values, so either can be passed as duration.
	 */
	public static final int SHORT = 0;
	public static final int LONG = 1;


	/**
	 * 自定义背景、文字
	 */
	public static void show(Context context, int bg, int resid, int duration, int gravity) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		TextView tv = ((TextView) view.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text")));
		// resid is a string resource id and bg a drawable resource id.
		tv.setText(resid);
		tv.setBackgroundResource(bg);
		show(context, view, duration, gravity);
	}

	/**
	 * 自定义背景、文字
	 */
	public static void show(Context context, int bg, String text, int duration, int gravity) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		TextView tv = ((TextView) view.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text")));
		tv.setText(text);
		tv.setBackgroundResource(bg);
		show(context, view, duration, gravity);
	}

	/**
	 * 自定义文字
	 */
	public static void show(Context context, String text, int duration, int gravity) {
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lanveria_toast"), null);
		((TextView) view.findViewById(ResourceUtil.getId(context, "lanveria_ad_toast_tv_text"))).setText(text);
		show(context, view, duration, gravity);
	}

	/**
	 * 自定义文字
	 */
	public static void show(Context context, int resid, int duration, int gravity) {
		// Unlike the other overloads this one uses a plain Toast, and gravity is ignored.
		final Toast toast = Toast.makeText(context, resid, duration);
		toast.show();
	}

	@SuppressWarnings("deprecation")
	private static void show(Context context, View view, int duration, int gravity) {
		if (instance == null) {
			instance = new Toast(context);
		}

		instance.setDuration(duration);
		instance.setView(view);
		// The gravity is applied with zero x and y offsets.
		instance.setGravity(gravity, 0, 0);
		instance.show();
	}
}
