package com.welverex.majiabao.home.adapter;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.welverex.majiabao.R;

public class VestNearbyTagAdapter extends b_2<String , c_2>{
    public VestNearbyTagAdapter(){
        super(R.layout.item_nearby_tag_vest);
    }

    @Override
    protected void convert(c_2 helper, String s) {
        helper.a(R.id.tv_content,s);
    }


}
