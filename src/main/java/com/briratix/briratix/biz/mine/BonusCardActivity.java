/*
 * Shows the user's bonus card (holder name, bank branch, card number and a message), fetched with
 * GetBonusCard as soon as the screen is created. When the response says no card is set, it shows
 * an empty-state tip and turns the right title button into "添加". Depending on whether a real name
 * is known, it then asks for investor certification or opens AddBonusCardActivity straight away. A
 * receiver registered in onCreate and unregistered in onDestroy listens for
 * "BroadcastAddBonusCard" and fills the views from the card sent with it. The data field holds the
 * last successful response, which the add button reads.
 */
package com.briratix.briratix.biz.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.GetBonusCard;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.UserInforUtil;

public class BonusCardActivity extends BaseActivity {

    private TextView nameView = null;
    private TextView bankView = null;
    private TextView idView = null;
    private TextView tipView = null;

    /**
     * Captured in sizeRightButton. Only the no-card branch relabels it and gives it a click
     * listener.
     */
    private Button button = null;

    /**
     * Last successful response. The add button's listener reads realname, msg and the branch list
     * from it when tapped.
     */
    private GetBonusCard.GetBonusCardResponseData data = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, BonusCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameView = (TextView) findViewById(R.id.bonus_card_name);
        bankView = (TextView) findViewById(R.id.bonus_card_bank);
        idView = (TextView) findViewById(R.id.bonus_card_id);
        tipView = (TextView) findViewById(R.id.bonus_card_tip);

        // The request is posted during creation. onFailure is empty, so a failed request leaves
        // the views blank and the button untouched.
        new GetBonusCard().post(activity, new APIBase.ResponseListener() {

            @Override
            public void onSuccess(Object obj, String responseStr, int errorCode, String errStr, boolean isSuccess) {
                handleResponse((GetBonusCard.GetBonusCardResponseData) obj, responseStr, errorCode, errStr, isSuccess);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }

            public void handleResponse(GetBonusCard.GetBonusCardResponseData obj, String responseStr, int errorCode, String errStr,
                    boolean isSuccess) {
                // Only successful responses with a non-null body are handled. Any other
                // response leaves the screen unchanged.
                if (isSuccess && obj != null) {
                    data = obj;
                    // A set card is bound directly, and the right button keeps the state the base
                    // class gave it.
                    if (obj.isSet()) {
                        bindData(obj);
                    } else {
                        showErrorTip(R.drawable.tip_notext, "您还未添加分红银行卡");
                        button.setText("添加");
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (UserInforUtil.isLogin()) {
                                    AddBonusCardActivity.start(activity, data != null ? data.getRealname() : "",
                                            data != null ? data.getMsg() : "", data.getBranchlist());
                                }
                            }
                        });
                        // An empty real name means certification comes first. "取消" closes the
                        // dialog and finishes this screen; "确定" closes the dialog and opens
                        // AuthenticationActivity while this screen stays open.
                        if (TextUtils.isEmpty(obj.getRealname())) {
                            DialogUtil.showCustomAlertDialog(activity, "您好，添加分红银行卡前需先投资合格认证", null, "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The dialog is reached through the clicked view's tag and is
                                    // cancelled only when that tag holds a Dialog. finish runs
                                    // either way.
                                    if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                        Dialog dialog = (Dialog) v.getTag();
                                        dialog.cancel();
                                    }
                                    finish();
                                }
                            }, "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Here AuthenticationActivity is started only when the tag
                                    // holds a Dialog.
                                    if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                        Dialog dialog = (Dialog) v.getTag();
                                        dialog.cancel();
                                        AuthenticationActivity.start(activity);
                                    }
                                }
                            });
                        } else {
                            // With a real name known, the add screen opens immediately without
                            // waiting for a tap, receiving realname, msg and the branch list.
                            if (UserInforUtil.isLogin()) {
                                AddBonusCardActivity.start(activity, data != null ? data.getRealname() : "",
                                        data != null ? data.getMsg() : "", data.getBranchlist());
                            }
                        }
                    }
                }
            }

        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("BroadcastAddBonusCard");
        // Registered through BroadcastUtil, and onDestroy unregisters the same receiver instance.
        BroadcastUtil.registerBroadcastReceiver(activity, cardReceiver, filter);
    }

    private BroadcastReceiver cardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's single action, so other actions are ignored if the receiver is
            // ever reused.
            if (intent.getAction().equals("BroadcastAddBonusCard")) {
                GetBonusCard.GetBonusCardResponseData info = (GetBonusCard.GetBonusCardResponseData) intent
                        .getSerializableExtra("BonusCardInfo");
                // A card received here replaces the no-card state: the views are filled and the
                // empty-state tip is removed.
                if (info != null) {
                    bindData(info);
                    hideTip();
                }
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BroadcastUtil.unregisterBroadcastReceiver(activity, cardReceiver);
    }

    /**
     * The parameter shadows the field, so this only writes to the views and leaves the stored
     * response unchanged. Null is ignored.
     */
    private void bindData(GetBonusCard.GetBonusCardResponseData data) {
        if (data != null) {
            nameView.setText(data.getRealname());
            bankView.setText(data.getBranch());
            idView.setText(data.getCard());
            tipView.setText(data.getMsg());
        }
    }

    @Override
    public void sizeRightButton(Button button) {
        super.sizeRightButton(button);
        this.button = button;
    }

    /**
     * Does nothing; in the no-card case the button gets its own click listener instead.
     */
    @Override
    public void onRightClick() {
    }

    @Override
    public Object getPageTitle() {
        return "分红卡信息";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bonus_card;
    }

}
