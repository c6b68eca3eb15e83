/*
 * Lets a logged-in user write a comment on a topic and submit it. getIntent starts the screen and
 * keeps the topic mid in a static, which is also saved in the bundle. The right top-bar action
 * runs httpRequest, which checks the text and the self info and then sends a ReqTopicComment
 * through HelperTopicComment while showing progress. On success the screen keeps the returned
 * comment info and finishes, and onDestroy turns that info into an EventTopicComment for
 * LiveTopicAty.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.http.SuperHttpHelper;
import com.prinolin.http.topic.HelperTopicComment;
import com.prinolin.http.topic.param.RecvTopicComent;
import com.prinolin.http.topic.param.RecvTopicComent.CommentInfo;
import com.prinolin.http.topic.param.ReqTopicComment;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;

import de.greenrobot.event.EventBus;

public class LiveTopicCommentAty extends SuperActivity {
	private CustomTopBar topBar;
	private EditText edContent;
	private static String mid;
	private String commentStr;
	private CommentInfo commentInfo;
	private static final String STORE_MID = "STORE_MID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mid = savedInstanceState.getString(STORE_MID);
		}
		setContentView(R.layout.activity_live_topic_comment_aty);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {
		this.topBar = (CustomTopBar) findViewById(R.id.topBar);
		this.edContent = (EditText) findViewById(R.id.ed_content);
	}

	@Override
	protected void initResource() {
	}

	@Override
	protected void initListener() {
		this.topBar.setCallBack(new CustomTopBar.CallBack() {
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
		this.commentStr = edContent.getText().toString();
		// When Check.isEmpty reports the text empty, a toast is shown and nothing is sent.
		if (Check.isEmpty(commentStr)) {
			toastor.showToast("请输入评论内容");
			return;
		} else if (DaoSelf.getInstance().getSelfInfo() == null) {
			// a comment goes out only under the logged-in user's own uid
			toastor.showToast("登录后才能进行评论");
			return;
		} else {
			ReqTopicComment reqBean = new ReqTopicComment();
			// mid must parse as an integer; a null or non-numeric value makes Integer.valueOf
			// throw.
			reqBean.setMid(Integer.valueOf(mid));
			reqBean.setId(DaoSelf.getInstance().getSelfInfo().getUid());
			reqBean.setMsg(commentStr);

			new HelperTopicComment(atyContext).setProgressAble(this,"提交评论...", true)
					.setReqParam(reqBean)
					.setCallBack(new SuperHttpHelper.CallBack<RecvTopicComent>() {
						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(RecvTopicComent t) {
							// Kept so that onDestroy can send its cid; finishing the screen is
							// what delivers the result.
							commentInfo = t.getCommentInfo();
							finish();
						}

						@Override
						public void onError(int code, String errorMsg) {
						}

						@Override
						public void onFail(boolean isNetError) {
							// On failure the screen stays open with the typed text still in place,
							// so the user can submit again.
							toastor.showToast("评论失败");
						}

						@Override
						public void onFinally() {
						}
					}).onAction();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STORE_MID, mid);
	}

	public static void getIntent(final Activity context, final String mid) {
		ActivityAnimator.in2TopIntent(context, LiveTopicCommentAty.class);
		LiveTopicCommentAty.mid = mid;
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Bottom(atyContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without a successful reply commentInfo is null, so getCid throws and the empty catch
		// drops the event; LiveTopicAty therefore reloads only after a comment was accepted.
		try {
			LiveTopicAty.EventTopicComment event = new LiveTopicAty.EventTopicComment();
			event.setContent(commentStr);
			event.setCid(commentInfo.getCid());
			EventBus.getDefault().post(event);
		} catch (Exception e) {
		}

		// Cleared so that a later instance started neither through getIntent nor from a bundle
		// reads null.
		mid = null;
	}
}
