/*
 * Drives the video store through HelperDaoVideo and DaoVideo the way the screens use it: the
 * logged-in user's own videos, a video received by code, and that same video later arriving by
 * HTTP and being heard again. The uid saved through DaoSelf decides what every list returns, so
 * loginAs runs before inserting and before reading back. Lists are compared as id sequences,
 * newest ctime first.
 */
package com.prinolin.dao.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinolin.TestKit;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_SelfInfo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local-store rules the screens rest on: my videos and videos received by code, and their
 * unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void myAndReceivedVideosAndTheirUnreadCount() {
		// Uid 7 matches the uid that mine gives every video, so those rows count as this user's
		// own.
		loginAs("7");
		HelperDaoVideo.insert(Arrays.asList(mine("v1", "1000"), mine("v2", "2000")));
		// another user's video, heard (as WaveParseService stores it)
		RecvGetVideoByPMCode.VideoInfo heard = new RecvGetVideoByPMCode.VideoInfo();
		heard.setId("v3");
		heard.setUid("9");
		heard.setCtime("3000");
		heard.setPmcode("8000000003");
		// The unread count asserted below is 2 with this single received video stored, the same as
		// this num.
		heard.setNum(2);
		HelperDaoVideo.insert(heard);
		// Newest first: ctime 2000 (v2) comes before 1000 (v1). The heard v3 belongs to uid 9, so
		// it appears only in the received list.
		assertEquals(Arrays.asList("v2", "v1"), ids(DaoVideo.getByPage(0)));
		assertEquals(Arrays.asList("v3"), ids(HelperDaoVideo.getRevInfoByPage(0)));
		T_Video received = HelperDaoVideo.getVideoByPMCode("8000000003");
		assertEquals("v3", received.getId());
		// received time in ms, as the received list shows it
		assertTrue(Math.abs(Long.parseLong(received.getRecvTime()) - System.currentTimeMillis()) < 60000);
		assertEquals(2, HelperDaoVideo.getRecvUnreadNum());

		// then it arrives by HTTP too: in both lists, still unread
		HelperDaoVideo.insert(Arrays.asList(mine("v3", "3000")));
		// Inserting v3 again as uid 7's own with ctime 3000 puts it at the head of my list. It
		// stays the one received row, and the unread count of 2 is kept.
		assertEquals(Arrays.asList("v3", "v2", "v1"), ids(DaoVideo.getByPage(0)));
		assertEquals(Arrays.asList("v3"), ids(HelperDaoVideo.getRevInfoByPage(0)));
		assertEquals(2, HelperDaoVideo.getRecvUnreadNum());
		// heard again, as WaveParseService marks a stored video: still in both lists
		HelperDaoVideo.updateMsgSource2Code("v3");
		assertEquals(Arrays.asList("v3", "v2", "v1"), ids(DaoVideo.getByPage(0)));
		assertEquals(Arrays.asList("v3"), ids(HelperDaoVideo.getRevInfoByPage(0)));
		HelperDaoVideo.updateReadState("v3", true);
		// Once v3 is marked read, the count drops from 2 to 0.
		assertEquals(0, HelperDaoVideo.getRecvUnreadNum());

		// another user on this phone sees none of them
		loginAs("8");
		// Under uid 8 both queries come back empty, although nothing was deleted.
		assertTrue(DaoVideo.getByPage(0).isEmpty());
		assertTrue(HelperDaoVideo.getRevInfoByPage(0).isEmpty());
	}

	private static void loginAs(String uid) {
		T_SelfInfo self = new T_SelfInfo();
		self.setUid(uid);
		DaoSelf.getInstance().saveSelfInfo(self);
	}

	/**
	 * Builds an HTTP-shaped video owned by uid 7 with the given id and ctime; ctime decides its
	 * place in the list.
	 */
	private static RecvGetVideo.VideoInfo mine(String id, String ctime) {
		RecvGetVideo.VideoInfo v = new RecvGetVideo.VideoInfo();
		v.setId(id);
		v.setUid("7");
		v.setCtime(ctime);
		return v;
	}

	private static List<String> ids(List<T_Video> videos) {
		List<String> ids = new ArrayList<>();
		for (T_Video v : videos) {
			ids.add(v.getId());
		}
		return ids;
	}

}
