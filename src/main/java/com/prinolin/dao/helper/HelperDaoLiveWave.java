/*
 * Saves program items from HTTP or wave responses into the live-item table, keyed by mid, and
 * wraps DaoLiveWave reads and flag updates. The inserting paths copy bean properties into a new
 * T_LiveItem and call DaoLiveWave.isExist before inserting, except save, which inserts directly.
 * The single-item inserts return the stored item, or null when it already exists or when copying
 * or inserting throws.
 */
package com.prinolin.dao.helper;

import com.common.common.assist.Check;
import com.prinolin.dao.handle.DaoLiveWave;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.http.program.param.RecvWavePrmInfo;
import com.prinolin.utils.BeanUtils;

import java.util.List;

public class HelperDaoLiveWave {

	public static void insertFromHttp(List<RecvPrmInfo.PmInfo> items) {
		if(Check.isEmpty(items)){
			return ;
		}
		
		T_LiveItem livewave = null;
		for (RecvPrmInfo.PmInfo item : items) {
			try {
				livewave = new T_LiveItem();
				BeanUtils.copyProperties(livewave, item);
				
				// Reaching a mid that is already stored stops the whole loop, so later items in
				// the list are not inserted; an exception only skips the current item.
				if( !DaoLiveWave.isExist(livewave.getMid())){
					// video_record is kept as one string produced by list2Str.
					livewave.setVideorecode(T_LiveItem.list2Str(item.getVideo_record()));
					DaoLiveWave.insert(livewave);
				} else {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static T_LiveItem insertFromHttp(RecvPrmInfo.PmInfo item) {
		T_LiveItem t_liveItem =  null;
		if( DaoLiveWave.isExist(item.getMid()) ) {
			return t_liveItem ;
		}
		
		try {
			t_liveItem = new T_LiveItem();
			t_liveItem = (T_LiveItem) BeanUtils.copyProperties(t_liveItem, item);
			DaoLiveWave.insert(t_liveItem);
		} catch (Exception e) {
			t_liveItem = null;
		}
		
		return t_liveItem ;
	}
	
	public static T_LiveItem insertFromWave(RecvWavePrmInfo.PmInfo item) {
		T_LiveItem t_liveItem =  null;
		if( DaoLiveWave.isExist(item.getMid()) ) {
			return t_liveItem ;
		}
		
		try {
			t_liveItem = new T_LiveItem();
			t_liveItem = (T_LiveItem) BeanUtils.copyProperties(t_liveItem, item);
			// Items that came through the wave path are marked with isWave 1.
			t_liveItem.setIsWave(1);
			DaoLiveWave.insert(t_liveItem);
		} catch (Exception e) {
			t_liveItem = null;
		}
		
		return t_liveItem ;
	}

	public static boolean insert(T_LiveItem livewave) {
		boolean isInerted = false;
		
		if( !DaoLiveWave.isExist(livewave)) {
			DaoLiveWave.insert(livewave);
			isInerted = true;
		} else {
			isInerted = false;
		}
		
		return isInerted;
	}

	public static void updateWaveNote(int mid, boolean waveNote) {
		DaoLiveWave.updateWaveNote( mid,waveNote);
	}

	public static List<T_LiveItem> get(int page, String pid) {
		return DaoLiveWave.get(page,pid);
	}

	/**
	 * 数据库中找不到就返回null
	 * @param code
	 * @return
	 */
	public static T_LiveItem getByCode(String code) {
		T_LiveItem item = null;
		
		try {
			// Exceptions from the lookup are swallowed, so a failure also returns null.
			item = DaoLiveWave.getByCode(code);
		} catch (Exception e) {
		}

		return item;
	}

	public static void updateRead(int mid, boolean read) {
		DaoLiveWave.updateRead(mid,read);
	}

	public static void save(T_LiveItem t_liveItem) {
		DaoLiveWave.insert(t_liveItem);
	}
}
