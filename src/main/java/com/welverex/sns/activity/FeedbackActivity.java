package com.welverex.sns.activity;

import android.widget.EditText;

import java.util.HashMap;

/**
 * 意见反馈: sends a text and an optional contact.
 */
public class FeedbackActivity extends FormActivity {

    private EditText contentInput;
    private EditText contactInput;

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("请描述您遇到的问题或建议");
        contentInput = input(1, "反馈内容", "");
        contactInput = input(2, "联系方式（选填）", "");
    }

    @Override
    protected void onSubmit() {
        String content = text(contentInput);
        if (isEmpty(content, "请输入反馈内容")) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", text(contactInput));
        post(params, "api/User.Feedback/add", "感谢您的反馈", true);
    }
}
