/*
 * The only method is Post, sent as POST after LiteHttpClient upper-cases its name.
 */
package com.http.http.request.param;

public enum HttpMethod {
	Post
}
