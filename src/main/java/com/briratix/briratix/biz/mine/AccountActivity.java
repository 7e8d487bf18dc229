/*
 * Shows the user's fund account. On creation it posts an Account request, and on a successful
 * reply it keeps the response in accountData and writes the balance, withdrawable and frozen
 * amounts into three text views. The withdraw button relies on that stored reply, so it does
 * nothing until the request has succeeded. It then either opens the withdraw screen or, when no
 * bonus card is bound, asks the user to bind one. The other click handlers just open the recharge
 * page and the record lists.
 */
package com.briratix.briratix.biz.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.Account;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.DialogUtil;

import java.math.BigDecimal;

public class AccountActivity extends BaseActivity {

    private TextView balanceView = null;
    private TextView withdrawView = null;
    private TextView frozenView = null;

    /**
     * Holds the last successful account reply. It stays null until the request succeeds, and
     * withdrawOnClick reads its bind-card flag.
     */
    private Account.AccountResponseData accountData = null;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        balanceView = (TextView) findViewById(R.id.account_balance);
        withdrawView = (TextView) findViewById(R.id.account_withdraw);
        frozenView = (TextView) findViewById(R.id.account_frozen);

        // A failed request or an unsuccessful reply leaves the views as laid out and accountData
        // null.
        new Account().post(activity, new APIBase.ResponseListener<Account.AccountResponseData>() {

            @Override
            public void onSuccess(Account.AccountResponseData response, String responseStr, int errno, String errStr, boolean isSuccess) {
                handleResponse(response, responseStr, errno, errStr, isSuccess);
            }

            public void handleResponse(Account.AccountResponseData response, String responseStr, int errno, String errStr, boolean isSuccess) {
                if (isSuccess) {
                    accountData = response;
                    bindData(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    private void bindData(Account.AccountResponseData data) {
        if (data != null) {
            balanceView.setText(data.getBalance());
            // The withdraw value is turned into a string and re-parsed as a BigDecimal so it
            // prints without an exponent. For example, a string form of "1.0E7" is shown as
            // "10000000".
            withdrawView.setText(new BigDecimal(data.getWithdraw() + "").toPlainString());
            frozenView.setText(data.getFrozen());
        }
    }

    public void withdrawOnClick(View view) {
        if (accountData != null) {
            if (accountData.isBindCard()) {
                WithdrawActivity.start(activity);
            } else {
                // Without a bound card, a two-button alert offers to cancel or to go bind a card.
                // Both listeners close the dialog held in the clicked view's tag, and only the
                // second then opens BonusCardActivity.
                DialogUtil.showCustomAlertDialog(activity, "您好，申请提现前需先绑定分红卡", null,
                        "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                    ((Dialog) v.getTag()).cancel();
                                }
                            }
                        }, "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                    ((Dialog) v.getTag()).cancel();
                                }
                                BonusCardActivity.start(activity);
                            }
                        });
            }
        }
    }

    public void rechargeOnClick(View view) {
        RechargeActivity.start(activity);
    }

    public void rechargeRecordOnClick(View view) {
        RechargeRecordActivity.start(activity);
    }

    public void withdrawRecordOnClick(View view) {
        WithdrawRecordActivity.start(activity);
    }

    public void investRecordOnClick(View view) {
        InvestRecordActivity.start(activity);
    }

    public void otherRecordOnClick(View view) {
        OtherRecordActivity.start(activity);
    }

    @Override
    public Object getPageTitle() {
        return "资金账户";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

}
