/*
 * Fields are injected from the layout by @BindView before initView uses them. greetList holds the
 * full result of the last loadGreets, and every display change hands the adapter a fresh copy or a
 * filtered list. Row clicks and swipe deletes therefore read greetAdapter.getData() and always
 * refer to what is on screen. Loads come from initData, pull-to-refresh, onResume while shown and
 * onHiddenChanged when the tab is revealed. Deletions reload the list and post an
 * UnReadMsgUpdateEvent on the default EventBus.
 */
package com.welverex.sns.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.chat.activity.CustomeChatActivity;
import com.welverex.sns.R;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.sns.adapter.FriendGreetAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.majiabao.socket.bean.UnReadMsgUpdateEvent;
import com.welverex.sns.view.CircleHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息: the conversation list of the message tab. Rows come from api/User.Addressbook/lists; a row
 * opens the chat with that user, a swipe deletes one contact, the delete icon clears them all,
 * the search bar filters the loaded rows by nickname or id. The pinned row above the list opens
 * the customer-service chat.
 */
public class MessageListFragment extends BaseFragment2 {

    @BindView(R.id.title_bar_as_frament)
    RelativeLayout titleBarAsFragment;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_img)
    CircleHeadImageView ivImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickNameConcat;
    @BindView(R.id.tv_chat_time)
    TextView tvChatTime;
    @BindView(R.id.tv_chat_number)
    TextView tvChatNum;
    @BindView(R.id.rl_talk_with_people_contain)
    RelativeLayout rlTalkWithPeopleContain;
    @BindView(R.id.greeter_rv)
    SwipeMenuRecyclerView greeterRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private View rootView;
    private FriendGreetAdapter greetAdapter;
    /**
     * All rows of the last load; the adapter may show a filtered part of them.
     */
    private final List<FriendGreetBean> greetList = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * Sent as type with both the list request and the delete-all request; both use the same value.
     */
    private final String type = "2";
    /**
     * Only one page of 20 rows is ever requested and load-more is off, so rows past 20 are neither
     * shown nor searched.
     */
    private final String pageSize = "20";
    /**
     * Starts false, so onResume does not reload until setShown(true) or onHiddenChanged(false)
     * sets it; initData still does the first load.
     */
    private boolean shown;

    /**
     * Whether the tab is on screen. While shown, the list reloads on resume.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.sns_fragment_message_list, null);
        return rootView;
    }

    @Override
    protected void initView() {
        // The pinned customer-service row is static, with no time and no unread badge.
        ivImg.setImageResource(R.mipmap.custome_service);
        tvNickNameConcat.setText("官方客服");
        tvChatTime.setText("");
        tvChatNum.setVisibility(View.GONE);
        rlTalkWithPeopleContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CustomeChatActivity.class));
            }
        });

        greeterRv.setSwipeMenuCreator(swipeMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(menuItemClickListener);
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list until the first load returns.
        greetAdapter = new FriendGreetAdapter(new ArrayList<FriendGreetBean>(), getActivity());
        greeterRv.setAdapter(greetAdapter);
        greetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter rather than greetList, so the position matches a filtered
                // view.
                FriendGreetBean bean = greetAdapter.getData().get(position);
                openChat(bean);
            }
        });

        // Paging is disabled, so pulling down reruns the same first-page request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadGreets();
            }
        });
    }

    @Override
    protected void initData() {
        loadGreets();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown) {
            loadGreets();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        shown = !hidden;
        // greetAdapter is null before initView, so a visibility change before then only records
        // shown.
        if (shown && greetAdapter != null) {
            loadGreets();
        }
    }

    /**
     * The customer-service uid opens its own chat; every other row opens the friend chat.
     */
    private void openChat(FriendGreetBean bean) {
        Intent intent;
        // Read fresh on every click, so a changed customer-service uid takes effect without a
        // reload.
        String customeService = AppPrefs.getInstance().getString("customeService", "");
        if (TextUtils.equals(bean.getUid(), customeService)) {
            intent = new Intent(getActivity(), CustomeChatActivity.class);
        } else {
            intent = new Intent(getActivity(), ExmineChatActivity.class);
        }
        // Both chat screens get the same extras, toUid and to_nickname.
        intent.putExtra("toUid", bean.getUid());
        intent.putExtra("to_nickname", bean.getNickname());
        startActivity(intent);
    }

    private void loadGreets() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("_request_id", "0");
        params.put("_rows", pageSize);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Ends the pull-refresh animation after 1000 ms on success and on failure alike,
                // including the first load.
                refreshLayout.finishRefresh(1000);
                Type listType = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                BaseListBean<FriendGreetBean> bean = gson.fromJson((String) object, listType);
                if ("0".equals(bean.getCode())) {
                    // On a "0" code the cached rows are replaced even when the new list is null or
                    // missing, which leaves the list empty.
                    greetList.clear();
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        greetList.addAll(bean.getData().getList());
                    }
                    // The adapter gets a copy, so later filtering or adapter changes never alter
                    // greetList.
                    greetAdapter.setNewData(new ArrayList<>(greetList));
                } else {
                    // Any other code keeps the previous rows and shows the server message in a
                    // long toast.
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object object) {
                // A failed load keeps the old rows and shows no message.
                refreshLayout.finishRefresh(1000);
            }
        }, "post", params, "api/User.Addressbook/lists");
    }

    /**
     * 删除打招呼人员: clears every contact of this list on the server, then reloads.
     */
    @OnClick(R.id.iv_delete)
    public void deletGreetPeople() {
        // Sends only type, so a single request removes every contact of that type.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // The list reloads and the unread event is posted only when the server returns
                    // "0".
                    loadGreets();
                    EventBus.getDefault().post(new UnReadMsgUpdateEvent());
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object o) {
            }
        }, "post", params, "api/User.Addressbook/delall");
    }

    /**
     * Asks for a keyword and shows the loaded rows whose nickname or id contains it; an empty
     * keyword shows all rows again.
     */
    @OnClick(R.id.ll_message_search)
    public void searchOnClick() {
        // A new EditText is built for each dialog, so the previous keyword is not kept.
        final EditText input = new EditText(getActivity());
        input.setHint("搜索昵称或ID");
        new AlertDialog.Builder(getActivity())
                .setTitle("搜索")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so a keyword of only spaces acts as empty and shows all rows.
                        filterGreets(input.getText().toString().trim());
                    }
                })
                .show();
    }

    private void filterGreets(String keyword) {
        // An empty keyword restores a copy of all cached rows without a toast.
        if (TextUtils.isEmpty(keyword)) {
            greetAdapter.setNewData(new ArrayList<>(greetList));
            return;
        }
        List<FriendGreetBean> result = new ArrayList<>();
        for (FriendGreetBean bean : greetList) {
            // A plain, case-sensitive substring match: keyword "12" keeps uid "1234" and nickname
            // "a12b". A row with one null field can still match on the other.
            if ((bean.getNickname() != null && bean.getNickname().contains(keyword))
                    || (bean.getUid() != null && bean.getUid().contains(keyword))) {
                result.add(bean);
            }
        }
        // The filtered list replaces the adapter data but leaves greetList untouched, so a reload
        // or an empty search restores every row.
        greetAdapter.setNewData(result);
        if (result.isEmpty()) {
            // An empty result still clears the visible list and shows a short toast.
            Toast.makeText(getActivity(), "没有找到相关的聊天", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes one contact by uid. Success reloads the full list, which also drops any active
     * search filter.
     */
    private void deleteChat(String toUid) {
        HashMap<String, String> params = new HashMap<>();
        // Sends only to_uid, unlike the list and delete-all requests, which send type.
        params.put("to_uid", toUid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean bean = gson.fromJson(object.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    loadGreets();
                    EventBus.getDefault().post(new UnReadMsgUpdateEvent());
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/User.Addressbook/del");
    }

    private final SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Adds one red delete item on the right, with its width taken from a dimen resource; a
            // height of -1 is MATCH_PARENT, so the item spans the row.
            int width = getResources().getDimensionPixelSize(R.dimen.sns_swipe_menu_width);
            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.color_FA0166))
                    .setTextSize(15)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setWidth(width)
                    .setHeight(-1));
        }
    };

    private final SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes first so it does not stay open over a row that is about to reload.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            List<FriendGreetBean> data = greetAdapter.getData();
            // Guards against a stale position, such as a swipe on a row that a reload has already
            // removed.
            if (adapterPosition < 0 || adapterPosition >= data.size()) return;
            // Only item 0, the single delete item, has an action.
            if (menuBridge.getPosition() == 0) {
                deleteChat(data.get(adapterPosition).getUid());
            }
        }
    };
}
