/*
 * Relays download progress broadcasts to the ad page: the download id selects the tracked ad, its
 * ad group selects the page-side name, and the page's progress function is called with the sizes.
 */
package com.lanveria.boyaaad.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanveria.boyaaad.Entity.AdEntity;
import com.lanveria.boyaaad.broadcast.DownloadCompleteBroadcastReceiver;

class DownloadReceiver extends BroadcastReceiver{
	final GoldWebViewAdView adView;
	DownloadReceiver(GoldWebViewAdView goldWebViewAdView) {
		this.adView = goldWebViewAdView;
	}
	@Override
	public void onReceive(Context context, final Intent intent) {
		if("com.report.download".equals(intent.getAction())){
			// A missing downId reads as 0; nothing is sent unless some ad is tracked under that
			// key.
			long longExtra = intent.getLongExtra("downId", 0);
			AdEntity adEntity = DownloadCompleteBroadcastReceiver.downLoadHashMap.get(longExtra);
			if(adEntity != null){
			String jsName = GoldWebViewAdView.h5MAp.get(adEntity.getAdgroup_id());
			if(jsName != null && !jsName.equals("")){
				// Total size comes first, then bytes done; each is 0 when its extra is absent.
				adView.webview.loadUrl("javascript:ad.changeProgressBar("+intent.getIntExtra("filesize", 0)+","+intent.getIntExtra("filedownlingsize", 0)+",'"+jsName+"')");
			}
			}
		}
	}
}
