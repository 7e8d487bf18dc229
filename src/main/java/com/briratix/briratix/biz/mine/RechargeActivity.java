/*
 * Runs quick recharge. RechargeQuick loads the charge info, the bound cards, the default card and
 * the balance. The user picks a card and an amount, and RechargeQuickV with the card id and amount
 * starts SMS confirmation. RechargeQuickS with card, code and amount completes the recharge. The
 * confirmation dialog built by showConfirmDialog supplies smsEdit, messageText and resendButton,
 * so these stay null until a RechargeQuickV succeeds. One 60-second CountDownTimer keeps the
 * resend button disabled. The dialog, the resend path and onDestroy share it, and starting a new
 * countdown cancels the old one.
 */
package com.briratix.briratix.biz.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.api.user.RechargeQuickS;
import com.briratix.briratix.api.user.RechargeQuickV;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

public class RechargeActivity extends RechargeBaseActivity {

    private static final String TAG = RechargeActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tags the BindCardActivity launch whose result carries the chosen CardInfo as a Serializable
     * extra.
     */
    private static final int RECHARGE_REQUEST_CODE = 3001;

    private View addLayout = null;
    private View cardLayout = null;
    private TextView accountText = null;
    private TextView bankText = null;
    private TextView bankHintText = null;
    private TextView totalText = null;
    private EditText amountEdit = null;
    /**
     * These three views belong to the most recent confirmation dialog, not to the activity layout.
     * They are null until showConfirmDialog runs, and each later dialog replaces them.
     */
    private Button resendButton = null;
    private EditText smsEdit = null;
    private TextView messageText = null;
    private CountDownTimer countDownTimer;

    /**
     * Assigned from every RechargeQuick response before success is checked, so a failed call that
     * still returns data also sets it. Adding a card and choosing a card both stay disabled while
     * it is null.
     */
    private RechargeQuick.RechargeQuickResponseData quickData = null;
    /**
     * Every RechargeQuickV and RechargeQuickS call uses this card. It comes from the default card,
     * the first bound card, or the BindCardActivity result.
     */
    private RechargeQuick.CardInfo selectedCard = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountText = (TextView) findViewById(R.id.recharge_account);
        addLayout = findViewById(R.id.recharge_add_layout);
        cardLayout = findViewById(R.id.recharge_card_layout);
        bankText = (TextView) findViewById(R.id.recharge_bank);
        bankHintText = (TextView) findViewById(R.id.recharge_bank_hint);
        totalText = (TextView) findViewById(R.id.recharge_total);
        amountEdit = (EditText) findViewById(R.id.recharge_amount);

        loadRechargeInfo();
    }

    private void loadRechargeInfo() {
        RechargeQuick rechargeQuick = new RechargeQuick();
        rechargeQuick.post(activity, new APIBase.ResponseListener<RechargeQuick.RechargeQuickResponseData>() {
            @Override
            public void onSuccess(final RechargeQuick.RechargeQuickResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                onQuickInfoLoaded(data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(final int module, final String errorMsg) {

            }

            public void onQuickInfoLoaded(final RechargeQuick.RechargeQuickResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                // Each reload, including one from refresh, also resets selectedCard to the default
                // or first card, replacing a card picked earlier.
                quickData = data;
                if (isSuccess && data != null) {
                    try {
                        // Charge info is rendered as HTML. The try keeps a failure here from
                        // stopping the card layout setup below.
                        accountText.setText(Util.getHtml(data.getChargeinfo()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // With at least one bound card the card layout is shown and the add-card
                    // layout hidden. The first default card wins over the first bound card: with
                    // bound [A, B] and default [B], B is selected; with an empty default list, A
                    // is.
                    if (data.getBindcardlist() != null && data.getBindcardlist().size() > 0) {
                        addLayout.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.VISIBLE);
                        if (data.getDefaultcard() != null && data.getDefaultcard().size() > 0) {
                            selectedCard = data.getDefaultcard().get(0);
                        } else {
                            selectedCard = data.getBindcardlist().get(0);
                        }
                        updateBankCard();
                        // The balance is only filled in when a card exists; in the add-card case
                        // totalText is left unchanged.
                        totalText.setText("￥" + data.getBalance());
                    } else {
                        addLayout.setVisibility(View.VISIBLE);
                        cardLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void refresh() {
        loadRechargeInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECHARGE_REQUEST_CODE:
                if (RESULT_OK == resultCode && data != null) {
                    // A result without this extra leaves the current selection in place.
                    RechargeQuick.CardInfo cardInfo = (RechargeQuick.CardInfo) data.getSerializableExtra("CardInfo");
                    if (cardInfo != null) {
                        selectedCard = cardInfo;
                        updateBankCard();
                    }
                }
                break;
        }
    }

    /**
     * Clears both labels when no card is selected, so stale text from an earlier card is not
     * shown.
     */
    private void updateBankCard() {
        if (selectedCard != null) {
            bankText.setText(selectedCard.getCardstr());
            bankHintText.setText(selectedCard.getInfo());
        } else {
            bankText.setText("");
            bankHintText.setText("");
        }
    }

    @Override
    public Object getPageTitle() {
        return "快捷充值";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    public void addBankOnClick(View v) {
        if (quickData != null) {
            RechargeAddCardStep1Activity.start(activity);
        }
    }

    public void bankOnClick(View v) {
        if (quickData != null) {
            // Passes the loaded data so the picker can list the bound cards; the result returns
            // through RECHARGE_REQUEST_CODE.
            BindCardActivity.start((BaseActivity) activity, RECHARGE_REQUEST_CODE, quickData);
        }
    }

    public void offlineOnClick(View v) {
        RechargeOfflineActivity.start(activity);
    }

    /**
     * The checks run in order: the amount must parse above zero, then a card must be selected. The
     * amount is sent as the trimmed text, not as the parsed number.
     */
    public void okOnClick(View v) {
        final String amount = amountEdit.getText().toString().trim();
        if (Util.parseDouble(amount) <= 0) {
            ToastUtil.show(activity, "请输入取款金额");
        } else if (selectedCard != null) {
            RechargeQuickV rechargeQuickV = new RechargeQuickV(selectedCard.getCardid(), amount);
            rechargeQuickV.post(activity, new APIBase.ResponseListener<RechargeQuickV.RechargeQuickVResponseData>() {
                @Override
                public void onSuccess(final RechargeQuickV.RechargeQuickVResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onQuickVResult(data, responseStr, errno, errStr, isSuccess);
                }

                @Override
                public void onFailure(final int module, final String errorMsg) {

                }

                public void onQuickVResult(final RechargeQuickV.RechargeQuickVResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    // A failure that carries data shows the server's message; onFailure stays
                    // silent.
                    if (isSuccess) {
                        // On success, the SMS confirmation dialog opens and starts the countdown.
                        showConfirmDialog();
                    } else if (data != null) {
                        ToastUtil.show(activity, data.getMessage());
                    }
                }

            });
        } else {
            ToastUtil.show(activity, "请选择已绑定的银行卡");
        }
    }

    /**
     * Repeats the RechargeQuickV request with the current amount and card. On success it only
     * restarts the countdown on the dialog that is already open; it does not open a new dialog.
     */
    public void resendOnClick(View v) {
        final String amount = amountEdit.getText().toString().trim();
        if (Util.parseDouble(amount) <= 0) {
            ToastUtil.show(activity, "请输入取款金额");
        } else if (selectedCard != null) {
            RechargeQuickV rechargeQuickV = new RechargeQuickV(selectedCard.getCardid(), amount);
            rechargeQuickV.post(activity, new APIBase.ResponseListener<RechargeQuickV.RechargeQuickVResponseData>() {
                @Override
                public void onSuccess(final RechargeQuickV.RechargeQuickVResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onResendResult(data, responseStr, errno, errStr, isSuccess);
                }

                @Override
                public void onFailure(final int module, final String errorMsg) {

                }

                public void onResendResult(final RechargeQuickV.RechargeQuickVResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        startCountdown();
                    } else if (data != null) {
                        ToastUtil.show(activity, data.getMessage());
                    }
                }

            });
        } else {
            ToastUtil.show(activity, "请选择已绑定的银行卡");
        }
    }

    /**
     * Before any dialog exists smsEdit is null, so smsCode stays null and TextUtils.isEmpty
     * reports it as missing. The checks run in order: amount, then SMS code, then card.
     */
    public void rechargeOkOnClick(View v) {
        final String amount = amountEdit.getText().toString().trim();
        String smsCode = null;
        if (smsEdit != null) {
            smsCode = smsEdit.getText().toString().trim();
        }

        if (Util.parseDouble(amount) <= 0) {
            ToastUtil.show(activity, "请输入取款金额");
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(activity, "请输入短信验证码");
        } else if (selectedCard != null) {
            RechargeQuickS rechargeQuickS = new RechargeQuickS(selectedCard.getCardid(), smsCode, amount);
            rechargeQuickS.post(activity, new APIBase.ResponseListener<RechargeQuickS.RechargeQuickSResponseData>() {
                @Override
                public void onSuccess(final RechargeQuickS.RechargeQuickSResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    onRechargeResult(data, responseStr, errno, errStr, isSuccess);
                }

                @Override
                public void onFailure(final int module, final String errorMsg) {

                }

                public void onRechargeResult(final RechargeQuickS.RechargeQuickSResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                    // On success the result screen gets the response data and this activity
                    // finishes, and onDestroy then stops the countdown. On failure the server
                    // message replaces the text inside the dialog.
                    if (isSuccess) {
                        RechargeSuccessActivity.start(activity, data);
                        finish();
                    } else if (messageText != null && data != null) {
                        messageText.setText(data.getMessage());
                    }
                }
            });
        } else {
            ToastUtil.show(activity, "请选择已绑定的银行卡");
        }
    }

    /**
     * Builds a new dialog on each call, which cannot be dismissed by touching outside it. Its
     * close button cancels both the dialog and the running countdown. If anything here throws, the
     * error is logged and no countdown starts.
     */
    public void showConfirmDialog() {
        try {
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_confirm, null);
            final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
            dialog.setContentView(v);
            dialog.setCanceledOnTouchOutside(false);
            v.findViewById(R.id.dialog_recharge_confirm_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.cancel();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    try {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
            messageText = (TextView) v.findViewById(R.id.dialog_recharge_confirm_msg);
            // The fixed prompt is shown first; a failed RechargeQuickS later overwrites it with
            // the server message.
            messageText.setText("此笔快捷充值需要短信确认，校验码已发送至您手机");
            smsEdit = (EditText) v.findViewById(R.id.dialog_recharge_confirm_sms);
            resendButton = (Button) v.findViewById(R.id.dialog_recharge_confirm_resend);
            dialog.show();

            startCountdown();
        } catch (Throwable throwable) {
            LogUtil.e(TAG, "showPop e[" + throwable + "]");
        }
    }

    /**
     * Disables resend and counts down from 60 seconds. When the countdown finishes the button is
     * enabled again.
     */
    private void startCountdown() {
        if (resendButton != null) {
            resendButton.setEnabled(false);
            resendButton.setText("重新获取(60S)");
        }

        // A countdown already running, e.g. of an earlier dialog, is replaced.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for 60000 ms with a tick each 1000 ms. Integer division makes 45999 ms
        // left show as "45S".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The dialog can be closed while ticks are still pending, so each use of the
                // button is guarded by a null check.
                if (resendButton != null) {
                    resendButton.setText("重新获取(" + millisUntilFinished / 1000 + "S)");
                }
            }

            @Override
            public void onFinish() {
                if (resendButton != null) {
                    resendButton.setText("重新获取");
                    resendButton.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would go on updating this screen's views after it is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
