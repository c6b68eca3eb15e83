/*
 * Moves video records between HTTP responses, the DaoVideo table and view objects. Inserts convert
 * response objects with HttpToDb and track each row's source: videos seen through the pmcode
 * lookup are tagged CODE, and rows known from both paths become ALL. Exceptions during conversion
 * or insert are printed and reported as false. Reads map rows back to view objects or compute
 * state such as read flags and unread totals. The remaining methods forward updates and deletes to
 * DaoVideo.
 */
package com.prinolin.dao.helper;

import com.common.common.assist.Check;
import com.prinolin.common.ENUM_ISREAD;
import com.prinolin.common.ENUM_MSG_SOURCE;
import com.prinolin.dao.handle.DaoVideo;
import com.prinolin.dao.table.T_Video;
import com.prinolin.dao.transfer.DbToView;
import com.prinolin.dao.transfer.HttpToDb;
import com.prinolin.http.video.param.RecvGetVideo;
import com.prinolin.http.video.param.RecvGetVideoByPMCode;

import java.util.ArrayList;
import java.util.List;

public class HelperDaoVideo {

    public static void update(T_Video video) {
        DaoVideo.update(video);
    }

    /**
     * Converts with videoInfo2TVideo and inserts without checking for a stored row; a null video
     * or any exception gives false.
     */
    public static boolean insert(RecvGetVideo.VideoInfo video) {
        boolean isSuc = false;
        if (video != null) {
            try {
                T_Video t_video = HttpToDb.videoInfo2TVideo(video);
                DaoVideo.insert(t_video);
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }

        return isSuc;
    }

    public static boolean insert(RecvGetVideoByPMCode.VideoInfo video) {
        boolean isSuc = false;
        if (video != null) {
            try {
                T_Video t_video = HttpToDb.videoInfo2TVideo(video);
                // A stored video that arrived by HTTP is marked ALL once it is also seen by code;
                // a video not stored yet is CODE.
                T_Video stored = DaoVideo.getVideoById(t_video.getId());
                if (stored != null && stored.getSource() != ENUM_MSG_SOURCE.CODE.value()) {
                    t_video.setSource(ENUM_MSG_SOURCE.ALL.value());
                } else {
                    t_video.setSource(ENUM_MSG_SOURCE.CODE.value());
                }
                // The receive time is the current epoch milliseconds as a decimal string.
                t_video.setRecvTime(String.valueOf(System.currentTimeMillis()));
                DaoVideo.insert(t_video);
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }

        return isSuc;
    }

    public static void updateMsgSource2Code(String id) {
        DaoVideo.updateMsgSource2Code(id);
    }

    public static boolean insert(RecvGetVideo.VideoInfo[] infos) {
        boolean isSuc = false;
        // Null or empty input returns false; otherwise the first exception stops the loop with
        // false, without undoing earlier inserts.
        if (infos != null && infos.length >= 1) {
            HelperDaoSelfInfo.getSelfUid();
            try {
                for (RecvGetVideo.VideoInfo info : infos) {
                    T_Video t_video = HttpToDb.videoInfo2TVideo(info);
                    DaoVideo.insert(t_video);
                }
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * 已存在的视频只更新部分字段，否则插入新记录
     * 
     * @param list
     * @return
     */
    public static boolean insert(List<RecvGetVideo.VideoInfo> list) {
        boolean isSuc = false;
        if (Check.isEmpty(list) == false) {
            try {
                for (RecvGetVideo.VideoInfo info : list) {
                    // Each entry is looked up by id to choose between updating the stored row and
                    // converting a new one.
                    T_Video t_video = DaoVideo.getVideoById(info.getId());
                    if (t_video != null) {
                        // A stored CODE row becomes ALL; rows with any other source keep their
                        // source value.
                        if (t_video.getSource() == ENUM_MSG_SOURCE.CODE.value()) {
                            t_video.setSource(ENUM_MSG_SOURCE.ALL.value());
                        }
                        // Only ctime, status and v_name are refreshed from the response; the row
                        // is written back through DaoVideo.insert.
                        t_video.setCtime(info.getCtime());
                        t_video.setStatus(info.getStatus());
                        t_video.setV_name(info.getV_name());
                        DaoVideo.insert(t_video);
                    } else {
                        t_video = HttpToDb.videoInfo2TVideo(info);
                        DaoVideo.insert(t_video);
                    }
                }
                isSuc = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = false;
            }
        } else {
            isSuc = false;
        }
        return isSuc;
    }

    public static List<RecvGetVideo.VideoInfo> getByPage(int page) {
        List<RecvGetVideo.VideoInfo> result = null;
        try {
            List<T_Video> t_videos = DaoVideo.getByPage(page);

            // An empty page yields an empty list, while any exception yields null, so null marks a
            // failure rather than no data.
            result = new ArrayList<RecvGetVideo.VideoInfo>();
            for (T_Video t_video : t_videos) {
                result.add(DbToView.video2View(t_video));
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    public static List<T_Video> getRevInfoByPage(int page) {
        return DaoVideo.getRecvInfoByPage(page);
    }

	public static void updateReadState(String vid, boolean isRead) {
		// The boolean is mapped onto ENUM_ISREAD.READ or UNREAD.
		if( isRead ) {
			DaoVideo.updateReadState(vid,ENUM_ISREAD.READ);
		} else {
			DaoVideo.updateReadState(vid,ENUM_ISREAD.UNREAD);
		}
    }

    public static void updateRecvTime(String vid) {
        // No pmcode is passed: the video is looked up by its id alone.
        DaoVideo.updateRecvTime(vid, null);
    }

    public static void deleteALl() {
        DaoVideo.deleteALl();
    }

    public static boolean isPMCodeExist(String pmcode) {
        return DaoVideo.isPMCExist(pmcode);
    }

    public static T_Video getVideoByPMCode(String pmcode){
        return DaoVideo.getVideoByPMCode(pmcode);
    }

    public static boolean isPMCodeRead(String pmcode) {
        T_Video t_video = DaoVideo.getVideoByPMCode(pmcode);
        // A pmcode with no stored video counts as unread.
        return t_video ==null?false:t_video.isRead();
    }

    public static long getRecvUnreadNum() {
        List<T_Video> recvInfoNeedReadList = DaoVideo.getRecvUnreadVideos();
        int num = 0;
        // Null or empty results return 0 before summing.
        if(Check.isEmpty(recvInfoNeedReadList)){
            return 0;
        }

        // The total sums each row's num field rather than counting rows, so unread rows with num
        // 2, 0 and 5 give 7. The sum is kept in an int and widened to long on return.
        for (T_Video t_recvInfo : recvInfoNeedReadList) {
            num += t_recvInfo.getNum();
        }
        return num;
    }
}
