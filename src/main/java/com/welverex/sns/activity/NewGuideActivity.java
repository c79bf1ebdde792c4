/*
 * Steps through a fixed array of texts with one button. Each submit advances the page, and only a
 * submit on the last page posts type "0" to the guidance path.
 */
package com.welverex.sns.activity;

import android.view.View;

import java.util.HashMap;

/**
 * 新手指引: shown once to a new user (guide status "0"); pages through the app's main features
 * and, at the end, reports the guide as seen through Home.Novice/setGuidance.
 */
public class NewGuideActivity extends FormActivity {

    private static final String[] PAGES = {
            "欢迎来到这里！在首页可以看到正在等待视频聊天的用户。",
            "点击用户头像进入个人主页，可以关注、私信或发起视频通话。",
            "在“我的”页面可以充值金币、开通会员和编辑个人资料。"
    };
    /**
     * Index into PAGES, starting at 0. onSubmit stops advancing at PAGES.length - 1, so the index
     * never goes past the last page.
     */
    private int page;

    @Override
    protected String getTitleText() {
        return "新手指引";
    }

    @Override
    public void initViews() {
        super.initViews();
        // Back is hidden, so the final submit is the only control on this screen that leaves the
        // guide.
        findViewById(com.welverex.sns.R.id.act_back).setVisibility(View.GONE);
        showPage();
    }

    private void showPage() {
        infoText.setText(PAGES[page]);
        // With three pages, index 2 is the last one, so the button reads 开始体验 there and 下一步 on
        // pages 0 and 1.
        submitButton.setText(page == PAGES.length - 1 ? "开始体验" : "下一步");
    }

    @Override
    protected void onSubmit() {
        // Every submit before the last page only moves forward locally; no request is made until
        // the last page.
        if (page < PAGES.length - 1) {
            page++;
            showPage();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        post(params, "api/Home.Novice/setGuidance", null, true);
    }
}
