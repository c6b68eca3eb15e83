/*
 * Shows the user's friends in a sticky-header list with a letter index bar, and links to search,
 * QR scanning and friend-detail screens. The first fill goes through an MVC helper with
 * FriendsDataSource while pull-to-refresh stays disabled. Later resumes reread the local friend
 * table on a background task. Tapping the search strip slides the search layout up by the strip's
 * height and then opens the search screen with the current rows. When that screen returns, the
 * stored offset is used to slide the layout back down.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.shizhefei.mvc.MVCHelper;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.FriendsListAdapter;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.transfer.DbToView;
import com.prinolin.service.listviewmvc.datasource.FriendsDataSource;
import com.prinolin.service.listviewmvc.loadview.MyFriendsLoadView;
import com.prinolin.service.listviewmvc.viewhelper.MVCSwipeRefreshHelper;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.qrcode.ScanCaptureAty;
import com.prinolin.view.widget.SideBar;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 功能描述：我的好友列表
 */
public class MyFriendsListAty extends SuperActivity {

    // data
    private static final int REQUEST_CODE = 1;
    /**
     * Height of the search strip, captured at tap time. The return animation in onActivityResult
     * reuses it to slide lyOver from -anim_y back to 0, so both slides cover the same distance.
     */
    private float anim_y = 0;

    // 顶部标题栏
    private CustomTopBar customTopBar;
    // 刷新区域布局
    private SwipeRefreshLayout swipeRefreshLayout;
    // 联系人列表
    private StickyListHeadersListView lvFriendsList;
    // 字母索引
    private SideBar barSide;
    // 字母索引拖动显示view
    private TextView tvPinYing;
    // 数据加载帮助类
    private MVCHelper<List<T_Friend>> listViewHelper;
    // 数据适配器
    private FriendsListAdapter adapter;
    // 原始数据列表
    private List<T_Friend> data;
    // 底部布局（搜索框+键盘）
    private LinearLayout lySearch;
    // 搜索框所在布局
    private LinearLayout lyOver;
    // stickyListView
    private StickyListHeadersListView listHeadersListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friends_list_aty);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayoutView() {
        customTopBar = (CustomTopBar)findViewById(R.id.topBar);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.lv_container);
        lvFriendsList = (StickyListHeadersListView)findViewById(R.id.lv_friends_list);
        barSide = (SideBar)findViewById(R.id.bar_pingyin);
        tvPinYing = (TextView)findViewById(R.id.tv_pingying);
        barSide.setTextView(tvPinYing);
        lySearch = (LinearLayout)findViewById(R.id.ly_search);
        lyOver = (LinearLayout)findViewById(R.id.ly_over);
        // Uses the same view id as lvFriendsList, so both fields refer to one list. The item click
        // listener is attached through this field.
        listHeadersListView = (StickyListHeadersListView)findViewById(R.id.lv_friends_list);
    }

    @Override
    protected void initResource() {
        // Starts with no rows. Rows arrive either through listViewHelper or through initDatas.
        adapter = new FriendsListAdapter(atyContext,null);
        lvFriendsList.setAdapter(adapter);
        // This is a static setter on MVCHelper, and it is called before the helper below is
        // created.
        MVCHelper.setLoadViewFractory(new MyFriendsLoadView());
        listViewHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        listViewHelper.setDataSource(new FriendsDataSource());
        listViewHelper.setAdapter(adapter);

        /**
         * 默认加载本地数据 该页面onresume时刷新（排序/删除好友/添加好友后还回来时 ）
         */
        swipeRefreshLayout.setEnabled(false);
    }

    @Override protected void onResume() {
        super.onResume();
        // While the adapter holds no rows (first resume, or a list that came back empty), load
        // through listViewHelper and FriendsDataSource. Once rows exist, reread the local table
        // instead, so friends added, deleted or reordered on other screens show on return.
        if (adapter == null || Check.isEmpty(adapter.getmDatas())) {
            listViewHelper.refresh();
        } else {
            initDatas();
        }
    }

    /**
     * @function 加载本地加载数据  onresume时,添加好友和删除好友之后
     */
    private void initDatas() {
        new SimpleTask<List<T_Friend>>() {

            @Override protected List<T_Friend> doInBackground() {
                // Reads the friend table in doInBackground; the rows are then handed to
                // onPostExecute to update the adapter.
                return HelperDaoFriend.getAllOrderByChar();
            }

            @Override protected void onPostExecute(List<T_Friend> t_friends) {
                // An empty query result empties the list too: the last friend may have gone.
                if (t_friends != null) {
                    adapter.refresh(t_friends,Boolean.FALSE);
                }
            }
        }.execute();
    }

    @Override
	protected void initListener() {
        barSide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String s) {
                if (!Check.isEmpty(adapter.getmDatas())) {
                    // Maps the first character of the touched letter to the first row of that
                    // section. A result of -1 means no friend falls under the letter, and the list
                    // is left where it is.
                    int postion = adapter.getPositionForSection(s.charAt(0));
                    if (postion != -1) {
                        lvFriendsList.setSelection(postion);
                    }
                }
            }
        });
        customTopBar.setCallBack(new CustomTopBar.CallBack() {
            @Override public void callLeftLayout() {finish();}
            @Override public void callRightLayout() {
                // The right top-bar button opens the QR scan screen.
                ScanCaptureAty.getIntent(MyFriendsListAty.this);
            }
        });
        lySearch.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                anim_y = lySearch.getHeight();
                Animation animation = new TranslateAnimation(0,0,0,-anim_y);
                animation.setDuration(350);
                // FillAfter keeps lyOver at the raised position after the slide ends, until the
                // reverse slide in onActivityResult moves it down.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {
                        // The search screen opens only after the slide finishes, and it is given
                        // the adapter's current row list.
                        MyFriendsSearchAty.getIntent(MyFriendsListAty.this,REQUEST_CODE,adapter.getmDatas());
                    }
                });
                lyOver.startAnimation(animation);
            }
        });
        listHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                T_Friend item = adapter.getmDatas().get(position);
                // Rows of the CONTACT type open nothing. Every other type opens the add-friend
                // screen with the row converted to profile info.
                if (item.getType() != ENUM_FRITYPE.CONTACT.value()) {
                    AddFriendAty.getIntent(MyFriendsListAty.this,DbToView.friMsg2PerInfo(item));
                }
            }
        });
	}

    @Override protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Waits 100 ms, then slides the search layout back from -anim_y to 0. This runs
                // for any result code that comes back under REQUEST_CODE, including a cancel.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        Animation animation = new TranslateAnimation(0,  0,-anim_y, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(350);
                        lyOver.startAnimation(animation);
                    }
                },100);
                break;
        }
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    public static void getIntent(Activity activity) {
        ActivityAnimator.in2LeftIntent(activity,MyFriendsListAty.class);
    }

    @Override public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Right(MyFriendsListAty.this);
    }
}
