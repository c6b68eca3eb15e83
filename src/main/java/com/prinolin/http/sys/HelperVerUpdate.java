/*
 * Asks ENUM_API.SYS_UPDATE for version update data and passes the RecvVersionUpdate reply to the
 * inherited callBack. A reply succeeds only when its error code equals CODE_SUCCESS and
 * isSuccess() is true. Otherwise onError receives the code and message, followed by onFail(false),
 * and no toast is shown. An HttpException calls onFail(true), and callBack.onFinally() closes both
 * paths.
 */
package com.prinolin.http.sys;

import android.content.Context;

import com.http.http.exception.HttpException;
import com.http.http.response.Response;
import com.http.http.response.handler.HttpModelHandler;
import com.prinolin.common.ENUM_API;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.sys.param.RecvVersionUpdate;
import com.prinolin.http.sys.param.ReqVersionUpdate;

public class HelperVerUpdate extends SuperHttpHelper<ReqVersionUpdate, RecvVersionUpdate> {
    public HelperVerUpdate(Context context) {
        super(context);
    }

    @Override
    protected String getApi() {
        return ENUM_API.SYS_UPDATE.getApi();
    }

    @Override
    protected HttpModelHandler<RecvVersionUpdate> getHttpModelHandler() {
        return new HttpModelHandler<RecvVersionUpdate>() {

            @Override
            protected void onSuccess(RecvVersionUpdate entity, Response response) {
                int status = entity.getError_code();
                // A reply with the success code but a false isSuccess() is still sent to onError
                // with that success code.
                if (status ==CODE_SUCCESS&&entity.isSuccess()) {
                    callBack.onSuccess(entity);
                }else{
                    callBack.onError(status , entity.getError_message());
                    callBack.onFail(false);
                }
                callBack.onFinally();
            }

            @Override
            protected void onFailure(HttpException error, Response response) {
                callBack.onFail(true);
                callBack.onFinally();
            }


        };
    }

}
