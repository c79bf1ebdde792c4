/*
 * Loads the balloon game page in a WebView, passing the stored uid and token as query parameters,
 * and intercepts the page's custom-scheme links. An "open" link is parsed for room_id, time and
 * title, then getUserInfo fetches the room's members and shows them in an info dialog. A "fly"
 * link opens an input dialog whose text is handed back to the page through addBallonByme. Any
 * other URL loads in the same WebView, and the WebView is destroyed with the fragment.
 */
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
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.base.BaseListBean;
import com.welverex.majiabao.home.bean.BubblesBean;
import com.welverex.majiabao.view.BaseDialog;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

/**气球游戏页面
 */
public class MeetFragment extends BaseFragment implements View.OnClickListener {
    View view;
    WebView wv_game_vest;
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
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        dialog = new BaseDialog(getActivity());
        // JavaScript must be on for the game page and for evaluateJavascript calls back into it.
        wv_game_vest.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = wv_game_vest.getSettings();
        settings.setUseWideViewPort(false);
        wv_game_vest.getSettings().setLoadsImagesAutomatically(true);

        // With no cache mode and app cache disabled, every load fetches the page from the network.
        wv_game_vest.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_game_vest.getSettings().setAppCacheEnabled(false);
        wv_game_vest.loadUrl("https://game-files.example/balloon/index.html?isDebug=0&uid=" + uid + "&token=" + token + "&os=ios&normal=0&bundle_id=" + "com.example.app");
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both custom links are matched by substring anywhere in the URL, and the "open"
                // check runs first.
                if (url.contains("welverex://open/ballon")) {
                    Log.e("TAG", url);
                    String roomid;
                    // room_id runs from just after the 8-character key to the next '&'; for
                    // "...room_id=12&time=30&title=abc" this gives "12". An '&' must follow,
                    // because indexOf returning -1 makes substring throw.
                    int st_1 = url.indexOf("room_id=");
                    int en_1 = url.indexOf("&", st_1);
                    roomid = url.substring(st_1 + 8, en_1);
                    Log.e("TAG", roomid);

                    // time is read the same way with its 5-character key, giving "30" in the
                    // example, and it also needs a following '&'.
                    int st_2 = url.indexOf("time=");
                    int en_2 = url.indexOf("&", st_2);
                    String times = url.substring(st_2 + 5, en_2);
                    Log.e("TAG", times);

                    String name;
                    // title takes everything after the key to the end of the URL, so it must be
                    // the last parameter; the example gives "abc".
                    int st_3 = url.indexOf("title=");
                    name = url.substring(st_3 + 6);
                    String transName = null;
                    try {
                        transName = new String(name.getBytes(), "UTF-8");
                        // URL-decoding turns escapes such as "%20" into characters. If the charset
                        // is rejected, transName stays null.
                        transName = URLDecoder.decode(transName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // times stays a string here and is parsed with Integer.parseInt in
                    // getUserInfo, so the page must send an integer.
                    getUserInfo(roomid, transName, times);
                    Log.e("TAG", transName);
                } else if (url.contains("welverex://fly/ballon")) {
                    /**
                     * 飘气球dialog
                     */
                    dialog.showonLineDialog(new BaseDialog.UpdateListener() {
                        @Override
                        public void getMessage(String tx) {
                            // Runs when the dialog returns text: a toast confirms, and the text is
                            // passed into the page's addBallonByme function.
                            Toast.makeText(getActivity(), "放飞成功", Toast.LENGTH_SHORT).show();
                            // 以JS字符串字面量传入，避免用户输入破坏脚本
                            wv_game_vest.evaluateJavascript("addBallonByme(" + JSONObject.quote(tx) + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    });

                }else {
                    // Ordinary links load inside this WebView, so navigation never leaves the app.
                    view.loadUrl(url);
                }


                // Returning true for every URL means the WebView never navigates by itself;
                // ordinary links go only through the loadUrl call above.
                return true;
            }
        };
        wv_game_vest.setWebViewClient(webViewClient);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the fragment is destroyed.
        wv_game_vest.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /***
     * 获取房间成员信息
     */
    private void getUserInfo(String room_id, String transName, String times) {

        // Sends room_id; on code "0" opens the info dialog with the room id, decoded title,
        // duration and member list. Failures and other codes show nothing.
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", room_id);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object str) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<BubblesBean>>() {
                }.getType();
                BaseListBean<BubblesBean> bean = gson.fromJson((String) str, type);
                if ("0".equals(bean.getCode())) {
                    List list = bean.getData().getList();
                    // Integer.parseInt throws NumberFormatException if the time value from the
                    // link is not a whole number.
                    dialog.showInfoDialog(room_id, transName, Integer.parseInt(times), list);
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", map, "api/Third.Nangua/room_member");
    }

}
