/*
 * Builds a fixed grid of nine skill categories from the parallel strings and icons arrays and
 * opens SkillDtailActivity when one is tapped. Each SkillIconBean pairs icons[i] with strings[i].
 * A click passes the 1-based position as "skill_type" along with the name at that index, so
 * adapter order, array order and the type numbers must stay aligned.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.home.activity.SkillDtailActivity;
import com.welverex.majiabao.home.adapter.SkillAdapter;
import com.welverex.majiabao.home.bean.SkillIconBean;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

//技能
public class SkillFragment extends BaseFragment {

    private View view;
    private SkillAdapter skillAdapter;
    private RecyclerView recyclerView;
    private SkillIconBean skillIconBean;
    private List<SkillIconBean> datas;

    /**
     * Display names, index-aligned with icons; both arrays must keep the same length because the
     * loop runs over icons.length and indexes strings with the same i.
     */
    private String[] strings = {"开场初聊", "聊天互动", "产生好感", "关系升级", "邀约开始", "约会有术", "热聊阶段", "肢体进挪", "确立关系"};

    private int[] icons = {
            R.mipmap.icon_skill_1,
            R.mipmap.icon_skill_2,
            R.mipmap.icon_skill_3,
            R.mipmap.icon_skill_4,
            R.mipmap.icon_skill_5,
            R.mipmap.icon_skill_6,
            R.mipmap.icon_skill_7,
            R.mipmap.icon_skill_8,
            R.mipmap.icon_skill_9,
    };

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_skill, null);
        recyclerView = view.findViewById(R.id.recyV_skills);
        return view;
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        // For example, index 0 yields the first icon with the first name, shown as the top-left
        // cell.
        for (int i = 0; i < icons.length; i++) {
            skillIconBean = new SkillIconBean();
            skillIconBean.setIcon(icons[i]);
            skillIconBean.setIconName(strings[i]);
            datas.add(skillIconBean);
            skillIconBean = null;
        }
        // Three vertical columns with 50 dp spacing, converted to pixels for the decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DpPxConversion.getInstance().dp2px(getActivity(), 50), false));
        skillAdapter = new SkillAdapter();
        skillAdapter.bindToRecyclerView(recyclerView);
        skillAdapter.setNewData(datas);
        skillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), SkillDtailActivity.class);
                // Evaluated left to right, so the integer addition happens before string
                // conversion: position 0 sends "1", and position 8 sends "9".
                intent.putExtra("skill_type", position + 1 + "");
                intent.putExtra("skill_name", strings[position]);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(skillAdapter);
    }
}
