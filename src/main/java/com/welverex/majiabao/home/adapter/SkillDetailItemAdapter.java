/*
 * Lists a skill's messages, each prefixed by a label picked from its sex field. Each row has a
 * copy button that puts the message text on the system clipboard and shows a short toast.
 */
package com.welverex.majiabao.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.SkillBean;

public class SkillDetailItemAdapter extends BaseQuickAdapter<SkillBean.MsgBean, BaseViewHolder>{

    public SkillDetailItemAdapter(){
        super(R.layout.item_skill_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SkillBean.MsgBean item) {
        // Only "1" selects the first label and any other value selects the second. A null sex
        // throws NullPointerException because equals is called on it.
        helper.setText(R.id.tv_sex,item.getSex().equals("1")?"男生：":"女生：");
        helper.setText(R.id.tv_msg,item.getTitle());
        TextView tv_copy = helper.getView(R.id.tv_copy);
        // The listener captures this row's item, which is why it is final, so a tap copies the
        // message currently bound. setOnClickListener replaces the previous listener on every
        // bind.
        tv_copy.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
                ClipData mClipData = ClipData.newPlainText("美聊", item.getTitle());
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
            }
        });


    }
}
