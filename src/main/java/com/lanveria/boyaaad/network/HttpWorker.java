package com.lanveria.boyaaad.network;

import com.lanveria.boyaaad.httpUtil.HttpUtil;
import com.lanveria.boyaaad.image.BitmapRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Sends requests through HttpClient: a GET when there are no form params, else a UTF-8 form POST.
 * Each request gets its own client, so workers on several threads never share a connection.
 */
public class HttpWorker {

	public HttpResponse doHttpRquest(JsonAuthRequest<?> request) throws IOException {
		if (request.params == null) {
			return HttpUtil.createHttpClient().execute(new HttpGet(request.url));
		}
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, Object> e : request.params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
		}
		HttpPost post = new HttpPost(request.url);
		post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
		return HttpUtil.createHttpClient().execute(post);
	}

	public HttpResponse doHttpRquest(BitmapRequest request) throws IOException {
		return HttpUtil.createHttpClient().execute(new HttpGet(request.uri));
	}
}
