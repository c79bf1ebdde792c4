/*
 * Shows up to 100 entries from the citywide list endpoint, filtered by a "cate" value, in a
 * two-column grid; tapping one opens PersonDataActivity for its uid. The category comes from
 * mType, which defaults to "1" and can be changed through setType. The list is requested once,
 * from initData, and the response replaces the adapter data. Non-"0" codes show the server
 * message, and failures leave the grid unchanged.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.welverex.majiabao.home.adapter.RecommendAdapter;
import com.welverex.majiabao.home.bean.NearbyBean;
import com.welverex.majiabao.mine.activity.PersonDataActivity;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐
 */
public class RecommendFragment extends BaseFragment {

    private View view;
    private RecommendAdapter recommendAdapter;
    RecyclerView recy_List;
    /**
     * Category sent as "cate"; it is read only when initData runs.
     */
    private String mType = "1";

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_recommend, null);
        recy_List = view.findViewById(R.id.rcy_nearby);
        return view;
    }

    @Override
    protected void initData() {
        recommendAdapter = new RecommendAdapter();
        recommendAdapter.bindToRecyclerView(recy_List);

        // Two equal vertical columns, with 10 dp converted to pixels as the spacing between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recy_List.setLayoutManager(gridLayoutManager);

        recy_List.addItemDecoration(new GridSpacingItemDecoration(2, DpPxConversion.getInstance().dp2px(getActivity(), 10), false));

        recy_List.setAdapter(recommendAdapter);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到人员资料
                NearbyBean item = (NearbyBean) adapter.getData().get(position);
                Intent intent1 = new Intent(getActivity(), PersonDataActivity.class);
                intent1.putExtra("user_uid", item.getUid());
                startActivity(intent1);
            }
        });
        getAllList(mType);
    }

    /**
     * Must be called before initData to affect the request, because getAllList reads mType only
     * there; a later call does not change the list already loaded.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Always asks for the first 100 rows ("_request_id" "0"), with cate taken from the argument;
     * for example, setType("3") before display sends cate "3".
     */
    private void getAllList(String cate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "100");
        map.put("cate", cate);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result leaves the grid unchanged, and a null code falls into the toast
                // branch instead of throwing.
                if (result != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = gson.fromJson((String) result, type);
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> list = baseBean.getData().getList();
                        recommendAdapter.setNewData(list);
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
}
