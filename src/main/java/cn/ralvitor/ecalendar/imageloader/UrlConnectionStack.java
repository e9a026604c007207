/*
 * Makes the loader's HttpUrlStack open every connection through OkHttp's OkUrlFactory, so requests
 * use the HttpURLConnection API over one OkHttpClient per stack.
 */
package cn.ralvitor.ecalendar.imageloader;

import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlConnectionStack extends HttpUrlStack {

	private final OkUrlFactory client;

	public UrlConnectionStack() {
		this(new OkHttpClient());
	}

	private UrlConnectionStack(final OkHttpClient okUrlFactory) {
		client = new OkUrlFactory(okUrlFactory);
	}

	@Override
	protected final HttpURLConnection openConnection(final URL url) {
		return client.open(url);
	}

}
