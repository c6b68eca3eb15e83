/*
 * Lets the user review picked photos in a grid, add more, choose friends to tag, and send the set
 * to any VideoInputItem subscriber. Photos live in the public static list photos, which getIntent
 * fills or appends to before launch. The grid adapter reads that list directly, so photos added by
 * preview and camera events appear after notifyDataSetChanged. Friend choices arrive as
 * List<T_Friend> events; they feed the horizontal strip and the two id lists built on send. Both
 * top-bar buttons also close the album list and grid picker screens, and onDestroy drops the photo
 * list and the event registration.
 */
package com.prinolin.view.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.assist.Check;
import com.melvonex.groupview.CustomTopBar;
import com.prinolin.R;
import com.prinolin.adapter.HPhotoSelectAdapter;
import com.prinolin.adapter.PhotoVideoSelectAdapter;
import com.prinolin.application.AppManager;
import com.prinolin.common.ENUM_FRITYPE;
import com.prinolin.dao.table.T_Friend;
import com.prinolin.http.video.param.ReqUploadPhoFriends;
import com.prinolin.model.VideoInputItem;
import com.prinolin.model.event.Event_CamerCapture;
import com.prinolin.model.event.Event_PreviewPhotos;
import com.prinolin.utils.ActivityAnimator;
import com.prinolin.utils.UniqueArrayList;
import com.prinolin.view.activity.base.SuperActivity;
import com.prinolin.view.activity.user.MyFriendsSelectAty;
import com.prinolin.view.widget.photoalbum.PhotoAlbumList;
import com.prinolin.view.widget.photoalbum.PhotoForMultipleGridList;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class VideoPhotoPreviewAty extends SuperActivity {

    private CustomTopBar topBar;
    /**
     * Shared across instances and with PhotoVideoSelectAdapter. It holds photo paths, and null
     * means no session is in progress.
     */
    public static List<String> photos;

    private GridView gridView;
    private ImageView ivPtoAdd;
    private HListView hListView;
    private PhotoVideoSelectAdapter selectAdapter;
    private HPhotoSelectAdapter adapter;
    private RelativeLayout lySelect;

    /**-----------@输入**/
    private List<T_Friend> selectFriends;
    /**
     * --------------------------------------------------------
     * Activity生命周期 [Begin]
     * --------------------------------------------------------
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_photo_preview_aty);
        super.onCreate(savedInstanceState);
        // Registration lets the three onEventMainThread methods receive posts. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityAnimator.finishOut2Bottom(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list makes the next single-photo getIntent start a fresh list instead of
        // appending to this session's photos.
        photos = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * --------------------------------------------------------
     * Activity生命周期 [End]
     * --------------------------------------------------------
     **/

    @Override
    protected void initLayoutView() {
        topBar = (CustomTopBar) findViewById(R.id.topBar);
        gridView = (GridView) findViewById(R.id.gv_photo_select);
        ivPtoAdd = (ImageView) findViewById(R.id.iv_pto_add);
        lySelect = (RelativeLayout) findViewById(R.id.ly_select);
        hListView = (HListView) findViewById(R.id.hlist_view);
    }

    @Override
    protected void initResource() {

        // The adapter gets the same list object, so later add and addAll calls on photos show in
        // the grid once it is notified.
        selectAdapter = new PhotoVideoSelectAdapter(this, photos);
        gridView.setAdapter(selectAdapter);

        adapter = new HPhotoSelectAdapter(atyContext, null);
        hListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        topBar.setCallBack(new CustomTopBar.CallBack() {
            @Override
            public void callRightLayout() {
                // Check.isEmpty treats both a null list and an empty list as no photos.
                if (Check.isEmpty(photos)) {
                    toastor.showToast("请选择相片");
                } else {
                    // Text is null for an image item, and the friend lists are null when no friend
                    // was chosen.
                    EventBus.getDefault().post(new VideoInputItem(VideoInputItem.InputType.IMG, null, photos, getFids(), getPhoneFriends()));
                    // The picker screens may still be open underneath, so they are closed here as
                    // well.
                    AppManager.getAppManager().finishActivity(PhotoForMultipleGridList.class);
                    AppManager.getAppManager().finishActivity(PhotoAlbumList.class);
                    finish();
                }
            }

            @Override
            public void callLeftLayout() {
                AppManager.getAppManager().finishActivity(PhotoForMultipleGridList.class);
                AppManager.getAppManager().finishActivity(PhotoAlbumList.class);
                finish();
            }
        });

        ivPtoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoForMultipleGridList.fromIntent(VideoPhotoPreviewAty.this, "最近照片", 9);
            }
        });

        lySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyFriendsSelectAty.getIntent(VideoPhotoPreviewAty.this, selectFriends);
            }
        });

        hListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the strip from scrolling or handling taps itself.
                return true;
            }
        });
    }

    /**
     * @输入选择的好友
     */
    public List<String> getFids() {
        // Returns null when no friend is chosen. Otherwise it returns each friend's uid in
        // selection order, phone contacts included.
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
        // Returns null when nothing is selected. It can be an empty list when no selected friend
        // is a phone-book contact.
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

    /**
     * A null or empty list is ignored, so the previous selection stays in place rather than being
     * cleared.
     */
    public void onEventMainThread(List<T_Friend> event) {
        if (!Check.isEmpty(event)) {
            selectFriends = event;
            adapter.refresh(event, false);
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so photos added later on this screen also land
     * in that list.
     */
    public static void getIntent(Activity activity, List<String> photos) {
        VideoPhotoPreviewAty.photos = photos;
        ActivityAnimator.in2TopIntent(activity, VideoPhotoPreviewAty.class);
    }

    /**
     * Appends to the current session's list, creating one when none exists. For example, two calls
     * with a and then b before the screen is destroyed leave a and b in the list.
     */
    public static void getIntent(Activity activity, String photo) {
        if (photos == null) {
            photos = new UniqueArrayList();
        }
        photos.add(photo);
        ActivityAnimator.in2TopIntent(activity, VideoPhotoPreviewAty.class);
    }


    /**
     * Picked photos are appended after those already shown, and the grid is told to redraw.
     */
    public void onEventMainThread(Event_PreviewPhotos event) {
        photos.addAll(event.getPhotos());
        selectAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event_CamerCapture event) {
        photos.add(event.getPtoPath());
        selectAdapter.notifyDataSetChanged();
    }

}
