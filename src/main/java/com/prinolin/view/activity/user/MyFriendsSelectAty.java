/*
 * Lets the user pick friends for a caller that hands in the current selection through the static
 * selectFriends list. Rows are read from the local friend table when the screen is built, and rows
 * already in the selection are flagged. Each tap toggles a row's flag and its membership in
 * selectFriends, and a data-set observer keeps the count in the top bar's right text current.
 * Search is handed to MyFriendsSelectSearchAty with the adapter's rows, and on return the flags
 * are folded back into the selection. Closing posts selectFriends on the default EventBus, after
 * which onDestroy clears the static field.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.FriendsSelectAdapter;
import com.prinolin.dao.helper.HelperDaoFriend;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.PinyinComparator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 描述功能：选择好友列表
 */
public class MyFriendsSelectAty extends SuperActivity {

    // data
    private static final int REQUEST_CODE = 1;
    private float anim_y = 0;
    /**
     * Set by getIntent and read back by subscribers of the EventBus post in finish. It is null
     * again after onDestroy.
     */
    public static List<T_Friend> selectFriends;

    // 顶部标题栏
    private CustomTopBar customTopBar;
    // 联系人列表
    private StickyListHeadersListView lvFriendsList;
    // 字母索引
    private SideBar barSide;
    // 字母索引拖动显示view
    private TextView tvPinYing;
    // 数据适配器
    private FriendsSelectAdapter adapter;
    // 底部布局（搜索框+键盘）
    private LinearLayout lySearch;
    // 搜索框所在布局
    private LinearLayout lyOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_friends_list_select);
        super.onCreate(savedInstanceState);
        // Registers this screen for onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayoutView() {
        customTopBar = (CustomTopBar)findViewById(R.id.topBar);
        lvFriendsList = (StickyListHeadersListView)findViewById(R.id.lv_friends_list);
        barSide = (SideBar)findViewById(R.id.bar_pingyin);
        tvPinYing = (TextView)findViewById(R.id.tv_pingying);
        barSide.setTextView(tvPinYing);
        lySearch = (LinearLayout)findViewById(R.id.ly_search);
        lyOver = (LinearLayout)findViewById(R.id.ly_over);
    }
    @Override
    protected void initResource() {
        // A null or empty handed-in list is replaced with a new one, so taps never add to an empty
        // list the caller passed.
        if (Check.isEmpty(selectFriends)) {
            selectFriends = new ArrayList<>();
        }
        barSide.setVisibility(View.GONE);
        customTopBar.withRightText("完成("+selectFriends.size()+")");
        // Read on the main thread while the screen is built, and flagged in place before the
        // adapter receives it.
        List<T_Friend> data = HelperDaoFriend.getAllOrderByChar();
        for(T_Friend item : data) {
            // contains relies on T_Friend's equals, so a row equal to any selected friend starts
            // out checked.
            if (selectFriends.contains(item)) {
                item.setSelect(Boolean.TRUE);
            }
        }
        adapter = new FriendsSelectAdapter(atyContext,data,selectFriends);
        lvFriendsList.setAdapter(adapter);
    }

    private void initDatas() {
        new SimpleTask<List<T_Friend>>() {
            @Override protected List<T_Friend> doInBackground() {
                List<T_Friend> tmp = HelperDaoFriend.getAll();
                PinyinComparator comparator = new PinyinComparator();
                Collections.sort(tmp,comparator);
                return tmp;
            }
            @Override protected void onPostExecute(List<T_Friend> t_friendsList) {
                if (!Check.isEmpty(t_friendsList)) {
                    barSide.setVisibility(View.VISIBLE);
                    adapter.refresh(t_friendsList,Boolean.FALSE);
                }
            }
        }.execute();
    }

    @Override
    protected void initListener() {
        barSide.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override public void onTouchingLetterChanged(String s) {
                if (!Check.isEmpty(adapter.getmDatas())) {
                    // Jumps to the first row under the touched letter; -1 means there is no such
                    // row.
                    int postion =  adapter.getPositionForSection(s.charAt(0));
                    if (postion != -1) {
                        lvFriendsList.setSelection(postion);
                    }
                }
            }
        });
        customTopBar.setCallBack(new CustomTopBar.CallBack() {
            @Override public void callLeftLayout() {
                finish();
            }
            @Override public void callRightLayout() {
                // Both top-bar buttons only close the screen. The selection is delivered by the
                // post in finish.
                finish();
            }
        });
        lySearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                anim_y = lySearch.getHeight();
                Animation animation = new TranslateAnimation(0, 0, 0, -anim_y);
                animation.setDuration(350);
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Opens the selection search with the adapter's rows once the upward slide
                        // has ended.
                        MyFriendsSelectSearchAty.getIntent(MyFriendsSelectAty.this, REQUEST_CODE,adapter.getmDatas());
                    }
                });
                lyOver.startAnimation(animation);
            }
        });
        lvFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                T_Friend item = adapter.getmDatas().get(position);

                // The flag is read before it is flipped. For example, an unselected row is added
                // to selectFriends and then its flag becomes true; tapping it again removes it and
                // sets the flag back to false.
                if (item.isSelect()) {
                    selectFriends.remove(item);
                } else {
                    selectFriends.add(item);
                }
                item.setSelect(!item.isSelect());
                // notifyDataSetChanged also fires the observer registered below, which redraws the
                // count.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The count is the size of selectFriends; for example, three chosen friends show
                // 完成(3).
                customTopBar.withRightText("完成("+selectFriends.size()+")");
            }
        });
        adapter.setCheckListener(new FriendsSelectAdapter.CheckListener() {
            @Override
            public void isSelect(boolean isSlect, T_Friend item) {
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animation = new TranslateAnimation(0, 0, -anim_y, 0);
                        animation.setFillAfter(true);
                        animation.setDuration(350);
                        lyOver.startAnimation(animation);
                        // 搜索页只改了好友的选中标记，按标记更新已选好友
                        for (T_Friend item : adapter.getmDatas()) {
                            // A flagged row is added only if it is not already present, so no
                            // friend is listed twice; unflagged rows are removed.
                            if (item.isSelect() && !selectFriends.contains(item)) selectFriends.add(item);
                            if (!item.isSelect()) selectFriends.remove(item);
                        }
                        adapter.notifyDataSetChanged();
                        // The field is then replaced by the adapter's own selected list, and the
                        // count is redrawn from that list.
                        selectFriends = adapter.getSelectDatas();
                        customTopBar.withRightText("完成(" + selectFriends.size() + ")");
                    }
                }, 100);
                break;
        }
    }
    public void onEventMainThread(T_Friend event) {
        toastor.showToast("asdf");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after finish has already posted the list, so subscribers receive the list before it
        // is dropped.
        selectFriends = null;
        EventBus.getDefault().unregister(this);
    }

    public static void getIntent(Activity activity,List<T_Friend> selectFriends) {
        // Stores the caller's list itself, so taps here add to and remove from that same list
        // unless it was empty.
        MyFriendsSelectAty.selectFriends = selectFriends;
        ActivityAnimator.in2TopIntent(activity,MyFriendsSelectAty.class);
    }

    @Override
    public void finish() {
        // Posts the current selection on every close, whether through either top-bar button or the
        // back key, since all of these end in finish.
        EventBus.getDefault().post(selectFriends);
        super.finish();
        ActivityAnimator.finishOut2Bottom(MyFriendsSelectAty.this);
    }
}
