/*
 * Sends one HTTP request through HttpURLConnection on a shared pool of worker threads and reports
 * the outcome to a RequestListener. start submits the object itself to the executor, whose call
 * runs execute. execute builds the form query, opens the connection (through the carrier's HTTP
 * proxy when the device reports one), applies timeouts, method and headers, writes either the form
 * parameters or the raw body, connects, and then notifies the listener. Success only means no
 * IOException was thrown; the response code is read afterwards with getResponseCode. close
 * disconnects on a separate thread and waits for the finished flag.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.GlotImp;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.CarrierInfo;
import com.solsatra.android.ANMP.GloftCMHM.GLUtils.Device;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest
		implements Closeable, Callable
{
	/**
	 * Shared by every request and created in the static block; it is read only to find the carrier
	 * proxy.
	 */
	private static Device device;
	/**
	 * Five threads shared by all instances; any further submitted requests wait in the pool's
	 * queue.
	 */
	private static ExecutorService executor;
	private RequestListener listener;
	private HttpURLConnection connection;
	private Future<Boolean> pending;
	/**
	 * Set to true by the disconnect thread. It is volatile so the polling loop in close sees the
	 * change, and execute resets it to false after connecting.
	 */
	private volatile boolean finished;
	public enum Type
	{
		POST("POST"), GET("GET");

		private final String method;

		private Type(String method)
		{
			this.method = method;
		}
	}

	/**
	 * Both timeouts are in milliseconds.
	 */
	private int connectTimeout = 15000;
	private int readTimeout = 10000;
	private boolean followRedirects = false;

	// Data
	private final String url;
	private final Type type;
	private final Parameters params;
	private final Parameters headers;
	private final String body;
	private final String contentType;

	/**
	 * Executor entry point; the same request object is what gets submitted by start.
	 */
	@Override public Object call()
	{
		return this.execute();
	}

	private HttpRequest(String url, Type type, Parameters params, Parameters headers, String body, String contentType)
	{
		this.url = url;
		this.type = type;
		// Parameters.create() with no arguments has an even length of zero, so it returns an
		// empty, non-null instance.
		this.params = params != null ? params : Parameters.create();
		this.headers = headers != null ? headers : Parameters.create();
		this.body = body;
		this.contentType = contentType;
	}

	/**
	 * The only public constructor. It is always a POST with no form parameters, so execute writes
	 * body with the given content type.
	 */
	public HttpRequest(String url, String body, String contentType, Parameters headers)
	{
		this(url, Type.POST, null, headers, body, contentType);
	}

	/**
	 * If an earlier submission is still running, the call is ignored and the new listener is not
	 * stored.
	 */
	public void start(RequestListener listener)
	{
		if (this.pending != null && !this.pending.isDone())
			return;
		this.listener = listener;
		this.pending = executor.submit(this);
	}

	/**
	 * Polls every 50 ms until the disconnect thread sets finished; interruptions are swallowed and
	 * the loop keeps going.
	 */
	public void close()
	{
		disconnectAsync();
		// wait until the disconnect thread has finished
		while (!finished)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (Exception ex)
			{
			}
		}
		connection = null;
	}

	public int getResponseCode() throws IOException
	{
		if (this.connection == null) throw new IOException("Connection is null");

		return this.connection.getResponseCode();
	}

	public Boolean execute()
	{
		try
		{
			StringBuilder queryString = buildQuery();
			String urlStr = this.url;
			// For GET the parameters go in the URL; for POST they become the form body below.
			if (this.type == Type.GET && queryString != null)
			{
				urlStr += "?" + queryString.toString();
			}

			openConnection(urlStr);
			this.connection.setConnectTimeout(this.connectTimeout);
			this.connection.setReadTimeout(this.readTimeout);
			this.connection.setRequestMethod(this.type.method);
			this.connection.setInstanceFollowRedirects(this.followRedirects);
			applyHeaders();

			// Form parameters win over body; body is written only when there are no parameters or
			// the method is GET.
			if (this.type == Type.POST && queryString != null)
			{
				byte[] content = queryString.toString().getBytes("UTF-8");
				this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				this.connection.setRequestProperty("Content-Length", String.valueOf(content.length));
				this.connection.setDoOutput(true);
				// Opening the output stream connects implicitly, so all request properties must be
				// set before this point.
				this.connection.getOutputStream().write(content);
			}
			else if (body != null)
			{
				byte[] content = body.getBytes("UTF-8");
				this.connection.setRequestProperty("Content-Type", this.contentType);
				this.connection.setRequestProperty("Content-Length", String.valueOf(content.length));
				this.connection.setDoOutput(true);
				this.connection.getOutputStream().write(content);
			}

			this.connection.connect();
			finished = false;
		}
		catch (IOException exception)
		{
			notifyListener(false);
			return false;
		}

		notifyListener(true);
		return true;
	}

	private void notifyListener(boolean success)
	{
		// Runs on whichever thread calls execute, which is a pool thread when the request was
		// started with start.
		if (this.listener != null) this.listener.onComplete(this, success);
	}

	private void openConnection(String urlStr) throws IOException
	{
		// Only spaces are escaped; every other character is passed to URL unchanged.
		URL url = new URL(urlStr.replace(" ", "%20"));
		Proxy proxy = getProxy();
		if (urlStr.contains("https:"))
			this.connection = (HttpsURLConnection)(proxy != null ? url.openConnection(proxy) : url.openConnection());
		else
			this.connection = (HttpURLConnection)(proxy != null ? url.openConnection(proxy) : url.openConnection());
	}

	private Proxy getProxy() throws UnknownHostException
	{
		CarrierInfo ci = device.getCarrier();
		// A failed lookup of the proxy host throws UnknownHostException, which is an IOException,
		// so execute reports failure.
		if (ci.hasProxy())
		{
			// SET ADDRESS
			InetAddress address = InetAddress.getByName(ci.getProxyHost());
			InetSocketAddress isa = new InetSocketAddress(address, ci.getProxyPort());
			return new Proxy(Proxy.Type.HTTP, isa);
		}
		return null;
	}

	private void applyHeaders()
	{
		if (this.headers == null || this.headers.isEmpty()) return;

		for (Map.Entry<String, String> p : this.headers.toEntries())
		{
			// Headers with an empty value are skipped. add never stores null, so getValue is never
			// null here.
			if (p.getValue().isEmpty()) continue;

			this.connection.addRequestProperty(p.getKey(), p.getValue());
		}
	}

	private StringBuilder buildQuery() throws UnsupportedEncodingException
	{
		// Returns null when there are no parameters, so execute adds neither a URL suffix nor a
		// form body.
		if (this.params == null || this.params.isEmpty()) return null;

		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> p : this.params.toEntries())
		{
			// Example: create("a", "1", "b", "x y") gives "a=1&b=x+y", because URLEncoder encodes
			// a space as a plus sign.
			if (query.length() != 0) query.append('&');
			query.append(URLEncoder.encode(p.getKey(), "UTF-8"));
			query.append('=');
			query.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return query;
	}

	public static class Parameters
	{
		private final List<String> values;

		public static Parameters create(Object... values)
		{
			// An odd number of arguments returns null instead of throwing; the request constructor
			// then replaces that null with an empty instance.
			if (values.length % 2 == 1) return null;

			Parameters p = new Parameters(values.length);
			p.addAll(values);
			return p;
		}

		private Parameters(int size)
		{
			this.values = new ArrayList<String>(size);
		}

		private void addAll(Object[] values)
		{
			for (int i = 0; i < values.length; i += 2)
				add(values[i], values[(i + 1)]);
		}

		public void add(Object key, Object value)
		{
			// A pair whose key or value is null is dropped entirely, so values always grows by
			// two.
			if (key == null || value == null) return;
			this.values.add(String.valueOf(key));
			this.values.add(String.valueOf(value));
		}

		public boolean isEmpty()
		{
			// A size of 1 is also treated as empty, although add only ever appends whole pairs.
			return this.values.size() == 0 || this.values.size() == 1;
		}

		public List<Map.Entry<String, String>> toEntries()
		{
			List result = new ArrayList(this.values.size() / 2);
			for (int i = 0; i < this.values.size(); i += 2)
				result.add(new AbstractMap.SimpleEntry(this.values.get(i), this.values.get(i + 1)));
			return result;
		}

		@Override public String toString()
		{
			StringBuilder builder = new StringBuilder();
			// The extra i++ in the body, together with the loop step, advances two entries per
			// pair and prints each pair as "key : value" on its own line.
			for (int i = 0; i < this.values.size() - 1; i++)
			{
				builder.append(this.values.get(i));
				builder.append(" : ");
				i++;
				builder.append(this.values.get(i));
				builder.append("\n");
			}
			return builder.toString();
		}
	}

	private void disconnectAsync()
	{
		new Thread()
		{
			@Override public void run()
			{
				// The connection may be null if execute never opened one; finished is set to true
				// in either case.
				if (connection != null) connection.disconnect();
				finished = true;
			}
		}.start();
	}

	static
	{
		device = new Device();
		executor = Executors.newFixedThreadPool(5);
	}
}
