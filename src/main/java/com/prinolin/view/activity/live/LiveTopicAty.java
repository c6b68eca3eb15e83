/*
 * Shows a topic message with its comment count and a pull-to-refresh comment list, and opens the
 * comment editor. getIntent stores mid, msg and position in statics before starting the screen.
 * initResource gives mid to TopicCmtDataSource, and an MVCHelper loads its pages into
 * TopicCommentAdapter. The activity stays registered on EventBus from onCreate to onDestroy: a
 * SumInfo event updates the count, and an EventTopicComment from LiveTopicCommentAty triggers a
 * list reload. The comment button checks the self info first and offers a login dialog when there
 * is none.
 */
package com.prinolin.view.activity.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.TopicCommentAdapter;
import com.prinolin.dao.handle.DaoSelf;
import com.prinolin.dao.helper.HelperDaoLiveWave;
import com.prinolin.http.topic.param.RecvTCommentList;
import com.prinolin.http.topic.param.RecvTCommentList.CommentInfo;
import com.prinolin.service.listviewmvc.datasource.TopicCmtDataSource;
import com.prinolin.service.listviewmvc.loadview.MyDefaultLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCPullrefshHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.user.LoginAty;
import com.prinolin.view.dialog.DialogNote;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LiveTopicAty extends SuperActivity {
	private CustomTopBar topBar;
	private TextView tvContent, tvNum, tvTime, tvComment;
	private InputMethodManager iMM;
	/**
	 * Public static so that getIntent can pass them to the started instance; onDestroy resets both
	 * to null, but position keeps its value.
	 */
	public static String mid ,msg;
	private static int position;

	private TopicCommentAdapter topicCommentAdapter;
	private MVCHelper<List<CommentInfo>> listViewHelper;
	private static final String STORE_MID = "STORE_MID";
	private static final String STORE_MSG = "STORE_MSG";
	private static final String STORE_POSITION = "STORE_POSITION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored values win over the statics, which an earlier instance's onDestroy may already
		// have set to null.
		if (savedInstanceState != null) {
			mid = savedInstanceState.getString(STORE_MID);
			msg = savedInstanceState.getString(STORE_MSG);
			position = savedInstanceState.getInt(STORE_POSITION);
		}
		setContentView(R.layout.activity_live_topic_aty);
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate and unregistered in onDestroy; EventBus delivers both
		// onEventMainThread methods on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initLayoutView() {
		this.topBar = (CustomTopBar) findViewById(R.id.topBar);
		this.tvContent = (TextView) findViewById(R.id.tv_content);
		this.tvNum = (TextView) findViewById(R.id.tv_num);
		this.tvTime = (TextView) findViewById(R.id.tv_time);
		this.tvComment = (TextView) findViewById(R.id.tv_comment);
	}

	@Override
	protected void initResource() {
		this.tvContent.setText(msg);
		this.iMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_view);
		// The load view factory is set statically, before the helper below is created.
		MVCHelper.setLoadViewFractory(new MyDefaultLoadView());
		// The adapter starts with no items, and the refresh call below fills it through the data
		// source.
		this.topicCommentAdapter = new TopicCommentAdapter(atyContext, null);
		this.listViewHelper = new MVCPullrefshHelper<List<CommentInfo>>(pullToRefreshListView);
		this.listViewHelper.setDataSource(new TopicCmtDataSource(mid));
		this.listViewHelper.setAdapter(topicCommentAdapter);
		this.listViewHelper.refresh();
	}

	@Override
	protected void initListener() {
		this.topBar.setCallBack(new CustomTopBar.CallBack() {
			@Override
			public void callRightLayout() {
			}

			@Override
			public void callLeftLayout() {
				finish();
			}
		});
		this.tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null self info means no one is logged in, so the dialog offers LoginAty;
				// otherwise the editor opens with this topic's mid.
				if (DaoSelf.getInstance().getSelfInfo() == null) {
					final DialogNote dialogNote = new DialogNote(atyContext);
					dialogNote.withTitle("未登录账户")
							.withContent("您还未登录本应用，登录后才能进行评论，是否现在前往呢？")
							.withConfirmClick(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									LoginAty.getIntent(LiveTopicAty.this,
											LoginAty.Enum_Source.OTHERS);
									dialogNote.dismiss();
								}
							}, "立即前往").withCancelText(null, "取消").show();
				} else {
					LiveTopicCommentAty.getIntent(LiveTopicAty.this, mid);
				}
			}
		});
	}

	public void onEventMainThread(EventTopicComment event) {
		CommentInfo item = new CommentInfo();
		item.setCid(event.getCid());
		item.setMsg(event.getContent());
		item.setUid(DaoSelf.getInstance().getSelfInfo().getUid());
		item.setMid(mid);
		// Reloading from the data source brings the newly posted comment into the list.
		listViewHelper.refresh();
	}

	/**
	 * The comment total that TopicCmtDataSource posts with each page, shown as LiveVideoAty shows
	 * its count.
	 */
	public void onEventMainThread(RecvTCommentList.SumInfo event) {
		this.tvNum.setText("(" + event.getSum() + ")");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STORE_MID, mid);
		outState.putString(STORE_MSG, msg);
		outState.putInt(STORE_POSITION, position);
	}

	public static void getIntent(final Activity context,final int position, final String mid,final String msg) {
		LiveTopicAty.mid = mid;
		LiveTopicAty.msg = msg;
		LiveTopicAty.position = position;
		
		// mid must be a decimal integer string, or Integer.valueOf throws before the screen is
		// started; for example, "42" passes 42 to updateRead.
		HelperDaoLiveWave.updateRead(Integer.valueOf(mid), true);
		ActivityAnimator.in2LeftIntent(context, LiveTopicAty.class);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityAnimator.finishOut2Right(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The post happens before the statics are cleared, and it uses position, which is never
		// cleared.
		EventBus.getDefault()
				.post(new LiveAty.EventLiveListItem(position));
		EventBus.getDefault().unregister(this);
		// Releases the list helper created in initResource, so onDestroy relies on initResource
		// having run.
		this.listViewHelper.destory();
		
		mid = null;
		msg = null;
	}

	/**
	 * Posted by LiveTopicCommentAty when it closes after a successful submit; it carries the new
	 * comment's cid and the text that was sent.
	 */
	public static class EventTopicComment {
		private String cid;
		private String content;

		public String getCid() {
			return this.cid;
		}

		public void setCid(final String cid) {
			this.cid = cid;
		}

		public String getContent() {
			return this.content;
		}

		public void setContent(final String content) {
			this.content = content;
		}
	}
}
