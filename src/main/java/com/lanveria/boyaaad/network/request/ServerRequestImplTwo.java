/*
 * Runs one JsonAuthRequest on a worker thread. A 200 response body is read fully into bytes and
 * passed to the listener's onSuccess and then to the request's own parser. Any other status, or
 * any exception, flags the request as failed and calls onError with status -2. The finally block
 * releases the entity, or reports an error if there is no entity and no error was flagged.
 */
package com.lanveria.boyaaad.network.request;

import com.lanveria.boyaaad.httpUtil.HttpResult;
import com.lanveria.boyaaad.network.HttpWorker;
import com.lanveria.boyaaad.network.JsonAuthRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class ServerRequestImplTwo implements Runnable {
	 private JsonAuthRequest<?>  mRequest = null;
	 private HttpWorker mHttpWorker;
	 private HttpEntity entity;
	 
	 public ServerRequestImplTwo(HttpWorker httpWorker, JsonAuthRequest<?>  request) {
		 this.mRequest = request;
		 this.mHttpWorker = httpWorker;
	 }

	
	@Override
	public void run() {
		HttpResult result = new HttpResult();
		try {
			 HttpResponse response = mHttpWorker.doHttpRquest(mRequest);
			 if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				 entity = response.getEntity();
		           InputStream is= entity.getContent();
				byte[] bytes = null;
	                // With a null stream neither callback runs here; the finally block then only
	                // consumes the entity.
	                if(is != null){
	                	
	                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                    int n;
	                    // Reads one byte at a time until -1, so the whole body is held in memory
	                    // before any callback runs.
	                    while((n = is.read()) != -1){
	                        baos.write(n);
	                    }
	                    bytes = baos.toByteArray();
	                    baos.close();
	                    
	                    result.status = HttpStatus.SC_OK;
	    				result.result = bytes;
	    				mRequest.mResponseListener.onSuccess(result);
	    				// onSuccess receives the raw result first; the request then parses the
	    				// same bytes for its typed listener.
	    				mRequest.parseResponseWithListenerType(bytes);
	    				return;
	                }   
			 }else {
				    result.status = -2;
				    mRequest.setErrorFlag(true);
					mRequest.mResponseListener.onError(result);
					 return;
			 }
	         
			 
		} catch (Exception e) {
			e.printStackTrace();
			mRequest.setErrorFlag(true);
			result.status = -2;
			mRequest.mResponseListener.onError(result);
		} finally {
			try {
				if (entity != null) {
					entity.consumeContent();
				} else if (!mRequest.isErrorFlag()) {
					result.status = -2;
					mRequest.mResponseListener.onError(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
				result.status = -2;
				mRequest.mResponseListener.onError(result);
			}
		}
	}

}
