/*
 * Fetches a room's game history over HTTP and stores the list of strings in app preferences, not
 * on the screen. The screen reference only serves as a live flag. getGameHistoryDataFromServer may
 * be called at any time, and once unsubscribeTasks clears the reference, any answer still in
 * flight is dropped.
 */
package com.welverex.sns.game.data.presenter;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.game.data.listener.PlayUiInterface;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the room's recent round results (game/Room/history) and keeps them under
 * "game_history_type", where the history dialog reads them. After unsubscribeTasks a late
 * answer is ignored.
 */
public class PlayerPresenter {

    private PlayUiInterface view;

    public PlayerPresenter(PlayUiInterface view) {
        this.view = view;
    }

    public void getGameHistoryDataFromServer(String roomId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("type", type);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Checked when the answer arrives, not when the request is sent, because the
                // answer may come after the screen has gone.
                if (view == null) {
                    return;
                }
                Type dataType = new TypeToken<BaseBean<List<String>>>() {
                }.getType();
                BaseBean<List<String>> bean = new Gson().fromJson((String) data, dataType);
                // Stores only when the code is "0" and data is present. A null bean, another code,
                // or missing data leaves the earlier stored list in place.
                if (bean != null && "0".equals(bean.getCode()) && bean.getData() != null) {
                    AppPrefs.getInstance().putList("game_history_type", bean.getData());
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", params, "game/Room/history");
    }

    public void unsubscribeTasks() {
        // Does not cancel the request in flight. It only makes the callback skip its work when the
        // answer arrives.
        view = null;
    }
}
