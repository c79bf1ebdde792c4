/*
 * Loads up to 100 entries from the citywide list endpoint once, in initData, and shows them in a
 * two-column staggered grid; tapping an entry opens PersonDataActivity for its uid. There is no
 * paging or refresh: the request always asks from _request_id "0", and the response replaces the
 * adapter data. Server codes other than "0" are shown as a toast, and on failure the grid stays as
 * it was.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.adapter.NearbyAllAdapter;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.utils.StaggeredDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 撩妹池
 */
public class PondFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    RecyclerView rcy_nearby;
    private NearbyAllAdapter nearbyAllAdapter;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_pond_mj, null);
        rcy_nearby = view.findViewById(R.id.rcy_nearby);
        return view;
    }

    @Override
    protected void initData() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the view itself.
        rcy_nearby.setHasFixedSize(true);
        nearbyAllAdapter = new NearbyAllAdapter();
        nearbyAllAdapter.bindToRecyclerView(rcy_nearby);
        // Two vertical columns whose cells may differ in height; StaggeredDividerItemDecoration
        // adds a spacing of 10 between them.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                        .VERTICAL);
        rcy_nearby.setLayoutManager(staggeredGridLayoutManager);
        rcy_nearby.addItemDecoration(new StaggeredDividerItemDecoration(getActivity(), 10));

        rcy_nearby.setAdapter(nearbyAllAdapter);
        nearbyAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到人员资料
                NearbyBean item = (NearbyBean) adapter.getData().get(position);
                Intent intent1 = new Intent(getActivity(), PersonDataActivity.class);
                intent1.putExtra("user_uid", item.getUid());
                startActivity(intent1);
            }
        });

        getAllList();
    }

    @Override
    public void onClick(View v) {

    }

    private void getAllList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "100");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the grid unchanged.
                if (result != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = gson.fromJson((String) result, type);
                    // "0".equals(...) keeps a missing code from throwing; such a response falls
                    // into the toast branch.
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> list = baseBean.getData().getList();
                        nearbyAllAdapter.setNewData(list);
                    } else {
                        Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", map, "api/Home.Citywide/lists");
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
