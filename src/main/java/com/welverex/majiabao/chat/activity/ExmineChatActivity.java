/*
 * Runs a one-to-one text chat with the peer whose uid arrives in the "toUid" extra. getBundleData
 * reads the extras, initView binds views and reads the user from UserPrefs, and initData fetches
 * the follow state, sends a read receipt and, when gender is "1", loads the first history page;
 * the code relies on otherUid being set before initView and initData use it. History pages from
 * MessageListNetData are prepended to chatRvNewList, with requestId as the paging cursor. Live
 * socket messages arrive through the EventBus subscriber chatMessage and are appended by
 * showSendText. Outgoing text goes over HTTP, and the adapter shares chatRvNewList, so every
 * change is followed by notifyDataSetChanged.
 */
package com.welverex.majiabao.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.adapter.FriendChatRvNewAdapter;
import com.welverex.majiabao.chat.bean.MyCustomeChatBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.socket.RxWebSocketUtils;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.majiabao.socket.bean.SocketBaseBean;
import com.welverex.majiabao.socket.bean.UnReadMsgUpdateEvent;
import com.welverex.majiabao.socket.bean.UserBaseBean;
import com.welverex.majiabao.utils.AndroidBug5497Workaround;
import com.welverex.majiabao.utils.PermissionUtils;
import com.welverex.majiabao.utils.PicAndVideoUtils;
import com.welverex.majiabao.utils.SoftKeyBoardListener;
import com.welverex.majiabao.utils.SystemUtils;
import com.welverex.majiabao.utils.WeakHandler;
import com.welverex.majiabao.view.BaseDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ExmineChatActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {
    private final static int REQUEST_RECORDER = 100;

    LinearLayout ll;
    ImageView ivBack;
    TextView tvTitleName;
    SmartRefreshLayout refreshLayout;
    RecyclerView friendChatRv;
    RelativeLayout rlMiddle;

    EditText etInputContent;
    ImageView ivSend;
    ImageView animationIv;
    LinearLayout ll_chat_follow;
    ImageView img_chat_report;

    /**
     * Shared Gson instance used for history parsing, for serialising socket beans in showSendText
     * and for the send response.
     */
    Gson gson = new Gson();
    /**
     * Peer uid: sent as to_uid in every request and used to filter incoming socket messages.
     */
    String otherUid = "";//other user
    String sendText;
    /**
     * Paging cursor sent as _request_id; empty until a history page or an incoming socket message
     * sets it.
     */
    private String requestId = "";
    /**
     * Rows per history page, sent as _rows.
     */
    private String pageNum = "20";
    private Uri uri;

    /**
     * Backing list handed directly to the adapter: history batches are inserted at index 0 and
     * live messages are appended at the end.
     */
    List<MyCustomeChatBean> chatRvNewList = new ArrayList<>();
    FriendChatRvNewAdapter friendChatRvNewAdapter;
    String uid;
    /**
     * Stays 0 until the first pull-to-refresh and is 1 from then on; it decides whether the
     * refresh animation is finished and where the list scrolls after a page loads.
     */
    int flag = 0;
    String toNickName;
    /**
     * Overwritten from UserPrefs in initView; only the value "1" triggers the first history load
     * in initData.
     */
    String gender = "1";
    private String userType;
    /**
     * Cleared when a message from the peer arrives; changeManRelayStatus applies it to the input
     * box and send button.
     */
    boolean isWaitManRelay = false;
    /**
     * True between onResume and onPause.
     */
    boolean isPageResume = false;
    /**
     * Delivers delayed messages to handleMsg; chatMessage schedules message 1 here.
     */
    private final WeakHandler weakHandler = new WeakHandler(this);
    int lastPosition;
    private PermissionUtils permissionUtils;
    //websocket
    private boolean isStartByPush;
    private int unReadMsgCount;
    /**
     * When non-empty, initView posts an unread-count update event.
     */
    private String inClickToast;
    /**
     * Mirrors the server's follow relation and decides whether a tap on the follow button adds or
     * removes the follow.
     */
    private boolean isFollow;

    @Override
    public int initContentView() {
        return R.layout.activity_friend_chat_mj;
    }

    @Override
    public void layoutBefore() {
        super.layoutBefore();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Every view field used elsewhere is bound here, so it has to run before any of them is
     * touched; initView calls it first.
     */
    private void bindViews() {
        ll = findViewById(R.id.ll);
        ivBack = findViewById(R.id.iv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        refreshLayout = findViewById(R.id.refreshLayout);
        friendChatRv = findViewById(R.id.friend_chat_rv);
        rlMiddle = findViewById(R.id.rl_middle);
        etInputContent = findViewById(R.id.et_input_content);
        ivSend = findViewById(R.id.iv_send);
        ll_chat_follow = findViewById(R.id.ll_chat_follow);
        img_chat_report = findViewById(R.id.img_chat_report);
    }


    @Override
    public void initData() {
        super.initData();
        getUserInfo();
        chatMessageReadToSocket(otherUid);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSoftKeyboardStatus();
        if (gender.equals("1")) {
            showLoadingDialog();
            MessageListNetData();
        }
        notifyMsgHasRead();
    }

    /**
     * 获取信息中心查看用户信息
     */
    private void getUserInfo() {
        // Both callbacks hide the loading dialog, so whichever request finishes first, this one or
        // the history load, closes the dialog shown in initData.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object msg) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> userInfoBean = gson.fromJson((String) msg, type);
                // Only code "0" is applied: isFollow becomes true when relation_attention is "1",
                // and the follow button background switches to match.
                if ("0".equals(userInfoBean.getCode())) {
                    UserInfoBean userInfo = userInfoBean.getData();
                    isFollow = "1".equals(userInfo.getRelation_attention());
                    if (isFollow) {
                        ll_chat_follow.setBackgroundResource(R.mipmap.icon_follow_mj);
                    } else {
                        ll_chat_follow.setBackgroundResource(R.mipmap.icon_follow_un_mj);
                    }
                }
            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> initParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", otherUid);
        return params;
    }

    /**
     * Fixed first-page parameters: cursor "0" and 20 rows.
     */
    private HashMap<String, String> initPackageParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @Override
    public void initStart() {
        super.initStart();
    }

    boolean isOutsideButton = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Marks the page as resumed and sets the is_guide_home_novice preference to true; onPause
        // reverses both.
        super.onResume();
        Gson gson = new Gson();
        isPageResume = true;
        AppPrefs.getInstance().putBoolean("is_guide_home_novice", true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPageResume = false;
        AppPrefs.getInstance().putBoolean("is_guide_home_novice", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 键盘是否显示
     */
    boolean keyboardIsShow = false;

    /**
     * Keeps keyboardIsShow in step with the soft keyboard through SoftKeyBoardListener callbacks.
     */
    private void getSoftKeyboardStatus() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardIsShow = true;
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardIsShow = false;
            }
        });
    }

    /**
     * While waiting, the input box cannot take focus or clicks, its hint shows the waiting text
     * and the send button stops taking clicks; otherwise the default hint and clickability come
     * back.
     */
    private void changeManRelayStatus() {
        if (isWaitManRelay) {//不可点击
            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint("等待男方回复消息...");
            ivSend.setClickable(false);
        } else {//可点击
            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivSend.setClickable(true);
        }
    }

    private void notifyMsgHasRead() {
        // The event carries no data; subscribers elsewhere react to the event alone.
        UnReadMsgUpdateEvent messageEvent = new UnReadMsgUpdateEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
    }

    /**
     * Set for each incoming socket message to whether this user sent it; showSendText reads it to
     * pick the item type.
     */
    boolean isMysocket;

    /**
     * 接受消息
     *
     * @param socketBaseBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        // Handles every socket chat message on the main thread: it filters the message, may set
        // the cursor, sends a read receipt, unlocks input, handles diamond values and appends text
        // messages.
        MessageSocketBean socketMessageBean = socketBaseBean.getData();
        String requestId = socketBaseBean.get_request_id();

        MessageSocketBean.DataBean socketMessageDataBean = socketMessageBean.getData();
        String fromUid = socketMessageBean.getFromUser().getUid();
        String type = socketMessageDataBean.getType();
        String diamond = socketMessageDataBean.getDiamond();

        // Only messages sent by this user or by the peer pass this check; messages from any other
        // sender return here without changing anything.
        if (!(uid.equals(fromUid) || otherUid.equals(fromUid))) {
            return;
        } else if (TextUtils.isEmpty(this.requestId)) {
            // The socket _request_id becomes the paging cursor only while no history page has set
            // one, so the next history request continues from it.
            this.requestId = requestId;
        }

        // A message from the peer triggers an unread-count update and a message.read receipt back
        // over the socket.
        if (otherUid.equals(fromUid)) {
            notifyMsgHasRead();
            chatMessageReadToSocket(fromUid);//已读回复
        }

        if (otherUid.equals(fromUid)) {
            isWaitManRelay = false;
            changeManRelayStatus();
        }

        isMysocket = uid.equals(fromUid);

        // Peer messages store their diamond string in AppPrefs. Own messages, for userType "2"
        // with a non-empty list, set show_diamond to "1" on every row.
        if (otherUid.equals(fromUid)) {
            AppPrefs.getInstance().putString("diamond_value", diamond);
        } else {
            // 标记显示钻石，首次有钻石值时延时发送消息
            if (userType.equals("2") && chatRvNewList.size() > 0) {
                for (int i = 0; i < chatRvNewList.size(); i++) {
                    chatRvNewList.get(i).getData().setShow_diamond("1");
                }
                // Integer.parseInt needs a numeric stored value. Example: with diamond_value "5"
                // and is_gift_msg_first false, the flag becomes true and message 1 fires after
                // 2000 ms; later own messages find the flag set and schedule nothing more.
                if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("diamond_value", "")) && Integer.parseInt(AppPrefs.getInstance().getString("diamond_value", "")) > 0
                        && !AppPrefs.getInstance().getBoolean("is_gift_msg_first", false)) {
                    AppPrefs.getInstance().putBoolean("is_gift_msg_first", true);
                    weakHandler.sendEmptyMessageDelayed(1, 2000);
                }
            }

        }

        // 文本消息
        if ("text".equals(type)) {
            // Only "text" messages are appended; any other type still falls through to the refresh
            // below.
            showSendText(socketMessageBean, requestId);
        }

        friendChatRvNewAdapter.notifyDataSetChanged();
    }

    //消息已读
    private void chatMessageReadToSocket(String fromUid) {
        // Builds {"type":"message.read","data":{"from_uid":fromUid}} and sends it as a string
        // through RxWebSocketUtils; a JSONException is only printed, and the message is still
        // sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            jsonObject.put("type", "message.read");
            dataObject.put("from_uid", fromUid);
            jsonObject.put("data", dataObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RxWebSocketUtils.getInstance().sendMessageToServer(jsonObject.toString());
    }


    @Override
    public void initDestroy() {
        super.initDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 19001 is handled. The file at RxGalleryFinalApi.fileImagePath, when set, is compressed
        // into the cache dir under a millisecond-timestamp name, sized against the display width
        // and height. Any exception is swallowed.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 19001:
                    try {
                        if (RxGalleryFinalApi.fileImagePath != null) {
                            String path = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                            int displayWidth = SystemUtils.getDisplayWidth(this);
                            int displayHeight = SystemUtils.getDisplayHeight(this);
                            // 压缩后的图片路径
                            String newPath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                            PicAndVideoUtils picUtil = PicAndVideoUtils.getInstatce();
                            picUtil.sizeCompress(path, newPath, displayWidth, displayHeight);

                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Intent intent = getIntent();
        otherUid = intent.getStringExtra("toUid");
        toNickName = intent.getStringExtra("to_nickname");
        unReadMsgCount = intent.getIntExtra("unread_count", 0);
        isStartByPush = intent.getBooleanExtra("isStartByPush", false);//透传消息过来的
        inClickToast = intent.getStringExtra("click_toast");
        currentUid = otherUid;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        gender = UserPrefs.getInstance().getString("gender", "1");
        userType = UserPrefs.getInstance().getString("userType", "1");

        if (isStartByPush) {//如果是推送过来的那么就需要建立通道
            RxWebSocketUtils.getInstance().register(this);
        }


        tvTitleName.setText(toNickName);
        uid = UserPrefs.getInstance().getString("user_uid", "");
        meAvator = UserPrefs.getInstance().getString("user_avator", "");
        initClickEvent();
        initMessageRecycleviewLayout();
        initMessageRefreshLayout();

        if (!TextUtils.isEmpty(inClickToast)) {
            UnReadMsgUpdateEvent messageEvent = new UnReadMsgUpdateEvent();
            org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
        }
        // Each opened chat starts with this flag cleared; history parsing or the first own socket
        // message may set it again.
        AppPrefs.getInstance().putBoolean("is_gift_msg_first", false);
    }

    /**
     * All four click targets share onClick, which tells them apart by view id; the TextWatcher
     * switches the send icon as the text changes.
     */
    private void initClickEvent() {
        ivSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ll_chat_follow.setOnClickListener(this);
        img_chat_report.setOnClickListener(this);
        etInputContent.addTextChangedListener(etInputContentChangeListener);
    }

    /**
     * 初始化刷新
     */
    private void initMessageRefreshLayout() {
        // Pull-to-refresh sets flag to 1 before loading, so the load that follows finishes the
        // refresh animation and keeps the scroll position near the old rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                flag = 1;
                refresh();
            }
        });
    }

    /**
     * Both paths issue the same request; which page comes back depends only on the current
     * requestId.
     */
    private void loadMore() {
        MessageListNetData();
    }

    private void refresh() {
        MessageListNetData();
    }

    /**
     * textview text
     *
     * @param textView
     * @return
     */
    public String getText(TextView textView) {
        // Trimmed text, so whitespace-only input counts as empty in the send check.
        return textView.getText().toString().trim();
    }


    /**
     * 获取聊天记录
     */
    private void MessageListNetData() {
        // Posts to_uid, _request_id = requestId and _rows = pageNum. The first call sends an empty
        // cursor unless a socket message has already set one.
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", otherUid);
        param.put("_request_id", requestId);
        param.put("_rows", pageNum);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                hideLoadingDialog();
                cancelRefreshAndLoadMore();
            }

            @Override
            public void onSuccess(Object msg) {
                hideLoadingDialog();
                cancelRefreshAndLoadMore();
                Type tp = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<MyCustomeChatBean>> bean = gson.fromJson((String) msg, tp);
                // Code "0" passes the rows on for parsing; any other code shows the server's msg
                // in a long toast.
                if ("0".equals(bean.getCode())) {
                    List<SocketBaseBean<MyCustomeChatBean>> rows = bean.getData().getList();
                    parseFriendChatListData(rows);
                } else {
                    Toast.makeText(getApplicationContext(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", param, "api/Room.message/lists");
    }


    /**
     * 下拉取消刷新
     */
    private void cancelRefreshAndLoadMore() {
        // Only a pull-to-refresh starts the refresh animation, so it is ended only once flag is 1,
        // with a 1000 ms delay; the initial load with flag 0 has no animation to end.
        if (1 == flag) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * 解析聊天数据
     *
     * @param rows
     */
    private void parseFriendChatListData(List<SocketBaseBean<MyCustomeChatBean>> rows) {
        // For each row it updates the diamond preferences, picks an item type, records the cursor
        // and copies the row's request id. The whole batch is then prepended in its original
        // order.
        List<MyCustomeChatBean> chatDateList = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {

            // 聊天消息
            if (!TextUtils.isEmpty(rows.get(i).getData().getData().getDiamond()) && Integer.parseInt(rows.get(i).getData().getData().getDiamond()) > 0) {
                AppPrefs.getInstance().putString("diamond_value", rows.get(i).getData().getData().getDiamond());
            }
            // When a positive diamond is stored and this row was sent by the logged-in user,
            // is_gift_msg_first is set, so chatMessage will not schedule its delayed message
            // again.
            if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("diamond_value", "")) && Integer.parseInt(AppPrefs.getInstance().getString("diamond_value", "")) > 0
                    && rows.get(i).getData().getFromUser().getUid().equals(UserPrefs.getInstance().getString("user_uid", "")))
                AppPrefs.getInstance().putBoolean("is_gift_msg_first", true);

            SocketBaseBean<MyCustomeChatBean> socketBaseBean = rows.get(i);
            MyCustomeChatBean myCustomeChatBean = rows.get(i).getData();// 单个聊天bean

            UserBaseBean userBaseBean = socketBaseBean.getData().getFromUser();
            String uid = userBaseBean.getUid();
            String avatar = userBaseBean.getAvatar();

            String showDiamond = myCustomeChatBean.getData().getShow_diamond();
            String type = myCustomeChatBean.getData().getType();
            // Own rows get item type 24 (userType "2") or 23, and the peer's rows get 34 or 33;
            // non-text rows keep their default type. Example: an own text row with userType "2"
            // becomes 24.
            if (this.uid.equals(uid)) {// 聊天消息处理
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(24);
                    } else {
                        myCustomeChatBean.setItemType(23);
                    }
                }
            } else {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        myCustomeChatBean.setItemType(34);
                    } else {
                        myCustomeChatBean.setItemType(33);
                    }
                }
            }

            // Whatever row the server puts first supplies the cursor for the next request; an
            // empty page leaves requestId unchanged.
            if (i == 0) {
                requestId = socketBaseBean.get_request_id();//聊天记录最新的消息id
            }
            if (i == rows.size() - 1) {
                String lastCreateTime = rows.get(i).getData().getData().getCreate_at();
                System.currentTimeMillis();
                Long.valueOf(Long.parseLong(lastCreateTime));
            }
            // Each bean keeps its own row's _request_id.
            myCustomeChatBean.set_request_id(socketBaseBean.get_request_id());
            chatDateList.add(myCustomeChatBean);
        }

        chatRvNewList.addAll(0, chatDateList);// 把从接口取到的数据插到chatRvNewList第一个位置
        // Example: 20 rows prepended to 15 already shown. After a refresh the list scrolls to
        // index 20, the former top row; on the initial load it scrolls to index 34, the last item.
        if (1 == flag) {
            friendChatRv.scrollToPosition(chatDateList.size());
        } else {
            friendChatRv.scrollToPosition(friendChatRvNewAdapter.getItemCount() - 1);
        }
        friendChatRvNewAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化消息recycleview
     */
    private void initMessageRecycleviewLayout() {
        // The adapter holds chatRvNewList itself, so callers change that list and then call
        // notifyDataSetChanged.
        friendChatRv.setLayoutManager(new LinearLayoutManager(this));
        friendChatRvNewAdapter = new FriendChatRvNewAdapter(chatRvNewList, this);
        friendChatRv.setAdapter(friendChatRvNewAdapter);
        //消息中设置点击事件
        friendChatRvNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyCustomeChatBean list = chatRvNewList.get(position);
                UserBaseBean fromUser = list.getFromUser();
                MyCustomeChatBean.MessageInfo data = list.getData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Send needs non-empty trimmed text. That text is kept in sendText and the box is cleared
        // at once, before the server answers. The report button opens a bottom dialog that leads
        // to ComplainActivity with the peer's uid.
        int id = v.getId();
        if (id == R.id.iv_send) {//点击发送按钮
            if (TextUtils.isEmpty(getText(etInputContent))) {
                Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
            } else {
                sendText = getText(etInputContent);
                sendTextMessageToServer();
                etInputContent.setText("");
            }
        } else if (id == R.id.iv_back) {//点击返回按钮
            finishPage();
        } else if (id == R.id.ll_chat_follow) {
            if (isFollow) {
                cancelAttention();
            } else {
                addAttention();
            }
        } else if (id == R.id.img_chat_report) {
            final BaseDialog dialog = new BaseDialog(this);
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                    Intent intent = new Intent(ExmineChatActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", otherUid);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * On code "0", switches the button to the followed background and sets isFollow. A non-zero
     * code toasts the server message, and a transport failure shows a fixed failure toast.
     */
    private void addAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                Toast.makeText(ExmineChatActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object msg) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) msg, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(ExmineChatActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    ll_chat_follow.setBackgroundResource(R.mipmap.icon_follow_mj);
                    isFollow = true;
                } else {
                    Toast.makeText(ExmineChatActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", initAttentionParams(), "api/User.Attention/add");
    }

    /**
     * Mirror of addAttention that clears isFollow; a transport failure shows nothing.
     */
    private void cancelAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
            }

            @Override
            public void onSuccess(Object msg) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) msg, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    Toast.makeText(ExmineChatActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    ll_chat_follow.setBackgroundResource(R.mipmap.icon_follow_un_mj);
                    isFollow = false;
                } else {
                    Toast.makeText(ExmineChatActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", initAttentionParams(), "api/User.Attention/del");
    }

    /**
     * Same single to_uid parameter used by both follow endpoints.
     */
    private HashMap<String, String> initAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", otherUid);
        return params;
    }

    @Override
    public void handleMsg(Message msg) {

    }


    /**
     * 回退
     */
    private void finishPage() {
        // Goes through the overridden finish, so push-started chats still return to MainActivity.
        finish();
    }

    /**
     * 显示输入框
     */
    private void showInputMessage() {
        etInputContent.setVisibility(View.VISIBLE);
    }

    /**
     * 显示socket发送的文本消息
     *
     * @param requestId
     */
    private void showSendText(MessageSocketBean socketBaseBean, String requestId) {
        // Builds a new bean from the socket message, copying the from/to users, msg, diamond,
        // create_at and type. It picks the item type with the same mapping as history, using
        // isMysocket, so chatMessage must set that field first. The bean is appended and the list
        // scrolls smoothly to the new last row.
        String socketBeanString = gson.toJson(socketBaseBean);
        String messageType = socketBaseBean.getData().getType();
        MyCustomeChatBean messageRvLeftTextMjBean = new MyCustomeChatBean();
        messageRvLeftTextMjBean.setFromUser(socketBaseBean.getFromUser());
        messageRvLeftTextMjBean.setToUser(socketBaseBean.getToUser());
        MyCustomeChatBean.MessageInfo dataSend = new MyCustomeChatBean.MessageInfo();

        dataSend.setMsg(socketBaseBean.getData().getMsg());
        dataSend.setDiamond(socketBaseBean.getData().getDiamond());
        dataSend.setCreate_at(socketBaseBean.getData().getCreate_at());
        dataSend.setType(socketBaseBean.getData().getType());

        if (isMysocket) {
            if (userType.equals("2")) {
                messageRvLeftTextMjBean.setItemType(24);
            } else {
                messageRvLeftTextMjBean.setItemType(23);
            }
        } else {
            if (userType.equals("2")) {
                messageRvLeftTextMjBean.setItemType(34);
            } else {
                messageRvLeftTextMjBean.setItemType(33);
            }
        }

        messageRvLeftTextMjBean.setData(dataSend);
        chatRvNewList.add(messageRvLeftTextMjBean);
        friendChatRv.smoothScrollToPosition(chatRvNewList.size() - 1);
        friendChatRvNewAdapter.notifyDataSetChanged();
    }

    /**
     * 发送文本消息到服务器
     */
    private void sendTextMessageToServer() {
        // failedText captures the text now because sendText can be replaced by a later send before
        // this callback runs.
        HashMap<String, String> param = new HashMap<>();
        param.put("to_uid", otherUid);
        param.put("message", sendText);
        final String failedText = sendText;
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                // The failed text comes back only if the box is still empty, so anything typed
                // since is not overwritten.
                if (TextUtils.isEmpty(getText(etInputContent))) {
                    etInputContent.setText(failedText);
                }
                Toast.makeText(ExmineChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object msg) {
                BaseBean bean = gson.fromJson(msg.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // Success only makes the input visible; the sent message enters the list when
                    // the socket delivers it back with this user as sender.
                    showInputMessage();
                } else {
                    Toast.makeText(ExmineChatActivity.this, bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }, "post", param, "api/Room.message/sendText");
    }

    /**
     * 判断手指是否移出按钮区域
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isCancelled(View v, MotionEvent event) {

        // True when the raw touch x lies outside the view's horizontal span or the raw y is more
        // than 40 px above its top; the bottom is not checked. Example: view at (100, 500) with
        // width 80: rawX 190 gives true, rawY 455 gives true, rawY 470 with rawX 150 gives false.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }

        return false;
    }


    /**
     * 输入框监听
     */
    TextWatcher etInputContentChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the untrimmed length, so spaces alone turn the button blue and clickable;
            // onClick then rejects them through the trimmed check.
            int length = s.toString().length();
            if (length > 0) {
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
    };



    /**
     * For each selected media item, reads the original path when the result is marked original,
     * otherwise the big thumbnail path.
     */
    PicAndVideoUtils.MultiCallBack PictureCallBack = new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent result) {
            for(final MediaBean media : result.getResult()) {
                if(result.isOriginal()) {
                    media.getOriginalPath();

                }else {
                    media.getThumbnailBigPath();
                }

            }
        }
    };



    /**
     * Filled from the user_avator preference in initView.
     */
    String meAvator = "";

    private void addData() {

    }

    private HashMap<String, Integer> mUrlHashMapLists;


    @Override
    protected void onDestroy() {
        // Clears the running flag set in onCreate and removes this chat from currentUid.
        super.onDestroy();
        AppPrefs.getInstance().putBoolean("isMessageChatRunning", false);
        currentUid = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isMessageChatRunning stays true for this activity's life until onDestroy clears it.
        permissionUtils = new PermissionUtils(this);
        permissionUtils.fixBugByChangePermissionInSettings(this, savedInstanceState);
        AppPrefs.getInstance().putBoolean("isMessageChatRunning", true);
    }

    /**
     * 聊天页面关闭
     */
    @Override
    public void finish() {
        // A push-started chat unregisters the socket registered in initView. It then opens
        // MainActivity with NEW_TASK|CLEAR_TOP before finishing, so closing the chat lands on the
        // main screen.
        if (isStartByPush) {
            RxWebSocketUtils.getInstance().unregister();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Set from otherUid in getBundleData and nulled in onDestroy.
     */
    public static String currentUid;
}
