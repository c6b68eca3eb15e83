/*
 * Search screen that filters a friend list handed in through getIntent and lets the user tick
 * friends in the results. Each text change calls filterData, which rebuilds filterList in a
 * background SimpleTask from friendList entries whose nickname passes ifMatch. onPostExecute then
 * shows either the list or the no-result note. Tapping a row flips the select flag on the T_Friend
 * the adapter holds at that position.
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
import com.prinolin.adapter.FriendsSelectAdapter;
import com.prinolin.dao.table.T_Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 项目名称：PrinoLin
 * 类描述：好友选择搜索
 */
public class MyFriendsSelectSearchAty extends SearchTemplateAty{

	private List<T_Friend> filterList;
	/**
	 * Shared by all instances: getIntent fills it before the screen starts and onDestroy clears
	 * it once the screen is finished, so it only holds a list while this screen is alive (a
	 * screen made again keeps it).
	 */
	private static List<T_Friend> friendList;
	private FriendsSelectAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
		initListen();
	}
	
	private void init(){
		edSearch.setHint("搜索好友");
		edSearch.requestFocus();
		
		// The adapter starts with no data; rows appear only after the first filterData result
		// reaches adapter.refresh.
		adapter = new FriendsSelectAdapter(atyContext, null, null);
		lvResult.setAdapter(adapter);
	}
	
	private void initListen(){
		
		edSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, including deletions, so each keystroke starts its own
				// background filter task.
				lyOver.setBackgroundColor(0xEEFFFFFF);
				lyResult.setVisibility(View.VISIBLE);
				
				filterData(s.toString());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position indexes the adapter's own data, which is the list most recently
				// passed to refresh.
				T_Friend t_Friend = adapter.getmDatas().get(position);
				
				t_Friend.setSelect(!t_Friend.isSelect());
				
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * On empty text the filter block is skipped and filterList is returned as it stands, which is
	 * an empty list on the very first call.
	 */
	private void filterData(final String filterStr){
		new SimpleTask<List<T_Friend>>() {

			@Override
			protected List<T_Friend> doInBackground() {
				
				// filterList is created lazily and reused by every search, and the same instance
				// is handed to the adapter.
				if(filterList == null){
					filterList = new ArrayList<T_Friend>();
				}
				
				//过滤数据  
				if(!Check.isEmpty(filterStr)){
					
					filterList.clear();
					if(Check.isEmpty(MyFriendsSelectSearchAty.friendList)){
						// Returning null rather than the list sends onPostExecute down its
						// no-result path.
						return null;
					}
			        try{
			        	for(T_Friend friend : MyFriendsSelectSearchAty.friendList){
			        		
			        		String name = friend.getNickname();
			        		if(!Check.isEmpty(name)){
			        			// A friend named "张三" with the filter "张" matches through the
			        			// substring test in ifMatch.
			        			if(ifMatch(name, filterStr)){
			        				filterList.add(friend);
			        			}
			        		}else {
			        			continue;
			        		}
			        	}
			        }catch (Exception e){}
			    }
				
				
				return filterList;
			}

			@Override
			protected void onPostExecute(List<T_Friend> t_Friends) {
				
				// Both branches keep lyResult visible; they only swap between the list and the
				// no-result note.
				if(!Check.isEmpty(t_Friends)){

                    tvResultNote.setVisibility(View.GONE);
                    lyResult.setVisibility(View.VISIBLE);
					adapter.refresh(t_Friends, false);
					lvResult.setVisibility(View.VISIBLE);
				}else {

                    tvResultNote.setVisibility(View.VISIBLE);
                    lyResult.setVisibility(View.VISIBLE);

					lvResult.setVisibility(View.GONE);
				}
			}
		}.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		

		// isFinishing is false when the screen is being recreated, so friendList survives that
		// case and is cleared only when the user actually leaves.
		if (isFinishing()) friendList = null;
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	public static void getIntent(Activity activity,int requestCode,List<T_Friend> friendList){
		
		// The list is stored in the static field before the start because it is not put into the
		// Intent.
		MyFriendsSelectSearchAty.friendList = friendList;
		Intent intent = new Intent(activity,MyFriendsSelectSearchAty.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.search_box_animation_2, R.anim.search_box_animation_1);
	}
}
