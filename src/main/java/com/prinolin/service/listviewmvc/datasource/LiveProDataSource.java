/*
 * Pages through a program's live items: each page is fetched over HTTP, written into the local
 * table, and then read back from that table for the same page and program id. refresh restarts at
 * page 0 and loadMore asks for the next page; hasMore, from SuperDataSource, is set from the size
 * of each page read. The recvPrmInfo field carries the response from onSuccess to onFinally, where
 * a SimpleTask does the database work in doInBackground and answers the sender in onPostExecute.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.application.AppApplication;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.dao.table.T_LiveItem;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.program.HelperPrmInfoReq;
import com.prinolin.http.program.param.RecvPrmInfo;
import com.prinolin.http.program.param.ReqPrmInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveProDataSource extends SuperDataSource implements IAsyncDataSource<List<T_LiveItem>> {
    private String pid;
    /**
     * Set in onSuccess and read in onFinally; it is never reset, so it keeps the last response
     * across loads.
     */
    private RecvPrmInfo recvPrmInfo;

    public LiveProDataSource(String pid) {
        this.pid = pid;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<T_LiveItem>> sender) throws Exception {
        // Resetting page makes each refresh start from the first page, and later loadMore calls
        // count on from 0.
        page = 0;
        return loadPros(sender, page);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<T_LiveItem>> sender) throws Exception {
        return loadPros(sender, ++page);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * 加载节目列表数据，先存入数据库再按页读取
     *
     * @param page
     */
    private RequestHandle loadPros(final ResponseSender<List<T_LiveItem>> sender, final int page) {
        ReqPrmInfo reqBean = new ReqPrmInfo();
        String uid = HelperDaoSelfInfo.getSelfUid();

        reqBean.setId(uid);
        reqBean.setPid(pid);
        reqBean.setPage(page);
        HelperPrmInfoReq livehelper = new HelperPrmInfoReq(AppApplication.getInstance());
        livehelper.setReqParam(reqBean)
                .setCallBack(new SuperHttpHelper.CallBack<RecvPrmInfo>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(RecvPrmInfo t) {
                        recvPrmInfo = t;

                    }

                    @Override
                    public void onFail(boolean isNetError) {
                        sender.sendError(null);
                    }

                    @Override
                    public void onFinally() {
                        SimpleTask<List<T_LiveItem>> simpleTask = new SimpleTask<List<T_LiveItem>>() {
                            @Override
                            protected List<T_LiveItem> doInBackground() {
                                if (recvPrmInfo != null) {
                                    HelperDaoLiveWave.insertFromHttp(recvPrmInfo.getPmInfo());
                                }
                                // The list shown is what the table holds for this page and program
                                // id after the insert, not the response list itself.
                                return HelperDaoLiveWave.get(page, pid);
                            }

                            @Override
                            protected void onPostExecute(List<T_LiveItem> pmInfos) {
                                // The sender is answered only when a response has been stored.
                                // Example: with a page length of 10, a 10-row page keeps hasMore
                                // true and a 7-row page ends paging.
                                if (recvPrmInfo != null) {
                                    // A page shorter than LISTVIEW_PRO is the last one.
                                    hasMore = pmInfos != null && pmInfos.size() >= ENUM_LISTLENGTH.LISTVIEW_PRO.value();
                                    // Brand info, when present, is posted on the EventBus before
                                    // the items are sent; either way the same pmInfos list goes to
                                    // the sender.
                                    if (Check.isEmpty(recvPrmInfo.getBrandInfo())) {
                                        sender.sendData(pmInfos);
                                    } else {
                                        //广播品牌信息
                                        EventBus.getDefault().post(recvPrmInfo.getBrandInfo());
                                        if (Check.isEmpty(pmInfos)) {
                                            sender.sendData(pmInfos);
                                        } else {
                                            sender.sendData(pmInfos);
                                        }
                                    }
                                }
                            }
                        };
                        // The task's onPostExecute, not onFinally, answers the sender.
                        simpleTask.execute();
                    }
                }).onAction();
        return null;
    }
}
