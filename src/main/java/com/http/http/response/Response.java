/*
 * Immutable result LiteHttpClient builds for any received reply; as built there, its body is
 * empty, never null, when the reply had none.
 */
package com.http.http.response;

/**
 * The HTTP status and body text of one reply.
 */
public class Response {

	private final int code;
	private final String body;

	public Response(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}

}
