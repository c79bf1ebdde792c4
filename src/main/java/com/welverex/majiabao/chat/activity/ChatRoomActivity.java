/*
 * Chat room screen opened with "room_id" and "title" extras. initData sets up a horizontal member
 * strip (RoomHeadAdapter) and a vertical message list (RoomCommentAdapter), then posts join_room.
 * Only when that reply has code "0" does it post room_member and load the returned members into
 * the strip. Text sent with the keyboard's send action is only appended to the local list. Both
 * the back key and the back image go through a confirm dialog that calls finish, and a keyboard
 * listener lifts the input box above the soft keyboard.
 */
package com.welverex.majiabao.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.adapter.RoomCommentAdapter;
import com.welverex.majiabao.chat.adapter.RoomHeadAdapter;
import com.welverex.majiabao.home.bean.BubblesBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SoftKeyBoardListener;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ChatRoomActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;

    private EditText edt_content;
    private RecyclerView rcy_msg;
    private RoomCommentAdapter commentAdapter;
    private TextView tv_title;
    private RecyclerView rcy_head;

    private RoomHeadAdapter roomHeadAdapter;
    private ImageView img_report;

    @Override
    public int initContentView() {
        return R.layout.activity_type;
    }

    @Override
    public void initView() {
        super.initView();
        // initData uses every field assigned here, so each id must exist in the layout or those
        // calls fail with a null view.
        img_back = findViewById(R.id.img_back);
        edt_content = findViewById(R.id.edt_content);
        rcy_msg = findViewById(R.id.rcy_msg);
        rcy_head = findViewById(R.id.rcy_head);
        tv_title = findViewById(R.id.tv_title);
        img_report = findViewById(R.id.img_report);
    }

    private BaseDialog dialog;
    String roomId;

    @Override
    public void initData() {
        super.initData();
        // The same dialog serves the back-key, back-image and report paths.
        dialog = new BaseDialog(this);
        // If the extra is missing, roomId is null and goes into the request maps as a null value.
        roomId = getIntent().getStringExtra("room_id");
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        roomHeadAdapter = new RoomHeadAdapter();
        roomHeadAdapter.bindToRecyclerView(rcy_head);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_head.setLayoutManager(manager);
        rcy_head.setAdapter(roomHeadAdapter);

        commentAdapter = new RoomCommentAdapter();
        commentAdapter.bindToRecyclerView(rcy_msg);
        rcy_msg.setLayoutManager(new LinearLayoutManager(this));
        rcy_msg.setAdapter(commentAdapter);
        img_back.setOnClickListener(this);
        img_report.setOnClickListener(this);

        edt_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input is ignored. Returning true marks every editor action as handled,
                // including non-send actions.
                if (actionId == EditorInfo.IME_ACTION_SEND &&
                    !TextUtils.isEmpty(edt_content.getText())) {
                    commentAdapter.addData(edt_content.getText().toString());
                    edt_content.getText().clear();
                    // After addData the new message sits at size - 1, so the list scrolls to it.
                    // For example, a third message lands at index 2.
                    rcy_msg.smoothScrollToPosition(commentAdapter.getData().size() - 1);
                }
                return true;
            }
        });
        // Members are not requested here; getRoomMember runs only from the join_room success
        // callback.
        getJoinRoom(roomId);
        SoftKeyBoardListener.setListener(this,
            new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) edt_content.getLayoutParams();
                    // The cast needs edt_content's parent to be a LinearLayout. The margin is the
                    // keyboard height plus 20dp; for example, an 800 px keyboard at density 3
                    // gives 800 + 60 = 860 px.
                    layoutParams.bottomMargin =
                        height + DpPxConversion.getInstance().dp2px(ChatRoomActivity.this, 20f);
                    edt_content.setLayoutParams(layoutParams);
                }

                @Override
                public void keyBoardHide(int height) {
                    LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) edt_content.getLayoutParams();
                    // Puts back the plain 20dp margin that was there before the keyboard opened.
                    layoutParams.bottomMargin =
                        DpPxConversion.getInstance().dp2px(ChatRoomActivity.this, 20f);
                    edt_content.setLayoutParams(layoutParams);
                }
            });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This override does not call finish itself; the dialog's click listener dismisses the
            // dialog and then finishes.
            dialog.showCloseDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                        finish();
                    }
                });
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        // The back image opens the same confirm dialog as the back key.
        if (view.getId() == R.id.img_back) {
            dialog.showCloseDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                    finish();
                }
            });
        } else if (view.getId() == R.id.img_report) {
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChatRoomActivity.this, ComplainActivity.class);
                    // ComplainActivity receives a fixed "toUid" extra, not the uid of anyone in
                    // this room.
                    intent.putExtra("toUid", "1234567");
                    startActivity(intent);
                    dialog.dismissDialog();
                }
            });

        }
    }

    private void getRoomMember(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        // The arguments are the callback, the method "post", the parameters and the endpoint path.
        // The reply is a JSON string, and the strip is replaced via setNewData only on code "0";
        // other codes and onFail leave it unchanged.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // BubblesBean items rather than untyped maps.
                Type type = new TypeToken<BaseListBean<BubblesBean>>() {
                }
                    .getType();
                BaseListBean<BubblesBean> list = gson.fromJson((String) data, type);
                if ("0".equals(list.getCode())) {
                    List<BubblesBean> list1 = list.getData().getList();
                    roomHeadAdapter.setNewData(list1);
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", map, "api/Third.Nangua/room_member");
    }

    private void getJoinRoom(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", roomId);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<BubblesBean>>() {
                }
                    .getType();
                // Only the reply code is read; the parsed BubblesBean data is not used.
                BaseBean<BubblesBean> bean = gson.fromJson((String) data, type);
                if ("0".equals(bean.getCode())) {
                    getRoomMember(roomId);
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", map, "api/Third.Nangua/join_room");
    }
}
