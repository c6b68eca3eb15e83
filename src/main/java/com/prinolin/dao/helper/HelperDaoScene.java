/*
 * Stores program-list entries as T_Scene rows through DaoScene, copying bean properties from HTTP
 * or wave response objects. The HTTP list save replaces the table, while the wave list save only
 * appends. The single-entry saves insert only when DaoScene.isExist reports no match, and return
 * false or null otherwise.
 */
package com.prinolin.dao.helper;

import com.common.common.assist.Check;
import com.prinolin.dao.handle.DaoScene;
import com.prinolin.dao.table.T_Scene;
import com.prinolin.http.program.param.RecvPrmList;
import com.prinolin.http.program.param.RecvWavePrmList;
import com.prinolin.utils.BeanUtils;

import java.util.List;

public class HelperDaoScene {

	public static List<T_Scene> getAll() {
		return DaoScene.get();
	}

	public static void saveFromHttp(List<RecvPrmList.ProInfo> proInfos) {
		// Returning before delAll means an empty or null list leaves the existing scenes
		// untouched.
		if (Check.isEmpty(proInfos)) {
			return;
		}

		// Rows are cleared first so the table holds only this response; an entry whose copy or
		// insert throws is left out.
		DaoScene.delAll();

		for (RecvPrmList.ProInfo proinfo : proInfos) {
			try {
				T_Scene tscene = new T_Scene();
				BeanUtils.copyProperties(tscene, proinfo);
				DaoScene.insert(tscene);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveFromWave(List<RecvWavePrmList.ProInfo> proInfos) {
		if (Check.isEmpty(proInfos)) {
			return;
		}

		// There is no delete and no existence check here, so entries are added on top of what is
		// already stored.
		for (RecvWavePrmList.ProInfo proinfo : proInfos) {
			try {
				T_Scene tscene = new T_Scene();
				BeanUtils.copyProperties(tscene, proinfo);
				DaoScene.insert(tscene);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 没保存返回false
	 * 
	 * @param proInfo
	 * @return
	 */
	public static boolean saveFromHttp(RecvPrmList.ProInfo proInfo) {
		boolean isSuc = false;
		if (proInfo != null) {
			try {
				T_Scene tscene = new T_Scene();
				BeanUtils.copyProperties(tscene, proInfo);
				if (DaoScene.isExist(tscene) == false) {
					DaoScene.insert(tscene);
					isSuc = true;
				} else {
					isSuc = false;
				}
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
	 * 没保存返回null
	 * 
	 * @param proInfo
	 * @return
	 */
	public static T_Scene saveFromWave(RecvWavePrmList.ProInfo proInfo) {
		T_Scene result = null;

		if (proInfo == null) {

		} else {
			try {
				T_Scene tscene = new T_Scene();
				BeanUtils.copyProperties(tscene, proInfo);
				if (DaoScene.isExist(tscene) == false) {
					DaoScene.insert(tscene);
					result = tscene;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
