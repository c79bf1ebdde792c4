/*
 * Lists group chat rooms in a two-column grid with pull-to-refresh and opens the audience room for
 * a tapped room. Each load goes through loadRooms, which posts a _request_id cursor and row count
 * to the room list endpoint; isRefresh chooses between replacing the data from cursor "0" and
 * appending the next page. Load more starts disabled and is switched on only after a page fills
 * all pageSize rows. After each response finishRefresh closes the matching animation and the
 * host's loading dialog, and showEmptyState shows a network-error or no-rooms message when the
 * grid is empty.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.AudienceRoomActivity;
import com.welverex.sns.adapter.GroupChatAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GroupChatBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingItemDecoration2;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class PartyFragment extends BaseFragment2 {

	@BindView(R.id.talk_room_rv) RecyclerView talksRoomRv;
	@BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

	/**
	 * Chooses first-page replace versus append; finishRefresh also uses it to pick which animation
	 * to end.
	 */
	private boolean isRefresh;
	private int pageSize = 20;
	private GroupChatAdapter adapter;
    private TextView emptyTipsTv;
    private Button reloadBtn;
	/**
	 * Paging cursor: the _request_id of the last room received; null until the first non-empty
	 * page and reset to "0" when a refresh returns no rooms.
	 */
	private String requestId;
	private PermissionHelper loadingDialog;
	private BaseActivity activity;
	private View emptyView;
    private View rootView;


	@Override protected View createView() {

        rootView = View.inflate(getActivity(), R.layout.party_fragment, null);
        return rootView;
    }


	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException; its
		// loading dialog methods are used by the reload button and finishRefresh.
		activity=(BaseActivity)getActivity();
		loadingDialog=new PermissionHelper(activity);
	}

	@Override protected void initView() {
		initRefresh();
		initRecycler();
		initEmptyView();
	}

	@Override public void onResume() {
		super.onResume();
		// Every resume reloads from the first page, replacing the grid.
		refresh();
	}

	private void initEmptyView() {
		// The empty view is inflated once and reused; its reload button shows the host's loading
		// dialog and repeats loadRooms with the current isRefresh value.
		emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
		emptyTipsTv = emptyView.findViewById(R.id.empty_tips_tv);
		reloadBtn = emptyView.findViewById(R.id.reload_tv);
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				activity.showLoadingDialog();
				loadRooms();
			}
		});
	}

	private void initRecycler() {
		adapter = new GroupChatAdapter();
		// Two columns; both item decorations added below apply, and RecyclerView sums the offsets
		// of all its decorations.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		talksRoomRv.setLayoutManager(layoutManager);
		talksRoomRv.addItemDecoration(new GridSpacingItemDecoration2(2, DensityUtils.getInstance().dp2px(getContext(), 6.0F), true));
		adapter.setNewData(null);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				GroupChatBean.ListBean bean = (GroupChatBean.ListBean) baseQuickAdapter.getItem(i);
				// Opens the audience room with the room's pull_url and id; chat_room_crole is
				// always passed as 2.
				startLiveRoom(bean.getPull_url(), bean.getId());
			}
		});
		talksRoomRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dp2px(activity, 8.0F), false));
		talksRoomRv.setAdapter(adapter);
	}

	private void startLiveRoom(String pullUrl, String id) {
		Intent intent = new Intent(activity, AudienceRoomActivity.class);
		intent.putExtra("chat_room", pullUrl);
		Logger.debug("startJoinRoomActivity()", pullUrl);
		intent.putExtra("chat_room_id", id);
		intent.putExtra("chat_room_crole", 2);
		startActivity(intent);
	}

	private void showEmptyState() {
		// Acts only when the adapter has no rows. With no network the reload button and
		// network_error text are shown; with network but zero rooms the button is hidden and the
		// no-rooms tip appears.
		if (adapter != null && adapter.getData().size() == 0) {
			if (!ScreenUtils.isNetworkAvailable(activity)) {
				reloadBtn.setVisibility(View.VISIBLE);
				emptyTipsTv.setText(R.string.network_error);
			}
			else {
				reloadBtn.setVisibility(View.GONE);
				emptyTipsTv.setText(R.string.no_group_chat_live_tips);
			}
			adapter.setEmptyView(emptyView);
		}
	}

	private void initRefresh() {
		// Load more stays off until a response returns a full page; its listener sets isRefresh to
		// false so the request uses requestId.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override public void onRefresh(RefreshLayout refreshLayout) {
				refresh();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override public void onLoadMore(RefreshLayout refreshLayout) {
				isRefresh = false;
				loadRooms();
			}
		});
	}

	public void refresh() {
		isRefresh = true;
		loadRooms();
	}

	private void loadRooms() {
		HashMap<String, String> params = new HashMap<>();
		if (isRefresh) {
			params.put("_request_id", "0");
		}
		else {
			params.put("_request_id", requestId);
		}
		params.put("_rows", String.valueOf(pageSize));
		ApiClient.getInstance().request(new HttpCallback() {
			@Override public void onFail(Object data) {
				finishRefresh();
				showEmptyState();
			}

			@Override public void onSuccess(Object data) {
				finishRefresh();
				Gson gson = new Gson();
				Type type = new TypeToken<BaseListBean<GroupChatBean.ListBean>>() {}.getType();
				BaseListBean<GroupChatBean.ListBean> bean = gson.fromJson((String) data, type);
				if ("0".equals(bean.getCode())) {
					List<GroupChatBean.ListBean> list = bean.getData().getList();
					// Non-empty page: replace or append, then move the cursor to the last room.
					// With pageSize 20, a page of 20 rooms enables load more, and a page of 12
					// disables it.
					if (list != null && !list.isEmpty()) {
						if (isRefresh) {
							adapter.setNewData(list);
						}
						else {
							adapter.addData(list);
						}
						requestId = list.get(list.size() - 1).get_request_id();
						if (list.size() < pageSize) {
							refreshLayout.setEnableLoadMore(false);
						}
						else {
							refreshLayout.setEnableLoadMore(true);
						}
					}
					else {
						// An empty or null page disables load more; a refresh also clears the grid
						// and resets the cursor, while an empty load-more page keeps the rooms
						// already shown.
						refreshLayout.setEnableLoadMore(false);

						if (isRefresh) {
							adapter.setNewData(null);
							requestId = "0";
						}
					}
				}
				// Runs after every successful response, including a non-"0" code, so an empty grid
				// gets its message either way.
				showEmptyState();
			}
		}, "post", params, "groupchat/Room/lists");
	}

	/**
	 * Ends the refresh animation (1000 ms delay) or the load-more animation according to
	 * isRefresh, then hides the host's loading dialog.
	 */
	private void finishRefresh() {
		if (isRefresh) {
			refreshLayout.finishRefresh(1000);
		}
		else {
			refreshLayout.finishLoadMore();
		}
		activity.dismissLoadingDialog();
	}
}
