/*
 * Draws a custom horizontal progress bar from bitmaps and rounded rectangles: a tip image with one
 * to three pointer dots above a background image, and inside it a framed track whose gradient fill
 * grows with progress divided by max. onMeasure works out every offset and size, shrinking the
 * background to fit when it is wider than the view. onDraw only uses those values, so layout must
 * run before drawing. Each setProgress call also steps the dot count and switches between two
 * marker bitmaps drawn at the fill's end, which animates them as progress updates arrive.
 */
package com.lanveria.boyaaad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.lanveria.boyaaad.util.ResourceUtil;

/**
 * 动态操作ProgressBar   
 */
@SuppressLint("DrawAllocation")
public class HorizontalProgressBarView extends View {

	/**
	 * Drawn fill is progress / max of the track width; for example, 50 of 100 fills half of it.
	 */
	private int progress = 0;
	private int max = 100;

	/**
	 * Inner track width and height, overwritten on every measure with 80% and 40% of the
	 * background bitmap, so values set earlier do not last.
	 */
	private int mwidth = 0;

	private int mhight = 0;
	boolean isChange = true;
	/**
	 * Number of pointer dots drawn after the tip image, cycling 1, 2, 3.
	 */
	private int pointCount = 1;

	private Paint paint = new Paint();
	private Bitmap progressBgBitmap = BitmapFactory.decodeResource(
			getResources(), ResourceUtil.getDrawableId(getContext(),
					"lanveria_ad_progress_bg"));
	private Bitmap snailBitmap1 = BitmapFactory.decodeResource(getResources(),
			ResourceUtil.getDrawableId(getContext(), "lanveria_snail_one"));
	private Bitmap snailBitmap2 = BitmapFactory.decodeResource(getResources(),
			ResourceUtil.getDrawableId(getContext(), "lanveria_snail_two"));
	private Bitmap downBitmap = BitmapFactory.decodeResource(getResources(),
			ResourceUtil.getDrawableId(getContext(), "lanveria_ad_tip"));
	private Bitmap downPointBitmap = BitmapFactory.decodeResource(
			getResources(), ResourceUtil.getDrawableId(getContext(),
					"lanveria_ad_downpointer"));
	private float scale;
	private float viewWidth;
	private float viewHeight;
	private int viewPaddingTop;
	private int viewPaddingLeft;
	private int mPaddingLeft;
	private int mPaddingTop;
	private int tipHeight;
	private int tipTopPadding;
	private int tipLeftPadding;
	private int snailTopPadding;

	public HorizontalProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getMwidth() {
		return mwidth;
	}

	public void setMwidth(int wideth) {
		this.mwidth = wideth;
	}

	public int getMhight() {
		return mhight;
	}

	public void setMhight(int hight) {
		this.mhight = hight;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Every call, even with an unchanged value, advances the dot count and flips which marker
	 * bitmap is drawn.
	 */
	public void setProgress(int progress) {
		this.progress = progress;

		pointCount++;
		if (pointCount > 3) {
			pointCount = 1;
		}
		if (isChange) {
			isChange = false;
		} else {
			isChange = true;
		}
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * 获取屏幕宽高中较小的值
	 */
	@SuppressWarnings("deprecation")
	private int getDefaultWidth() {

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		int defaultWidth = Math.min(displayMetrics.widthPixels,
				displayMetrics.heightPixels);

		return defaultWidth;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

		switch (modeWidth) {
		// AT_MOST falls through to EXACTLY, so both take the offered width; the height is the
		// background plus tip bitmap heights as they are at this point, before any scaling further
		// down.
		case MeasureSpec.AT_MOST:

		case MeasureSpec.EXACTLY:
			int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(
					measuredWidth,
					progressBgBitmap.getHeight()
							+ downBitmap.getHeight());
			break;
		case MeasureSpec.UNSPECIFIED:
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			break;
		default:
			break;
		}
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The background is only scaled down, never up; for a 800 px bitmap in a 600 px view the
		// scale is 0.75, giving a 600 px bitmap and a left padding of 0.
		if (progressBgBitmap.getWidth() > viewWidth) {
			float progressWidth = progressBgBitmap.getWidth();
			scale = viewWidth / progressWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			// Decoding again from the resource makes each scaling start from the full-size image,
			// so repeated measures do not shrink it again and again.
			progressBgBitmap = BitmapFactory.decodeResource(
					getResources(),
					ResourceUtil.getDrawableId(getContext(),
							"lanveria_ad_progress_bg"));
			progressBgBitmap = Bitmap.createBitmap(progressBgBitmap, 0, 0,
					progressBgBitmap.getWidth(),
					progressBgBitmap.getHeight(), matrix, true);
		}

		viewPaddingTop = downBitmap.getHeight();
		viewPaddingLeft = (int) ((viewWidth - progressBgBitmap.getWidth()) / 2.0f);

		mwidth = (int) (progressBgBitmap.getWidth() * 0.80);
		mhight = (int) (progressBgBitmap.getHeight() * 0.4);
		tipHeight = downBitmap.getHeight();
		// Centers the track within the background: for a 600 px background, mwidth is 480 and the
		// left offset is (600 - 480) / 2 + viewPaddingLeft = 60.
		mPaddingLeft = (progressBgBitmap.getWidth() - mwidth) / 2 + viewPaddingLeft;
		mPaddingTop = (progressBgBitmap.getHeight() - mhight) / 2 + viewPaddingTop;
		tipTopPadding = 0;
		tipLeftPadding = (int) ((viewWidth - downBitmap.getWidth()) / 2.0f);
		// Centers the marker vertically within the background, which starts below the tip image.
		snailTopPadding = (progressBgBitmap.getHeight() - snailBitmap2
				.getHeight()) / 2 + tipHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#014576"));
		paint.setStrokeWidth(10);
		
		// 画提示图片及指示点
		canvas.drawBitmap(downBitmap, tipLeftPadding, tipTopPadding, null);
		for (int i = 0; i < pointCount; i++) {
			// Dots sit in a row to the right of the tip image, bottom-aligned with it.
			canvas.drawBitmap(downPointBitmap,
					tipLeftPadding+downBitmap.getWidth()+downPointBitmap.getWidth() * i, 
					tipTopPadding +tipHeight - downPointBitmap.getHeight(),
					null);
		}

		canvas.drawBitmap(progressBgBitmap, viewPaddingLeft, viewPaddingTop,
				null);
		
		//画空白背景边框
		RectF emptyRectf = new RectF(mPaddingLeft, mPaddingTop, mPaddingLeft+mwidth, mPaddingTop+mhight);
		paint.setColor(Color.parseColor("#22b2ee"));
		canvas.drawRoundRect(emptyRectf, 20, 20, paint);
		
		//画空白背景
		RectF emptyBgRectf = new RectF(mPaddingLeft+2, mPaddingTop+2, mPaddingLeft+mwidth-2, mPaddingTop+mhight-2);
		paint.setColor(Color.parseColor("#083351"));
		canvas.drawRoundRect(emptyBgRectf, 20, 20, paint);

		// 画进度条目
		LinearGradient mShader; 

		// Casting to float avoids integer division, which would give 0 for any progress below max.
		RectF progressRectf = new RectF(mPaddingLeft+4, mPaddingTop+4,
				mPaddingLeft+(float) progress / max*mwidth-4, mPaddingTop+mhight-4);
		
		// The gradient is laid out in canvas coordinates from the origin to the track size and
		// mirrored beyond it, so its colours do not follow the track's offset.
		mShader = new LinearGradient(0, 0, mwidth, mhight,   
                new int[] {   
                		Color.parseColor("#ff9212"),Color.parseColor("#ffd91e"),Color.parseColor("#ffd91e")},  
                new float[] { 0, 0.5f, 1 },   
                Shader.TileMode.MIRROR);
		paint.setShader(mShader);
		canvas.drawRoundRect(progressRectf, 15, 15, paint);
		// Clears the shader and colour so the next frame's frame and background rectangles are not
		// painted with the gradient.
		paint.reset();


		// The marker sits at the fill's end measured from viewPaddingLeft, the background's left
		// edge, not from the track's left edge.
		if (isChange) {
			canvas.drawBitmap(snailBitmap1, 
					(float) progress / max*mwidth + viewPaddingLeft,
					snailTopPadding, null);
		} else {
			canvas.drawBitmap(snailBitmap2, 
					(float) progress / max*mwidth + viewPaddingLeft,
					snailTopPadding, null);
		}

	}

}
