package com.prinolin.service.listviewmvc.datasource;

/**
 * Shared paging state. Subclasses ask for page + 1 in loadMore, so the first loadMore asks for page 1.
 */
public class SuperDataSource {
	protected int page=0;
	protected boolean hasMore=true;
	
}
