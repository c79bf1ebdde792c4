/*
 * Shows a paged list of greeting contacts from api/User.Addressbook/lists, with swipe-to-delete,
 * and links to the customer-service chat. initData sets up the views, adapter and listeners and
 * then makes the first request. onResume and pull-to-refresh call refresh, which resets the paging
 * cursor, while load-more keeps it. refreshType is shared by the trigger methods, by the response
 * handler, which uses it to append or replace rows, and by finishRefresh, which uses it to stop
 * the matching animation.
 */
package com.welverex.majiabao.chat.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.adapter.XlGreetListAdapter;
import com.welverex.majiabao.chat.bean.FriendGreetBean;
import com.welverex.majiabao.socket.bean.SystemMessageBean;
import com.welverex.majiabao.socket.bean.UnReadMsgUpdateEvent;
import com.welverex.majiabao.view.MsgDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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

public class XlMessageListFragment extends BaseFragment {


    /**
     * Inflates the layout and finds the views that later setup uses. The custom-service icon opens
     * CustomeChatActivity by its class name through a ComponentName.
     */
    @Override
    protected View initView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_message_list_xinglian, null);
        titleBarAsFragment = rootView.findViewById(R.id.title_bar_as_frament);
        ivCustom = rootView.findViewById(R.id.iv_custom);
        rl_no_data = rootView.findViewById(R.id.rl_no_data);

        ivCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName componentName = new ComponentName(
                        getActivity(),
                        "com.welverex.majiabao.chat.activity.CustomeChatActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            }
        });
        rl_chat_customer = rootView.findViewById(R.id.rl_chat_customer);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        greeterRv = rootView.findViewById(R.id.greeter_rv);
        return rootView;
    }

    @Override
    public void bindView() {
        super.bindView();

    }

    /**
     * initRecycleview must run before initListener, because initListener puts the item click
     * listener on greetRvAdapter, which initRecycleview creates. The request runs last so its
     * callback finds the adapter ready. refreshType is still 0 here, so this first page replaces
     * the rows and finishRefresh stops no animation.
     */
    @Override
    protected void initData() {
        myUid = UserPrefs.getInstance().getString("user_uid", "");
        initEmptyView();
        initRecycleview();
        initListener();
        initRequstGreetsMessage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads from the first page every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    SwipeMenuRecyclerView greeterRv;
    ImageView ivCustom;

    private List<FriendGreetBean> greetList = new ArrayList<>();
    private List<SystemMessageBean> systemList = new ArrayList<>();
    private View emptyView;
    private TextView tvTips;
    private XlGreetListAdapter greetRvAdapter;
    SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 until the first refresh or load-more; it is 1 for refresh and 2 for load-more.
     */
    int refreshType = 0;
    private Gson gson = new Gson();
    /**
     * Page size, sent as _rows.
     */
    private String pageNum = "20";
    /**
     * Paging cursor, sent as _request_id.
     */
    private String requestId = "0";
    private boolean mIsRefreshing = false;
    private String myUid;
    private String type = "2"; //2：新来的 5：我看过的 6：有谁看过我
    private RelativeLayout rl_no_data; //暂无数据的父容器
    //加载消息列表
    private void initRequstGreetsMessage() {

        // _request_id is the cursor: "0" after a refresh, else the last row's, with _rows at
        // pageNum (20). A load-more page is appended, any other page replaces the list.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("_request_id", requestId);
        param.put("_rows", pageNum);

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Called first in both callbacks, so the indicator stops even if parsing the
                // response throws later.
                finishRefresh();
                // A TypeToken keeps the generic element type, which a class literal would lose to
                // erasure, so the items parse as FriendGreetBean.
                Type type = new TypeToken<BaseListBean<FriendGreetBean>>() {
                }.getType();
                BaseListBean<FriendGreetBean> bean = gson.fromJson((String) object, type);
                // A code of "0" means success. The response data is expected to be present then,
                // because getData() is dereferenced without a check.
                if ("0".equals(bean.getCode())) {
                    List<FriendGreetBean> list = bean.getData().getList();
                    // A null page during load-more goes to the else branch and is passed to
                    // setNewData instead of being appended.
                    if (2 == refreshType && list != null) {
                        greetRvAdapter.addData(list);
                    } else {
                        greetRvAdapter.setNewData(list);
                    }
                    // The cursor moves only when rows arrive, so after an empty page the next
                    // load-more sends the same _request_id. Example: if a page ends with a row
                    // whose request id is "57", the next load-more sends "57".
                    if (list != null && list.size() > 0) {
                        requestId = list.get(list.size() - 1).get_request_id();
                    }
                    // An empty list shows the no-data container and hides the list itself.
                    if (greetRvAdapter.getData().size() == 0) {
                        rl_no_data.setVisibility(View.VISIBLE);
                        greeterRv.setVisibility(View.GONE);
                    } else {
                        rl_no_data.setVisibility(View.GONE);
                        greeterRv.setVisibility(View.VISIBLE);
                    }

                } else {
                    // For any code other than "0", the server's message is shown and the rows stay
                    // as they were.
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
                setEmptyView();

            }

            @Override
            public void onFail(Object object) {
                // On failure only the indicator stops; the rows, cursor and visibility stay as
                // they were.
                finishRefresh();
                setEmptyView();

            }
        }, "post", param, "api/User.Addressbook/lists");
    }

    private void initRecycleview() {
        greeterRv.setSwipeMenuCreator(swipeMenuCreator);
        greeterRv.setSwipeMenuItemClickListener(mMenuItemClickListener);
        greeterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        greetRvAdapter = new XlGreetListAdapter(greetList, getActivity());

        greeterRv.setAdapter(greetRvAdapter);
    }

    private MsgDialog deleteDialog;
    RelativeLayout titleBarAsFragment;
    RelativeLayout rl_chat_customer;

    /**
     * Builds a new confirm dialog on each call. Confirming sends the delete-all request and then
     * dismisses; cancelling only dismisses.
     */
    private void showDeleteAllChatDialog() {
        deleteDialog = new MsgDialog(getActivity(), "一键删除", "本操作将删除当前所有消息，确认进行此操作吗？", true);
        deleteDialog.setOkText("确定");
        deleteDialog.setCancelText("取消");
        deleteDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletGreetPeople();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();

    }

    /**
     * 删除打招呼人员
     */
    public void deletGreetPeople() {

        // Sends type "2" no matter what the type field holds. A "0" code calls refresh to reload
        // from the first page; any other code shows the server's message.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", "2");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean bean = gson.fromJson(o.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    refresh();
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
                setEmptyView();
            }

            @Override
            public void onFail(Object o) {
                setEmptyView();
            }
        }, "post", param, "api/User.Addressbook/delall");
    }

    private void changeDeleteIcon() {
        if (greetList != null) {
            greetList.size();
        }
    }


    /**
     * Posts an UnReadMsgUpdateEvent on the default EventBus for whoever subscribes to that event.
     */
    private void notifyUpdateMsgCount() {
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Gives each row a single right-side menu item, so position 0 is the only case the click
     * listener below handles. Its width comes from dp_61, and a height of -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so it fills the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            getResources().getDimensionPixelSize(R.dimen.dp_118);
            int height = -1;

            int itemViewType = greetRvAdapter.getItemViewType(viewType);

            int imgSize = getResources().getDimensionPixelSize(R.dimen.dp_61);

            Log.e("TAG", String.valueOf(itemViewType));
            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.color_FA0166))
                    .setTextSize(15)
                    .setText("删除")
                    .setTextColor(getResources().getColor(R.color.color_FFFFFEFE))
                    .setWidth(imgSize)
                    .setHeight(height));

        }
    };

    /**
     * position is captured when the menu item is tapped. On a "0" code the row is removed at once,
     * and then refresh reloads the whole list from the first page. Failures are dropped without a
     * message.
     */
    private void deleteChat(String toUid, int position) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("to_uid", toUid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                com.common.sns.bean.BaseBean bean = gson.fromJson(object.toString(),
                        com.common.sns.bean.BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    greetRvAdapter.remove(position);
                    refresh();
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, "post", params, "api/User.Addressbook/del");
    }

    /**
     * Closes the menu before acting and returns early when the adapter has no rows. Otherwise it
     * reads the uid of the row at the adapter position and, for menu item 0, deletes that chat.
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            List<FriendGreetBean> data = greetRvAdapter.getData();
            if (data == null || data.size() <= 0) return;

            String toUid = data.get(adapterPosition).getUid();
            switch (menuPosition) {
                case 0: {
                    deleteChat(toUid, adapterPosition);
                    break;
                }
            }
        }
    };

    /**
     * Pull-to-refresh and load-more go to refresh and loadMore. Tapping a row opens
     * ExmineChatActivity with toUid and to_nickname taken from that row, and the customer-service
     * row opens CustomeChatActivity.
     */
    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        greetRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    ComponentName componentName = new ComponentName(
                            getActivity(),
                            "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                    Intent intent = new Intent();
                    List<FriendGreetBean> data = greetRvAdapter.getData();
                    if (data != null && data.size() > 0) {
                        FriendGreetBean bean = data.get(position);
                        String uid = bean.getUid();
                        String nickName = bean.getNickname();
                        intent.setComponent(componentName);
                        intent.putExtra("toUid", uid);
                        intent.putExtra("to_nickname", nickName);
                        // Writes the same bean back and notifies the change, so the row is bound
                        // again right away.
                        greetRvAdapter.setData(position, bean);
                        greetRvAdapter.notifyItemChanged(position);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rl_chat_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName componentName = new ComponentName(
                        getActivity(),
                        "com.welverex.majiabao.chat.activity.CustomeChatActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            }
        });
    }

    /**
     * Goes back to the first page by setting the cursor to "0" and refreshType to 1, so the
     * response replaces the rows and finishRefresh ends the pull animation after a 1000 ms delay.
     */
    private void refresh() {
        mIsRefreshing = true;
        refreshType = 1;
        requestId = "0";
        greetList.clear();
        systemList.clear();
        initRequstGreetsMessage();
    }

    /**
     * Keeps requestId, so the request continues after the last loaded row, and refreshType 2 makes
     * the response append the page.
     */
    private void loadMore() {
        mIsRefreshing = false;
        refreshType = 2;
        initRequstGreetsMessage();
    }

    private void setEmptyView() {
    }

    /**
     * Inflates the shared empty layout, hides its reload button and picks the tip text from type.
     * "2", "5" and "6" each have their own text; any other value leaves the layout's default text.
     */
    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        tvTips = emptyView.findViewById(R.id.empty_tips_tv);
        Button btn = emptyView.findViewById(R.id.reload_tv);
        btn.setVisibility(View.GONE);
        if (TextUtils.equals(type, "2")) {
            tvTips.setText("你尚未收到消息，快去打招呼吧");
        } else if (TextUtils.equals(type, "5")) {
            tvTips.setText("你还未看过任何人，快去看看吧~");
        } else if (TextUtils.equals(type, "6")) {
            tvTips.setText("还没有人看过你哦~");
        }
    }

    /**
     * 结束刷新 加载动作
     */
    private void finishRefresh() {
        // Stops only the animation that matches refreshType: 1 ends the refresh after one second,
        // 2 ends load-more, and 0, the first load from initData, stops neither.
        if (1 == refreshType) {
            refreshLayout.finishRefresh(1 * 1000);
        } else if (2 == refreshType) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
