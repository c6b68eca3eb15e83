package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library's IAsyncDataSource, written from the app's calls. MVCHelper
 * calls refresh and loadMore on the UI thread; the source answers through the sender, at once or
 * later, from any thread.
 */
public interface IAsyncDataSource<DATA> {

	RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

	RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

	boolean hasMore();
}
