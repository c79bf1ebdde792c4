/*
 * Shows FriendGreetBean rows fetched from api/User.Addressbook/lists and opens a chat screen for
 * the tapped row. The int type chooses the request: 1 posts type "3", and any other value posts
 * "4". The type reaches initData through the arguments Bundle. Every load asks for up to 100 rows
 * and replaces the whole adapter list. A load runs in initData and again on each onResume.
 */
package com.welverex.majiabao.moments.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.welverex.majiabao.chat.adapter.XlGreetListAdapter;
import com.welverex.majiabao.chat.bean.FriendGreetBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is suppressed because of the type constructor. It keeps the type in the
 * arguments, which the system hands back to the no-argument constructor's copy when it re-creates
 * the fragment.
 */
@SuppressLint("ValidFragment")
public class FansFollowFragment extends BaseFragment {
    RecyclerView ry_follow_fans;
    private XlGreetListAdapter greetRvAdapter;
    private List<FriendGreetBean> greetList = new ArrayList();
    private View view;
    /**
     * Stays 1 when the fragment is built without arguments or without a "type" key.
     */
    int type = 1;

    public FansFollowFragment() {
    }

    public FansFollowFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_moment_type, null);
        ry_follow_fans = view.findViewById(R.id.ry_follow_fans);
        return view;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The current field value is the fallback, so a missing key keeps 1 or whatever the
            // constructor set.
            type = getArguments().getInt("type", type);
        }
        greetRvAdapter = new XlGreetListAdapter(greetList, getActivity());
        // The adapter starts with no rows; the list arrives later from initRequstGreetsMessage.
        greetRvAdapter.setNewData(null);
        greetRvAdapter.bindToRecyclerView(ry_follow_fans);
        ry_follow_fans.setLayoutManager(new LinearLayoutManager(getActivity()));
        ry_follow_fans.setAdapter(greetRvAdapter);
        ((SimpleItemAnimator) ry_follow_fans.getItemAnimator()).setSupportsChangeAnimations(false);
        greetRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FriendGreetBean friendGreetBean = (FriendGreetBean) adapter.getData().get(position);
                // The chat screen is named by its full class string, so renaming or moving that
                // activity breaks this launch at run time, not at compile time.
                ComponentName componentName = new ComponentName(getActivity(), "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // Passes the tapped row's uid and nickname under the keys toUid and to_nickname.
                intent.putExtra("toUid", friendGreetBean.getUid());
                intent.putExtra("to_nickname",  friendGreetBean.getNickname());
                startActivity(intent);
            }
        });
        initRequstGreetsMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the list is reloaded whenever the fragment comes back into
        // view.
        initRequstGreetsMessage();
    }

    private void initRequstGreetsMessage() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (type == 1) {
            hashMap.put("type", "3");
        } else {
            hashMap.put("type", "4");
        }

        // Paging is fixed: every load asks for the first page of at most 100 rows, so any entries
        // beyond 100 are not loaded.
        hashMap.put("_request_id", "0");
        hashMap.put("_rows", "100");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type greets_type = new TypeToken<BaseListBean<FriendGreetBean>>() {

                }.getType();
                // The response is cast to String and parsed as a BaseListBean of FriendGreetBean.
                // Code "0" means success; any other code shows the server's msg in a long toast.
                BaseListBean<FriendGreetBean> friendGreetBeanBaseListBean = new Gson().fromJson((String) response, greets_type);
                if ("0".equals(friendGreetBeanBaseListBean.getCode())) {
                    List<FriendGreetBean> list = friendGreetBeanBaseListBean.getData().getList();
                    // The new list replaces the old one rather than being appended, so repeated
                    // loads never duplicate rows.
                    greetRvAdapter.setNewData(list);
                } else {
                    Toast.makeText(getActivity(), friendGreetBeanBaseListBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", hashMap, "api/User.Addressbook/lists");
    }

}
