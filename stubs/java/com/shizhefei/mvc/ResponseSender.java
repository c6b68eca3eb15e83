package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library's ResponseSender, written from the app's calls: how a data
 * source answers one request. sendData(null) counts as a failure, like sendError.
 */
public interface ResponseSender<DATA> {

	void sendData(DATA data);

	void sendError(Exception e);
}
