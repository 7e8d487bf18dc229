/*
 * Base activity that listens for the BroadcastAddBankCardSuccess action from onCreate to onDestroy
 * and calls refresh on each broadcast. By default refresh finishes the activity; a subclass
 * overrides it to react another way.
 */
package com.briratix.briratix.biz.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;

/**
 * 充值与添加银行卡各步骤的基类：银行卡添加成功后刷新充值页，关闭添加银行卡的各步骤
 */
public abstract class RechargeBaseActivity extends BaseActivity {

    private BroadcastReceiver addBankCardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadcastUtil.registerBroadcastReceiver(this, addBankCardReceiver, "BroadcastAddBankCardSuccess");
    }

    /**
     * 银行卡添加成功后调用，默认关闭当前页面
     */
    protected void refresh() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver object that onCreate registered.
        BroadcastUtil.unregisterBroadcastReceiver(this, addBankCardReceiver);
    }
}
