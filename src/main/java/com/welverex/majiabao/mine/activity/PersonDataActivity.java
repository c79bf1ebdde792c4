/*
 * Shows another user's profile, whose id comes from the launching intent's "user_uid" extra.
 * initData sends three independent POST requests: profile details, the first three album photos
 * and up to 20 moments. Each callback fills only its own part of the screen. Header clicks follow
 * or unfollow, report, open chat or the full album, and switch between the photo and info tabs.
 * Taps inside a moment row report, comment, like or unlike, or chat; the row position saved in
 * mCommentPosition lets the EventBus subscriber apply a posted comment to the right row.
 */
package com.welverex.majiabao.mine.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.adapter.InvitationAdapter;
import com.welverex.majiabao.moments.adapter.MomentsAdapter;
import com.welverex.majiabao.moments.bean.CountBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.pop.CustomEditTextBottomPopup;
import com.welverex.majiabao.view.BaseDialog;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back, img_report, img_head, img_person_follow, img_person_chat, img_bg;
    private TextView tv_nickname, tv_sign, tv_hobby, tv_profession, tv_fans_count, tv_follow_count;
    private TextView tv_person_chat;
    private RecyclerView rcy_photo;
    /**
     * Mirrors the server's relation_attention flag, where "1" means following. It changes only
     * after a follow or unfollow response with code "0", and it decides which of the two requests
     * the follow button sends.
     */
    private boolean isFollow;
    /**
     * Stays null until getUserInfo receives code "0", which is why the img_chat branch checks it
     * before use.
     */
    private UserInfoBean userInfo;
    /**
     * Target user's id, sent as "to_uid" by every profile, album, moments and follow request. It
     * is also the user that the header report action reports.
     */
    String uid;
    private RecyclerView rcy_moments;
    private MomentsAdapter commentAdapter;
    /**
     * Adapter position of the moment whose comment popup was opened last; setUpdateItem writes the
     * incoming comment into this row.
     */
    private int mCommentPosition;
    private TextView tv_moments_empty;
    private TextView tv_moments_nums;
    private TextView tv_constellation, tv_constellation2;


    private BaseDialog dialog;
    private InvitationAdapter nearbyAllAdapter;
    private LinearLayout lnly_more_photo;
    private ImageView img_sex;
    private TextView tv_age, tv_info, tv_video, tv_info_age;
    private View view_photo, view_info;
    private LinearLayout ll_person_info, ll_sex_age;


    @Override
    public int initContentView() {
        // Layout whose ids are looked up in initView; a renamed id there breaks the matching
        // findViewById.
        return R.layout.activity_person_data_vlt;
    }

    @Override
    public void initView() {
        // Binds every view field; initData puts listeners on these fields, so it needs them set
        // first.
        super.initView();
        img_back = findViewById(R.id.img_back);
        img_report = findViewById(R.id.img_report);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_sign = findViewById(R.id.tv_sign);
        tv_hobby = findViewById(R.id.tv_hobby);
        tv_profession = findViewById(R.id.tv_profession);
        tv_person_chat = findViewById(R.id.tv_person_chat);
        img_head = findViewById(R.id.img_head);
        rcy_photo = findViewById(R.id.rcy_photo);
        rcy_moments = findViewById(R.id.rcy_moments);
        tv_moments_empty = findViewById(R.id.tv_moments_empty);
        tv_moments_nums = findViewById(R.id.tv_moments_nums);
        tv_constellation = findViewById(R.id.tv_constellation);
        tv_constellation2 = findViewById(R.id.tv_constellation2);
        img_person_follow = findViewById(R.id.img_person_follow);
        tv_info = findViewById(R.id.tv_info);
        tv_video = findViewById(R.id.tv_video);
        ll_person_info = findViewById(R.id.ll_person_info);
        tv_info_age = findViewById(R.id.tv_info_age);
        ll_sex_age = findViewById(R.id.ll_sex_age);
        img_sex = findViewById(R.id.img_sex);
        tv_age = findViewById(R.id.tv_age);
        view_photo = findViewById(R.id.view_photo);
        view_info = findViewById(R.id.view_info);
        img_bg = findViewById(R.id.img_bg);
        lnly_more_photo = findViewById(R.id.lnly_more_photo);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        super.initData();
        // If the extra is missing, uid is null and that null is put into each request map as the
        // "to_uid" value.
        uid = getIntent().getStringExtra("user_uid");
        dialog = new BaseDialog(this);
        img_back.setOnClickListener(this);
        img_report.setOnClickListener(this);
        img_person_follow.setOnClickListener(this);
        tv_person_chat.setOnClickListener(this);
        lnly_more_photo.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_info.setOnClickListener(this);


        getUserInfo();
        // The first photos of the album: a tap opens the viewer at that photo.
        nearbyAllAdapter = new InvitationAdapter();
        nearbyAllAdapter.bindToRecyclerView(rcy_photo);
        // Three columns, matching the three rows that getPhotoList requests, so the preview fills
        // one row.
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        // Passes the adapter's current data, so the viewer opens on the same list the grid shows.
        nearbyAllAdapter.setOnItemClickListener((adapter, view, position) -> browserPhoto(position, adapter.getData()));
        getPhotoList();

        getOtherListMoments();
        commentAdapter = new MomentsAdapter();
        // Starts the moments list empty; getOtherListMoments replaces the data when its response
        // arrives.
        commentAdapter.setNewData(null);
        commentAdapter.bindToRecyclerView(rcy_moments);
        rcy_moments.setLayoutManager(new LinearLayoutManager(ReflectionUtils.getActivity()));
        rcy_moments.setAdapter(commentAdapter);

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The moments adapter holds MomentsListBean.ListBean items, so position indexes
                // straight into that list.
                MomentsListBean.ListBean listBean = (MomentsListBean.ListBean) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.img_report) {
                    //举报
                    if (!TextUtils.equals(UserPrefs.getInstance().getString("user_uid", ""), listBean.getUid())) {
                        dialog.showBottomDialog("举报", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(PersonDataActivity.this, ComplainActivity.class);
                                intent.putExtra("toUid", listBean.getUid());
                                startActivity(intent);
                                dialog.dismissDialog();
                            }
                        });
                    }
                } else if (viewId == R.id.tv_comments) {
                    //评论
                    //点击评论，弹出输入框dialog
                    new XPopup.Builder(ReflectionUtils.getActivity())
                            .autoOpenSoftInput(true)
                            .hasShadowBg(false)
                            .asCustom(new CustomEditTextBottomPopup(ReflectionUtils.getActivity(), listBean))
                            .show();
                    // Saved so setUpdateItem knows which row the new comment belongs to.
                    mCommentPosition = position;
                } else if (viewId == R.id.tv_love) {
                    // "0" means not yet liked, so the tap sends a like; any other value sends a
                    // cancel. For example, "0" calls setLoveChange, and on success the row is set
                    // to "1" with the server's count.
                    if (listBean.getIs_love().equals("0")) {
                        setLoveChange(listBean.getId(), position);
                    } else {
                        setUnLoveChange(listBean.getId(), position);
                    }
                } else if (viewId == R.id.iv_head) {
                    //头像

                } else if (viewId == R.id.tv_chat) {
                    // Opens the chat screen by class name, passing the moment author's uid and
                    // nickname as "toUid" and "to_nickname".
                    ComponentName cn = new ComponentName(ReflectionUtils.getActivity(), "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                    Intent intent = new Intent();
                    intent.setComponent(cn);
                    intent.putExtra("toUid", listBean.getUid());
                    intent.putExtra("to_nickname", listBean.getNickname());
                    ReflectionUtils.getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds fresh beans that carry only image_url, then opens the photo viewer at the tapped
     * index. For example, tapping the third thumbnail of three sends a list of three urls and
     * position 2.
     */
    private void browserPhoto(int position, List<MyPhotoItemBean> list) {

        ComponentName cn = new ComponentName(PersonDataActivity.this, "com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);

        ArrayList<MyPhotoItemBean> photoBean = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MyPhotoItemBean bean = new MyPhotoItemBean();
            bean.setImage_url(list.get(i).getImage_url());
            photoBean.add(bean);
        }
        intent.putExtra("urls", photoBean);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Parses the reply as BaseBean<UserInfoBean>, where code "0" means success. It then loads the
     * avatar and cover with Glide, sets the follow icon and isFollow, and fills the text fields.
     * Any other code shows the server's msg as a toast.
     */
    private void getUserInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> userInfoBeanBean = gson.fromJson((String) result, type);
                String code = userInfoBeanBean.getCode();
                if ("0".equals(code)) {
                    userInfo = userInfoBeanBean.getData();
                    Glide.with(PersonDataActivity.this).load(userInfo.getAvatar()).into(img_head);
                    Glide.with(PersonDataActivity.this).load(userInfo.getPage_cover()).into(img_bg);
                    // Only the exact string "1" counts as following; anything else, null included,
                    // shows the unfollowed icon.
                    if (TextUtils.equals(userInfo.getRelation_attention(), "1")) {
                        isFollow = true;
                        img_person_follow.setImageResource(R.mipmap.icon_person_follow_new2);
                    } else {
                        isFollow = false;
                        img_person_follow.setImageResource(R.mipmap.icon_person_un_follow_new2);

                    }
                    tv_age.setText(userInfo.getAge());
                    // Sex "1" gets the male badge and blue age text. Every other value, null
                    // included, falls into the female branch with red text.
                    if (TextUtils.equals(userInfo.getSex(), "1")) {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
                        img_sex.setImageResource(R.mipmap.icon_person_man);
                        tv_age.setTextColor(getResources().getColor(R.color.color_3AC9FF));
                    } else {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
                        img_sex.setImageResource(R.mipmap.icon_person_woman);
                        tv_age.setTextColor(getResources().getColor(R.color.color_FE6060));
                    }
                    tv_nickname.setText(userInfo.getNickname());
                    tv_sign.setText(userInfo.getText_signature());
                    tv_nickname.setText(userInfo.getNickname());

                    // Empty or null hobby, profession and constellation each hide their view. The
                    // text is still set afterwards, and the hidden view stays hidden.
                    if (TextUtils.isEmpty(userInfo.getHobby())) {
                        tv_hobby.setVisibility(View.GONE);

                    }
                    tv_hobby.setText(userInfo.getHobby());
                    if (TextUtils.isEmpty(userInfo.getProfession())) {
                        tv_profession.setVisibility(View.GONE);
                    }
                    tv_profession.setText(userInfo.getProfession());
                    if (TextUtils.isEmpty(userInfo.getConstellation())) {
                        tv_constellation.setVisibility(View.GONE);
                        tv_constellation2.setVisibility(View.GONE);

                    }
                    tv_constellation.setText(userInfo.getConstellation());
                    // The second constellation label shows the same value with a fixed suffix
                    // appended.
                    tv_constellation2.setText(userInfo.getConstellation() + "一枚");

                } else {
                    Toast.makeText(PersonDataActivity.this, userInfoBeanBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure is silent here, so the header keeps its layout defaults.
            @Override
            public void onFail(Object result) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * Returns a map holding only to_uid. The cast works because the map is created as a HashMap.
     */
    private HashMap<String, String> initParams() {
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        return (HashMap<String, String>) params;
    }


    /**
     * Asks for the first page ("_request_id" "0") of the target's album, limited to three rows, to
     * fill the preview grid.
     */
    private void getPhotoList() {
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        params.put("_request_id", "0");
        params.put("_rows", "3");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                // Closes the base class's loading dialog on both failure and success.
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> myPhotoResultBean = gson.fromJson((String) result, type);
                String code = myPhotoResultBean.getCode();
                if ("0".equals(code)) {
                    List<MyPhotoItemBean> listBeans = myPhotoResultBean.getData().getList();
                    nearbyAllAdapter.setNewData(listBeans);
                    // The "more photos" link is hidden only for an empty list; a null list leaves
                    // it visible.
                    if (listBeans != null) {
                        if (listBeans.size() <= 0) {
                            lnly_more_photo.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(PersonDataActivity.this, myPhotoResultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", (HashMap<String, String>) params, "api/User.Album/lists");
    }

    //获取他人的朋友圈动态
    private void getOtherListMoments() {
        // Asks for up to 20 of the target's moments; no paging id is sent, so only the first batch
        // is fetched.
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", uid);
        params.put("_rows", "20");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

                android.util.Log.e("fwj", "moments_result:" + result);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> momentBean = gson.fromJson((String) result, type);
                if (momentBean.getCode().equals("0")) {
                    MomentsListBean data1 = momentBean.getData();
                    List<MomentsListBean.ListBean> listBeans = data1.getList();
                    commentAdapter.setNewData(listBeans);
                    // The heading shows the item count; for example, 5 moments give "最新动态（5）". An
                    // empty or null list only reveals the empty-state text, and the heading keeps
                    // its previous value.
                    if (listBeans != null && listBeans.size() > 0) {
                        tv_moments_empty.setVisibility(View.INVISIBLE);
                        tv_moments_nums.setText("最新动态（" + listBeans.size() + "）");
                    } else {
                        tv_moments_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", (HashMap<String, String>) params, "api/Third.Moments/listMoments");
    }


    /**
     * Runs on the main thread because it touches adapter views. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在ui线程执行
    public void setUpdateItem(MomentsListBean.ListBean.CommentBean dataBean) {
        // 处理获取到的事件
        if (dataBean != null) {
            //更新下当前position的评论
            commentAdapter.setUpdateItemComment(mCommentPosition, dataBean);
            //更新下当前position的评论数量
            commentAdapter.setUpdateItemCommentNum(commentAdapter, mCommentPosition);
        }
    }

    /**
     * Sends moments_id to the cancel endpoint. On code "0" it marks the row at position as "0" and
     * shows the like count the server returns, not a locally decremented one.
     */
    private void setUnLoveChange(String id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>() {
                }.getType();
                com.common.sns.bean.BaseBean<CountBean> countBean = gson.fromJson((String) result, type);
                if (countBean.getCode().equals("0")) {
                    //更新下position需要更新的点赞数，及点赞状态
                    commentAdapter.setIsLoveChange(commentAdapter, position, "0", countBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", (HashMap<String, String>) params, "api/Third.Moments/cancellove");
    }

    /**
     * Mirror of setUnLoveChange that calls the like endpoint and marks the row as "1" with the
     * server's returned count.
     */
    private void setLoveChange(String id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<com.common.sns.bean.BaseBean<CountBean>>() {
                }.getType();
                com.common.sns.bean.BaseBean<CountBean> countBean = gson.fromJson((String) result, type);
                if (countBean.getCode().equals("0")) {
                    //更新下position需要更新的点赞数，及点赞状态
                    commentAdapter.setIsLoveChange(commentAdapter, position, "1", countBean.getData().getLove_count());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", (HashMap<String, String>) params, "api/Third.Moments/love");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        } else if (view.getId() == R.id.img_report) {
            // Unlike the moment-row report, this one always reports the profile owner, uid, with
            // no check against the logged-in user.
            dialog.showBottomDialog("举报", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PersonDataActivity.this, ComplainActivity.class);
                    intent.putExtra("toUid", uid);
                    startActivity(intent);
                    dialog.dismissDialog();
                }
            });
        } else if (view.getId() == R.id.tv_person_chat) {
            ComponentName cn = new ComponentName(PersonDataActivity.this, "com.welverex.majiabao.chat.activity.ExmineChatActivity");
            Intent intent = new Intent();
            intent.setComponent(cn);
            intent.putExtra("toUid", uid);
            // The nickname comes from the TextView, so before the profile loads it carries
            // whatever text the layout holds.
            intent.putExtra("to_nickname", tv_nickname.getText().toString());
            startActivity(intent);
        } else if (view.getId() == R.id.img_person_follow) {
            // isFollow picks the endpoint, so two quick taps before a reply arrives send the same
            // request twice.
            if (isFollow) {
                cancelAttention(uid);
            } else {
                addAttention(uid);
            }
        } else if (view.getId() == R.id.img_chat) {

            // Uses the loaded profile's own uid and nickname, and does nothing until getUserInfo
            // has succeeded.
            if (userInfo != null) {
                ComponentName cn = new ComponentName(PersonDataActivity.this, "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                Intent intent = new Intent();
                intent.setComponent(cn);
                intent.putExtra("toUid", userInfo.getUid());

                intent.putExtra("to_nickname", userInfo.getNickname());
                startActivity(intent);
            }
        } else if (view.getId() == R.id.lnly_more_photo) {
            // Opens the full album for the same user, under the same "user_uid" extra this screen
            // reads.
            Intent intent = new Intent(this, PersonPhotoActivity.class);
            intent.putExtra("user_uid", uid);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_video) {
            // Photo tab: shows the grid and its indicator, and hides the info panel and its
            // indicator.
            view_info.setVisibility(View.GONE);
            view_photo.setVisibility(View.VISIBLE);
            rcy_photo.setVisibility(View.VISIBLE);
            ll_person_info.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_info) {
            // Info tab: the exact inverse of the photo tab's visibility changes.
            rcy_photo.setVisibility(View.GONE);
            ll_person_info.setVisibility(View.VISIBLE);
            view_info.setVisibility(View.VISIBLE);
            view_photo.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts to_uid to the follow endpoint. The reply is parsed as a raw BaseBean, since only code
     * and msg are read. On code "0" it sets isFollow and the followed icon; any other code shows
     * the server msg. A transport failure shows a fixed failure toast and leaves the state
     * unchanged.
     */
    private void addAttention(String str_uid) {
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", str_uid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                Toast.makeText(PersonDataActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean<Object> o = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(o.getCode())) {
                    Toast.makeText(PersonDataActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = true;
                    img_person_follow.setImageResource(R.mipmap.icon_person_follow_new2);
                } else {
                    Toast.makeText(PersonDataActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, "post", (HashMap<String, String>) params, "api/User.Attention/add");

    }

    /**
     * Reverse of addAttention using the delete endpoint. On code "0" it clears isFollow and
     * restores the unfollowed icon; failures leave both as they were.
     */
    private void cancelAttention(String str_id) {
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", str_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object result) {
                Toast.makeText(PersonDataActivity.this, "取消关注失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                BaseBean<Object> o = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(o.getCode())) {
                    Toast.makeText(PersonDataActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    isFollow = false;
                    img_person_follow.setImageResource(R.mipmap.icon_person_un_follow_new2);
                } else {
                    Toast.makeText(PersonDataActivity.this, o.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, "post", (HashMap<String, String>) params, "api/User.Attention/del");
    }


}
