/*
 * Bottom action sheet offering four share targets and a cancel button. Callers construct it, call
 * builder() to inflate the layout and create the dialog, chain optional setters, then call show().
 * Every setter except setOnClickListener uses objects that builder() creates, so builder() must
 * come first. Each tap dismisses the sheet and reports to one OnSheetItemClickListener, which must
 * be set before the first tap.
 */
package com.prinolin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinolin.R;

public class DialogActionSheet implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_content;
    private boolean showTitle = false;
    private ImageView ivGroup;
    private ImageView ivQQ;
    private ImageView ivWechat;
    private ImageView ivWeibo;
    private TextView tvTitle;
    private Button btnCancel;
    /**
     * Default display, read once in the constructor and used to size the sheet to the screen
     * width.
     */
    private Display display;

    public DialogActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }
    
    public DialogActionSheet builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivGroup = (ImageView) view.findViewById(R.id.iv_share_group);
        ivQQ = (ImageView) view.findViewById(R.id.iv_share_qq);
        ivWechat = (ImageView) view.findViewById(R.id.iv_share_wechat);
        ivWeibo = (ImageView) view.findViewById(R.id.iv_share_weibo);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        ivGroup.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The dialog style decides the sheet's look. Gravity LEFT|BOTTOM with x and y at 0 pins
        // its window to the bottom-left corner, and the minimum width set above makes it span the
        // display.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Shows the given text in the title view; it needs builder() to have run, because tvTitle is
     * null until then.
     */
    public DialogActionSheet setTitle(String title) {
        showTitle = true;
        tvTitle.setText(title);
        return this;
    }

    public DialogActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public DialogActionSheet setOnClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    private OnSheetItemClickListener listener;

    /**
     * Callbacks for the sheet: onClickInit runs on every tap, while onClickFinally runs only after
     * a share target's own callback.
     */
    public interface OnSheetItemClickListener {
        void onClickWechat();
        void onClickGroup();
        void onClickWeibo();
        void onClickQQ();
        void onClickInit();
        void onClickFinally();
    }

    /**
     * Order per tap: onClickInit, then dismiss, then for a share icon its own callback followed by
     * onClickFinally. The cancel button falls to the default case, so it only gets onClickInit and
     * the dismiss.
     */
    @Override
    public void onClick(View v) {
        listener.onClickInit();
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.iv_share_wechat:
                listener.onClickWechat();
                listener.onClickFinally();
                break;
            case R.id.iv_share_group:
                listener.onClickGroup();
                listener.onClickFinally();
                break;
            case R.id.iv_share_weibo:
                listener.onClickWeibo();
                listener.onClickFinally();
                break;
            case R.id.iv_share_qq:
                listener.onClickQQ();
                listener.onClickFinally();
                break;
            default:
                break;
        }
    }
}
