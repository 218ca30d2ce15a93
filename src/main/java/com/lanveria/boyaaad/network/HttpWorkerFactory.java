package com.lanveria.boyaaad.network;

public class HttpWorkerFactory {
	public static HttpWorker createHttpWorker() {
		return new HttpWorker();
	}
}
