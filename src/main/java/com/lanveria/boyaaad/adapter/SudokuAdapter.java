/*
 * Lays out app-ad cells for a three-column grid. Each getView reuses or inflates a cell, sizes the
 * square cell from the current screen, sizes the icon from what is left after the name text, and
 * makes the background image half the icon. It then binds the name and a density-specific icon
 * URL. Sizing runs on every call, not only on inflation, so recycled cells pick up the current
 * screen metrics.
 */
package com.lanveria.boyaaad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.adapter.LanveriaViewHolder.AutionHolder;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SudokuAdapter extends BaseAdapter {
	Context mActivity;
	/**
	 * getCount treats a null list as empty.
	 */
	List<AdEntity> mAppList;
	private LayoutInflater mInflater;

	public SudokuAdapter(Context mActivity,
			List<AdEntity> recommondAppList) {

		super();
		this.mActivity = mActivity;
		this.mAppList = recommondAppList;
		this.mInflater = LayoutInflater.from(this.mActivity);
	}

	@Override
	public int getCount() {
		return mAppList == null ? 0 : mAppList.size();
	}

	@Override
	public AdEntity getItem(int index) {
		return mAppList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					ResourceUtil.getLayoutId(mActivity, "lanveria_ad_app_grid_item"), null);
			AutionHolder holder = new AutionHolder();
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(mActivity, "rl_sodu_root"));
			holder.ivIcon = (ImageView) convertView.findViewById(ResourceUtil.getId(mActivity, "iv_icon"));
			holder.tvName = (TextView) convertView.findViewById(ResourceUtil.getId(mActivity, "tv_name"));
			holder.v = (View) convertView.findViewById(ResourceUtil.getId(mActivity, "sudo_line"));
			holder.ivBg = (ImageView) convertView.findViewById(ResourceUtil.getId(mActivity, "sudo_iv_bg"));
			convertView.setTag(holder);
		}
		// ScreenAdapterUtil is re-initialised with the current display metrics on every call,
		// before its density is read below.
		DisplayMetrics dm = new DisplayMetrics();
		dm = mActivity.getResources().getDisplayMetrics();
		ScreenAdapterUtil.init(dm);
		
		AutionHolder holder = (AutionHolder) convertView.getTag();

		// Three cells per row, sized from the shorter usable screen dimension
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.relativeLayout.getLayoutParams();
		// When isScreenChange is true the height is used, otherwise the width. Example: a width of
		// 720 px at density 2 gives 720*0.8/3 = 192, minus 10, so 182 px per side.
		if(ScreenAdapterUtil.isScreenChange(mActivity)){
			rlParams.width = (int) ((dm.heightPixels*0.8/3) - ScreenAdapterUtil.density*5);
			rlParams.height = (int) ((dm.heightPixels*0.8/3) - ScreenAdapterUtil.density*5);
		}else{
			rlParams.width = (int) ((dm.widthPixels*0.8/3) - ScreenAdapterUtil.density*5);
			rlParams.height = (int) ((dm.widthPixels*0.8/3) - ScreenAdapterUtil.density*5);
		}
		
		FrameLayout.LayoutParams ivBgParams = (FrameLayout.LayoutParams) holder.ivBg.getLayoutParams();
		FrameLayout.LayoutParams ivIconParams = (FrameLayout.LayoutParams) holder.ivIcon.getLayoutParams();
		
		// UNSPECIFIED specs let the name text measure at its natural height before layout, so that
		// height can be subtracted below.
		int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.tvName.measure(w, h);
        // Icon side is the cell height minus the measured name and 13 dp of spacing. With a 182 px
        // cell, a 38 px name and density 2 that is 182 - 38 - 26 = 118 px, which makes the
        // background 59 px.
        ivIconParams.height = (int) (rlParams.height - holder.tvName.getMeasuredHeight() - 13*ScreenAdapterUtil.density);
        ivIconParams.width = (int) (rlParams.height - holder.tvName.getMeasuredHeight() - 13*ScreenAdapterUtil.density);
        ivBgParams.height = (int) (ivIconParams.height * 0.5);
        ivBgParams.width = (int) (ivIconParams.height * 0.5);
        
		// The new sizes take effect only once the changed params are set back on each view.
		holder.ivBg.setLayoutParams(ivBgParams);
		holder.relativeLayout.setLayoutParams(rlParams);
		holder.ivIcon.setLayoutParams(ivIconParams);
		final AdEntity entity = mAppList.get(index);
		// Name and icon are bound only for a non-null entry; the cell is sized either way.
		if (null != entity) {
			holder.tvName.setText(entity.getName());
			float density = ScreenAdapterUtil.density;
			String imageurl = null;
			// Same density buckets as the poster gallery: below 1.4 and at least 1.0 uses Ldpi, up
			// to 1.8 uses Mdpi, and everything else uses Hdpi.
			if(density >= 1.0f && density < 1.4f){
				imageurl = entity.getLdpiImageurl();
			}else if(density >= 1.4f && density < 1.8f){
				imageurl = entity.getMdpiImageurl();
			}else{
				imageurl = entity.getHdpiImageurl();
			}
			ImageLoader.getInstance().load(imageurl, holder.ivIcon, ResourceUtil.getDrawableId(mActivity, "lanveria_ad_icon_defaut"));
		}
		return convertView;
	}

	private void setLine(int index,View v) {
		if(index+3>=mAppList.size()){
				v.setVisibility(View.INVISIBLE);
		}
	}
}
