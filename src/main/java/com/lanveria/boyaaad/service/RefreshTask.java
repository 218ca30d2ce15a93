/*
 * Runs on the service's Timer thread every 500 ms and chooses one of three branches from the
 * screen in front. Each branch posts its window work to the service handler so it runs on the main
 * thread. With a launcher in front and a window showing, it removes both windows and closes the
 * sudoku dialog. With this app in front, it shows the small window only when the configured float
 * state has data behind it. Otherwise it removes everything.
 */
package com.lanveria.boyaaad.service;

import com.lanveria.boyaaad.Entity.InitEntity;
import com.lanveria.boyaaad.admanager.AdDataManagement;
import com.lanveria.boyaaad.admanager.AdWallManager;
import com.lanveria.boyaaad.widget.MyWindowManager;

import java.util.TimerTask;

/**
 * 定时器，定时进行检测当前应该创建还是移除悬浮窗。
 */
class RefreshTask extends TimerTask {

	final FloatWindowService service;

	RefreshTask(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// 当前界面是桌面，且有悬浮窗显示，则移除悬浮窗。
		if (service.isHome() && MyWindowManager.isWindowShowing()) {
			service.handler.post(new Runnable() {

				@Override
				public void run() {
					MyWindowManager.removeSmallWindow(service);
					MyWindowManager.removeSidebarWindow(service);
					AdWallManager.getInstance().cancelSudokuDialog();
				}
			});

		} else if (service.isRunningActivity(service)) {
			// 当前界面属于本应用，根据配置创建或移除悬浮窗。
			service.handler.post(new Runnable() {

				@Override
				public void run() {
                   // While isShow is false this tick leaves the windows exactly as they are.
                   if(!MyWindowManager.isShow) return;
                   int appWallState = AdDataManagement.getInstance()
								.getAppWallState();
						String h5Value = AdDataManagement.getInstance()
								.getH5Value();
						int size = AdDataManagement.getInstance().getAppClassifyLIst().size();
						int size2 = AdDataManagement.getInstance().getAppPosterList().size();
						String h5GgoldValue = AdDataManagement.getInstance()
								.getH5GgoldValue();
						InitEntity entity = AdDataManagement.getInstance()
								.getInitEntity();
						// Without an init entity nothing is created or removed.
						if (entity != null) {
							// Each float state needs its own data: "squares" needs app wall state
							// 1, "hybrid" and "inspired" need their H5 value to be neither "" nor
							// "[]", "commend" needs classify entries, and the two "special_"
							// states need posters. For example, "commend" with 3 classify entries
							// shows the window, and with 0 entries removes it.
							if ((appWallState == 1 && entity.getFloatState()
									.equals("squares"))
									|| ((!h5Value.equals("[]") && !h5Value
											.equals("")) && entity
											.getFloatState().equals("hybrid"))
									|| (size > 0 && entity.getFloatState().equals("commend")) 
									|| (size2 > 0 && (entity.getFloatState().equals("special_sector")||entity.getFloatState().equals("special_poster")))
									|| ((!h5GgoldValue.equals("[]") && !h5GgoldValue
											.equals("")) && entity.getFloatState().equals("inspired"))) {
								// The sidebar is removed before the small window is created, so
								// only the small window is shown.
								MyWindowManager.removeSidebarWindow(service);
								MyWindowManager.createSmallWindow(service,
										service.mappKey, service.mtoken);
							} else {
								// Only the small window is removed here; the sidebar is not
								// touched.
								MyWindowManager.removeSmallWindow(service);
							}
						}

				}
			});
		} else {
			service.handler.post(new Runnable() {

				@Override
				public void run() {
					MyWindowManager.removeSmallWindow(service);
					MyWindowManager.removeSidebarWindow(service);
					AdWallManager.getInstance().cancelSudokuDialog();
				}
			});

		}

	}
}
