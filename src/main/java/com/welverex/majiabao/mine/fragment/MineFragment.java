/*
 * Shows the signed-in user's own profile page: header details, follow and fan counts, a horizontal
 * strip of album photos, and entries that open related screens. initView inflates the layout and
 * looks up the views, then initData wires click handling, sets up the photo list and starts both
 * network loads. getUserInfo and getPhotoList run again on each onResume, and getUserInfo also
 * runs when the fragment is shown after being hidden, so returning from another screen refreshes
 * the page. Both loads post through ApiClient and update views from their callbacks, and onClick
 * routes each tapped entry to its screen.
 */
package com.welverex.majiabao.mine.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseActivity;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.mine.activity.FansAndFollowActivity;
import com.welverex.majiabao.mine.activity.VestMinePhotoActivity;
import com.welverex.majiabao.mine.activity.VestMyQA;
import com.welverex.majiabao.mine.adapter.MyPhotosAdapter;
import com.welverex.majiabao.moments.activity.MineMomentActivity;
import com.welverex.majiabao.setting.activity.VestFeedbackActivity;
import com.welverex.majiabao.mine.activity.SettingActivityMj;
import com.welverex.majiabao.setting.activity.VestUpdateActivity;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.HorizontalSpaceItemDecoration;
import com.welverex.majiabao.utils.UserInfoUtils;
import com.welverex.majiabao.view.BaseDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created and bound to rcy_photo in initData; the photo request's success callback replaces
     * its data.
     */
    private MyPhotosAdapter photosAdapter;
    private View view;
    private ImageView img_mine_update, img_bg, img_head, img_sex;
    private TextView tv_nickname, tv_sign, tv_constellation, tv_age, tv_photo_no_data, tv_photo_tip;
    private TextView tv_follow, tv_fans;
    private RecyclerView rcy_photo;
    private LinearLayout ll_fans, ll_sex_age, ll_follow;
    private RelativeLayout rl_mine_feedback, rl_mine_setting, rl_photo, rl_mine_moment, rl_mine_story, rl_mine_video;
    private BaseActivity activity;
    private BaseDialog dialog;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_mine_mj, null);
        img_bg = view.findViewById(R.id.img_bg);
        img_head = view.findViewById(R.id.img_head);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        img_sex = view.findViewById(R.id.img_sex);
        img_mine_update = view.findViewById(R.id.img_mine_update);
        tv_sign = view.findViewById(R.id.tv_sign);
        rl_mine_setting = view.findViewById(R.id.rl_mine_setting);
        tv_constellation = view.findViewById(R.id.tv_constellation);
        tv_age = view.findViewById(R.id.tv_age);
        ll_sex_age = view.findViewById(R.id.ll_sex_age);
        tv_follow = view.findViewById(R.id.tv_follow);
        tv_fans = view.findViewById(R.id.tv_fans);
        ll_fans = view.findViewById(R.id.ll_fans);
        ll_follow = view.findViewById(R.id.ll_follow);
        rl_mine_feedback = view.findViewById(R.id.rl_mine_feedback);
        tv_photo_no_data = view.findViewById(R.id.tv_photo_no_data);
        rl_photo = view.findViewById(R.id.rl_photo);
        rl_mine_moment = view.findViewById(R.id.rl_mine_moment);
        rl_mine_story = view.findViewById(R.id.rl_mine_story);
        rl_mine_video = view.findViewById(R.id.rl_mine_video);
        rcy_photo = view.findViewById(R.id.rcy_photo);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        img_mine_update.setOnClickListener(this);
        rl_mine_feedback.setOnClickListener(this);
        rl_mine_setting.setOnClickListener(this);
        ll_follow.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        rl_photo.setOnClickListener(this);
        tv_photo_no_data.setOnClickListener(this);
        rl_mine_moment.setOnClickListener(this);
        rl_mine_story.setOnClickListener(this);
        rl_mine_video.setOnClickListener(this);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        dialog = new BaseDialog(getContext());
        getUserInfo();
        photosAdapter = new MyPhotosAdapter();
        photosAdapter.bindToRecyclerView(rcy_photo);
        // A horizontal LinearLayoutManager makes the photos a single scrolling row, and the
        // decoration below adds 10dp between items.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcy_photo.setLayoutManager(manager);
        rcy_photo.setAdapter(photosAdapter);
        rcy_photo.addItemDecoration(new HorizontalSpaceItemDecoration(DpPxConversion.getInstance().dp2px(getActivity(), 10), false));
        photosAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The raw list is typed here as MyPhotoItemBean because that is what getPhotoList
                // stores in the adapter.
                List<MyPhotoItemBean> data = adapter.getData();
                browserPhoto(position, data);
            }
        });

        // Runs after photosAdapter exists, because its success callback calls setNewData on it.
        getPhotoList();
    }

    /**
     * Opens the photo viewer with copies of every album item, each carrying only image_url, under
     * "urls", and the tapped index under "position" so the viewer starts on that photo. All other
     * fields of each copy are left at their defaults.
     */
    private void browserPhoto(int position, List<MyPhotoItemBean> data) {
        // The component is given by class name, so it is resolved only at startActivity, and a
        // class that cannot be found fails there with ActivityNotFoundException.
        ComponentName componentName = new ComponentName(getActivity(), "com.welverex.sns.activity.PhotoViewActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        ArrayList<MyPhotoItemBean> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MyPhotoItemBean bean = new MyPhotoItemBean();
            bean.setImage_url(data.get(i).getImage_url());
            strings.add(bean);
        }
        // The list goes through putExtra as a Serializable ArrayList, so MyPhotoItemBean must be
        // serializable for the intent to be delivered.
        intent.putExtra("urls", strings);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getPhotoList();
    }

    /**
     * Posts to the album list endpoint with _rows set to "4" and _request_id fixed at "0", so each
     * refresh sends identical parameters.
     */
    private void getPhotoList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "4");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> baseBean = gson.fromJson((String) o, type);
                // Code "0" is success. Any other code shows the server's msg as a toast and leaves
                // the strip as it was.
                if ("0".equals(baseBean.getCode())) {
                    // When data or its list is missing, neither the adapter nor the empty-state
                    // views are touched.
                    if (baseBean.getData() != null && baseBean.getData().getList() != null) {
                        List<MyPhotoItemBean> list = baseBean.getData().getList();
                        photosAdapter.setNewData(list);
                        // An empty list hides the strip and shows tv_photo_no_data, which is
                        // itself clickable and opens the album screen just like rl_photo.
                        if (list != null && list.size() > 0) {
                            rcy_photo.setVisibility(View.VISIBLE);
                            tv_photo_no_data.setVisibility(View.GONE);
                        } else {
                            rcy_photo.setVisibility(View.GONE);
                            tv_photo_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are ignored, so the page keeps whatever it last showed.
            @Override
            public void onFail(Object o) {

            }
        }, "post", map, "api/User.Album/lists");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only profile details reload when the fragment becomes visible; photos refresh only
        // through initData and onResume.
        if (!hidden) {
            getUserInfo();
        }
    }

    /**
     * Fetches the profile for the uid stored in UserPrefs and, on success, caches it via
     * UserInfoUtils before binding it to the header views.
     */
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
                    UserInfoUtils.getInstance().saveUserInfo(bean);
                    // The cache is saved before this check, so a response arriving after the
                    // fragment is detached still updates it while view binding is skipped.
                    if (getContext() == null) {
                        return;
                    }
                    Glide.with(getContext()).load(bean.getPage_cover()).into(img_bg);
                    Glide.with(getContext()).load(bean.getAvatar()).into(img_head);
                    tv_nickname.setText(bean.getNickname());
                    // A null or empty constellation hides its label; otherwise the text is shown
                    // with the "一枚" suffix appended.
                    if (TextUtils.isEmpty(bean.getConstellation())) {
                        tv_constellation.setVisibility(View.GONE);
                    } else {
                        tv_constellation.setVisibility(View.VISIBLE);
                        tv_constellation.setText(bean.getConstellation() + "一枚");
                    }
                    tv_age.setText(bean.getAge());
                    // Only sex "1" picks the blue male styling; every other value, including null
                    // or empty, gets the female styling.
                    if (TextUtils.equals(bean.getSex(), "1")) {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
                        img_sex.setImageResource(R.mipmap.icon_person_man);
                        tv_age.setTextColor(getResources().getColor(R.color.color_3AC9FF));
                    } else {
                        ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
                        img_sex.setImageResource(R.mipmap.icon_person_woman);
                        tv_age.setTextColor(getResources().getColor(R.color.color_FE6060));
                    }
                    // A null or empty signature shows a fixed placeholder line instead.
                    if (TextUtils.isEmpty(bean.getText_signature())) {
                        tv_sign.setText("这个人很懒，什么都没留下");
                    } else {
                        tv_sign.setText(bean.getText_signature());
                    }
                    tv_follow.setText(bean.getAttention_count());
                    tv_fans.setText(bean.getFans_count());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", initParams(), "api/User.Info/getInfo");
    }

    /**
     * Reads the stored "user_uid" with an empty-string default, so with no stored uid the request
     * goes out with an empty to_uid.
     */
    private HashMap<String, String> initParams() {
        String stringValue = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid", stringValue);
        return map;
    }

    @Override
    public void onClick(View v) {
        // Matches on view id. Follow and fans open the same list screen, told apart by data_type
        // "0" and "1".
        if (v.getId() == R.id.rl_mine_setting) {
            startActivity(new Intent(getActivity(), SettingActivityMj.class));
        } else if (v.getId() == R.id.img_mine_update) {
            startActivity(new Intent(getActivity(), VestUpdateActivity.class));
        } else if (v.getId() == R.id.ll_follow) {
            Intent intent = new Intent(getActivity(), FansAndFollowActivity.class);
            intent.putExtra("data_type", "0");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_fans) {
            Intent intent = new Intent(getActivity(), FansAndFollowActivity.class);
            intent.putExtra("data_type", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mine_feedback) {
            startActivity(new Intent(getActivity(), VestFeedbackActivity.class));
        } else if (v.getId() == R.id.rl_photo || v.getId() == R.id.tv_photo_no_data) {
            String stringValue = UserPrefs.getInstance().getString("user_uid", "");
            Intent intent = new Intent(getActivity(), VestMinePhotoActivity.class);
            intent.putExtra("user_uid", stringValue);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mine_story) {
            String stringValue = UserPrefs.getInstance().getString("user_uid", "");
            Intent intent = new Intent(getActivity(), MineMomentActivity.class);
            intent.putExtra("user_uid", stringValue);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mine_moment) {
            String stringValue = UserPrefs.getInstance().getString("user_uid", "");
            Intent intent = new Intent(getActivity(), MineMomentActivity.class);
            intent.putExtra("user_uid", stringValue);
            intent.putExtra("type", "0");
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mine_video) {
            //我的视频
            startActivity(new Intent(getActivity(), VestMyQA.class));
        }
    }
}
