/*
 * Confirms that an investment order was submitted. start serializes the audit response into an
 * extra, and onCreate reads it back and shows its message as the hint. The two buttons either
 * broadcast a go-home request or open the records screen, and each finishes this screen, so back
 * does not return here.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectInvestAudit;
import com.briratix.briratix.biz.login.BaseLoginActivity;
import com.briratix.briratix.biz.mine.UnbuyActivity;
import com.briratix.briratix.util.BroadcastUtil;

public class ProjectInvestAuditSuccessActivity extends BaseLoginActivity {

    /**
     * Key shared by start and onCreate.
     */
    private static final String EXTRA_INVEST_DATA = "InvestData";

    private TextView    hintView        = null;

    ProjectInvestAudit.ProjectInvestAuditResponseData auditData = null;


    public static void start(Context context, ProjectInvestAudit.ProjectInvestAuditResponseData auditData) {
        Intent intent = new Intent(context, ProjectInvestAuditSuccessActivity.class);
        intent.putExtra(EXTRA_INVEST_DATA, auditData);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        auditData = (ProjectInvestAudit.ProjectInvestAuditResponseData)getIntent().getSerializableExtra(EXTRA_INVEST_DATA);

        hintView = (TextView) findViewById(R.id.project_invest_audit_success_hint);

        // Without the extra, the hint keeps the text from the layout.
        if (auditData != null) {
            hintView.setText(auditData.getMsg());
        }
    }

    @Override
    public Object getPageTitle() {
        return "提交订单成功";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_invest_audit_success;
    }


    public void goHomeOnClick(View view) {
        BroadcastUtil.sendBroadcastGoHome(activity);
        finish();
    }

    public void viewRecordOnClick(View view) {
        UnbuyActivity.start(activity);
        finish();
    }
}
