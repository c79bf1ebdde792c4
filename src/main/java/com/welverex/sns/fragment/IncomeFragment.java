/*
 * Shows paged commission records from "api/Wallet.Withdraw/commission" in a list with
 * pull-to-refresh and load-more. A refresh resets to the first page and re-enables load-more.
 * Load-more sets isFirstPage to false, so buildParams sends the requestId of the last row
 * received. Each response dismisses the loading dialog, finishes the matching gesture, and parses
 * the page into the adapter. updateEmptyView then shows an empty view when no rows remain.
 */
package com.welverex.sns.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.AccountCommissionAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.AccounDetailVo;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 提成的记录
 */
public class IncomeFragment extends BaseFragment2 {
    private View rootView;
    @BindView(R.id.account_detail_rv)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private AccountCommissionAdapter adapter;

    private View emptyView;
    private TextView emptyTextView;
    private Button emptyButton;
    private BaseActivity activity;
    /**
     * Stays null until the first non-empty page arrives; buildParams reads it only when
     * isFirstPage is false.
     */
    private String requestId;
    private int pageSize = 20;
    /**
     * Read again when a response arrives rather than fixed per request, so buildParams and both
     * callbacks see its current value.
     */
    private boolean isFirstPage = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.income_fragment, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        // parseIncomeList uses adapter without a null check. The response handling therefore
        // depends on initListViews having run by then.
        requestIncome();
        initListViews();
        initListeners();
    }


    private void initListViews() {
        adapter = new AccountCommissionAdapter();
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);
        emptyTextView = emptyView.findViewById(R.id.empty_tips_tv);
        emptyButton = emptyView.findViewById(R.id.reload_tv);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFromStart();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.debug("onLoadMore()", "1111111111");
                loadNextPage();
            }
        });
    }

    private void refreshFromStart() {
        isFirstPage = true;
        // A short or empty later page turns load-more off, so a refresh must turn it back on.
        swipeRefreshLayout.setEnableLoadMore(true);
        requestIncome();
    }

    private void loadNextPage() {
        isFirstPage = false;
        requestIncome();
    }


    private void requestIncome() {
        // Every request shows the dialog, including those started by a pull or load-more gesture;
        // both callbacks dismiss it.
        activity.showLoadingDialog();

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object msg) {
                activity.dismissLoadingDialog();
                // Finishes the gesture that started this request: finishRefresh(1000) for the first page, finishLoadMore()
                // otherwise.
                if (isFirstPage) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object msg) {
                activity.dismissLoadingDialog();

                if (isFirstPage) {
                    swipeRefreshLayout.finishRefresh(1000);
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }

                // A null body skips parsing, but the empty view is still updated.
                if (msg != null) {
                    parseIncomeList((String) msg);
                }
                updateEmptyView();
            }
        }, "post", buildParams(), "api/Wallet.Withdraw/commission");
    }

    private void updateEmptyView() {
        // Acts only once the adapter exists and holds zero rows; a network check then picks
        // between the error text with a reload button and the no-records text without it.
        if (adapter == null || adapter.getData().size() != 0) {
            return;
        }
        if (!ScreenUtils.isNetworkAvailable(getContext())) {
            emptyButton.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.network_error);
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyTextView.setText(R.string.no_account_detail_tips);
        }
        adapter.setEmptyView(emptyView);
    }

    private void parseIncomeList(String msg) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<BaseListBean<AccounDetailVo>>() {
            }.getType();
            BaseListBean<AccounDetailVo> responseBean = gson.fromJson(msg, type);
            // A non-"0" code shows the server message and leaves the current rows untouched; null
            // data likewise changes nothing.
            if ("0".equals(responseBean.getCode())) {
                ListBean<AccounDetailVo> listBean = responseBean.getData();
                if (listBean != null) {
                    List<AccounDetailVo> newItems = listBean.getList();

                    if (newItems == null || newItems.isEmpty()) {
                        // An empty first page clears the list and resets the cursor. An empty
                        // later page calls setEnableLoadMore(false) and keeps the existing rows.
                        if (isFirstPage) {
                            adapter.setNewData(null);
                            requestId = "0";
                        } else {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        if (isFirstPage) {
                            adapter.setNewData(newItems);
                        } else {
                            adapter.addData(newItems);
                        }

                        // The next load-more continues after this row's request id.
                        requestId = newItems.get(newItems.size() - 1).getRequestId();
                        // A page shorter than pageSize (e.g. 7 of 20) calls setEnableLoadMore(false). A full page
                        // leaves that state as it was.
                        if (newItems.size() < pageSize) {
                            swipeRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
            } else {
                ToastUtils.showToast(getContext(), responseBean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();
        // The first page always sends "0", whatever cursor is stored.
        if (isFirstPage) {
            map.put("_request_id", "0");
        } else {
            map.put("_request_id", requestId);
        }
        map.put("_rows", String.valueOf(pageSize));
        return map;
    }
}
