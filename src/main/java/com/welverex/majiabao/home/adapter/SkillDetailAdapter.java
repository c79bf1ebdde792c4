/*
 * Renders each SkillBean as a titled section. Its message list is shown in a nested vertical
 * RecyclerView driven by a fresh SkillDetailItemAdapter.
 */
package com.welverex.majiabao.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.SkillBean;

public class SkillDetailAdapter extends BaseQuickAdapter<SkillBean, BaseViewHolder>{


    /**
     * Holds only the inner adapter created by the most recent convert call, because each bind
     * replaces it.
     */
    SkillDetailItemAdapter skillDetailItemAdapter;


    public SkillDetailAdapter(){
        super(R.layout.item_skill_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillBean skillBean) {
        helper.setText(R.id.item_title,skillBean.getTitle());
        RecyclerView recyV_list_skill = helper.getView(R.id.recyV_list_skill);

        // A new layout manager and inner adapter are built on every bind. This keeps a recycled
        // row from showing the messages of the SkillBean it held before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyV_list_skill.setLayoutManager(layoutManager);
        skillDetailItemAdapter = new SkillDetailItemAdapter();
        skillDetailItemAdapter.bindToRecyclerView(recyV_list_skill);
        skillDetailItemAdapter.setNewData(skillBean.getMsg());
        recyV_list_skill.setAdapter(skillDetailItemAdapter);
    }

}
