/*
 * Bottom sheet whose single action row is either delete (type 1, red text) or report (any other
 * type). The type set at construction decides both the label shown in onCreate and the branch
 * taken in setReport. A report dismisses the sheet and opens ComplainActivity with the target id
 * as the "toUid" extra.
 */
package com.welverex.majiabao.pop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.ComplainActivity;

import java.util.HashMap;

public class ExReportPopup extends BottomPopupView {
    private int type;
    private TextView tvReport;
    private String toUid;
    /**
     * The context given to the constructor; it is used instead of getContext() to start the
     * complaint screen.
     */
    private  Context mContext;

    public ExReportPopup(@NonNull Context context, int type) {
        super(context);
        this.type=type;
        mContext=context;
    }
    /**
     * Reporting needs this constructor, because the two-argument one leaves toUid null and that
     * null is then passed as the extra.
     */
    public ExReportPopup(@NonNull Context context, int type,String toUid) {
        super(context);
        this.toUid=toUid;
        this.type=type;
        mContext=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
         tvReport = findViewById(R.id.tv_report);
        if (type==1){
            tvReport.setText("删除");
            tvReport.setTextColor(getResources().getColor(R.color.color_red));        }else {
            tvReport.setText("举报");
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xinglian_dialog;
    }

    public void setClose(View view){
        dismiss();
    }

    public void setReport(View view){

        if (type==1){
            dismiss();

            HashMap<String,String> params=new HashMap<>();
            params.put("moments_id",toUid);
        }else {
            dismiss();
            mContext.startActivity(new Intent(getContext(), ComplainActivity.class).putExtra("toUid",toUid));
        }
    }
}
