/*
 * Timer task that adds one to FloatWindowService.pastTime each time it runs, once per second as
 * scheduled.
 */
package com.lanveria.boyaaad.service;

import java.util.TimerTask;

class PastTimeTask extends TimerTask {

	final FloatWindowService service;

	PastTimeTask(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void run() {
		FloatWindowService.pastTime++;
	}
}
