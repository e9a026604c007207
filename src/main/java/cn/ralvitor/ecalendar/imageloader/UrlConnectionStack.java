package cn.ralvitor.ecalendar.imageloader;

import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import com.c.a.ae;
import com.c.a.ag;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlConnectionStack extends HttpUrlStack {

	private final ag client;

	public UrlConnectionStack() {
		this(new ae());
	}

	private UrlConnectionStack(final ae okUrlFactory) {
		client = new ag(okUrlFactory);
	}

	@Override
	protected final HttpURLConnection openConnection(final URL url) {
		return client.a(url);
	}

}
