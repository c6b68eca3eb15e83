/*
 * Checked, so every caller of execute or parse must handle it; the cause is null for an empty
 * reply.
 */
package com.http.http.exception;

/**
 * A request that got no usable reply: the connection failed, or the reply body could not be
 * parsed onto the handler's model.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}

}
