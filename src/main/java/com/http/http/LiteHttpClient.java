/*
 * Performs one blocking HTTP exchange: opens a connection to the request's url, writes the body if
 * there is one, then reads the whole reply as UTF-8 text into a Response. Every IOException,
 * including a malformed url or a timeout, becomes an HttpException, and the connection is released
 * in finally on every path.
 */
package com.http.http;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.request.Request;
import com.http.http.request.content.HttpBody;
import com.http.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Sends a Request and reads its reply, blocking the calling thread. The transport is the JDK's
 * HttpURLConnection whatever the factory's name says.
 */
public class LiteHttpClient {

	/**
	 * Applies separately to connecting and to each wait for data, so a slow but steady reply can
	 * take longer in total.
	 */
	private static final int TIMEOUT_MS = 20000;

	public static LiteHttpClient newApacheHttpClient(Context context) {
		return new LiteHttpClient();
	}

	/**
	 * Returns the status and body of any reply, error statuses included; throws when no reply
	 * could be had.
	 */
	public Response execute(Request request) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			// The request's method must be set: a null method throws NullPointerException here,
			// outside the IOException catch. Locale.ROOT keeps the upper-casing independent of the
			// device language, so Post is sent as POST.
			conn.setRequestMethod(request.getMethod().name().toUpperCase(Locale.ROOT));
			HttpBody body = request.getHttpBody();
			if (body != null) {
				// Output must be enabled and the Content-Type set before getOutputStream, which
				// connects.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", body.getContentType());
				OutputStream out = conn.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			int code = conn.getResponseCode();
			// For 400 and above the body comes from the error stream, since getInputStream would
			// throw; that stream may be null when there is no body, leaving text empty.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = "";
			if (in != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					bytes.write(buf, 0, n);
				}
				in.close();
				// Decoded as UTF-8 whatever charset the reply declares.
				text = bytes.toString("UTF-8");
			}
			return new Response(code, text);
		} catch (IOException e) {
			throw new HttpException("No reply from " + request.getUrl() + ": " + e, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
