/*
 * Fetches the current user's friend list from the server and stores it locally. action builds a
 * ReqGetFriends from the stored self uid and sends it. On success, the database insert runs in a
 * SimpleTask's background step rather than inside the HTTP callback. On error or failure nothing
 * is stored and no result is reported.
 */
package com.prinolin.service.sync;

import com.orm.android.async.SimpleTask;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper2;
import com.prinolin.http.user.HelperGetFriends;
import com.prinolin.http.user.param.RecvGetFriends;
import com.prinolin.http.user.param.ReqGetFriends;

public class SyncFriendsInfos {
    public void action(){
        String u_uid = HelperDaoSelfInfo.getSelfUid();
        ReqGetFriends params = new ReqGetFriends(u_uid);
        new HelperGetFriends().setReqParam(params).setCallBack(new SuperHttpHelper2.CallBack<RecvGetFriends>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(RecvGetFriends t) {
                new SimpleTask<Boolean>() {
                    @Override
                    protected Boolean doInBackground() {
                        // The whole proInfo payload is passed to insert in one call.
                        HelperDaoFriend.insert(t.getProInfo());
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean aBoolean) {
                        // The Boolean result is not used after the insert.
                        super.onPostExecute(aBoolean);
                    }
                }.execute();
            }

            @Override
            public void onFail(boolean isNetError) {

            }

            @Override
            public void onFinally() {

            }
        }).onAction();

    }
}
