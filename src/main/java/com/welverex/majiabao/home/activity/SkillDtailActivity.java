/*
 * Shows the list of skill entries for one category. The title comes from the "skill_name" extra
 * and the category from the "skill_type" extra. initData starts a GET to "api/Third.Lanyan/lists"
 * with that category as "cate", then builds a vertical list and its SkillDetailAdapter. The reply
 * is parsed as BaseListBean<SkillBean>, and its inner list becomes the adapter's data.
 */
package com.welverex.majiabao.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.base.ListBean;
import com.welverex.majiabao.home.adapter.SkillDetailAdapter;
import com.welverex.majiabao.home.bean.SkillBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SkillDtailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RecyclerView recySkillsList;
    private TextView tv_title;
    private SkillDetailAdapter skillDetailAdapter;
    /**
     * The default "1" lasts only until initData, which overwrites it with the extra. That extra
     * may be null.
     */
    String type = "1";

    public int initContentView() {
        return R.layout.activity_list_common;
    }

    public void initView() {
        super.initView();
        this.tv_title = this.findViewById(R.id.tv_title);
        this.img_back = this.findViewById(R.id.img_back);
        // The back listener is attached here, right after the view is found, rather than in
        // initData.
        this.img_back.setOnClickListener(this);
        this.recySkillsList = this.findViewById(R.id.ry_list);
    }

    public void initData() {
        super.initData();
        this.tv_title.setText(this.getIntent().getStringExtra("skill_name"));
        // A missing "skill_type" extra makes this null, and the request then sends a null cate.
        this.type = this.getIntent().getStringExtra("skill_type");
        // The request starts before skillDetailAdapter is assigned a few lines below. The callback
        // reads that field, so the reply must arrive after initData has returned.
        this.getSkillInfo(this.type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recySkillsList.setLayoutManager(manager);
        this.skillDetailAdapter = new SkillDetailAdapter();
        this.skillDetailAdapter.bindToRecyclerView(this.recySkillsList);
        this.recySkillsList.setAdapter(this.skillDetailAdapter);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        }

    }

    /**
     * The parameter named type is the category sent as "cate". It is independent of the field of
     * the same name.
     */
    public void getSkillInfo(String type) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("cate", type);
        ApiClient.getInstance().request(new HttpCallback() {
            public void onSuccess(Object response) {
                Gson gsonOBJ = new Gson();
                Type type = (new TypeToken<BaseListBean<SkillBean>>() {
                }).getType();
                // The raw BaseListBean cast drops the generic type, so getData yields a raw
                // ListBean whose list is taken as SkillBean items.
                BaseListBean mUserBean = (BaseListBean) gsonOBJ.fromJson((String) response, type);
                // Codes other than "0" are ignored without any message, and the current list
                // stays.
                if ("0".equals(mUserBean.getCode())) {
                    ListBean userPic = mUserBean.getData();
                    // A reply without data leaves the adapter's existing list untouched.
                    if (userPic != null) {
                        List<SkillBean> skillsBean = userPic.getList();
                        SkillDtailActivity.this.skillDetailAdapter.setNewData(skillsBean);
                    }
                }

            }

            public void onFail(Object error) {
            }
        }, "get", maps, "api/Third.Lanyan/lists");
    }
}
