/*
 * Bottom sheet with one text field and a send icon that hands the trimmed text to a SendListener
 * given by the caller. onCreate wires the views first and then the listeners, because the text
 * watcher and the click handler use the fields that initView fills. The watcher swaps the icon
 * image and its clickability by whether the trimmed input is empty. Tapping send clears the field
 * and passes the text on; the sheet closes only when the listener dismisses it or the user taps
 * the outer container.
 */
package com.welverex.majiabao.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.bean.MomentsListBean;

public class CommonEditTextBottomPopup extends BottomPopupView {
    private EditText editText;
    private ImageView ivSend;
    private String sendText;
    /**
     * Receives each sent text and is called without a null check, so the constructor must be given
     * a non-null listener.
     */
    SendListener sendListener;
    private String nickName;
    private MomentsListBean.ListBean listBean;
    public CommonEditTextBottomPopup(@NonNull Context context,SendListener sendListener) {
        super(context);
     this.sendListener=sendListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListener();

    }

    private void initListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so "  " keeps the grey icon and leaves
                // the send icon non-clickable.
                if (s.toString().trim().length() > 0) {
                    ivSend.setImageResource(R.mipmap.friend_chat_send_blue);
                    ivSend.setClickable(true);
                } else {
                    ivSend.setImageResource(R.mipmap.paper_airplane);
                    ivSend.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and saved before the field is cleared, because setText("")
                // empties the field and fires the watcher, which switches the icon back to its
                // grey state.
                sendText= editText.getText().toString().trim();
                editText.setText("");
                sendListener.sendMessage(sendText);
            }
        });
    }



    private void initView() {
        editText = findViewById(R.id.et_input_content);
        ivSend = findViewById(R.id.iv_send);
        findViewById(R.id.layout_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editText.setFocusable(true);
        // Focus and cursor are turned on by a task posted 500 ms later rather than directly in
        // onCreate, so they take effect after the popup has been set up.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.setCursorVisible(true);
                editText.requestFocus();
            }
        }, 500);
    }

    public interface SendListener {
        void sendMessage(String sendText);
    }
}
