/*
 * Performs blocking HTTP requests through Apache HttpClient and packs each outcome into an
 * HttpResult. post checks connectivity first, sends the parameters as a UTF-8 form body, and reads
 * a 200 response fully into bytes. It returns the result and also passes it to an optional
 * listener. Every call builds its own client via createHttpClient, with a 15 s connect timeout and
 * a 30 s read timeout, so no connection state is shared between calls. Negative status values mark
 * local failures: -1 for no network and -2 for any other error.
 */
package com.lanveria.boyaaad.httpUtil;

import android.content.Context;

import com.lanveria.boyaaad.network.ResponseListener;
import com.lanveria.boyaaad.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {

	/** 连接超时 */
	private static final int CONNECTION_TIMEOUT = 15 * 1000;

	/** Socket超时 */
	private static final int SO_TIMEOUT = 30 * 1000;

	/**
	 * post 请求
	 */
	public static HttpResult post(String url,
			ArrayList<BasicNameValuePair> paramsList, Context context,
			ResponseListener listener) {
		// The listener may be null. When it is given, it receives this same result object that is
		// returned, not a copy.
		HttpResult result = new HttpResult();
		InputStream in = null;
		// Without connectivity no request is made: status becomes NETWORK_UNAVAILABLE (-1) and
		// result stays an empty array.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			result.status = HttpResult.NETWORK_UNAVAILABLE;
			if(listener!=null)listener.onError(result);
		} else {
			HttpClient httpClient = createHttpClient();
			try {
				HttpPost httpPost = new HttpPost(url);
				// Any failure while encoding the form or executing the request lands in the catch
				// below and becomes ERROR.
				httpPost.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					// Only a 200 body is read; any other code is reported through onError with
					// its HTTP code in status.
					if (response.getStatusLine().getStatusCode() == HttpResult.SUCCESS) {
						in = response.getEntity().getContent();
						if (in != null) {
							result.result = getByteArray(in);
							if(listener!=null)listener.onSuccess(result);
						} else {
							result.status = HttpResult.ERROR;
							if(listener!=null)listener.onError(result);
						}
					} else {
						result.status = response.getStatusLine().getStatusCode();
						if(listener!=null)listener.onError(result);
					}
					// Whenever a response arrived, status ends as its HTTP code whichever branch
					// ran above, so a 200 reply leaves status 200.
					result.status = response.getStatusLine().getStatusCode();

				} else {
					result.status = HttpResult.ERROR;
					if(listener!=null)listener.onError(result);
				}
			} catch (Exception e) {
				// Any exception, including a timeout from the client limits, gives status -2. The
				// body stays empty unless it was already assigned.
				result.status = HttpResult.ERROR;
				if(listener!=null)listener.onError(result);
			} finally {
				// Closing in finally releases the stream whether reading succeeded or threw. A
				// close failure also sets ERROR and calls onError, which can follow an earlier
				// onSuccess.
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					result.status = HttpResult.ERROR;
					if(listener!=null)listener.onError(result);
				}
			}

		}

		return result;
	}
	/**
     * get 请求
     */
    public static HttpResult get(String url, Context context) {
        // Unlike post, this method does no connectivity check and takes no listener. A failure
        // only sets ERROR and prints the stack trace.
        HttpResult result = new HttpResult();
        HttpClient httpClient = createHttpClient();
        InputStream in = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            // The response is never read, so the result comes back empty, with status 200 unless
            // the request fails.
            HttpResponse response = httpClient.execute(httpGet);
        
        } catch (Exception e) {
            result.status = HttpResult.ERROR;
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

	/**
	 * 建立连接
	 */
	public static HttpClient createHttpClient() {
		// Fresh parameters are built for each client: 15 000 ms to connect and 30 000 ms per
		// socket read before the client throws.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * 将inputStream转换成byte[]
	 */
	private static byte[] getByteArray(InputStream in) throws IOException {
		// Copies the stream in 10 KB chunks until read returns -1. Closing in is left to the
		// caller.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[10 * 1024];
		for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
			out.write(buffer, 0, len);
		}
		byte[] result = out.toByteArray();
		out.close();
		return result;
	}

	/**
	 * 将inputStream转换成String
	 */
	private String parseContent(InputStream in) throws IOException {
		// Line breaks are dropped and the platform default charset is used, so "a\nb" yields "ab".
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		for (String s = br.readLine(); s != null; s = br.readLine()) {
			sb.append(s);
		}
		return sb.toString();
	}

}
