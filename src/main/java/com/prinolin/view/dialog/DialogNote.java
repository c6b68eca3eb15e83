/*
 * Message dialog built on SuperDialog with an optional title, content text, and confirm and cancel
 * buttons. initView inflates the layout and wires taps on the root or on the cancel button to
 * dismiss. The with methods then show and fill individual parts and return this for chaining, so
 * they need initView to have run first.
 */
package com.prinolin.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolin.R;

public class DialogNote extends SuperDialog {

    private RelativeLayout rootLayout;
    private Button btnCancel;
    private Button btnConfirm;
    private TextView textContent;
    private TextView textContentBottom;
    private TextView textContentLight;
    private TextView textTitle;
    private View rootView;

    public DialogNote(Context context) {
        super(context);
    }

    /**
     * Lets a touch outside the dialog cancel it.
     */
    public void windowDeploy() {
        setCanceledOnTouchOutside(true);
    }

    public View getRootView() {
        return rootView;
    }

    public void initView() {
        rootView = View.inflate(context, R.layout.dialog_note_text, null);
        rootLayout = ((RelativeLayout) rootView.findViewById(R.id.rootLayout));
        textTitle = ((TextView) rootView.findViewById(R.id.tx_title));
        textContent = ((TextView) rootView.findViewById(R.id.tx_content));
        textContentBottom = ((TextView) rootView.findViewById(R.id.tx_content_bottom));
        textContentLight = ((TextView) rootView.findViewById(R.id.tx_content_light));
        btnConfirm = ((Button) rootView.findViewById(R.id.btn_confirm));
        btnCancel = ((Button) rootView.findViewById(R.id.btn_cancel));
        setContentView(rootView);
        // A click on the root view, meaning any spot that no child consumes, closes the dialog.
        rootView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dismiss();
            }
        });

    }

    /**
     * Makes the confirm button visible with the given text and listener. The listener replaces any
     * earlier one and nothing here dismisses, so it must close the dialog itself if needed.
     */
    public DialogNote withConfirmClick(View.OnClickListener click, String text) {
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setText(text);
        btnConfirm.setOnClickListener(click);
        return this;
    }

    /**
     * Replaces the default dismiss listener on cancel. The given listener must call dismiss
     * itself; a null listener keeps the default dismiss.
     */
    public DialogNote withCancelText(View.OnClickListener click, String text) {
        btnCancel.setText(text);
        btnCancel.setVisibility(View.VISIBLE);
        if (click != null)
            btnCancel.setOnClickListener(click);
        return this;
    }

    /**
     * Each of these forces its view visible and then sets the text; the two can be called in any
     * order.
     */
    public DialogNote withTitle(String title) {
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(title);
        return this;
    }

    public DialogNote withContent(String content) {
        textContent.setVisibility(View.VISIBLE);
        textContent.setText(content);
        return this;
    }

}
