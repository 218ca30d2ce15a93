/*
 * Queues network work on a shared ServerRequestEngine. getInstance lazily creates the single
 * requester. Every submit method first calls init, which creates the static engine and HttpWorker
 * on first use, so callers need no setup step. Work can be submitted as a form post, as a
 * JsonAuthRequest wrapped in ServerRequestImplTwo, or as any Runnable.
 */
package com.lanveria.boyaaad.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanveria.boyaaad.image.ImageLoader;
import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.network.HttpWorkerFactory;
import com.lanveria.boyaaad.network.JsonAuthRequest;
import com.lanveria.boyaaad.network.ResponseListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ServerRequester {
	
	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully built object.
	 */
	private volatile  static ServerRequester instance = null;
	private static ServerRequestEngine mServerRequestEngine;
	private static HttpWorker mHttpWorker;

	public static ServerRequester getInstance(){
		if (instance == null) {
			synchronized (ImageLoader.class) {
				// The null check is repeated inside the lock so that two threads racing past the
				// first check create only one instance.
				if (instance == null ) {	
					instance = new ServerRequester();
				}
		    }
		}
		return instance;
	}
	
	
	public static void init(){
		// Each shared object is created only while it is still null, so the init call in every
		// submit method reuses the existing ones.
		if (mServerRequestEngine == null) {
			mServerRequestEngine = new ServerRequestEngine();
		}
		if (mHttpWorker == null) {
			mHttpWorker =  HttpWorkerFactory.createHttpWorker();
		}
		
	}
	
	public void doServerConnect(String url , ArrayList<BasicNameValuePair> params, Context context,
			 ResponseListener responseListener) {
    	init();
    	ServerRequestImpl serverRequestImpl = new ServerRequestImpl(url , params, context, responseListener);
    	mServerRequestEngine.submit(serverRequestImpl);
    	
	}
	
	
	public void doServerConnect(JsonAuthRequest<?>  request) {
    	init();
    	// All JSON requests share the one HttpWorker and run as tasks on the same engine.
    	ServerRequestImplTwo serverRequestImplTwo = new ServerRequestImplTwo(mHttpWorker, request);
    	mServerRequestEngine.submit(serverRequestImplTwo);
    	
	}
	
	public void doNewThread(Runnable runnable) {
		init();
		mServerRequestEngine.submit(runnable);
	}

	/**
	 * Callback shape that delivers the request URL, target view and bitmap on success, or an Error
	 * on failure.
	 */
	public interface ServerRequestListener {
		public void onSuccess(String requestURL,
				ImageView imageView, Bitmap bitmap);

		public void onError(Error error);

	}

}
