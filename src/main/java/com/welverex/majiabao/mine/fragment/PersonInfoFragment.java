/*
 * Shows another user's profile details and lets the viewer follow or unfollow them. The target uid
 * comes from the constructor and is kept in the arguments, and initData reads it back before
 * calling getUserInfo. That response fills the text fields and sets both the follow icon and
 * isFollow from the relation flag. Tapping the follow icon sends a delete request when isFollow is
 * true and an add request otherwise. Only a success code "0" flips the icon and the flag, so they
 * track what the server last confirmed.
 */
package com.welverex.majiabao.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.chat.bean.UserInfoBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The system needs a public no-argument constructor when it re-creates a fragment. The uid
 * constructor keeps the uid in the arguments, which the re-created fragment reads back; the lint
 * check on that constructor is silenced.
 */
@SuppressLint("ValidFragment")
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tv_constellation, tv_age, tv_profession, tv_hobby;
    private ImageView img_chat, img_follow;
    private String uid;
    /**
     * Mirrors the follow relation last confirmed by the server. It starts false, so a tap before
     * getUserInfo returns sends an add request.
     */
    boolean isFollow;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_person_info_mj, null);
        tv_constellation = view.findViewById(R.id.tv_constellation);
        tv_age = view.findViewById(R.id.tv_age);
        tv_profession = view.findViewById(R.id.tv_profession);
        tv_hobby = view.findViewById(R.id.tv_hobby);
        img_chat = view.findViewById(R.id.img_chat);
        img_follow = view.findViewById(R.id.img_follow);
        img_chat.setOnClickListener(this);
        img_follow.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The current field value is the default, so a missing or null "uid" argument keeps
            // whatever uid already holds.
            uid = getArguments().getString("uid", uid);
        }
        getUserInfo();
    }

    public PersonInfoFragment() {
    }

    @SuppressLint("ValidFragment")
    public PersonInfoFragment(String uid) {
        this.uid = uid;
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        setArguments(arguments);
    }

    private void getUserInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) o, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean bean = baseBean.getData();
                    tv_constellation.setText(bean.getConstellation());
                    tv_age.setText(bean.getAge());
                    tv_profession.setText(bean.getProfession());
                    tv_hobby.setText(bean.getHobby());
                    // Only "1" counts as followed; any other value, including null, shows the
                    // unfollowed icon and clears isFollow.
                    if (TextUtils.equals(bean.getRelation_attention(), "1")){
                        img_follow.setImageResource(R.mipmap.icon_love_mj);
                        isFollow = true;
                    }else {
                        img_follow.setImageResource(R.mipmap.icon_unlove_mj);
                        isFollow = false;
                    }
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * The map carries only to_uid; a null uid is stored as a null value.
     */
    private HashMap<String, String> initParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_follow) {
            // The choice rests on isFollow, which changes only when a response arrives, so two
            // taps before the first response both send the same request.
            if (isFollow){
                cancelAttention();
            }else {
                addAttention();
            }
        } else if (v.getId() == R.id.img_chat) {

        }
    }

    private void addAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) o, BaseBean.class);
                // A non-zero code leaves the icon and isFollow unchanged and shows the server's
                // msg.
                if ("0".equals(bean.getCode())){
                    Toast.makeText(getActivity(),"关注成功",Toast.LENGTH_SHORT).show();
                    img_follow.setImageResource(R.mipmap.icon_love_mj);
                    isFollow = true;
                }else {
                    Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", initAttentionParams(), "api/User.Attention/add");
    }

    private void cancelAttention() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) o, BaseBean.class);
                // Mirrors addAttention, setting the unfollowed icon and clearing isFollow on code
                // "0".
                if ("0".equals(bean.getCode())){
                    Toast.makeText(getActivity(),"取消关注成功",Toast.LENGTH_SHORT).show();
                    img_follow.setImageResource(R.mipmap.icon_unlove_mj);
                    isFollow = false;
                }else {
                    Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", initAttentionParams(), "api/User.Attention/del");
    }

    /**
     * Same single to_uid entry as initParams, sent to both the add and del endpoints.
     */
    private HashMap<String, String> initAttentionParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", uid);
        return map;
    }
}
