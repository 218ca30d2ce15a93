/*
 * Receives WeChat SDK results. On creation and on each new intent it hands the incoming intent,
 * with this activity, to MainHandler.handleIntent. onResp forwards a matching login code or a
 * share success to Lua, shows a toast and then finishes the activity.
 */
package com.lanveria.errenmajiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.b.a.b.d.a_2;
import com.b.a.b.e.g;
import com.b.a.b.e.i;
import com.b.a.b.g.b;
import com.lanveria.made.AppActivity;
import com.lanveria.made.AppHelper;
import com.lanveria.made.handler.MainHandler;
import com.lanveria.wechat.WxShareManager;

public class WXEntryActivity extends Activity implements b {
	Handler appHandler = AppActivity.getHandler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("WeiXin ", "注册======");
		if (appHandler != null && appHandler instanceof MainHandler) {
			((MainHandler) AppActivity.getHandler()).handleIntent(getIntent(),this);
		}
	}

	public void onReq(a_2 req) {

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent call below sees the new intent, not the one
		// that first launched the activity.
		setIntent(intent);
		if (appHandler != null && appHandler instanceof MainHandler) {
			((MainHandler) AppActivity.getHandler()).handleIntent(getIntent(),this);
		}
	}

	@Override
	public void onResp(com.b.a.b.d.b resp) {
		String result = "";
		Log.i("share", "resp.errCode = " + resp.a);
		switch (resp.a) {
		case 0:
			// Only a g response whose f equals WxShareManager.RequestLoginCode_state counts as a
			// login reply. Its e is kept in WXLoginCode and, if non-null, sent to Lua. When the
			// state does not match, result stays empty.
			if (resp instanceof g) {
				g resp2 = (g) resp;
				if(resp2.f.equals(WxShareManager.RequestLoginCode_state)){
					Log.d("WeiXin ", "resp2.code : "+resp2.e);
					WxShareManager.WXLoginCode = resp2.e;
					if(resp2.e != null){
						if(appHandler != null && appHandler instanceof MainHandler){
							((MainHandler)AppActivity.getHandler()).sendLoginCodeToLua(resp2.e);
						}
					}
					result = "发送成功";
				}
			} else if(resp instanceof i){
				result = "分享成功";
				AppHelper.sendShareSuccessToLua();
			}
			break;
		case -2:
			result = "发送取消";
			break;
		case -4:// BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			result = "发送返回";
			break;
		}
		// The toast uses the main activity's context, and this activity finishes after every
		// response, whatever the outcome.
		Toast.makeText(AppActivity.mActivity, result, Toast.LENGTH_LONG).show();
		this.finish();
	}

}
