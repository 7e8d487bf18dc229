/*
 * Static offline-recharge screen opened by start with no extras. Its layout supplies the content,
 * and okOnClick just finishes it.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briratix.briratix.R;
import com.briratix.briratix.ui.BaseActivity;

public class RechargeOfflineActivity extends BaseActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, RechargeOfflineActivity.class);
        context.startActivity(intent);
    }
    
    public void okOnClick(View view)
    {
        finish();
    }
    
    @Override
    public Object getPageTitle()
    {
        return "线下充值";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_recharge_offline;
    }
}
