/*
 * Builds a three-part top bar (left area, title, right area) by inflating a layout into this
 * LinearLayout and showing only the parts that are configured. The constructor looks up every
 * child view, attaches click listeners and then applies the TopBar XML attributes, which reveal
 * the matching views and set their images, texts and colours. The chainable with* methods change
 * the same views at runtime and return this. Clicks on the left or right area are forwarded to the
 * CallBack registered with setCallBack.
 */
package com.melvonex.groupview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvonex.R;

/**
 * 自定义TopBar
 */
public class CustomTopBar extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Highlight text colour, used by the hightLight attribute and by every highlight and
	 * with*TextLight(true) method.
	 */
	private final int COLOR_LIGHT = 0xffdf4b3a;
	private View mainView;
	private Context mContext;
	
	//三大板块布局
	private View leftLayout;
	private View rightLayout;
	/**
	 * Only the bgColor attribute uses this view, as the target for its background colour.
	 */
	private View overallLyout;	//用于调用setBackgroundColor
	
	//读取的属性值
	/* 背景颜色 */
	private int mBgColor;
	/* 左边 */
	private int mLeftImgId;
	private String mLeftText;
	private int mLeftTextColor;
	/* 右边 */
	private int mRightImgId;
	private String mRightText;
	private int mRightTextColor;
	/* title */
	private int mTitleImgId;
	private String mTitleText;
	private boolean backEnable;
	
	//三大板块控件
	private ImageView leftImgView;
	private TextView  leftTextView;
	private ImageView rightImgView;
	private TextView  rightTextView;
	private ImageView titleImgView;
	private TextView  titleTextView;
	private GifView   titleGifView;	
	private TextView leftNoteTextView;
	
	/**
	 * Stays null until setCallBack is called, and onClick ignores taps while it is null.
	 */
	public CallBack callBack;
	
	//接口
	public interface CallBack{
		public void callLeftLayout();
		public void callRightLayout();
	}
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * The order is fixed: inflate, then initView, then initListener, then the attribute loop.
	 * initListener and the loop use the fields that initView fills, and would throw
	 * NullPointerException if it ran later.
	 */
	public CustomTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		//1. 用LayoutINflater 来导入布局
		mainView = LayoutInflater.from(context).inflate(R.layout.view_custom_topbar, this, false);
		//2. 初始化控件 
		initView();
		//3. 设置监听器
		initListener();
		//获取styleable属性的值
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		// Iterating with getIndex visits only the attributes that the XML actually sets, so each
		// branch runs only for a given attribute. Views with no attribute keep the state they have
		// in the inflated layout.
		int n = array.getIndexCount();
		for(int i=0; i<n; i++) {
			//每一个属性所对应的id
		    int attr = array.getIndex(i);
		    if(attr == R.styleable.TopBar_bgColor){				
		    	mBgColor = array.getColor(attr, getResources().getColor(R.color.topbar_bg));
		    	overallLyout.setBackgroundColor(mBgColor);
		    }else if(attr == R.styleable.TopBar_leftIcon){
		    	mLeftImgId = array.getResourceId(attr, 0);
		    	leftImgView.setVisibility(View.VISIBLE);
		    	leftImgView.setImageResource(mLeftImgId);
		    }else if(attr == R.styleable.TopBar_leftText){
		    	mLeftText = array.getString(attr);
		    	leftTextView.setVisibility(View.VISIBLE);
		    	leftTextView.setText(mLeftText);
		    }else if(attr == R.styleable.TopBar_leftTextColor){
		    	mLeftTextColor = array.getColor(attr, getResources().getColor(R.color.topbar_text));
		    	leftTextView.setTextColor(mLeftTextColor);
		    }else if(attr == R.styleable.TopBar_rightIcon){
		    	mRightImgId = array.getResourceId(attr, 0);
		    	rightImgView.setVisibility(View.VISIBLE);
		    	rightImgView.setImageResource(mRightImgId);
		    }else if(attr == R.styleable.TopBar_rightText){
		    	mRightText = array.getString(attr);
		    	rightTextView.setVisibility(View.VISIBLE);
		    	rightTextView.setText(mRightText);
		    }else if(attr == R.styleable.TopBar_rightTextColor){
		    	mRightTextColor = array.getColor(attr, getResources().getColor(R.color.topbar_text));
		    	rightTextView.setTextColor(mRightTextColor);
		    }else if(attr == R.styleable.TopBar_titleIcon){
		    	mTitleImgId = array.getResourceId(attr, 0);
		    	titleImgView.setVisibility(View.VISIBLE);
		    	titleImgView.setImageResource(mTitleImgId);
		    }else if(attr == R.styleable.TopBar_titleText){
		    	mTitleText = array.getString(attr);
		    	titleTextView.setVisibility(View.VISIBLE);
		    	titleTextView.setText(mTitleText);
		    }else if(attr == R.styleable.TopBar_backEnable){
		    	backEnable = array.getBoolean(attr, false);
		    	// Both leftIcon and backEnable write leftImgView. If both are set, the one handled
		    	// later in this loop decides the image. backEnable="false" leaves the left icon
		    	// unchanged.
		    	if(backEnable){
		    		leftImgView.setVisibility(View.VISIBLE);
		    		leftImgView.setImageResource(R.drawable.icon_topbar_back);
		    	}
		    }else if(attr == R.styleable.TopBar_titleGifView){
		    	titleGifView.setVisibility(VISIBLE);
		    	// This shares mTitleImgId with titleIcon, so the field holds whichever resource id
		    	// this loop handled last.
		    	mTitleImgId = array.getResourceId(attr, 0);
		    	titleGifView.setMovieResource(mTitleImgId);
		    }else if(attr == R.styleable.TopBar_hightLight){
		    	// Only "left", "title" and "right" have an effect; any other value is ignored. A
		    	// matching leftTextColor, titleText colour or rightTextColor handled later in the
		    	// loop overwrites the highlight, and one handled earlier is overwritten by it.
		    	String pos = array.getString(attr);
		    	if(pos.equals("left")){
		    		leftTextView.setTextColor(COLOR_LIGHT);
		    	}else if(pos.equals("title")){
		    		titleTextView.setTextColor(COLOR_LIGHT);
		    	}else if(pos.equals("right")){
		    		rightTextView.setTextColor(COLOR_LIGHT);
		    	}
		    }
		}
		// Attached only after every attribute is applied; mainView was inflated unattached (keeping
		// its layout params), so this call is what puts it in the view tree.
		this.addView(mainView);
		//recycle 必须调用
		array.recycle();
	}
	
	
	
	//可以加自定义方法：
	////titleText
	public CustomTopBar withTitleText(String title){
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(title);
		return this;
	}
	/**
	 * This only recolours the title; it does not change the title text.
	 */
	public CustomTopBar withTitleHighLight(String title){
		titleTextView.setTextColor(COLOR_LIGHT);
		return this;
	}
	//LeftText
	public CustomTopBar withLeftText(String leftText){
		leftTextView.setVisibility(View.VISIBLE);
		leftTextView.setText(leftText);
		return this;
	}
	public CustomTopBar withLeftHightLight(String leftText){
		leftTextView.setTextColor(COLOR_LIGHT);
		return this;
	}
	//RightText
	public CustomTopBar withRightText(String rightText){
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(rightText );
		return this;
	}
	public CustomTopBar withRightHightLight(String rightText){
		rightTextView.setTextColor(COLOR_LIGHT);
		return this;
	}
	//RigthTextLight
	public CustomTopBar withRightTextLight(boolean light){
		if(light){
			rightTextView.setTextColor(COLOR_LIGHT);
		}else{
			// A false value reverts to the topbar_right_text resource and discards any colour set
			// by rightTextColor in XML. The constructor's fallback for that attribute is
			// topbar_text.
			rightTextView.setTextColor(getResources().getColor(R.color.topbar_right_text));			
		}
		return this;
	}
	//TitleTextLight
	public CustomTopBar withTitleTextLight(boolean light){
		if(light){
			titleTextView.setTextColor(COLOR_LIGHT);
		}else{
			titleTextView.setTextColor(getResources().getColor(R.color.topbar_text));			
		}
		return this;
	}
	//LeftTextLight
	public CustomTopBar withLeftTextLight(boolean light){
		if(light){
			leftTextView.setTextColor(COLOR_LIGHT);
		}else{
			// As with the right side, false restores topbar_left_text rather than the
			// leftTextColor set in XML.
			leftTextView.setTextColor(getResources().getColor(R.color.topbar_left_text));			
		}
		return this;
	}
	//左图标方法/ 右图标/ Title图标
	public CustomTopBar withLeftIcon(int leftIcon){
		leftImgView.setVisibility(View.VISIBLE);
		leftImgView.setImageResource(leftIcon);
		return this;
	}
	public CustomTopBar withRightIcon(int rightIcon){
		rightImgView.setVisibility(View.VISIBLE);
		rightImgView.setImageResource(rightIcon);
		return this;
	}
	public CustomTopBar withTitleIcon(int title){
		titleImgView.setVisibility(View.VISIBLE);
		titleImgView.setImageResource(title);
		return this;
	}
	/* 设置左边区域的便签数 */
	public CustomTopBar withNoteNum(String num){
		// The string is parsed only to test for zero and is displayed as given. For example, "3"
		// shows "(3)", "05" shows "(05)" and "0" hides the note. Non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		if(Integer.valueOf(num) == 0){
			leftNoteTextView.setVisibility(View.GONE);
		}else{
			leftNoteTextView.setVisibility(View.VISIBLE);
			leftNoteTextView.setText("(" + num + ")");
		}
		return this;
	}
	public CustomTopBar withNoteNum(int num){
		// Only exactly zero hides the note; any other value is shown in parentheses, for example
		// -2 shows "(-2)".
		if(num == 0){
			leftNoteTextView.setVisibility(View.GONE);
		}else{
			leftNoteTextView.setVisibility(View.VISIBLE);
			leftNoteTextView.setText("(" + num + ")");
		}
		return this;
	}
	
	/*初始化View：成员变量赋值 */
	private void initView() {
		// The casts assume that view_custom_topbar contains these ids with these view types. A
		// missing id leaves the field null, and a later call on it fails.
		overallLyout = mainView.findViewById(R.id.overallLayout);
		//左图标 左文字
		leftLayout = mainView.findViewById(R.id.leftLayout);
		leftImgView = (ImageView) mainView.findViewById(R.id.leftImg);
		leftTextView = (TextView) mainView.findViewById(R.id.leftText);
		leftNoteTextView = (TextView) mainView.findViewById(R.id.leftNote);
		//右图标 右文字
		rightLayout = mainView.findViewById(R.id.rightLayout);
		rightImgView = (ImageView) mainView.findViewById(R.id.rightImg);
		rightTextView = (TextView) mainView.findViewById(R.id.rightText);
		//中间图标 中间文字
		titleTextView = (TextView) mainView.findViewById(R.id.titleText);
		titleImgView = (ImageView) mainView.findViewById(R.id.titleImg);
		
		titleGifView = (GifView)mainView.findViewById(R.id.titleGifImg);
	}

	/*初始化监听器*/
	private void initListener() {
		// Listeners go on the whole left and right containers rather than on their icon or text,
		// so a tap anywhere in either area counts. onClick tells the two apart by id.
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(callBack != null){
			int id = v.getId();
			if (id == R.id.leftLayout) {
				callBack.callLeftLayout();
			} else if (id == R.id.rightLayout) {
				callBack.callRightLayout();
			}
		}
	}
}
