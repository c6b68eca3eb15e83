/*
 * Parses a reply on a worker thread and then routes the result to callbacks on the main thread:
 * HttpAsyncExecutor calls parse first, then posts deliver. The model type is captured once in the
 * constructor from the generic superclass, and one shared Gson does all decoding.
 */
package com.http.http.response.handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.http.http.exception.HttpException;
import com.http.http.response.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses a JSON reply onto K with Gson and calls back on the main thread. K is read from the
 * subclass's type argument, so it is subclassed as new HttpModelHandler&lt;RecvX&gt;() {...}.
 * Every parsed reply goes to onSuccess, whatever its HTTP status or error code; a failed
 * connection or an unparseable reply goes to onFailure. onFinally follows either.
 */
public abstract class HttpModelHandler<K> {

	/**
	 * A Gson instance can be shared across threads, so one serves every handler.
	 */
	private static final Gson GSON = new Gson();
	private final Type modelType;

	protected HttpModelHandler() {
		Class<?> c = getClass();
		// Climbs to the class that directly extends HttpModelHandler, so deeper subclasses work:
		// if B extends A and A extends HttpModelHandler<RecvX>, the loop stops at A and the type
		// is RecvX. That class must give a type argument, or the cast fails.
		while (c.getSuperclass() != HttpModelHandler.class) {
			c = c.getSuperclass();
		}
		modelType = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	protected abstract void onSuccess(K data, Response res);

	protected abstract void onFailure(HttpException e, Response res);

	protected void onFinally() {
	}

	/**
	 * The reply body as K. The executor calls it off the main thread.
	 */
	public K parse(Response res) throws HttpException {
		K data;
		try {
			data = GSON.fromJson(res.getBody(), modelType);
		} catch (JsonParseException e) {
			throw new HttpException("Reply (HTTP " + res.getCode() + ") is no " + modelType, e);
		}
		// Gson returns null for an empty or blank body rather than throwing, so that case becomes
		// an HttpException here.
		if (data == null) {
			throw new HttpException("Empty reply, HTTP " + res.getCode(), null);
		}
		return data;
	}

	/**
	 * Runs the callbacks for one result: data when error is null. The executor calls it on the
	 * main thread.
	 */
	public void deliver(K data, HttpException error, Response res) {
		if (error == null) {
			onSuccess(data, res);
		} else {
			onFailure(error, res);
		}
		// Runs after either callback, so cleanup such as hiding progress belongs here.
		onFinally();
	}

}
