/*
 * Base search screen that binds the shared search views and sets up the pinyin helpers that
 * subclasses use. The cancel button finishes the screen. ifMatch is the common test used when
 * filtering names.
 */
package com.prinolin.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinolin.R;
import com.prinolin.utils.CharacterParser;
import com.prinolin.utils.PinyinComparator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.widget.ClearEditText;

/**
 * 项目名称：PrinoLin
 * 类描述：搜索模板
 */
public class SearchTemplateAty extends SuperActivity {

	protected ClearEditText edSearch;	//输入框
	protected Button btnCancel;			//取消
	protected LinearLayout lyResult;	//结果布局
	protected ListView lvResult;		//结果
	protected LinearLayout lyOver;

	protected TextView tvResultNote;

	protected CharacterParser characterParser;
	protected PinyinComparator pinyinComparator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before super.onCreate so initLayoutView finds these views.
		setContentView(R.layout.activity_search_template);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayoutView() {

		edSearch=(ClearEditText)findViewById(R.id.ed_search);
		btnCancel=(Button)findViewById(R.id.btn_cancel);
		lyResult=(LinearLayout)findViewById(R.id.ly_result);
		lvResult=(ListView)findViewById(R.id.lv_result);
		lyOver=(LinearLayout)findViewById(R.id.ly_over);

		tvResultNote=(TextView)findViewById(R.id.tv_resultnote);
	}

	@Override
	protected void initResource() {
		// ifMatch depends on this; calling it before initResource would use a null parser.
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
	}

	@Override
	protected void initListener() {
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected boolean ifMatch(String name,String filterStr){
		
		// A name matches if it contains the filter text anywhere, or if its getSelling form starts
		// with it. For example, "zh" matches any name whose spelling begins with "zh". Both tests
		// are case-sensitive.
		if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr)){
			return true;
		}
		return false;
	}
}
