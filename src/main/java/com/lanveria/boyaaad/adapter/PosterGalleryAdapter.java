/*
 * Supplies the Gallery with one poster view per ad entity. Each call reuses or inflates an item
 * layout, reads the ad at that position, shows a progress bar when a matching ad is found in the
 * receiver's shared download map, and loads a density-specific image into the poster view.
 */
package com.lanveria.boyaaad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.LanveriaViewHolder.BannerHolder;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

import java.util.List;
import java.util.Map;

public class PosterGalleryAdapter extends BaseAdapter {

	/**
	 * getCount treats a null list as empty, so the Gallery only asks for positions while the list
	 * holds items.
	 */
	List<AdEntity> mActList;
	private Context mActivity;
	private LayoutInflater mInflater;
	public PosterGalleryAdapter(Context mActivity,List<AdEntity> posterActList) {
		super ();
		this.mActivity = mActivity;
		this.mActList = posterActList;
		this.mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return mActList == null ? 0 : mActList.size();
	}

	@Override
	public AdEntity getItem(int position) {
		return mActList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are inflated once and then recycled, and the holder kept as the tag avoids
		// repeated findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(ResourceUtil.getLayoutId(mActivity,
					"lanveria_ad_gridview_item_act"), null);
			BannerHolder aH = new BannerHolder();

			aH.adIv = (ImageView) convertView.findViewById(ResourceUtil.getId(
					mActivity, "iv_ad_poster"));
			aH.barView = (HorizontalProgressBarView) convertView.findViewById(ResourceUtil.getId(mActivity, "lanveria_ad_banner_progressbar"));
			// Each item fills the Gallery in both directions.
			Gallery.LayoutParams itemParams = new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.setLayoutParams(itemParams);
			convertView.setTag(aH);
		}

		BannerHolder holder = (BannerHolder) convertView.getTag();
		final AdEntity adentity = getItem(position);
		// Hidden first because a recycled view may still show the bar from the ad it displayed
		// before.
		holder.barView.setVisibility(View.GONE);
		
		// Show download progress if this ad is currently being downloaded
		for (Map.Entry<Long, AdEntity> entry : DownloadCompleteBroadcastReceiver.downLoadHashMap
				.entrySet()) {
			AdEntity entity = entry.getValue();
			if(adentity.getAdgroup_id()==entity.getAdgroup_id()){
				// Sizes are copied from the download map only while this entity's own downloaded
				// size is still 0; after that the entity keeps its own figures.
				if(adentity.getDownSize()==0){
					adentity.setDownSize(entity.getDownSize());
					adentity.setTotalSize(entity.getTotalSize());
				}
				// Bar value is downloaded size over total size, scaled by 100.
				int n = (int) ((adentity.getDownSize() / adentity.getTotalSize()) * 100);
				holder.barView.setProgress(n);
				holder.barView.setVisibility(View.VISIBLE);
			}
		}
		
		float density = ScreenAdapterUtil.density;
		String imageurl = null;
		// Density picks the URL: 1.0 up to 1.4 uses Ldpi, 1.4 up to 1.8 uses Mdpi, and every other
		// value uses Hdpi, so density 1.5 gets Mdpi while 0.75 or 3.0 get Hdpi.
		if(density >= 1.0f && density < 1.4f){
			imageurl = getItem(position).getLdpiImageurl();
		}else if(density >= 1.4f && density < 1.8f){
			imageurl = getItem(position).getMdpiImageurl();
		}else{
			imageurl = getItem(position).getHdpiImageurl();
		}
		// The lanveria_ad_act_bg drawable id is passed to the loader together with the URL.
		ImageLoader.getInstance().load(imageurl, holder.adIv, ResourceUtil.getDrawableId(mActivity,"lanveria_ad_act_bg"));
		return convertView;
	}
}
