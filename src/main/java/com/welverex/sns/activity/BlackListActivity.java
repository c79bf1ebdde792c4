package com.welverex.sns.activity;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welverex.sns.utils.ToastUtils;

import java.util.HashMap;

/**
 * 黑名单: the users I blocked; tapping a row takes that user off the list.
 */
public class BlackListActivity extends SimpleListActivity {

    @Override
    protected String getTitleText() {
        return "黑名单";
    }

    @Override
    protected String getApiPath() {
        return "api/User.Black/lists";
    }

    @Override
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = super.buildParams();
        // Added on top of whatever the base parameters hold, so a list of up to 100 blocked users
        // comes back in one page.
        params.put("_rows", "100");
        return params;
    }

    @Override
    protected String formatItem(JsonObject item) {
        return str(item, "nickname") + "  (点击移出黑名单)";
    }

    @Override
    protected void onItemClicked(JsonObject item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", str(item, "uid"));
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean bean = new Gson().fromJson((String) response, BaseBean.class);
                ToastUtils.show(BlackListActivity.this, "0".equals(bean.getCode()) ? "已移出黑名单" : bean.getMsg());
                // The list reloads after every answer, whatever the code, so the rows always
                // follow the server's current list.
                loadList();
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/User.Black/del");
    }
}
