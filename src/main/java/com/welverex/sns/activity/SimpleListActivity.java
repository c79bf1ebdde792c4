/*
 * Subclasses supply the title, the API path and the text of each row. The base posts buildParams
 * to that path in initData and keeps the raw objects in items and their row text in lines at
 * matching indexes. An ArrayAdapter shows lines, and a row click maps back to items by position.
 * The empty text shows whenever a load ends with no items.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the plain list screens (fans, follows, friends, black list, records): a title bar and
 * one list filled from the first page ({@code data.list}) of one API path.
 */
public abstract class SimpleListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Same order and size as lines; onItemClick relies on this to find the object of a clicked
     * row.
     */
    protected final List<JsonObject> items = new ArrayList<>();
    /**
     * The adapter's own backing list, changed in place and then announced with
     * notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    public int getLayoutId() {
        return R.layout.act_simple_list;
    }

    protected abstract String getTitleText();

    protected abstract String getApiPath();

    /** The text of one row. */
    protected abstract String formatItem(JsonObject item);

    /**
     * Does nothing by default, so rows are not clickable in effect unless a subclass overrides
     * this.
     */
    protected void onItemClicked(JsonObject item) {
    }

    /**
     * Defaults request the first page with 20 rows. An override that does not start from this map
     * drops both keys.
     */
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.act_title)).setText(getTitleText());
        emptyText = findViewById(R.id.act_empty);
        ListView listView = findViewById(R.id.act_list);
        // The adapter keeps lines itself, which is why loadList edits that list instead of
        // building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        loadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items the same way it indexes lines.
        onItemClicked(items.get(position));
    }

    protected void loadList() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<JsonObject>>() {
                }.getType();
                BaseBean<JsonObject> bean = new Gson().fromJson((String) response, type);
                // A non-zero code returns before clearing, so earlier rows and the empty-text
                // state stay as they were.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(SimpleListActivity.this, bean.getMsg());
                    return;
                }
                // Both lists are cleared together so their indexes stay aligned; a reload replaces
                // the rows rather than appending.
                items.clear();
                lines.clear();
                JsonObject data = bean.getData();
                // Missing data, a missing list or a list that is not an array leaves both lists
                // empty, so the empty text shows.
                if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                    JsonArray list = data.getAsJsonArray("list");
                    for (JsonElement element : list) {
                        // Elements that are not objects are skipped in both lists, so the indexes
                        // still match.
                        if (element.isJsonObject()) {
                            items.add(element.getAsJsonObject());
                            lines.add(formatItem(element.getAsJsonObject()));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Object error) {
                // On failure the current rows are kept, and the empty text shows only if nothing
                // had been loaded before.
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, "post", buildParams(), getApiPath());
    }

    /** The string value of key, "" when absent or null. */
    protected static String str(JsonObject item, String key) {
        JsonElement value = item.get(key);
        // Example: {"n":5} gives "5" and {"n":null} gives "". Gson's getAsString throws for an
        // object or array value.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
