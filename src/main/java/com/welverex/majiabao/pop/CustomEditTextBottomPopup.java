/*
 * Bottom sheet for writing a comment on one moment: the trimmed input is posted to the addComment
 * endpoint together with the moment's id. onCreate binds the views, then the listeners, then reads
 * the user's nickname from preferences, which is used only after a successful reply. The send tap
 * stores the text in sendText, clears the field and starts the request. A reply with code "0"
 * broadcasts a new CommentBean on EventBus and closes the sheet, any other code shows the server
 * message, and a network failure puts the text back into the field.
 */
package com.welverex.majiabao.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.majiabao.R;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CustomEditTextBottomPopup extends BottomPopupView {
    private EditText editText;
    private ImageView ivSend;
    private String sendText;
    private String nickName;
    /**
     * The moment being commented on; its id becomes the moments_id request parameter.
     */
    private MomentsListBean.ListBean listBean;
    public CustomEditTextBottomPopup(@NonNull Context context, MomentsListBean.ListBean listBean) {
        super(context);
    this.listBean=listBean;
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
        // Falls back to an empty string when no nickname is stored, so the broadcast comment then
        // carries an empty nickname.
        nickName = UserPrefs.getInstance().getString("nickName", "");

    }

    private void initListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
                // sendText is a field because the asynchronous callbacks read it later to build
                // the comment or to refill the field.
                sendText= editText.getText().toString().trim();
                editText.setText("");
                setAddComment();
            }
        });
    }

    private void setAddComment() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The raw reply is parsed only for its code and msg; "0" means the comment was
                // accepted.
                BaseBean bean=new Gson().fromJson(o.toString(),BaseBean.class);
                if ("0".equals(bean.getCode())){
                    MomentsListBean.ListBean.CommentBean commentBean=new MomentsListBean.ListBean.CommentBean();
                    commentBean.setContent(sendText);
                    commentBean.setNickname(nickName);
                    // Subscribers receive a comment with only its content and nickname set, built
                    // locally rather than read from the reply.
                    EventBus.getDefault().post(commentBean);
                    Log.d("onSuccess()", commentBean+"commentBean");
                    dismiss();
                }else {
                    // When the comment is rejected the field stays cleared, unlike in the network
                    // failure branch.
                    Toast.makeText(getContext(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object o) {
                // Restores the cleared input so the user can send it again.
                editText.setText(sendText);
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_LONG).show();
            }
        },"post",initparms(),"api/Third.Moments/addComment");
    }

    private HashMap<String, String> initparms() {
        HashMap<String, String> map=new HashMap<>();
        map.put("moments_id",listBean.getId());
        map.put("content",sendText);
        return map;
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
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.setCursorVisible(true);
                editText.requestFocus();
            }
        }, 500);
    }


}
