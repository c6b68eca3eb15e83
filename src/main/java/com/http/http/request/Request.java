/*
 * Mutable holder read by LiteHttpClient at send time. The method has no default and must be set; a
 * null body means nothing is written. The url is parsed only when sent, so a malformed one
 * surfaces then as an HttpException.
 */
package com.http.http.request;

import com.http.http.request.content.HttpBody;
import com.http.http.request.param.HttpMethod;

/**
 * One request: its full url, method and body. The setters chain.
 */
public class Request {

	private String url;
	private HttpMethod method;
	private HttpBody httpBody;

	public Request(String url) {
		this.url = url;
	}

	public Request setUrl(String url) {
		this.url = url;
		return this;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public Request setHttpBody(HttpBody httpBody) {
		this.httpBody = httpBody;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public HttpBody getHttpBody() {
		return httpBody;
	}

}
