/*
 * Collects a comment for the video chosen in LiveVideoAty and posts it with HelperTopicComment.
 * getIntent passes mid and bid through static fields; the top bar's right action checks the text
 * and sends it, and a successful post closes the screen. onDestroy then reports the comment back
 * as EventTopicComment, which LiveVideoAty uses to add it to its list without reloading.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.dao.helper.HelperDaoSelfInfo;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.HelperTopicComment;
import com.prinolin.http.topic.param.RecvTopicComent;
import com.prinolin.http.topic.param.ReqTopicComment;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import de.greenrobot.event.EventBus;

/**
 * 视频--评论
 */
public class LiveVideoCommentAty extends SuperActivity {


    private CustomTopBar topBar;
    private EditText edContent;
    /**
     * Static, written by getIntent and read only when a comment is sent.
     */
    private static int mid, bid;
    private String commentStr;
    private RecvTopicComent.CommentInfo commentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_video_comment_aty);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        edContent = (EditText) findViewById(R.id.ed_content);
    }

    @Override
    protected void initResource() {

    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callLeftLayout() {
                finish();
            }

            @Override
            public void callRightLayout() {
                httpRequest();
            }
        });
    }

    private void httpRequest() {
        commentStr = edContent.getText().toString();
        // Empty text shows a toast and sends no request.
        if (Check.isEmpty(commentStr)) {
            toastor.showToast("请输入评论内容");
        } else {
            ReqTopicComment bean = new ReqTopicComment();

            bean.setBid(bid);
            bean.setMid(mid);
            String uid = HelperDaoSelfInfo.getSelfUid();
            // The comment is sent under the stored user's own uid.
            bean.setId(uid);
            bean.setMsg(commentStr);

            // A progress dialog with the text "提交评论..." is shown while the post runs.
            new HelperTopicComment(atyContext).setProgressAble(LiveVideoCommentAty.this, "提交评论...", true)
                    .setReqParam(bean).setCallBack(new SuperHttpHelper.CallBack<RecvTopicComent>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String err) {

                }

                @Override
                public void onSuccess(RecvTopicComent bean) {
                    // Keeps the returned comment so onDestroy can report its cid; finish leads to
                    // onDestroy.
                    commentInfo = bean.getCommentInfo();
                    finish();
                }

                @Override
                public void onFail(boolean isServer) {
                    toastor.showToast("评论失败");
                }

                @Override
                public void onFinally() {

                }
            }).onAction();
        }
    }

    /**
     * The fields are set after the start call, which works because they are read later, when
     * sending, not while the screen is created.
     */
    public static void getIntent(Activity activity, int mid, int bid) {
        ActivityAnimator.in2TopIntent(activity, LiveVideoCommentAty.class);
        LiveVideoCommentAty.mid = mid;
        LiveVideoCommentAty.bid = bid;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Bottom(atyContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commentInfo stays null unless a post succeeded; then getCid throws and the empty catch
        // drops the event, so closing without posting reports nothing.
        try {
            LiveTopicAty.EventTopicComment event = new LiveTopicAty.EventTopicComment();
            event.setContent(commentStr);
            event.setCid(commentInfo.getCid());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
        }

    }
}
