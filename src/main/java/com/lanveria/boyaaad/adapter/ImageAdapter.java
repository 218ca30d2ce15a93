/*
 * Gallery adapter for poster ads that repeats the list without end by reporting Integer.MAX_VALUE
 * items and wrapping positions with a modulo. setCurrentItem records the selected position and
 * refreshes the data set. Items to the right of that position tilt +10°, items to the left tilt
 * -10°, and both are shifted down and shrunk to 95%. The selected item is drawn flat and at full
 * size. Each item also shows a progress bar when DownloadCompleteBroadcastReceiver.downLoadHashMap
 * holds an entry with the same adgroup_id.
 */
package com.lanveria.boyaaad.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;
import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.util.ResourceUtil;
import com.lanveria.boyaaad.util.ScreenAdapterUtil;
import com.lanveria.boyaaad.widget.HorizontalProgressBarView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用广告adapter
 *
 */
public class ImageAdapter extends BaseAdapter {
	List<AdEntity> mAppList;
	/**
	 * Compared against each raw, unwrapped position in getView to choose the left, right or
	 * selected styling.
	 */
	int      currentItem;//当前选中gallery;
	private LayoutInflater mInflater;
	private Context context;
	

	public ImageAdapter(Context context, List<AdEntity> appList) {
		this.context = context;
		mAppList = appList;
		
		mInflater = LayoutInflater.from(this.context);
	}
	/**
	 * 设置当前选中的gallery项并刷新
	 * @param currentItem  当前选中gallery
	 */
	public void   setCurrentItem(int currentItem){
		this.currentItem = currentItem;
		this.notifyDataSetChanged();
	}
	
	
    /**
     * Returns 0 for an empty list, so getView never runs and the modulo in it never meets a size
     * of 0.
     */
    @Override
    public int  getCount() {
    	// 无限加载
        return mAppList.isEmpty() ? 0 : Integer.MAX_VALUE;
    } 
	@Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHolder    holder;
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceUtil.getLayoutId(context, "lanveria_ad_poster_item"), null);
             holder = new ViewHolder(this);
             holder.relativeLayout = (RelativeLayout)convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_poster_fl_root"));
             holder.ivBg = (ImageView)convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_poster_iv"));
             holder.barView = (HorizontalProgressBarView)convertView.findViewById(ResourceUtil.getId(context, "lanveria_ad_progressbar"));
             convertView.setTag(holder);
        } else {
          holder = (ViewHolder)convertView.getTag();
        }
		// 偏移量按刷新屏幕参数之前的密度计算
		int detAlphaH=0;
		float translationH;
		// At density 2 or more, the vertical drop is 45dp, for example 135px at density 3; below
		// density 2 it is 35dp.
		if(ScreenAdapterUtil.density>=2){
			 detAlphaH = (int)(8 * ScreenAdapterUtil.density);
			translationH=45*ScreenAdapterUtil.density;
		}else{
			 detAlphaH = (int)(5 * ScreenAdapterUtil.density);
			translationH=35*ScreenAdapterUtil.density;
		}
	    // Wraps the position; getCount is 0 for an empty list, so this never divides by zero.
	    AdEntity  entity = mAppList.get(position % mAppList.size());
    	 ImageLoader.getInstance().load(entity.getHdpiImageurl(), holder.ivBg, ResourceUtil.getDrawableId(context, "lanveria_ad_act_bg"));
         holder.ivBg.getLayoutParams();
        
        
         //获取可用的宽度
         DisplayMetrics metrics = new DisplayMetrics();
         metrics = context.getResources().getDisplayMetrics();
         ScreenAdapterUtil.init(metrics);
        // 根据比例适应
         holder.relativeLayout.setLayoutParams(new Gallery.LayoutParams((int) (ScreenAdapterUtil.width * 0.55) , (int) ((ScreenAdapterUtil.width*0.55 / 1.78f))));
         holder.ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
		// Color.alpha(1) takes the top byte of 1, which is 0, so the background becomes fully
		// transparent.
		holder.ivBg.setBackgroundColor(Color.alpha(1));
		// Right-hand items tilt +10°, left-hand items -10°; the selected item is reset to no tilt,
		// offset or scaling.
		if(position>currentItem){  //当前项右侧的项
			holder.relativeLayout.setRotation(10f)  ;
			holder.relativeLayout.setTranslationY(translationH);  
			holder.relativeLayout.setScaleX(0.95f);
			holder.relativeLayout.setScaleY(0.95f);
        }  
        if(position<currentItem){  //当前项左侧的项
        	holder.relativeLayout.setRotation(-10f); 
        	holder.relativeLayout.setTranslationY(translationH);   
        	holder.relativeLayout.setScaleX(0.95f);
        	holder.relativeLayout.setScaleY(0.95f);
        }  
        if(position==currentItem){  //当前项
        	holder.relativeLayout.setRotation(0f);
        	holder.relativeLayout.setTranslationY(0f);
        	holder.relativeLayout.setScaleX(1f);
        	holder.relativeLayout.setScaleY(1f);
        }
		 // Hidden first on every bind, so a recycled view does not keep the bar of the item it
		 // showed before.
		 holder.barView.setVisibility(View.GONE);
       //查看是否有这apk的下载进度
       Iterator<Map.Entry<Long, AdEntity>> iterator = DownloadCompleteBroadcastReceiver.downLoadHashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			AdEntity en = iterator.next().getValue();
				//如果穿透中包含当前正在下载的apk
				if(entity.getAdgroup_id()==en.getAdgroup_id()){
					//判断当前是否有下载的进度存在 ，如果有则添加 除者赋值给他
					if(entity.getDownSize()==0){
						entity.setDownSize(en.getDownSize());
						entity.setTotalSize(en.getTotalSize());
					}
					// Percentage of the ad's own stored sizes, for example 50 / 200 * 100 = 25.
					int pro=(int) (entity.getDownSize()/entity.getTotalSize()*100);
					holder.barView.setProgress(pro);
					holder.barView.setVisibility(View.VISIBLE);
				}
		}

        return convertView;
    }

	/**
	 * Cached views of one poster item, stored in the item view's tag, together with the adapter
	 * that created it.
	 */
	static class ViewHolder{
			RelativeLayout       relativeLayout;
			ImageView            ivBg;//广告图片
			HorizontalProgressBarView   barView;
			final ImageAdapter   adapter;

			ViewHolder(ImageAdapter adapter){
				this.adapter = adapter;
			}
	}
}
