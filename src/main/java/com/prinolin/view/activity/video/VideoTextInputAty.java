/*
 * Collects a text message and optional tagged friends, then posts them as a text VideoInputItem to
 * any subscriber. Friend selection runs through MyFriendsSelectAty and comes back as a
 * List<T_Friend> event. That event updates the horizontal strip and the friend lists built on
 * send. The screen registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.HPhotoSelectAdapter;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.http.video.param.ReqUploadPhoFriends;
import com.prinolin.model.VideoInputItem;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.user.MyFriendsSelectAty;
import com.prinolin.view.widget.InterceptRelativeLayout;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class VideoTextInputAty extends SuperActivity {

    private CustomTopBar topBar;
    private InterceptRelativeLayout layoutSelect;
    private HListView hListView;
    private EditText edVContent;
    private HPhotoSelectAdapter adapter;

    /**
     * Starts null on each opening, since getIntent passes no data. Each non-null friend event
     * replaces it whole.
     */
    private List<T_Friend> selectFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_ctn_input_aty);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        edVContent = (EditText) findViewById(R.id.ed_video_ctn);

        layoutSelect = (InterceptRelativeLayout) findViewById(R.id.ly_select);
        hListView = (HListView) findViewById(R.id.hlist_view);
    }

    @Override
    protected void initResource() {
        adapter = new HPhotoSelectAdapter(atyContext, null);
        hListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {

            @Override
            public void callRightLayout() {

                // Empty text shows a prompt and keeps the screen open.
                String content = edVContent.getText().toString();
                if (Check.isEmpty(content)) {
                    toastor.showToast("请输入信息");
                } else {
                    // Photos are null for a text item, and the friend lists are null when no
                    // friend is chosen.
                    EventBus.getDefault().post(new VideoInputItem(VideoInputItem.InputType.TEXT, content, null, getFids(), getPhoneFriends()));
                    finish();
                }
            }

            @Override
            public void callLeftLayout() {
                finish();
            }
        });

        layoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current selection, which may be null, to the friend screen.
                MyFriendsSelectAty.getIntent(VideoTextInputAty.this, selectFriends);
            }
        });
    }

    /**
     * @输入 选择的好友
     */
    public List<String> getFids() {
        // Returns null when no friend is chosen. Otherwise it returns every selected uid in order,
        // phone contacts included.
        List<String> fids = null;
        if (Check.isEmpty(selectFriends)) {
            return null;
        }
        fids = new ArrayList<>();
        for (T_Friend item : selectFriends) {
            fids.add(item.getUid());
        }
        return fids;
    }

    /**
     * @输入选择的手机好友信息
     */
    public List<ReqUploadPhoFriends.UserInfo> getPhoneFriends() {
        // Returns null when nothing is selected, and an empty list when none of the selected
        // friends is a phone contact.
        List<ReqUploadPhoFriends.UserInfo> fids = null;
        if (Check.isEmpty(selectFriends)) {
            return null;
        }
        fids = new ArrayList<>();
        for (T_Friend item : selectFriends) {
            if (item.getType() == ENUM_FRITYPE.CONTACT.value()) {
                fids.add(new ReqUploadPhoFriends.UserInfo(item.getNickname(), item.getPhone()));
            }
        }
        return fids;
    }


    public static void getIntent(Activity activity) {
        ActivityAnimator.in2TopIntent(activity, VideoTextInputAty.class);
    }

    /**
     * Only null is ignored, so an empty list clears the selection and the strip. The photo preview
     * screen keeps its old selection in that case.
     */
    public void onEventMainThread(List<T_Friend> event) {
        if (event != null) {
            selectFriends = event;
            adapter.refresh(event, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs the exit animation after finishing; both top-bar buttons leave through here.
        ActivityAnimator.finishOut2Bottom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
