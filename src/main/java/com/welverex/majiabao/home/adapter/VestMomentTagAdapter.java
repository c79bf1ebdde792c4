package com.welverex.majiabao.home.adapter;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.bean.GangBean;

public class VestMomentTagAdapter extends b_2<GangBean, c_2>{

    public VestMomentTagAdapter(){
        super(R.layout.item_moment_tag_vest);
    }
    @Override
    protected void convert(c_2 helper, GangBean item) {
        helper.a(R.id.tv_content,item.getContent());
        // getImg() must be non-null, because intValue() unboxes it.
        helper.b(R.id.img_icon,item.getImg().intValue());
    }
}
