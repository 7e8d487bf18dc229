/*
 * Runs the withdrawal screen. On creation it fetches a tip that fills the amount hint, the bank
 * text and a message. The user then enters an amount and submits it with WithdrawApply. A
 * successful apply sets isFinished, shows the success layout and locks the input. After that, the
 * same button closes the screen and the title-bar record button stops responding. Taps on both
 * buttons first pass ButtomClickUtil's fast-double-click check.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.WithdrawApply;
import com.briratix.briratix.api.user.WithdrawTip;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ButtomClickUtil;
import com.briratix.briratix.util.ToastUtil;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity
{
    private View withdrawSuccessLayout = null;
    
    private EditText moneyInput = null;
    
    private TextView bankContent = null;
    
    private Button okButton = null;
    
    private TextView tipView = null;
    
    private Button resetButton = null;
    
    /**
     * Set only after a successful withdrawal. It turns the main button from submit into close and
     * blocks opening the record screen.
     */
    private boolean isFinished = false;
    
    public static void start(Context context)
    {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        withdrawSuccessLayout = findViewById(R.id.withdraw_success_layout);
        moneyInput = (EditText)findViewById(R.id.withdraw_money);
        bankContent = (TextView)findViewById(R.id.withdraw_bank_content);
        okButton = (Button)findViewById(R.id.withdraw_ok);
        tipView = (TextView)findViewById(R.id.withdraw_tip);
        
        // Requested once per creation. A failure or empty data leaves the layout's default hint
        // and texts.
        WithdrawTip request = new WithdrawTip();
        request.post(activity, new APIBase.ResponseListener()
        {
            @Override
            public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
            {
                handleTip((WithdrawTip.WithdrawTipResponseData)data, responseStr, errno, errStr, isSuccess);
            }
            
            public void handleTip(WithdrawTip.WithdrawTipResponseData data, String responseStr, int errno, String errStr,
                    boolean isSuccess)
            {
                if (isSuccess && null != data)
                {
                    // The available amount follows a fixed prefix in the hint, so it shows only
                    // while the field is empty.
                    moneyInput.setHint("当前可提现金额" + data.getAmount());
                    // Branch and card are joined with no separator.
                    bankContent.setText(data.getBranch() + data.getCard());
                    tipView.setText(data.getMsg());
                }
            }
            
            @Override
            public void onFailure(int errorNo, String strMsg)
            {
            }
        });
    }
    
    public void withdrawOnClick(View view)
    {
        // Repeated quick taps are dropped before anything else, including the close path.
        if (ButtomClickUtil.isFastDoubleClick())
        {
            return;
        }
        
        // After a successful withdrawal this button only closes the screen.
        if (isFinished)
        {
            finish();
            return;
        }
        
        // Only emptiness is checked here. No numeric parsing or range check happens in this class,
        // and the text goes out as typed.
        final String money = moneyInput.getText().toString();
        if (TextUtils.isEmpty(money))
        {
            ToastUtil.show(activity, "请输入金额");
        }
        else
        {
            WithdrawApply request = new WithdrawApply(money);
            request.post(activity, new APIBase.ResponseListener()
            {
                
                @Override
                public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
                {
                    handleApply((WithdrawApply.WithdrawApplyResponseData)data, responseStr, errno, errStr, isSuccess);
                }
                
                public void handleApply(WithdrawApply.WithdrawApplyResponseData data, String responseStr, int errno,
                        String errStr, boolean isSuccess)
                {
                    // Only success changes state. A failed result or onFailure leaves the form
                    // editable for another attempt.
                    if (isSuccess)
                    {
                        isFinished = true;
                        withdrawSuccessLayout.setVisibility(View.VISIBLE);
                        moneyInput.setEnabled(false);
                        // The label means "done". The next tap finishes the screen through the
                        // isFinished check.
                        okButton.setText("完成");
                        // resetButton is never assigned in this class
                        if (resetButton != null)
                        {
                            resetButton.setText("");
                        }
                    }
                }
                
                @Override
                public void onFailure(int errorNo, String strMsg)
                {
                    
                }
            });
        }
    }
    
    @Override
    public void sizeRightButton(Button button)
    {
        // The label, meaning "withdrawal records", is set before the button goes to the base
        // implementation.
        button.setText("提现记录");
        super.sizeRightButton(button);
    }
    
    @Override
    public void onRightClick()
    {
        // The record screen opens only for a non-repeated tap before a withdrawal has finished.
        if (!ButtomClickUtil.isFastDoubleClick() && !isFinished)
        {
            WithdrawRecordActivity.start(activity);
        }
    }
    
    @Override
    public Object getPageTitle()
    {
        return "提现";
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_withdraw;
    }
}
