/*
 * Fetches the signed-in user's friends over HTTP, stores them in the local friend table, and gives
 * the list the table's contents sorted by character rather than the raw response. refresh and
 * loadMore run the same request, and hasMore is false, so the list never pages. The sender is
 * answered only from the callbacks; the returned handle is null.
 */
package com.prinolin.service.listviewmvc.datasource;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.HelperGetFriends;
import com.prinolin.http.user.param.RecvGetFriends;
import com.prinolin.http.user.param.ReqGetFriends;

import java.util.List;

public class FriendsDataSource extends SuperDataSource implements IAsyncDataSource<List<T_Friend>> {

	@Override
	public RequestHandle refresh(ResponseSender<List<T_Friend>> sender)
			throws Exception {
		return loadFriends(sender);
	}

	@Override
	public RequestHandle loadMore(ResponseSender<List<T_Friend>> sender)
			throws Exception {
		return loadFriends(sender);
	}

	@Override
	public boolean hasMore() {
		return false;
	}
	
	
    /**
     * 加载好友列表
     */
    private RequestHandle loadFriends(final ResponseSender<List<T_Friend>> sender) {
        // The signed-in user's uid is passed to the constructor and also set with setUid.
        ReqGetFriends reqGetFriends = new ReqGetFriends(
				DaoSelf.getInstance().getSelfInfo().getUid());
        reqGetFriends.setUid(DaoSelf.getInstance().getSelfInfo().getUid());
        HelperGetFriends helper = new HelperGetFriends();
        helper.setReqParam(reqGetFriends).setCallBack(new SuperHttpHelper2.CallBack<RecvGetFriends>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String errorMsg) {
                sender.sendData(null);
            }

            // The response is only written to the table here; what the list shows is read back
            // later in onFinally.
            @Override
            public void onSuccess(RecvGetFriends t) {
                //把响应报文中取得的用户保存到数据库中
            	HelperDaoFriend.insert(t.getProInfo());
            }

            @Override
            public void onFail(boolean isNetError) {
            	 sender.sendData(null);
            }

            @Override
            public void onFinally() {
            	// The data sent is a database read, so friends saved by earlier loads also appear
            	// even when this request stored nothing new.
            	sender.sendData(HelperDaoFriend.getAllOrderByChar());
            }
        }).onAction();

        return null;
    }
     
}
