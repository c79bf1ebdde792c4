/*
 * Shows a bottom dialog that holds a list and an input and fills 60% of the screen height. setData
 * supplies the videoId and type that both requests send. onCreateView builds the adapter, onStart
 * sizes the window and loads the list, and sendComment posts the text, then on success clears the
 * input, reloads the list and calls the ConfirmCallback. Responses arrive as JSON strings and are
 * parsed with Gson; a code other than "0" leaves the list unchanged on load and shows the server
 * message on send.
 */
package com.welverex.sns.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.adapter.CommentAdapter;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CommentBean;
import com.welverex.sns.callback.ConfirmCallback;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet with the comments of one city video (api/home.Cityvideo/listComment) and an input
 * to add one (api/home.Cityvideo/addComment). After a comment is added the list reloads and the
 * callback is told, so the caller can refresh the video's comment count.
 */
public class CommentDialogFragment extends DialogFragment {

    /**
     * videoId and type stay null until setData runs, and both requests put them into the params
     * unchanged.
     */
    private String videoId;
    private String type;
    private ConfirmCallback callback;

    private CommentAdapter adapter;
    private TextView tvTitle;
    private EditText etComment;
    private final Gson gson = new Gson();

    /**
     * @param videoId the video whose comments are shown
     * @param type    the comment type sent with both requests
     */
    public void setData(String videoId, String type) {
        this.videoId = videoId;
        this.type = type;
        // adapter is non-null only after onCreateView. A call made before that just stores the
        // values and leaves the first load to onStart; a later call reloads at once.
        if (adapter != null) {
            loadComments();
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sns_dialog_comment, container, false);
        tvTitle = view.findViewById(R.id.tv_comment_title);
        etComment = view.findViewById(R.id.et_comment);
        RecyclerView recyclerView = view.findViewById(R.id.rv_comment);
        adapter = new CommentAdapter();
        // Starts empty, so nothing shows until loadComments replaces the data.
        adapter.setNewData(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.img_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is 60% of the display; for example, a 2000 px tall screen gives
            // (int)(2000 * 0.6) = 1200 px.
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
            window.setAttributes(params);
        }
        // Reloads every time the dialog starts, so coming back to it after it was stopped
        // refreshes the list.
        loadComments();
    }

    private void loadComments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("type", type);
        // Asks for the first page of at most 50 rows with no paging. Comments beyond 50 are never
        // fetched, and the title counts only the loaded rows.
        params.put("_request_id", "0");
        params.put("_rows", "50");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The TypeToken keeps the generic CommentBean element type, so Gson builds
                // CommentBean objects instead of maps.
                Type listType = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> bean = gson.fromJson((String) data, listType);
                // Any code other than "0" leaves the current list and title as they were.
                if ("0".equals(bean.getCode()) && adapter != null) {
                    List<CommentBean> list = bean.getData() == null ? null : bean.getData().getList();
                    adapter.setNewData(list);
                    if (tvTitle != null) {
                        // A null or empty list shows "评论 0"; twelve rows show "评论 12".
                        tvTitle.setText("评论 " + (list == null ? 0 : list.size()));
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/home.Cityvideo/listComment");
    }

    private void sendComment() {
        // Trimmed so that input made only of whitespace counts as empty and is rejected with a
        // toast, with no request sent.
        final String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getActivity(), "请输入评论内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("type", type);
        params.put("content", content);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean bean = gson.fromJson((String) data, BaseBean.class);
                // On success the input is cleared, then the list reloads to show the new comment,
                // then the callback fires. Any other code keeps the text so the user can retry,
                // and shows the server message.
                if ("0".equals(bean.getCode())) {
                    etComment.setText("");
                    loadComments();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/home.Cityvideo/addComment");
    }
}
