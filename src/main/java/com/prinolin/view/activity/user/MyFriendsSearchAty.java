/*
 * Filters a friend list handed over by the caller by nickname as the user types, and shows the
 * matches in a list. Each text change starts a background task that refills filterList from the
 * static friendList. The result list and the no-result note are then toggled on the main thread.
 * Tapping a match shows a contact's phone number in a toast, or opens the add-friend screen for
 * other types.
 */
package com.prinolin.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.common.common.assist.Check;
import com.orm.android.async.SimpleTask;
import com.prinolin.R;
import com.prinolin.adapter.FriendsListAdapter;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.dao.transfer.DbToView;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能描述：搜索好友
 */
public class MyFriendsSearchAty extends SearchTemplateAty {

    /**
     * Filled by getIntent before launch and cleared in onDestroy once the screen is finished (a
     * screen made again keeps it). An instance started any other way finds it null and shows the
     * no-result note.
     */
    private static List<T_Friend> friendList;
    private FriendsListAdapter adapter;
    /**
     * Reused across text changes: each non-empty keyword clears and refills this one list object,
     * which every filter task shares.
     */
    private List<T_Friend> filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initListen();
    }

    private void init() {
        edSearch.setHint("搜索好友");
        // Focus goes to the search box as soon as the screen opens.
        edSearch.requestFocus();
        adapter = new FriendsListAdapter(atyContext,null);
        lvResult.setAdapter(adapter);
    }

    private void initListen() {
        /**
         * 1.过滤筛选
         * 2.点击监听
         */
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s,int start,int count,int after) {}
            @Override public void onTextChanged(CharSequence s,int start,int before,int count) {
                // Each change makes the overlay nearly opaque white and shows the result area
                // before the filter result arrives.
                lyOver.setBackgroundColor(0xEEFFFFFF);
                lyResult.setVisibility(View.VISIBLE);
                filterData(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
                // The position indexes adapter.getData(), which holds the filtered rows rather
                // than the full friendList.
                T_Friend item = adapter.getData().get(position);
                if (item.getType() == ENUM_FRITYPE.CONTACT.value()) {
                    toastor.showToast("手机号码:"+item.getPhone());
                } else {
                    AddFriendAty.getIntent(MyFriendsSearchAty.this, DbToView.friMsg2PerInfo(
                            adapter.getData().get(position)
                    ));
                }
            }
        });
    }

    /*  根据关键字按昵称过滤好友列表 */
    private void filterData(final String filterStr) {
        new SimpleTask<List<T_Friend>>() {
            @Override
            protected List<T_Friend> doInBackground() {
                if (filterList == null) {
                    filterList = new ArrayList<>();
                }
                // With an empty keyword the list is neither cleared nor refilled, so whatever the
                // previous keyword matched is returned again.
                if (!Check.isEmpty(filterStr)) {
                    filterList.clear();
                    // With no source list, null goes to onPostExecute, which then shows the
                    // no-result note.
                    if (Check.isEmpty(friendList)) return null;

                    try {
                        for (T_Friend item : friendList) {
                            String name = item.getNickname();
                            // Friends without a nickname are skipped and never appear as matches.
                            if (!Check.isEmpty(name)) {
                                if (ifMatch(name,filterStr)) {
                                    filterList.add(item);
                                }
                            } else {
                                continue;
                            }
                        }
                    } catch (Exception e) {}
                }
                return filterList;
            }

            @Override
            protected void onPostExecute(List<T_Friend> t_friends) {
                // A non-empty result replaces the adapter rows. An empty or null result hides the
                // list and shows the note, leaving the adapter's earlier rows untouched.
                if (!Check.isEmpty(t_friends)) {
                    tvResultNote.setVisibility(View.GONE);
                    lyResult.setVisibility(View.VISIBLE);
                    adapter.refresh(t_friends,Boolean.FALSE);
                    lvResult.setVisibility(View.VISIBLE);
                } else {
                    tvResultNote.setVisibility(View.VISIBLE);
                    lyResult.setVisibility(View.VISIBLE);
                    lvResult.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) friendList = null;
    }

    public static void getIntent(Activity activity,int requestCode,List<T_Friend> friendList) {
        MyFriendsSearchAty.friendList = friendList;
        Intent intent = new Intent(activity,MyFriendsSearchAty.class);
        // startActivityForResult makes the caller's onActivityResult fire with requestCode when
        // this screen closes; both list screens use that to slide their search strip back.
        activity.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.search_box_animation_2,R.anim.search_box_animation_1);
    }
}
