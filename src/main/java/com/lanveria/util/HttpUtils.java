/*
 * Sends form POSTs and downloads files over HttpURLConnection, going through the mobile network's
 * default HTTP proxy when one is reported. Each request first calls detectProxy, which may set
 * mProxy for this instance, and then opens the connection with a 10 s connect timeout and a 30 s
 * read timeout. The constructor also installs a process-wide default hostname verifier that
 * delegates to the one in place before it.
 */
package com.lanveria.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.widget.Toast;

import com.lanveria.ui.LanveriaPayProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求工具包
 * 
 */
public class HttpUtils {
	Context mContext;
	final static String TAG = "HttpUtils";
	private int connectTimeout = 10000;
	private int readTimeout = 30000;

	/**
	 * Set only by detectProxy and never cleared, so once a proxy is found, every later request
	 * from this instance uses it.
	 */
	Proxy mProxy = null;

	/**
	 * Each construction wraps the current default verifier again, so the chain grows by one
	 * delegate per instance, while the hostname decision stays with the verifier that was in place
	 * before the first wrap.
	 */
	public HttpUtils(Context context) {
		mContext = context;
		// 设置验证
			setDefaultHostnameVerifier();
	}

	/**
	 * 检查是否设置有手机代理
	 * 
	 */
	private void detectProxy() {
		// 仅检测移动网络下的代理
		ConnectivityManager manager = (ConnectivityManager) this.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// Only an available active network of mobile type is checked; on Wi-Fi or with no network,
		// mProxy keeps its earlier value.
		if (networkinfo != null && networkinfo.isAvailable()
				&& networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null) {
				InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
				mProxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	private void setDefaultHostnameVerifier() {
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		});
	}
	
	/**
	 * 以POST方式发送表单参数，返回响应内容，失败时返回null
	 * 
	 * @param postParams
	 * @param url
	 * @return
	 */
	public String SendAndWaitResponse(List<BasicNameValuePair> postParams,String url) {
		String result = null;
		// Lifts StrictMode limits on the calling thread, so the blocking request below does not
		// fail when run on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		detectProxy();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int index = 0; index < postParams.size(); index++) {
			BasicNameValuePair tmp = (BasicNameValuePair) (postParams
					.get(index));
			params.add(tmp);
		}
		UrlEncodedFormEntity param = null;
		HttpURLConnection httpurlconnection = null;
		try {
			// Parameters are sent as a UTF-8 form body. The connection is opened before the body
			// is written, and the whole response is then read back as one string.
			param = new UrlEncodedFormEntity(params, "utf-8");
			URL url1 = new URL(url);
			if (null != mProxy) {
				httpurlconnection = (HttpURLConnection) url1
						.openConnection(mProxy);
			} else {
				httpurlconnection = (HttpURLConnection) url1.openConnection();
			}
			httpurlconnection.setConnectTimeout(connectTimeout);
			httpurlconnection.setReadTimeout(readTimeout);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.addRequestProperty("Content-type",
					"application/x-www-form-urlencoded;charset=utf-8");
			httpurlconnection.connect();
			OutputStream outputstream = httpurlconnection.getOutputStream();
			param.writeTo(outputstream);
			outputstream.flush();
			InputStream inputStream = httpurlconnection.getInputStream();
			result = HttpUtils.convertStreamToString(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
			// 此处toast提示
			Toast.makeText(mContext, "连接异常，请检查网络后再试!", Toast.LENGTH_LONG)
					.show();
			// On any I/O failure the user sees a toast and null is returned. The cached progress
			// dialog for mContext is also cancelled; if the cached dialog belongs to another
			// context, a new one is created first.
			result = null;
			LanveriaPayProgressDialog.getInstance(mContext).cancel();
		} finally {
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
		}
		return result;
	}

	/**
	 * 从URL地址下载文件并保存到指定路径
	 * 
	 * @param context
	 * @param urlStr
	 * @param path
	 * @return 下载成功返回true，否则false
	 */
	public boolean urlDownloadToFile(Context context, String urlStr,
			String path) {
		boolean result = true;
		detectProxy();
		HttpURLConnection httpConn = null;
		FileOutputStream fos = null;
		InputStream in = null;

		try {
			URL url = new URL(urlStr);

			if (null != mProxy) {
				httpConn = (HttpURLConnection) url.openConnection(mProxy);
			} else {
				httpConn = (HttpURLConnection) url.openConnection();
			}
			httpConn.setConnectTimeout(connectTimeout);
			httpConn.setReadTimeout(readTimeout);
			httpConn.setDoInput(true);
			httpConn.connect();
			in = httpConn.getInputStream();

			File file = new File(path);
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int ch = 0;
			// Copies in 1 KB chunks until read reports end of stream; an existing file at path is
			// overwritten from the start.
			while ((ch = in.read(buf)) > 0) {
				fos.write(buf, 0, ch);
			}

			fos.close();
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
			// False means an I/O error at any stage, which can leave a partly written file behind.
			result = false;
		}

		return result;
	}

	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// readLine drops line terminators, so a body of "a\nb" becomes "ab". Bytes are decoded
			// with the platform default charset, and the stream is always closed.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
}
