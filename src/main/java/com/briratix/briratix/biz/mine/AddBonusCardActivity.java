/*
 * Collects the details for binding a bonus bank card. The holder name and tip text come from the
 * launching intent, and the bank is chosen from a popup list built from the passed bank names. The
 * branch location comes from the base-class province and city helper. Saving is only attempted for
 * a logged-in user: after the form is checked, a SetBonusCard request is posted. On success a
 * GetBonusCard-shaped record is broadcast so a listener can show the new card, and the screen
 * closes.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.GetBonusCard;
import com.briratix.briratix.api.user.RechargeAddBank;
import com.briratix.briratix.api.user.SetBonusCard;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.PopupMenu;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ScreenUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class AddBonusCardActivity extends BaseActivity {
    private static final String TAG = AddBonusCardActivity.class.getSimpleName();

    private static final String EXTRA_NAME = "Name";
    private static final String EXTRA_TIP = "Tip";
    private static final String EXTRA_BANK_LIST = "BankList";

    private View layoutView = null;
    private TextView nameView = null;
    private TextView bankView = null;
    private TextView locationView = null;
    private EditText cardIdEdit = null;
    private EditText branchEdit = null;
    private TextView tipView = null;

    private String provinceId = null;
    private String cityId = null;
    private RechargeAddBank.RechargeAddBankResponseData bankData = null;

    /**
     * The name shown on the form, set from the intent. It is null if that extra is absent.
     */
    private String userName = "";
    /**
     * Default tip, used unless the intent carries a non-empty tip. The final text is also copied
     * into the broadcast record.
     */
    private String tipMessage = "温馨提示 :\n" +
            "1. 请认真填写您的信息，该信息将影响您的分红；\n" +
            " 2. 为了不影响您的分红到账，填写的银行卡用户名与真实姓名必须要和保持一致。\n" +
            " 3. 该信息完善后，用户需通过示例平台\n" +
            "(www.sample-platform.example)官方客服人员来修改 , 客服电话: 400-000-0000";
    private PopupMenu bankMenu;
    /**
     * Bank names from the intent. The same list backs the popup menu and the lookup in
     * onItemSelected.
     */
    private ArrayList<String> bankList = null;

    public static void start(Context context, String name, String tip, ArrayList<String> bankList) {
        Intent intent = new Intent(context, AddBonusCardActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TIP, tip);
        intent.putStringArrayListExtra(EXTRA_BANK_LIST, bankList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            String tip = getIntent().getStringExtra(EXTRA_TIP);
            if (!TextUtils.isEmpty(tip)) {
                tipMessage = tip;
            }
            userName = getIntent().getStringExtra(EXTRA_NAME);
            bankList = getIntent().getStringArrayListExtra(EXTRA_BANK_LIST);
        }
        layoutView = findViewById(R.id.add_bonus_card_layout);
        nameView = (TextView) findViewById(R.id.add_bonus_card_name);
        bankView = (TextView) findViewById(R.id.add_bonus_card_bank);
        locationView = (TextView) findViewById(R.id.add_bonus_card_location);
        cardIdEdit = (EditText) findViewById(R.id.add_bonus_card_id);
        branchEdit = (EditText) findViewById(R.id.add_bonus_card_branch);
        tipView = (TextView) findViewById(R.id.add_bonus_card_tip);

        nameView.setText(userName);
        tipView.setText(tipMessage);

        // The popup is the screen size less fixed margins. For example, a 1080 by 1920 pixel
        // screen gives a 980 by 1620 menu.
        int screenWidth = ScreenUtil.getScreenWidth(activity) - 100;
        int screenHeight = ScreenUtil.getScreenHeight(activity) - 300;
        bankMenu = new PopupMenu(activity, bankList, new PopupMenu.OnPopupMenuListener() {

            @Override
            public void onDismissed() {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, "mMenu onItemClick[" + position + "]");
                // Checks that the position is within the list size before reading the bank name.
                if (position < Util.getCount(bankList)) {
                    bankView.setText(bankList.get(position));
                }

            }
        }, screenWidth, screenHeight);

    }

    @Override
    public void sizeRightButton(Button button) {
        super.sizeRightButton(button);
        button.setText("添加");
    }

    @Override
    public void onRightClick() {
        // When no user is logged in, the click does nothing and shows no message.
        if (UserInforUtil.isLogin()) {
            // Fields and view texts are copied into final locals; the response listener later
            // reads cardId and branch from them.
            final String provinceId = this.provinceId;
            final String cityId = this.cityId;
            final String bankName = bankView.getText().toString();
            final String cardId = cardIdEdit.getText().toString();
            final String branch = branchEdit.getText().toString();

            // The checks stop at the first gap with a toast, in this order: bank, branch location,
            // card number, branch name.
            if (TextUtils.isEmpty(bankName)) {
                ToastUtil.show(activity, "请选择所属银行");
                return;
            }
            if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
                ToastUtil.show(activity, "请选择开户行地址");
                return;
            }

            if (TextUtils.isEmpty(cardId)) {
                ToastUtil.show(activity, "请输入银行卡号");
                return;
            }
            if (TextUtils.isEmpty(branch)) {
                ToastUtil.show(activity, "请输入开户行支行名称");
                return;
            }

            SetBonusCard setBonusCard = new SetBonusCard(cardId, bankName, provinceId, cityId, branch);
            setBonusCard.post(activity, new APIBase.ResponseListener<SetBonusCard.SetBonusCardResponseData>() {

                @Override
                public void onSuccess(SetBonusCard.SetBonusCardResponseData response, String responseStr,
                                      int errno, String errStr, boolean isSuccess) {
                    handleResponse(response, responseStr, errno, errStr, isSuccess);
                }

                public void handleResponse(SetBonusCard.SetBonusCardResponseData response, String responseStr,
                                           int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        // The broadcast record takes the real name from UserInforUtil, not the
                        // name shown on the form. It adds the card, the branch and the current
                        // tip.
                        GetBonusCard.GetBonusCardResponseData info = new GetBonusCard.GetBonusCardResponseData();
                        info.setRealname(UserInforUtil.getRealName());
                        info.setCard(cardId);
                        info.setBranch(branch);
                        info.setMsg(tipMessage);

                        BroadcastUtil.sendBroadcastAddBonusCard(activity, info);
                        finish();
                    }

                }

                @Override
                public void onFailure(int errorCode, String message) {
                }
            });
        }
    }

    /**
     * Opens the bank menu centred over the page layout while bankData is null.
     */
    public void bankOnClick(View view) {
        if (bankData == null) {
            bankMenu.showAtCenter(layoutView);
        }
    }

    public void locationOnClick(View view) {
        flushHelper();
    }

    @Override
    public void onHelperResult(String proviceId, String cityId, String provinceName, String cityName) {
        this.provinceId = proviceId;
        this.cityId = cityId;

        locationView.setText(provinceName + " " + cityName);
    }

    @Override
    public Object getPageTitle() {
        return "添加分红卡";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bonus_card;
    }

}
