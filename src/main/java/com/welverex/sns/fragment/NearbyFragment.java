/*
 * Shows nearby people in a two-column grid, and opens a profile screen when a cell is tapped.
 * createView inflates the layout and finds the refresh layout and the list. initView uses those
 * views to set up the adapter, grid and refresh handling, so it must come after createView.
 * initData starts the first load. The first load and every pull-down both go through loadNearby,
 * and its answer replaces the adapter's whole list.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.NearbyAnchorAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 同城 for anchors: a two-column grid of the people nearby (api/Home.Citywide/lists, first 20
 * rows), pull to refresh; a cell opens that person's profile.
 */
public class NearbyFragment extends BaseFragment2 {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NearbyAnchorAdapter adapter;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.sns_fragment_nearby, null);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        return rootView;
    }

    @Override
    protected void initView() {
        adapter = new NearbyAnchorAdapter(getActivity());
        // Starts with an empty list, so the grid shows nothing until the first answer arrives.
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter only ever receives NearbyBean lists from loadNearby, so this cast
                // matches its items. The person's uid travels in the intent extra "toUid".
                NearbyBean bean = (NearbyBean) baseQuickAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                intent.putExtra("toUid", bean.getUid());
                startActivity(intent);
            }
        });
        // Only the first 20 rows are ever requested, so load-more paging is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadNearby();
            }
        });
    }

    @Override
    protected void initData() {
        loadNearby();
    }

    /**
     * Always asks for the same first page (_request_id "0", _rows "20"). Rows past the twentieth
     * are never fetched.
     */
    private void loadNearby() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                // A failure ends the pull-down spinner after a 1000 ms delay and keeps the current
                // list.
                refreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object object) {
                refreshLayout.finishRefresh(1000);
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> bean = new Gson().fromJson((String) object, type);
                // Code "0" means success. Any other code shows the server's message and leaves the
                // grid unchanged.
                if ("0".equals(bean.getCode())) {
                    // A missing data block clears the grid instead of keeping the old rows.
                    adapter.setNewData(bean.getData() == null ? null : bean.getData().getList());
                } else {
                    ToastUtils.showToast(getActivity(), bean.getMsg());
                }
            }
        }, "post", params, "api/Home.Citywide/lists");
    }
}
