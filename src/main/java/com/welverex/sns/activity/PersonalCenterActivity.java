/*
 * Loads another user's profile by toUid and lets me follow, chat, call, report or block. The
 * follow and block flags start from getInfo's is_attention and is_black values. They flip only
 * after the server answers code "0" through the request helper. A follow change also posts
 * AddAttentionEvent. Chat and call are hidden when opened from a live room or on my own page;
 * follow and more are hidden only on my own page.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.PersonalCenterMoreDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 个人主页 of another user (extras toUid, isStartByLiveRoom). Shows the user's profile from
 * User.Info/getInfo and lets me follow or unfollow (posting AddAttentionEvent), chat, place a video call, report and block.
 * Opened from a live room, the chat and call buttons are hidden (the call is going on).
 */
public class PersonalCenterActivity extends BaseActivity {

    /**
     * Id of the user shown. It is sent in every request and compared with the stored user_uid to
     * detect my own page.
     */
    private String toUid;
    private boolean startByLiveRoom;
    /**
     * Stays false until getInfo answers, so tapping follow before then sends the add path.
     */
    private boolean followed;
    /**
     * Seeds the more dialog, and changes only after a block or unblock request succeeds.
     */
    private boolean blacklisted;
    /**
     * Stays "" until the profile loads, so a chat opened earlier passes an empty to_nickname.
     */
    private String nickname = "";

    private ImageView avatarView;
    private TextView titleText;
    private TextView nicknameText;
    private TextView infoText;
    private TextView signatureText;
    private Button followButton;
    /**
     * Built on first use and then reused, so its blacklist state must be refreshed before each
     * show.
     */
    private PersonalCenterMoreDialog moreDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_personal_center;
    }

    @Override
    protected void initExtras() {
        toUid = getIntent().getStringExtra("toUid");
        startByLiveRoom = getIntent().getBooleanExtra("isStartByLiveRoom", false);
    }

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.act_title);
        avatarView = findViewById(R.id.act_pc_avatar);
        nicknameText = findViewById(R.id.act_pc_nickname);
        infoText = findViewById(R.id.act_pc_info);
        signatureText = findViewById(R.id.act_pc_signature);
        followButton = findViewById(R.id.act_pc_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        View chatButton = findViewById(R.id.act_pc_chat);
        View callButton = findViewById(R.id.act_pc_call);
        // My own page offers neither chat nor call.
        boolean self = TextUtils.equals(toUid, UserPrefs.getInstance().getString("user_uid", ""));
        // Example: opened from a live room for another user hides chat and call but keeps follow
        // and more.
        if (startByLiveRoom || self) {
            chatButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        }
        if (self) {
            followButton.setVisibility(View.GONE);
            findViewById(R.id.act_pc_more).setVisibility(View.GONE);
        }
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalCenterActivity.this, ExmineChatActivity.class);
                intent.putExtra("toUid", toUid);
                intent.putExtra("to_nickname", nickname);
                startActivity(intent);
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                // No onDone is passed, so a code "0" answer shows nothing here; only a non-zero
                // code shows the server's message.
                params.put("room_type", "0");
                params.put("to_uid", toUid);
                request(params, "api/Room.Live/call", null);
            }
        });
        findViewById(R.id.act_pc_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        // Uses its own callback rather than request() because it needs the data object, which
        // request() never reads.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean<JsonObject> bean = new Gson().fromJson((String) response,
                        new TypeToken<BaseBean<JsonObject>>() {
                        }.getType());
                // A code "0" answer with null data also falls through to the toast of the server's
                // message.
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    showUser(bean.getData());
                } else {
                    ToastUtils.show(PersonalCenterActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/User.Info/getInfo");
    }

    private void showUser(JsonObject user) {
        // str returns "" for missing or null keys, so none of the fields below need null checks.
        nickname = SimpleListActivity.str(user, "nickname");
        titleText.setText(nickname);
        nicknameText.setText(nickname);
        // Example: toUid 1001 with counts 5 and 12 gives "ID 1001    关注 5    粉丝 12".
        infoText.setText("ID " + toUid + "    关注 " + SimpleListActivity.str(user, "attentionCount")
                + "    粉丝 " + SimpleListActivity.str(user, "fansCount"));
        signatureText.setText(SimpleListActivity.str(user, "signature"));
        // Only the string "1" counts as true; any other value, or a missing key, gives false.
        followed = "1".equals(SimpleListActivity.str(user, "is_attention"));
        blacklisted = "1".equals(SimpleListActivity.str(user, "is_black"));
        followButton.setText(followed ? "已关注" : "关注");
        String avatar = SimpleListActivity.str(user, "avatar");
        // With no avatar URL the image view keeps whatever the layout set.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).placeholder(R.mipmap.default_head).into(avatarView);
        }
    }

    private void toggleFollow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        // The path is chosen from the current state, and the state flips only in the success
        // runnable. A failed or refused request therefore leaves the button and the field
        // unchanged.
        request(params, followed ? "api/User.Attention/del" : "api/User.Attention/add", new Runnable() {
            @Override
            public void run() {
                followed = !followed;
                followButton.setText(followed ? "已关注" : "关注");
                ToastUtils.show(PersonalCenterActivity.this, followed ? "关注成功" : "已取消关注");
                // The event carries the new follow state, after the flip.
                EventBus.getDefault().post(new AddAttentionEvent(followed));
            }
        });
    }

    private void showMoreDialog() {
        if (moreDialog == null) {
            moreDialog = new PersonalCenterMoreDialog(this, blacklisted);
            moreDialog.setOnActionListener(new PersonalCenterMoreDialog.OnMoreActionListener() {
                @Override
                public void onReport() {
                    moreDialog.dismiss();
                    Intent intent = new Intent(PersonalCenterActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", toUid);
                    startActivity(intent);
                }

                @Override
                public void onBlacklistAdd() {
                    setBlacklisted("api/User.Black/add", true);
                }

                @Override
                public void onBlacklistRemove() {
                    setBlacklisted("api/User.Black/del", false);
                }
            });
        }
        moreDialog.setBlacklisted(blacklisted);
        moreDialog.show();
    }

    private void setBlacklisted(String path, final boolean value) {
        // The dialog closes before the request, whatever the request's outcome.
        moreDialog.dismiss();
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        request(params, path, new Runnable() {
            @Override
            public void run() {
                // No text on screen shows this flag; the next showMoreDialog passes it to the
                // dialog.
                blacklisted = value;
                ToastUtils.show(PersonalCenterActivity.this, value ? "已拉黑" : "已解除拉黑");
            }
        });
    }

    /** Posts params to path; code "0" runs onDone, any other code shows the server's message. */
    private void request(HashMap<String, Object> params, String path, final Runnable onDone) {
        // Parses the reply as a plain BaseBean and reads only code and msg. A null onDone is
        // allowed, and transport failures are ignored without any message.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    if (onDone != null) onDone.run();
                } else {
                    ToastUtils.show(PersonalCenterActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, path);
    }
}
