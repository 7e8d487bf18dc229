/*
 * Confirmation screen shown after a bank card is added. start opens it with no extras, and its
 * only button handler finishes it, returning to the activity beneath it.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.login.BaseLoginActivity;

/**
 * 绑定银行卡成功
 */
public class RechargeAddCardSuccessActivity extends BaseLoginActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, RechargeAddCardSuccessActivity.class);
        context.startActivity(intent);
    }
    
    public void gotoRechargeOnClick(View view)
    {
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public Object getPageTitle()
    {
        return "添加银行卡";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_recharge_add_card_success;
    }
}
