/*
 * Shows the result of a quick recharge. start passes the response data as a Serializable extra,
 * and onCreate writes the recharged amount and the new balance into two text views. The finish
 * button just closes the screen.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.user.RechargeQuickS;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends RechargeBaseActivity
{
    private static final String KEY_DATA = "RechargeData";
    
    private TextView hintView = null;
    
    private TextView msgView = null;
    
    private RechargeQuickS.RechargeQuickSResponseData rechargeData = null;
    
    public static void start(Context context, RechargeQuickS.RechargeQuickSResponseData rechargeData)
    {
        Intent intent = new Intent(context, RechargeSuccessActivity.class);
        // Passed as Serializable, so the response type must implement Serializable to be read back
        // in onCreate.
        intent.putExtra(KEY_DATA, rechargeData);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        rechargeData = (RechargeQuickS.RechargeQuickSResponseData)getIntent().getSerializableExtra(KEY_DATA);
        hintView = (TextView)findViewById(R.id.recharge_success_hint);
        msgView = (TextView)findViewById(R.id.recharge_success_msg);
        
        // Missing data leaves both views with their layout text rather than showing null.
        if (null != rechargeData)
        {
            // Amount and balance are appended as received after a ￥ sign, so an amount of 100.00
            // shows as ￥100.00.
            hintView.setText("您已成功充值￥" + rechargeData.getAmount());
            msgView.setText("目前余额￥" + rechargeData.getBalance());
        }
    }
    
    public void finishRechargeOnClick(View view)
    {
        finish();
    }
    
    @Override
    public Object getPageTitle()
    {
        return "快捷充值";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_recharge_success;
    }
}
