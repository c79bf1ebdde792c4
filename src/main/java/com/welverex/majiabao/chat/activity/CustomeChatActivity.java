/*
 * Shows a one-to-one chat with a single peer uid (otherUid), mixing history pages from the
 * "api/Room.message/lists" endpoint with live messages delivered as EventBus SocketBaseBean
 * events. History pages are prepended to chatRvNewList and live text messages are appended; the
 * adapter shares that list and is told to redraw after each change. requestId is the paging cursor
 * shared by both paths. Sending text goes over HTTP and the send path itself never adds a row; a
 * sent message shows up when its socket event from the local uid arrives or in a later history
 * page. Diamond amounts and a gift flag persist in AppPrefs between pages, events and screen
 * openings.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the send and back buttons, and as the WeakHandler.IHandler that
 * receives weakHandler's delayed messages in handleMsg.
 */
public class CustomeChatActivity extends BaseActivity implements View.OnClickListener, WeakHandler.IHandler {
    LinearLayout ll;
    ImageView ivBack;
    TextView tvTitleName;
    ImageView animationIv;
    SmartRefreshLayout refreshLayout;
    RecyclerView friendChatRv;
    RelativeLayout rlMiddle;
    EditText etInputContent;
    ImageView ivSend;
    private Uri uri;
    /**
     * Read from UserPrefs in initView, defaulting to "1"; the value "2" selects a different pair
     * of list item types and enables the diamond handling for outgoing socket messages.
     */
    private String userType;
    private PermissionUtils permissionUtils;

    @Override
    public int initContentView() {
        return R.layout.custome_mj_activity;
    }

    /**
     * One shared instance parses history pages and send replies.
     */
    Gson gson = new Gson();
    String uid;
    /**
     * The peer's uid, empty until getBundleData sets it; it is the to_uid of every request and the
     * filter for incoming socket events.
     */
    String otherUid = "";
    /**
     * Paging cursor sent as _request_id; it is empty on the first request and then holds the
     * request id of the first item of the latest page, or of the first socket event if that came
     * earlier.
     */
    private String requestId = "";
    /**
     * Kept as a String because every request parameter map is String to String.
     */
    private String pageNum = "20";
    List<MyCustomeChatBean> chatRvNewList = new ArrayList<>();
    FriendChatRvNewAdapter friendChatRvNewAdapter;
    int lastPosition;
    private boolean isStartByPush;
    private String inClickToast;
    /**
     * Stays 0 until the first pull-to-refresh sets it to 1; from then on, responses close the
     * refresh header and keep the scroll position instead of jumping to the bottom.
     */
    int flag = 0;
    /**
     * Overwritten from UserPrefs in initView; initData loads the first history page only when it
     * is "1".
     */
    String gender = "1";
    /**
     * Set for each accepted socket event just before showSendText, which reads it to choose
     * between the outgoing and incoming item types.
     */
    boolean isMysocket;
    /**
     * When true, changeManRelayStatus locks the input; an event from the peer clears it.
     */
    boolean isWaitManRelay = false;

    @Override
    public void layoutBefore() {
        super.layoutBefore();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void bindViews() {
        ll = findViewById(R.id.ll);
        ivBack = findViewById(R.id.iv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        refreshLayout = findViewById(R.id.refreshLayout);
        friendChatRv = findViewById(R.id.friend_chat_rv);
        rlMiddle = findViewById(R.id.rl_middle);
        etInputContent = findViewById(R.id.et_input_content);
        ivSend = findViewById(R.id.iv_send);
    }


    /**
     * True between onResume and onPause.
     */
    boolean isPageResume = false;

    @Override
    public void initData() {
        super.initData();
        // Three independent requests start here: user info, the read receipt for otherUid over the
        // socket, and, for gender "1", the first history page. The loading dialog is hidden by
        // whichever HTTP callback returns first.
        getUserInfo();
        chatMessageReadToSocket(otherUid);//设置已读
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSoftKeyboardStatus();//查询输入法键盘展示隐藏状态

        if (gender.equals("1")) {
            showLoadingDialog();
            MessageListNetData();
        }
        notifyMsgHasRead();//通知未读消息
    }

    //根据ID获取用户信息
    private void getUserInfo() {

        // Posts only to_uid to api/User.Info/getInfo; any reply, success or failure, hides the
        // loading dialog.
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(final Object error) {
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(final Object data) {
                hideLoadingDialog();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic BaseBean<UserInfoBean> type,
                // which erasure would otherwise lose, so Gson can build UserInfoBean for data.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> userInfoBean = gson
                        .fromJson((String) data, type);

                if ("0".equals(userInfoBean.getCode())) {
                    UserInfoBean userInfo = userInfoBean.getData();
                }


            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * Builds the parameter map for the user-info request.
     */
    private HashMap<String, String> initParams() {

        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", otherUid);
        return map;

    }

    private HashMap<String, String> initPackageParams() {

        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        return map;

    }

    @Override
    public void initStart() {
        super.initStart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Gson gson = new Gson();
        // While the screen is visible, is_guide_home_novice is held true; onPause sets it back to
        // false.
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
     * Kept current by the SoftKeyBoardListener callbacks registered in getSoftKeyboardStatus.
     */
    boolean keyboardIsShow = false;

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
     * true removes focus, click and touch focus from the input, swaps its hint and stops the send
     * button taking clicks; false restores the hint from resources and re-enables all four.
     */
    private void changeManRelayStatus() {
        if (isWaitManRelay) {
            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint("等待男方回复消息...");
            ivSend.setClickable(false);
        } else {
            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivSend.setClickable(true);
        }

    }

    /**
     * Posts a new UnReadMsgUpdateEvent with no fields set here; what gets recounted is up to its
     * subscribers.
     */
    private void notifyMsgHasRead() {

        UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(unReadMsgUpdateEvent);


    }

    /**
     * Runs on the main thread, so it can change views and chatRvNewList directly. Example: with
     * uid "10" and otherUid "99", an event from "42" is dropped; one from "99" marks the thread
     * read, unlocks the input and saves its diamond; one from "10" takes the userType "2" diamond
     * branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(final SocketBaseBean<MessageSocketBean> messageSocketBeanSocketBaseBean) {

        MessageSocketBean messageSocketBean = messageSocketBeanSocketBaseBean.getData();
        // This local shadows the field, so the field is reached as this.requestId below.
        final String requestId = messageSocketBeanSocketBaseBean.get_request_id();
        final MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        final String fromUid = messageSocketBean.getFromUser().getUid();
        final String type = dataBean.getType();
        final String msg = dataBean.getDiamond();

        // Accepts only events sent by the local user or by the current peer.
        if (!this.uid.equals(fromUid) && !otherUid.equals(fromUid)) {
            return;
        }

        // The pushed message's request id becomes the paging cursor only while no history page has
        // set one, so the next history request continues from it.
        if (TextUtils.isEmpty(this.requestId)) {
            this.requestId = requestId;
        }

        //设置本消息已经为已读；
        if (otherUid.equals(fromUid)) {
            notifyMsgHasRead();
            chatMessageReadToSocket(fromUid);
        }

        if (otherUid.equals(fromUid)) {
            isWaitManRelay = false;
            changeManRelayStatus();
        }

        // Computed before showSendText, which reads it.
        isMysocket = this.uid.equals(fromUid);


        if (otherUid.equals(fromUid)) {
            AppPrefs.getInstance().putString("diamond_value", msg);
        } else {
            // For the local user's own message with userType "2", every listed item gets
            // show_diamond "1". If the saved diamond_value parses above 0 and the gift flag is
            // still unset, the flag is set and what=1 is posted to weakHandler after 2000 ms, so
            // this happens at most once until the flag is reset. A non-numeric saved value makes
            // Integer.parseInt throw.
            if (userType.equals("2")) {
                if (chatRvNewList.size() > 0) {
                    for (int i = 0; i < chatRvNewList.size(); i++) {

                        chatRvNewList.get(i).getData().setShow_diamond("1");

                    }
                    if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("diamond_value", ""))) {
                        if (Integer.parseInt(AppPrefs.getInstance().getString("diamond_value", "")) > 0 && !AppPrefs.getInstance().getBoolean("is_gift_msg_first", false)) {
                            AppPrefs.getInstance().putBoolean("is_gift_msg_first", true);
                            weakHandler.sendEmptyMessageDelayed(1, 2000);

                        }

                    }
                }
            }
        }
        // Only "text" events add a row; other types still reach the notifyDataSetChanged below,
        // which redraws show_diamond changes.
        if ("text".equals(type)) {
            showSendText(messageSocketBean, requestId);
        }

        friendChatRvNewAdapter.notifyDataSetChanged();


    }

    /**
     * Sends {"type":"message.read","data":{"from_uid":uid}} over the shared web socket. If a put
     * fails, the exception is only printed and the partly built object is still sent.
     */
    private void chatMessageReadToSocket(String uid) {//发socket发请求

        JSONObject socketObject = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {
            socketObject.put("type", "message.read");
            dataObject.put("from_uid", uid);
            socketObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RxWebSocketUtils.getInstance().sendMessageToServer(socketObject.toString());

    }

    @Override
    public void initDestroy() {
        super.initDestroy();

    }


    /**
     * For request code 19001 with RESULT_OK, reads the picked image path from the static
     * RxGalleryFinalApi.fileImagePath and compresses it into a cache file named with the current
     * millisecond time plus ".png", bounded by the screen's width and height. Any exception is
     * caught and ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {

            switch (requestCode) {
                case 19001:

                    try {
                        if (RxGalleryFinalApi.fileImagePath != null) {
                            final String originalPath = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                            int displayWidth = SystemUtils.getDisplayWidth(CustomeChatActivity.this);//屏幕宽度
                            int displayHeight = SystemUtils.getDisplayHeight(CustomeChatActivity.this);//屏幕高度

                            String dir_name = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";


                            PicAndVideoUtils.getInstatce().sizeCompress(originalPath, dir_name, displayWidth, displayHeight);


                        }


                    } catch (Exception e) {

                    }


                    break;


            }

        }

    }

    PicAndVideoUtils.MultiCallBack PictureCallBack = new PicAndVideoUtils.MultiCallBack() {
        @Override
        public void callBack(ImageMultipleResultEvent result) {//图片选中返回地址

            // result.isOriginal() decides which of the two MediaBean calls is made for each selected item.
            for (MediaBean imageRadioResultEvents : result.getResult()) {

                if (result.isOriginal()) {
                    imageRadioResultEvents.getOriginalPath();
                } else {

                    imageRadioResultEvents.getThumbnailBigPath();
                }


            }

        }
    };


    /**
     * otherUid is also published in the static currentUid, which onDestroy clears.
     */
    @Override
    protected void getBundleData() {
        super.getBundleData();

        // Opened without toUid (the greetings list's customer-service rows), the peer is the
        // customer-service uid that the login's config saved.
        otherUid = getIntent().hasExtra("toUid") ? getIntent().getStringExtra("toUid")
                : AppPrefs.getInstance().getString("customeService", "");
        currentUid = otherUid;

    }

    /**
     * The local user's avatar, read from UserPrefs in initView.
     */
    String meAvator = "";

    @Override
    public void initView() {
        super.initView();
        // Views must be bound first, because every later step here dereferences them.
        bindViews();
        //这个监听系统键盘弹出的监听器
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // gender and userType are read here, before any list item type is chosen from them.
        gender = UserPrefs.getInstance().getString("gender", "1");

        userType = UserPrefs.getInstance().getString("userType", "1");

        //socket通道监听注册
        if (isStartByPush) {
            RxWebSocketUtils.getInstance().register(this);

        }
        tvTitleName.setText("客服中心");

        // uid is compared with each message sender to tell the local user's rows from the peer's.
        uid = UserPrefs.getInstance().getString("user_uid", "");
        meAvator = UserPrefs.getInstance().getString("user_avator", "");

        initClickEvent();
        initMessageRecycleviewLayout();
        initMessageRefreshLayout();

        if (!TextUtils.isEmpty(inClickToast)) {
            UnReadMsgUpdateEvent unReadMsgUpdateEvent = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(unReadMsgUpdateEvent);
        }
        // Resetting the gift flag on every opening lets chatMessage schedule its delayed message
        // again, unless a history page sets the flag first.
        AppPrefs.getInstance().putBoolean("is_gift_msg_first", false);
    }

    private void initClickEvent() {

        ivSend.setOnClickListener(CustomeChatActivity.this);
        ivBack.setOnClickListener(CustomeChatActivity.this);
        etInputContent.addTextChangedListener(etInputContentChangeListener);

    }

    /**
     * Pull-to-refresh sets flag to 1 and asks for the page before the current cursor.
     */
    private void initMessageRefreshLayout() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                flag = 1;
                refresh();
            }
        });

    }

    /**
     * Issues the same request as refresh, driven by the same cursor.
     */
    private void loadMore() {
        MessageListNetData();

    }

    private void refresh() {

        MessageListNetData();
    }


    public String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Sends to_uid, the current cursor and 20 rows. Both callbacks hide the dialog and end a
     * running refresh. Code "0" passes the list to parseFriendChatListData; any other code shows
     * the server's msg in a toast.
     */
    private void MessageListNetData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", otherUid);
        map.put("_request_id", requestId);
        map.put("_rows", pageNum);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(final Object error) {


                hideLoadingDialog();
                cancelRefreshAndLoadMore();

            }

            @Override
            public void onSuccess(final Object data) {

                hideLoadingDialog();
                cancelRefreshAndLoadMore();

                // The nested TypeToken lets Gson fill MyCustomeChatBean inside the generic list
                // and socket wrappers.
                Type type = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {
                }.getType();

                BaseListBean<SocketBaseBean<MyCustomeChatBean>> baseListBean = gson.fromJson(
                        (String) data, type);

                if ("0".equals(baseListBean.getCode())) {
                    List<SocketBaseBean<MyCustomeChatBean>> list = baseListBean
                            .getData().getList();

                    parseFriendChatListData(list);
                } else {
                    Toast.makeText(getApplicationContext(), baseListBean.getMsg(), Toast.LENGTH_LONG).show();

                }

            }

        }, "post", map, "api/Room.message/lists");

    }

    /**
     * Closes the refresh header 1000 ms later, and only once a pull-to-refresh has happened.
     */
    private void cancelRefreshAndLoadMore() {
        if (1 == flag) {
            refreshLayout.finishRefresh(1000);
        }
    }


    /**
     * Turns one history page into list rows, moves the cursor and prepends the rows. Example: 20
     * rows arriving while 5 are shown gives 25. After a pull-to-refresh the list scrolls to
     * position 20, the row that was first before; otherwise it scrolls to the last position.
     */
    private void parseFriendChatListData(List<SocketBaseBean<MyCustomeChatBean>> list) {

        List<MyCustomeChatBean> tempList = new ArrayList<MyCustomeChatBean>();

        for (int i = 0; i < list.size(); i++) {

            // An empty diamond is skipped and "5" is saved as diamond_value; a non-numeric value
            // makes Integer.parseInt throw and aborts the page.
            if (!TextUtils.isEmpty(list.get(i).getData().getData().getDiamond())) {
                if (Integer.parseInt(list.get(i).getData().getData().getDiamond()) > 0) {
                    AppPrefs.getInstance().putString("diamond_value", list.get(i).getData().getData().getDiamond());
                }

            }
            // The saved value may come from an earlier item or page. When it is above 0 and this
            // item was sent by the local user, the gift flag is set, which stops chatMessage from
            // scheduling its delayed message.
            if (!TextUtils.isEmpty(AppPrefs.getInstance().getString("diamond_value", ""))) {
                if (Integer.parseInt(AppPrefs.getInstance().getString("diamond_value", "")) > 0 && list.get(i).getData().getFromUser().getUid().equals(UserPrefs.getInstance().getString("user_uid", ""))) {
                    AppPrefs.getInstance().putBoolean("is_gift_msg_first", true);
                }

            }

            SocketBaseBean<MyCustomeChatBean> messageSocketBeanDataBean = list.get(i);
            final UserBaseBean userBaseBean = messageSocketBeanDataBean.getData().getFromUser();
            final String fromUid = userBaseBean.getUid();
            final String fromAvatar = userBaseBean.getAvatar();
            final String show_diamond = messageSocketBeanDataBean.getData().getData().getShow_diamond();


            final String type = messageSocketBeanDataBean.getData().getData().getType();

            MyCustomeChatBean myCustomeChatBean = messageSocketBeanDataBean.getData();
            //添加消息的type
            if (this.uid.equals(fromUid)) {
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


            // The first element's request id becomes the cursor, so the next refresh continues
            // from that element.
            if (i == 0) {
                requestId = messageSocketBeanDataBean.get_request_id();
            }

            if (i == list.size() - 1) {

                String create_at_reverse = list.get(i).getData().getData().getCreate_at();
                long currentTime = System.currentTimeMillis();
                // Long.parseLong throws NumberFormatException for a null or non-numeric create_at,
                // which aborts the whole page.
                Long create_at = Long.parseLong(create_at_reverse);

            }

            // Copies the wrapper's request id onto the row, so each row carries its own paging id.
            myCustomeChatBean.set_request_id(messageSocketBeanDataBean.get_request_id());

            tempList.add(myCustomeChatBean);
        }
        chatRvNewList.addAll(0, tempList);

        if (1 == flag) {

            friendChatRv.scrollToPosition(tempList.size());
        } else {

            friendChatRv.scrollToPosition(friendChatRvNewAdapter.getItemCount() - 1);
        }
        friendChatRvNewAdapter.notifyDataSetChanged();

    }

    private void initMessageRecycleviewLayout() {

        // The adapter is built on chatRvNewList itself, so rows added to that list appear after
        // notifyDataSetChanged.
        friendChatRv.setLayoutManager(new LinearLayoutManager(this));
        friendChatRvNewAdapter = new FriendChatRvNewAdapter(chatRvNewList, this);
        friendChatRv.setAdapter(friendChatRvNewAdapter);

        friendChatRvNewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes chatRvNewList directly, because the adapter shows that same
                // list.
                MyCustomeChatBean chatMessage = chatRvNewList.get(position);
                chatMessage.getFromUser();
                chatMessage.getData();
            }
        });
    }

    String sendText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The text is checked after trimming, so whitespace alone is rejected with a toast
            // even though the text watcher made the button clickable.
            case R.id.iv_send:

                if (TextUtils.isEmpty(getText(etInputContent))) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
                } else {

                    // sendText keeps the message after the input is cleared, so onFail can put it
                    // back.
                    sendText = getText(etInputContent);
                    sendTextMessageToServer();
                    etInputContent.setText("");


                }


                break;

            case R.id.iv_back:
                finishPage();
                break;

            default:
                break;
        }
    }


    private void finishPage() {
        finish();
    }

    private void showInputMessage() {
        etInputContent.setVisibility(View.VISIBLE);

    }

    /**
     * Builds a new row from the event's users and its msg, diamond, create_at and type, then
     * appends it. Example: with 24 rows the new one lands at index 24, and the list scrolls
     * smoothly to it.
     */
    private void showSendText(final MessageSocketBean messageSocketBean, final String requestId) {

        gson.toJson(messageSocketBean);
        final String type = messageSocketBean.getData().getType();
        final MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        final MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo<>();

        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setDiamond(messageSocketBean.getData().getDiamond());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());


        // isMysocket must already reflect this event's sender, which chatMessage sets just before
        // the call.
        if (isMysocket) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(24);
            } else {
                myCustomeChatBean.setItemType(23);
            }

        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(34);
            } else {
                myCustomeChatBean.setItemType(33);
            }

        }

        myCustomeChatBean.setData(messageInfo);
        chatRvNewList.add(myCustomeChatBean);

        friendChatRv.smoothScrollToPosition(chatRvNewList.size() - 1);

        friendChatRvNewAdapter.notifyDataSetChanged();

    }

    /**
     * Posts to_uid and the message text. A "0" reply only makes the input visible, and the row
     * itself arrives later by socket. On network failure the text goes back into the input only if
     * it is still empty, so anything typed since is not overwritten.
     */
    private void sendTextMessageToServer() {


        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", otherUid);
        map.put("message", sendText);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(final Object data) {

                String result = data.toString();
                BaseBean baseBean = gson.fromJson(result, BaseBean.class);

                if ("0".equals(baseBean.getCode())) {

                    showInputMessage();

                } else {
                    Toast.makeText(CustomeChatActivity.this, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(final Object error) {
                if (TextUtils.isEmpty(getText(etInputContent))) {
                    etInputContent.setText(sendText);
                }
                Toast.makeText(CustomeChatActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }

        }, "post", map, "api/Room.message/sendText");
    }

    /**
     * Checks whether a touch has left the view's screen bounds horizontally, or risen more than 40
     * px above its top; the bottom edge is not checked. Example: a view at x 100 with width 200
     * and top 500 returns true for rawX 350, or for rawY 450, which is below the limit of 460.
     */
    private boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;

    }

    /**
     * Holds the open chat's peer uid from getBundleData until onDestroy.
     */
    public static String currentUid;
    /**
     * Routes delayed messages, such as what=1 from chatMessage, to handleMsg on this activity.
     */
    private final WeakHandler weakHandler = new WeakHandler(this);

    @Override
    public void handleMsg(Message msg) {
    }

    /**
     * Undoes the isMessageChatRunning flag set in onCreate and clears currentUid.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppPrefs.getInstance().putBoolean("isMessageChatRunning", false);
        currentUid = null;


    }

    private static final int REQUEST_RECORDER = 100;
    boolean isOutsideButton = false;

    /**
     * isMessageChatRunning stays true in AppPrefs from here until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionUtils = new PermissionUtils(this);
        permissionUtils.fixBugByChangePermissionInSettings(this, savedInstanceState);
        AppPrefs.getInstance().putBoolean("isMessageChatRunning", true);

    }

    private void addData() {


    }

    /**
     * When the screen was opened from a push, unregisters the socket and starts MainActivity with
     * CLEAR_TOP and NEW_TASK before closing, so leaving the chat lands on the main screen.
     */
    @Override
    public void finish() {

        if (isStartByPush) {
            RxWebSocketUtils.getInstance().unregister();
            Intent intent = new Intent(CustomeChatActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        super.finish();

    }


    /**
     * Any non-empty text, including spaces alone, turns the send icon blue and makes it clickable;
     * empty text restores the other icon and blocks clicks.
     */
    TextWatcher etInputContentChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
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
}
