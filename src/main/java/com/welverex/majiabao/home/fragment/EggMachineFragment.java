package com.welverex.majiabao.home.fragment;

import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.R;
import com.common.sns.bean.BaseBean;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.chat.bean.RandomUserBean;
import com.welverex.majiabao.chat.bean.UserInfoBean;
import com.welverex.majiabao.home.bean.BubblesBean;
import com.welverex.majiabao.moments.bean.MomentsListBean;
import com.welverex.majiabao.view.BaseDialog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EggMachineFragment extends BaseFragment implements View.OnClickListener {
    View view;
    WebView wv_game_vest;
    /**
     * Shared by every link handler and API callback; created in initData.
     */
    private BaseDialog dialog;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_meet_mj, null);
        wv_game_vest = view.findViewById(R.id.wv_game_vest);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // Both values fall back to "" when nothing is stored; they are inserted into the query
        // string as they are, without encoding.
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        dialog = new BaseDialog(getActivity());
        // The page's calls through links and the evaluateJavascript calls below both need
        // JavaScript enabled.
        wv_game_vest.getSettings().setJavaScriptEnabled(true);//允许执行JS
        wv_game_vest.getSettings().setUseWideViewPort(false);
        wv_game_vest.getSettings().setLoadsImagesAutomatically(true);//支持自动加载图片
        wv_game_vest.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        wv_game_vest.getSettings().setAppCacheEnabled(false);//关闭AppCache
        wv_game_vest.loadUrl("http://files.example/meiliaogame/vliaotian/index.html?isDebug=0&uid=" + uid + "&token=" + token + "&os=ios&normal=0&bundle_id=com.vliqotian.lb");

        // 拦截游戏页面发出的 welverex:// 协议，其余链接照常加载
        WebViewClient client = new WebViewClient() {
            // Returns true for every link, so the WebView never navigates on its own; links that
            // match no pattern are loaded by hand in the last branch.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Matches with contains rather than a prefix test, so the pattern can appear
                // anywhere in the link.
                if (url.contains("welverex://open/ballon")) {
                    Log.e("TAG", url);
                    String index = "room_id=";
                    int i = url.indexOf(index);
                    // Takes the value up to the next "&", so room_id must not be the last
                    // parameter; for "...room_id=12&time=30&title=Hi" it yields "12".
                    String roomid = url.substring(i + index.length(), url.indexOf("&", i));
                    Log.e("TAG", roomid);

                    String timex = "time=";
                    int ix = url.indexOf(timex);
                    // Same rule as room_id; the example above gives "30", which getUserInfo later
                    // parses as an int, so it must be digits.
                    String time = url.substring(ix + timex.length(), url.indexOf("&", ix));
                    Log.e("TAG", time);

                    // Takes everything after "title=" (6 characters), so title has to be the last
                    // parameter; the example gives "Hi".
                    String title = url.substring(url.indexOf("title=") + 6);

                    String title0 = null;
                    try {
                        // Rebuilds the string as UTF-8, then URLDecoder turns %xx escapes and "+"
                        // into characters, e.g. "Hi+there" becomes "Hi there".
                        title0 = new String(title.getBytes(), "UTF-8");
                        title0 = URLDecoder.decode(title0, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Calls the three-argument getUserInfo, which looks up the room's members and
                    // opens the room dialog with them.
                    getUserInfo(roomid, title0, time);
                    Log.e("TAG", title0);
                } else if (url.contains("welverex://fly/ballon")) {
                    // The dialog hands its result string to the page's addBallonByme function.
                    dialog.showonLineDialog(new BaseDialog.UpdateListener() {
                        @Override
                        public void getMessage(final String userInfo) {
                            Toast.makeText(getActivity(), "放飞成功", Toast.LENGTH_SHORT).show();
                            // JSONObject.quote wraps the text in quotes and escapes it so it forms
                            // a valid JS string literal, e.g. He said "hi" becomes "He said
                            // \"hi\"".
                            wv_game_vest.evaluateJavascript("addBallonByme(" + JSONObject.quote(userInfo) + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });
                } else if (url.contains("welverex://user/open")) {
                    // 不处理
                } else if (url.contains("welverex://vliaotian/open")) {
                    String id = url.substring(url.indexOf("id=") + 3);
                    getOtherStoryInfo(id);
                } else if (url.contains("welverex://vliaotian/publish")) {
                    // Text entered in the story dialog is posted through sendMyStory.
                    dialog.showMyStoryDialog(new BaseDialog.UpdateListener() {
                        @Override
                        public void getMessage(String content) {
                            sendMyStory(content);
                        }
                    });

                } else if (url.contains("welverex://tianyou/open")) {
                    // Starts the game at once instead of waiting for the random-user request,
                    // whose dialog appears whenever the reply arrives.
                    getRandomUserInfo();
                    wv_game_vest.evaluateJavascript("window.startGame()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    // Loads the link in the same WebView, since returning true stops the default
                    // handling.
                    view.loadUrl(url);
                }
                return true;

            }
        };
        wv_game_vest.setWebViewClient(client);
    }

    /**
     * Posts to_uid to getInfo and, on code "0", shows the user dialog in mode 0; it overloads the
     * three-argument room lookup further down.
     */
    private void getUserInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("to_uid", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // A TypeToken keeps the generic UserInfoBean argument, which a plain class literal
                // would lose to erasure.
                Type listType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> userInfoBean = gson.fromJson((String) result, listType);
                // Any other code, and every onFail, leaves the screen unchanged.
                if ("0".equals(userInfoBean.getCode())) {
                    UserInfoBean data = userInfoBean.getData();
                    dialog.showUserInfoDialog(0, data.getAvatar(), data.getNickname(), data.getSex(), data.getText_signature(), data.getAge(), data.getUid());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/User.Info/getInfo");
    }

    private void getRandomUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Fixed to_uid of "0" sent as a GET; the reply fills the same user dialog in mode 1.
        params.put("to_uid", "0");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<RandomUserBean>>() {
                }.getType();
                BaseBean<RandomUserBean> userInfoBean = gson.fromJson((String) result, listType);
                if ("0".equals(userInfoBean.getCode())) {
                    RandomUserBean data = userInfoBean.getData();
                    dialog.showUserInfoDialog(1, data.getAvatar(), data.getNickname(), data.getSex(), data.getText_signature(), data.getAge(), data.getUid());
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "get", params, "api/third.tianyou/info");
    }

    private void sendMyStory(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // Every story is posted under the fixed cate_id "3".
        params.put("cate_id", "3");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // Parsed as a raw BaseBean because only the code and the message are read.
                BaseBean storyBean = gson.fromJson((String) result, BaseBean.class);
                if ("0".equals(storyBean.getCode())) {
                    Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_LONG).show();
                    // The dialog closes only on success; on failure it stays open and the server
                    // message is shown.
                    dialog.dismissDialog();
                } else {
                    Toast.makeText(getActivity(), storyBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/Third.Moments/addMoments");
    }

    private void getOtherStoryInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("moments_id", id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.e("dev", "result:" + result);
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseBean<MomentsListBean>>() {
                }.getType();
                BaseBean<MomentsListBean> listBaseBean = gson.fromJson((String) result, listType);
                if (listBaseBean.getCode().equals("0")) {
                    MomentsListBean data = listBaseBean.getData();
                    List<MomentsListBean.ListBean> list = data.getList();
                    // Only the first entry is shown; a null or empty list shows nothing.
                    if (list != null && list.size() > 0) {
                        MomentsListBean.ListBean listBean = list.get(0);
                        dialog.showOtherStoryDialog(listBean.getAvatar(), listBean.getNickname(), listBean.getSex(), listBean.getContent(), listBean.getConstellation(), listBean.getAge(), listBean.getUid());
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/Third.Moments/listMoments");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView together with the fragment.
        wv_game_vest.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Posts room_id to room_member and opens the room dialog with the title, the member list and
     * the time value.
     */
    private void getUserInfo(final String roomid, final String title0, final String time) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type listType = new TypeToken<BaseListBean<BubblesBean>>() {
                }.getType();
                BaseListBean<BubblesBean> userBean = gson.fromJson((String) result, listType);
                if ("0".equals(userBean.getCode())) {
                    BaseListBean<BubblesBean>.ListBeanX listBeanX = userBean.getData();
                    List<BubblesBean> list = listBeanX.getList();
                    // Integer.parseInt throws for a non-numeric time, so the time parsed from the
                    // link must be digits.
                    dialog.showInfoDialog(roomid, title0, Integer.parseInt(time), list);
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", params, "api/Third.Nangua/room_member");
    }

}
