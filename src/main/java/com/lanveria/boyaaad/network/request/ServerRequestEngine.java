package com.lanveria.boyaaad.network.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads for the ad-server requests.
 */
public class ServerRequestEngine {
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public void submit(Runnable task) {
		executor.execute(task);
	}
}
