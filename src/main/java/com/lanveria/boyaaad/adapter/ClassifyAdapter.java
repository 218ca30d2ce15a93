/*
 * List adapter that builds one grid cell per ad, with an icon, a name, an install message, a
 * download tip and a progress bar. Each cell is sized from the current screen metrics. At
 * construction it lists the public Download_Ad folder once. getView then compares that listing
 * with each ad's name to mark installable packages. It also scans
 * DownloadCompleteBroadcastReceiver.downLoadHashMap to show live progress for ads being
 * downloaded.
 */
package com.lanveria.boyaaad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.Config;
import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ClassifyAdapter extends BaseAdapter {

	List<AdEntity> mAppList;
	Context mActivity;
	private LayoutInflater mInflater;
	/**
	 * Stays empty when the folder is missing or cannot be listed, so the name-matching loop in
	 * getView simply runs zero times.
	 */
	File[] filelist = {};

	/**
	 * The folder listing is taken only here, so packages downloaded after this adapter is built
	 * are not matched until a new adapter is created.
	 */
	public ClassifyAdapter(Context activity, List<AdEntity> appList) {
		mActivity = activity;
		mAppList = appList;
		mInflater = LayoutInflater.from(mActivity);
		File file = new File(Environment.getExternalStoragePublicDirectory(
				"/Download_Ad").getAbsolutePath());
		if (null != file) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					filelist = files;
				}
			}
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mAppList == null ? 0 : mAppList.size();
	}

	@Override
	public AdEntity getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanveriaViewHolder.AutionHolder holder = null;
		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
		// that holder, so every field must be reset below on each bind.
		if (convertView == null) {
			convertView = mInflater
					.inflate(
							ResourceUtil.getLayoutId(
									mActivity,
									"lanveria_ad_app_classify_item"), null);
			holder = new LanveriaViewHolder.AutionHolder();
			holder.relativeLayout = (RelativeLayout) convertView
					.findViewById(ResourceUtil.getId(mActivity,
							"rl_classify_root"));
			holder.ivIcon = (ImageView) convertView.findViewById(ResourceUtil
					.getId(mActivity, "lanveria_ad_classify_iv_icon"));
			holder.fl = (FrameLayout) convertView.findViewById(ResourceUtil
					.getId(mActivity, "fl_ad_iv_root"));
			holder.tvName = (TextView) convertView.findViewById(ResourceUtil
					.getId(mActivity, "tv_classify_name"));
			holder.tvDownload=(TextView) convertView.findViewById(ResourceUtil
					.getId(mActivity, "lanveria_tv_ad_down_tip"));
			holder.progressBar = (ProgressBar) convertView.findViewById(ResourceUtil.getId(mActivity, "pr_ad_lanveria"));
			holder.tvMes = (TextView) convertView.findViewById(ResourceUtil.getId(mActivity, "tv_lanveria_install"));
		
			convertView.setTag(holder);
		} else {
			holder = (LanveriaViewHolder.AutionHolder) convertView.getTag();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = mActivity.getResources().getDisplayMetrics();
		// Screen values are re-initialised from the current metrics on every bind, so a rotation
		// is picked up on the next row that is drawn.
		ScreenAdapterUtil.init(metrics);
		float densi=ScreenAdapterUtil.density;
		// Text size buckets by density: 1.2 gives 9dp for both texts, 1.5 gives 10dp, and 2.0
		// gives 13dp for the name and 11dp for the message. Densities below 1 also fall into the
		// last bucket.
		if(densi>=1&&densi<1.4f){
			holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
			holder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
		}else if(densi>=1.4f&&densi<1.8f){
			holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
			holder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
		}else{
			holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
			holder.tvMes.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
		}
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.relativeLayout
				.getLayoutParams();
		// On a screen change the cell is sized from heightPixels instead of widthPixels. Width is
		// one third of (80% of that side minus Config.leftButtonWidth minus 10dp). Height is 90%
		// of that side divided by 3, minus Config.titleHeight and 10dp.
		if (ScreenAdapterUtil.isScreenChange(mActivity)) {
			param.width=(int) ((metrics.heightPixels*0.8-Config.leftButtonWidth-10*ScreenAdapterUtil.density)/3);
			
			param.height =(int)( metrics.heightPixels*0.9/3-Config.titleHeight-10*ScreenAdapterUtil.density);
		} else {
			param.width=(int) ((metrics.widthPixels*0.8-Config.leftButtonWidth-10*ScreenAdapterUtil.density)/3);
			param.height =(int)( metrics.widthPixels*0.9/3-Config.titleHeight-10*ScreenAdapterUtil.density);
		}

		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.fl
				.getLayoutParams();
		// Mode 0 is UNSPECIFIED, so the name view measures to its natural height; the progress bar
		// and message use that height.
		int w = View.MeasureSpec.makeMeasureSpec(0, 0);
		int h = View.MeasureSpec.makeMeasureSpec(0, 0);
		RelativeLayout.LayoutParams pr=(RelativeLayout.LayoutParams)holder.progressBar.getLayoutParams();
		RelativeLayout.LayoutParams tv=(RelativeLayout.LayoutParams)holder.tvMes.getLayoutParams();
		RelativeLayout.LayoutParams tvName=(RelativeLayout.LayoutParams)holder.tvName.getLayoutParams();
		// 计算控件的宽，高
		holder.tvName
		.measure(w, h);

		// In both branches the icon frame is a square of 78% of cell height minus 11dp. For
		// example, height 200 at density 2 gives 156 - 22 = 134px, a name height of 44, and a
		// progress width of 127.
		if (param.width > param.height) {
			rl.height = (int) (param.height * 0.78-11*ScreenAdapterUtil.density);
			rl.width = (int) (param.height * 0.78-11*ScreenAdapterUtil.density);
			tvName.height=(int) (param.height*0.22);
			pr.width=(int) (rl.width*0.95);
			pr.height=holder.tvName.getMeasuredHeight();
			tv.height=holder.tvName.getMeasuredHeight();
		} else {
			rl.height = (int) (param.height * 0.78-11*ScreenAdapterUtil.density);

			rl.width =(int) (param.height * 0.78-11*ScreenAdapterUtil.density);
			tvName.height=(int) (param.height*0.22);
			pr.width=(int) (rl.width*0.95);
			pr.height=holder.tvName.getMeasuredHeight();
			tv.height=holder.tvName.getMeasuredHeight();
		}
		FrameLayout.LayoutParams downloadFrameLayout=(android.widget.FrameLayout.LayoutParams) holder.tvDownload.getLayoutParams();
		// The download tip is a square of 28% of the frame height, for example 134 * 0.28 = 37px.
		downloadFrameLayout.width=(int) (rl.height*0.28);
		downloadFrameLayout.height=(int) (rl.height*0.28);
		holder.relativeLayout.setLayoutParams(param);
		holder.fl.setLayoutParams(rl);
		holder.progressBar.setLayoutParams(pr);
		AdEntity entity = mAppList.get(position);
		if (null != entity) {
			//穿透加载
			Iterator<Map.Entry<Long, AdEntity>> iterator = DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet().iterator();
			holder.tvName.setText(entity.getName());
			holder.tvName.setVisibility(View.VISIBLE);
			// Each file name is cut at its first ".apk" before comparison, so "Game.apk" matches
			// an ad named "Game" and marks it installable.
			for (int i = 0; i < filelist.length; i++) {
				File filename = filelist[i];
				String name = filename.getName();
				if(name.contains(".apk")){
					int index=name.indexOf(".apk");
					name = name.substring(0,index);
				}
				if (name.equals(entity.getName())) {
					// 1: 安装包已下载，可安装
					entity.setDownState(1);					
				}
			}	
			//下载状态
			if (entity.getDownState() == 1) {
				holder.tvMes.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.tvName.setVisibility(View.GONE);
				holder.tvMes.setText(ResourceUtil.getStringId(mActivity,"lanveria_ad_install"));
				holder.tvDownload.setVisibility(View.GONE);
		
			}else
			{
				holder.tvMes.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
				holder.tvName.setVisibility(View.VISIBLE);
				holder.tvDownload.setVisibility(View.VISIBLE);
					}
			// A matching entry copies its sizes only while this entity has no progress yet. It
			// then shows the bar with the percentage, for example 30 / 120 * 100 = 25, and hides
			// the name and message.
			while (iterator.hasNext()) {
			AdEntity en = iterator.next().getValue();
				//如果穿透中包含当前正在下载的apk
				if(entity.getAdgroup_id()==en.getAdgroup_id()){
					//判断当前是否有下载的进度存在 ，如果有则添加 除者赋值给他
					if(entity.getDownSize()==0){
						entity.setDownSize(en.getDownSize());
						entity.setTotalSize(en.getTotalSize());
					}
					//下载进度百分比
					int po=(int) (entity.getDownSize()/entity.getTotalSize()*100);
					holder.progressBar.setProgress(po);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.tvName.setVisibility(View.GONE);
					holder.tvMes.setVisibility(View.GONE);
				}
			}
			String imgUrl="";
			// The image is chosen by the same density buckets as the text sizes; the last bucket
			// uses the hdpi URL and also draws the name in fake bold.
			if (densi >= 1 && densi < 1.4f) {
				imgUrl = entity.getLdpiImageurl();
			} else if (densi >= 1.4f && densi < 1.8f) {
				imgUrl = entity.getMdpiImageurl();
			} else {
				imgUrl = entity.getHdpiImageurl();
				TextPaint tp =holder.tvName.getPaint(); 
				  tp.setFakeBoldText(true); 
			}		
			 // Shows the default icon drawable as the placeholder while the chosen URL loads.
			 ImageLoader.getInstance().load(imgUrl, holder.ivIcon, ResourceUtil.getDrawableId(mActivity, "lanveria_ad_icon_defaut"));
		}
		return convertView;
	}
}
