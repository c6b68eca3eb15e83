package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library's IDataAdapter, written from the app's calls: the adapter
 * that MVCHelper fills with each answer of the data source.
 */
public interface IDataAdapter<DATA> {

	/** isRefresh: the data replaces what is shown; otherwise it is appended (load-more). */
	void notifyDataChanged(DATA data, boolean isRefresh);

	DATA getData();

	/** The app's adapters get it from BaseAdapter; MVCHelper picks its load views by it. */
	boolean isEmpty();
}
