package com.prinolin.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinolin.TestKit;
import com.prinolin.application.AppApplication;
import com.prinolin.dao.handle.DaoLiveWave;
import com.prinolin.dao.handle.DaoScene;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.helper.HelperDaoScene;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.helper.HelperDaoVideo;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.dao.table.T_Video;
import com.prinolin.http.program.HelperPrmInfoReq;
import com.prinolin.http.program.HelperPrmListReq;
import com.prinolin.http.program.HelperWavePrmListReq;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.http.program.param.RecvPrmList;
import com.prinolin.http.program.param.RecvWavePrmList;
import com.prinolin.http.program.param.ReqPrmInfo;
import com.prinolin.http.program.param.ReqPrmList;
import com.prinolin.http.program.param.ReqWavePrmList;
import com.prinolin.http.topic.HelperTCommentList;
import com.prinolin.http.topic.HelperTopicComment;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.RecvTopicComent;
import com.prinolin.http.topic.param.ReqTCommentList;
import com.prinolin.http.topic.param.ReqTopicComment;
import com.prinolin.http.video.HelperGetVideo;
import com.prinolin.http.video.HelperGetVideoByPMCode;
import com.prinolin.http.video.HelperUploadVideo;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;
import com.prinolin.http.video.param.RecvUploadVideo;
import com.prinolin.http.video.param.ReqGetVideo;
import com.prinolin.http.video.param.ReqGetVideoByPMCode;
import com.prinolin.http.video.param.ReqUploadVideo;
import com.prinolin.service.UploadFileService;
import com.prinolin.service.sync.SyncFriendsInfos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * The data layer's server jobs through the app's helpers, called and stored as the screens do,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	@Rule
	public final TestKit kit = new TestKit();

	@Test
	public void phoneLoginStoresTheUserFoundByPhone() throws Exception {
		String uid = TestKit.login("13800000001");
		assertNotEquals("1", uid);
		assertEquals(uid, HelperDaoSelfInfo.getSelfInfo().getUid());
		assertNotEquals(uid, TestKit.login("13800000002"));
		assertEquals(uid, TestKit.login("13800000001"));
	}

	@Test
	public void sceneListAndItemsAreStored() throws Exception {
		ReqPrmList list = new ReqPrmList();
		list.setId(HelperDaoSelfInfo.getSelfUid());
		RecvPrmList scenes = TestKit.call(new HelperPrmListReq(app()), list);
		HelperDaoScene.saveFromHttp(scenes.getProInfo());
		assertEquals(2, HelperDaoScene.getAll().size());

		// a heard scene code of a scene already shown adds nothing
		ReqWavePrmList heard = new ReqWavePrmList();
		heard.setCode(HelperDaoScene.getAll().get(0).getPrscode());
		RecvWavePrmList byCode = TestKit.call(new HelperWavePrmListReq(app()), heard);
		assertNull(HelperDaoScene.saveFromWave(byCode.getProInfo().get(0)));

		T_Scene scene = DaoScene.getByPid("1");
		ReqPrmInfo info = new ReqPrmInfo();
		info.setId(HelperDaoSelfInfo.getSelfUid());
		info.setPid(scene.getPid());
		info.setPage(0);
		RecvPrmInfo items = TestKit.call(new HelperPrmInfoReq(app()), info);
		assertFalse(items.getBrandInfo().isEmpty());
		HelperDaoLiveWave.insertFromHttp(items.getPmInfo());

		// the list shows the items without a code, newest first; those with one are found only by it
		List<T_LiveItem> shown = HelperDaoLiveWave.get(0, "1");
		assertEquals(3, shown.size());
		assertEquals(103, shown.get(0).getMid());
		assertEquals("1:2000000104;3:2000000105", shown.get(1).getVideorecode());
		assertFalse(DaoLiveWave.isExist(106));
	}

	@Test
	public void commentsArePostedAndPaged() throws Exception {
		for (int i = 0; i < 21; i++) {
			ReqTopicComment post = new ReqTopicComment();
			post.setMid(102);
			post.setId(HelperDaoSelfInfo.getSelfUid());
			post.setMsg("评论" + i);
			RecvTopicComent posted = TestKit.call(new HelperTopicComment(app()), post);
			assertNotNull(posted.getCommentInfo().getCid());
		}
		RecvTCommentList first = comments(0), second = comments(1);
		assertEquals(21, first.getSumInfo().getSum());
		assertEquals(20, first.getCommentInfo().size());
		assertEquals("评论20", first.getCommentInfo().get(0).getMsg());
		assertEquals("102", first.getCommentInfo().get(0).getMid());
		assertEquals(1, second.getCommentInfo().size());
		assertEquals("评论0", second.getCommentInfo().get(0).getMsg());
		assertTrue(comments(2).getCommentInfo().isEmpty());
	}

	@Test
	public void uploadedVideoIsRegisteredAndFoundByItsCode() throws Exception {
		String owner = TestKit.login("13800000003");
		File file = File.createTempFile("clip", ".mp4");
		byte[] data = "not really a video".getBytes("UTF-8");
		Files.write(file.toPath(), data);

		// Qiniu upload under the key the caller chose
		final String[] url = new String[1];
		final int[] fails = new int[1];
		new UploadFileService(file.getPath()).setKey("clip1.mp4").setFileType(UploadFileService.FILE_TYPE.MP4)
				.onLoadListener(new UploadFileService.CallBack() {
					public void getUrl(String u) { url[0] = u; }
					public void onPercent(double per) { }
					public void getFail() { fails[0]++; }
				}).onAction();
		TestKit.await(() -> url[0] != null || fails[0] > 0);
		assertEquals(TestKit.server.getBaseUrl() + "/files/clip1.mp4", url[0]);
		try (InputStream in = new URL(url[0]).openStream()) {
			assertArrayEquals(data, in.readAllBytes());
		}

		RecvUploadVideo added = TestKit.call(new HelperUploadVideo(), new ReqUploadVideo(owner, "标题", null, url[0]));
		String vid = added.getAddVInfo().getVid();
		ReqGetVideo mine = new ReqGetVideo();
		mine.setUid(owner);
		HelperDaoVideo.insert(TestKit.<RecvGetVideo>call(new HelperGetVideo(), mine).getVideoInfo());
		RecvGetVideo.VideoInfo stored = HelperDaoVideo.getByPage(0).get(0);
		assertEquals(vid, stored.getId());
		assertEquals(url[0], stored.getV_name());

		// another user hears the video's code
		String viewer = TestKit.login("13800000004");
		ReqGetVideoByPMCode heard = new ReqGetVideoByPMCode();
		heard.setUid(viewer);
		heard.setPmcode(stored.getPmcode());
		RecvGetVideoByPMCode byCode = TestKit.call(new HelperGetVideoByPMCode(), heard);
		HelperDaoVideo.insert(byCode.getProInfo().getVideo());
		T_Video received = HelperDaoVideo.getVideoByPMCode(stored.getPmcode());
		assertEquals(vid, received.getId());
		assertEquals(viewer, received.getRecvUid());
		assertEquals(vid, HelperDaoVideo.getRevInfoByPage(0).get(0).getId());
		assertTrue(HelperDaoVideo.getByPage(0).isEmpty());
		assertEquals(1, HelperDaoVideo.getRecvUnreadNum());
	}

	@Test
	public void friendSyncStoresTheServersFriends() throws Exception {
		String friend = TestKit.login("13800000005");
		TestKit.befriend(TestKit.login("13800000006"), friend);
		new SyncFriendsInfos().action();
		TestKit.await(() -> HelperDaoFriend.isFriendExist(friend));
	}

	private RecvTCommentList comments(int page) throws Exception {
		ReqTCommentList req = new ReqTCommentList();
		req.setMid(102);
		req.setPage(page);
		return TestKit.call(new HelperTCommentList(app()), req);
	}

	private static AppApplication app() {
		return AppApplication.getInstance();
	}
}
