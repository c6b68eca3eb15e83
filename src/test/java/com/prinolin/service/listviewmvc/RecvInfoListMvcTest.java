/*
 * Stores 25 videos received by code, then wires a ListView inside a SwipeRefreshLayout to
 * RecvInfoDataSource and RecvInfoListAdapter through MVCHelper. A refresh shows 20 rows, a click
 * on the load-more footer appends the last 5, and a second refresh goes back to the first 20. The
 * load-view factory is set before the helper is built, and the data source and adapter before the
 * first refresh.
 */
package com.prinolin.service.listviewmvc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.prinolin.TestKit;
import com.prinolin.adapter.RecvInfoListAdapter;
import com.prinolin.common.ENUM_MSG_SOURCE;
import com.prinolin.dao.handle.DaoVideo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.service.listviewmvc.datasource.RecvInfoDataSource;
import com.prinolin.service.listviewmvc.loadview.InternalInfoLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.shizhefei.mvc.MVCHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The received-videos list, joined as RecvInfoListFragment joins it, pages through T_Video. */
@RunWith(RobolectricTestRunner.class)
public class RecvInfoListMvcTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void refreshShowsFirstPageLoadMoreAppendsRefreshReplaces() {
		for (int i = 0; i < 25; i++) {
			T_Video video = new T_Video();
			video.setId("v" + i);
			video.setTitle("video " + i);
			video.setSource(ENUM_MSG_SOURCE.CODE.value());
			// recvTime 1000 + i makes v24 the newest, which is why "video 24" heads page 0 and
			// "video 0" ends the full list.
			video.setRecvTime(String.valueOf(1000 + i));
			DaoVideo.insert(video);
		}
		Activity activity = TestKit.start(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
		ListView listView = new ListView(activity);
		swipe.addView(listView);
		root.addView(swipe);
		activity.setContentView(root);

		RecvInfoListAdapter adapter = new RecvInfoListAdapter(activity, null);
		// A static setting on MVCHelper, made before the helper is constructed.
		MVCHelper.setLoadViewFractory(new InternalInfoLoadView());
		MVCHelper<List<T_Video>> helper = new MVCSwipeRefreshHelper<>(swipe);
		// With the swipe disabled, no gesture starts a refresh; here refreshes come only from
		// helper.refresh.
		swipe.setEnabled(false);
		helper.setDataSource(new RecvInfoDataSource());
		helper.setAdapter(adapter);

		helper.refresh();
		TestKit.idle(0);
		assertEquals(20, adapter.getCount());
		assertEquals("video 24", adapter.getItem(0).getTitle());

		// The list's adapter is a HeaderViewListAdapter around the app adapter. Its last row is
		// the load-more footer, and clicking it asks for the next page.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) listView.getAdapter();
		rows.getView(rows.getCount() - 1, null, listView).performClick();
		TestKit.idle(0);
		assertEquals(25, adapter.getCount());
		assertEquals("video 0", adapter.getItem(24).getTitle());

		// The second refresh replaces the 25 rows with page 0 instead of appending to them.
		helper.refresh();
		TestKit.idle(0);
		assertEquals(20, adapter.getCount());
		assertEquals("video 24", adapter.getItem(0).getTitle());
	}
}
