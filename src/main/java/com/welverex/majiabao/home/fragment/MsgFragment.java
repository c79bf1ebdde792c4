/*
 * Offers two buttons that start moment creation: the image button opens EditActivity directly, and
 * the video button opens MeetHomeActivity with cate_id "2". initView must run before initData,
 * because initData attaches this fragment as the click listener to the views found there.
 */
package com.welverex.majiabao.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.home.activity.MeetHomeActivity;
import com.welverex.majiabao.moments.activity.EditActivity;

public class MsgFragment extends BaseFragment implements View.OnClickListener {

    private ImageView img_video_moment, img_image_moment;
    private View view;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_msg, null);
        img_video_moment = view.findViewById(R.id.img_video_moment);
        img_image_moment = view.findViewById(R.id.img_image_moment);
        return view;
    }

    @Override
    protected void initData() {
        img_video_moment.setOnClickListener(this);
        img_image_moment.setOnClickListener(this);
    }

    /**
     * Dispatches on view id; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_image_moment) {
            startActivity(new Intent(getActivity(), EditActivity.class));
        } else if (v.getId() == R.id.img_video_moment) {
            Intent intent = new Intent(getActivity(), MeetHomeActivity.class);
            intent.putExtra("cate_id", "2");
            startActivity(intent);
        }
    }
}
