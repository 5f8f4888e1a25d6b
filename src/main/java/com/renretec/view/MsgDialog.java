/*
 * Shows a centered, untitled message dialog with a message and up to two buttons, hiding each
 * button whose label is null or empty. Either button dismisses the dialog and then, if a listener
 * is set, reports which one was pressed.
 */
package com.renretec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renretec.R;

public class MsgDialog extends Dialog {

    /**
     * Read at click time, so it may be set or replaced after construction; while null, clicks only
     * dismiss the dialog.
     */
    public MsgListener msgListener;

    public void setMsgListener(MsgListener msgListener) {
        this.msgListener = msgListener;
    }

    public MsgDialog(Context context, final String title, String msg, String queding, String quxiao) {
        super(context, R.style.Dialog_image);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_system_tip);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        TextView text_message = (TextView) findViewById(R.id.text_message);
        text_message.setText(msg);
        Button btn_queding = (Button) findViewById(R.id.btn_queding);
        // GONE removes the button from the layout, so passing null for quxiao yields a single
        // confirm-button dialog.
        if (queding == null || "".equals(queding)) {
            btn_queding.setVisibility(View.GONE);
        } else {
            btn_queding.setText(queding);
        }
        Button btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
        if (quxiao == null || "".equals(quxiao)) {
            btn_quxiao.setVisibility(View.GONE);
        } else {
            btn_quxiao.setText(quxiao);
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);

        btn_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal runs before the callback, so the dialog is already closing whatever
                // the listener does.
                dismiss();
                if (msgListener != null) {
                    msgListener.clickOk();
                }
            }
        });

        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (msgListener != null) {
                    msgListener.clickNo();
                }
            }
        });
    }

    /**
     * Implementations get clickOk for the confirm button and clickNo for the cancel button.
     */
    public interface MsgListener {
        public void clickOk();

        public void clickNo();
    }


}
