/*
 * Shows the second step of a project subscription: the confirm-bid data and a forPay flag arrive
 * as Intent extras, fill the views, and drive a submit that posts one of three requests. On OK,
 * forPay selects PayDoInvest, otherwise isAllowPay selects ProjectInvest, and the remaining case
 * sends ProjectInvestAudit. A success in any of these opens a result screen and finishes this one.
 * The shared state is investData, whose count setInvestNum can change, and addressId, which starts
 * from investData and is replaced by the address picker result. The agreement text is parsed from
 * HTML and each link is re-attached as a UrlSpan that opens an in-app web page.
 */
package com.briratix.briratix.biz.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.PayDoInvest;
import com.briratix.briratix.api.project.ProjectInvest;
import com.briratix.briratix.api.project.ProjectInvestAudit;
import com.briratix.briratix.api.project.ProjectInvestConfirmbid;
import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.biz.mine.AddressActivity;
import com.briratix.briratix.biz.mine.RechargeActivity;
import com.briratix.briratix.config.HelpLinks;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

/**
 * 项目认购第二步
 */
public class ProjectInvestStep2Activity extends BaseActivity{

    /**
     * Extra keys written by start and read back in onCreate, so the two must stay identical.
     */
    private static final String investDataKey = "InvestData";
    private static final String forPayKey = "ForPay";
    /**
     * Request code passed to AddressActivity and matched in onActivityResult to recognise the
     * picked address.
     */
    private static final int addressRequestCode = 3001;

    private TextView hintView = null;
    private TextView titleView = null;
    private TextView countView = null;
    private TextView totalView = null;
    private TextView percentView = null;
    private TextView nameView = null;
    private TextView idView = null;
    private View defaultAddressIcon = null;
    private TextView addressView = null;
    private TextView payView = null;
    private TextView balanceView = null;
    private TextView rechargeView = null;
    private CheckBox agreementCheckBox = null;
    private TextView agreementTextView = null;
    private Button okButton = null;

    private View nameLayout = null;
    private View addressLayout = null;
    private View payLayout = null;
    private View agreementLayout = null;

    /**
     * Read from the Intent and may be null, in which case binding, submitting and the agreement
     * link all do nothing.
     */
    private ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData investData = null;
    /**
     * When true, OK always posts PayDoInvest, whatever isAllowPay says.
     */
    private boolean forPay = false;

    /**
     * Stays -1 unless investData or the address picker supplies an id; the pay and invest requests
     * send it along with the address text.
     */
    private int addressId = -1;

    /**
     * Puts both values into the Intent that onCreate reads; investData is read back with
     * getSerializableExtra.
     */
    public static void start(Context context, ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData investData, boolean forPay){
        Intent intent = new Intent(context, ProjectInvestStep2Activity.class);
        intent.putExtra(investDataKey, investData);
        intent.putExtra(forPayKey, forPay);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves investData null, and forPay falls back to false.
        investData = (ProjectInvestConfirmbid.ProjectInvestConfirmbidResponseData) getIntent().getSerializableExtra(investDataKey);
        forPay = getIntent().getBooleanExtra(forPayKey, false);

        hintView = (TextView) findViewById(R.id.project_invest_step2_hint);
        titleView = (TextView) findViewById(R.id.project_invest_step2_title);
        countView = (TextView) findViewById(R.id.project_invest_step2_count);
        totalView = (TextView) findViewById(R.id.project_invest_step2_total);
        percentView = (TextView) findViewById(R.id.project_invest_step2_percent);
        nameView = (TextView) findViewById(R.id.project_invest_step2_name);
        idView = (TextView) findViewById(R.id.project_invest_step2_id);
        defaultAddressIcon = findViewById(R.id.project_invest_step2_default_address_icon);
        addressView = (TextView) findViewById(R.id.project_invest_step2_address);
        payView = (TextView) findViewById(R.id.project_invest_step2_pay);
        balanceView = (TextView) findViewById(R.id.project_invest_step2_balance);
        rechargeView = (TextView) findViewById(R.id.project_invest_step2_recharge);
        agreementCheckBox = (CheckBox) findViewById(R.id.project_invest_step2_agreement);
        agreementTextView = (TextView) findViewById(R.id.project_invest_step2_agreement_text);
        okButton = (Button) findViewById(R.id.project_invest_step2_ok);

        nameLayout = findViewById(R.id.project_invest_step2_name_layout);
        addressLayout = findViewById(R.id.project_invest_step2_address_layout);
        payLayout = findViewById(R.id.project_invest_step2_pay_layout);
        agreementLayout = findViewById(R.id.project_invest_step2_agreement_layout);

        // The recharge string resource is interpreted as HTML markup through Util.getHtml.
        rechargeView.setText(Util.getHtml(getString(R.string.project_invest_step2_recharge)));

        CharSequence agreementText = null;
        // Without data the static resource text is used; otherwise the contract and risk URLs are
        // inserted as-is into the href attributes and turned into custom links.
        if (investData == null) {
            agreementText = Util.getHtml(getString(R.string.project_invest_step2_agreement));
        } else {
            String text = "我已经认真阅读并接受<a href=\""+ investData.getContract_url() +"\">《项目协议》</a>、<a href=\""+ investData.getRisk_url() +"\">《风险揭示书》</a>，并能独立承担因投资失败带来的风险。";
            agreementText = buildAgreementText(text);
        }
        // LinkMovementMethod is what passes taps to the ClickableSpan objects; without it the
        // links would not respond.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(agreementText);

        if (investData != null) {
            // Starts from the server-provided address id, so paying works without opening the
            // address picker.
            addressId = investData.getAddressid();
        }

        bindInvestData();
    }

    /**
     * 构建协议文本
     * @param text 协议的html
     */
    private CharSequence buildAgreementText(String text) {
        // Parses the HTML twice into identical text: ssb keeps the URLSpans to read their ranges,
        // and result has every span cleared and then gets one UrlSpan per link. Because both hold
        // the same characters, offsets from ssb are valid in result. Any exception falls back to
        // Util.getHtml(text), which keeps the plain HTML links.
        CharSequence agreementText = null;
        try {
            Spanned htmlText = Html.fromHtml(text);
            SpannableStringBuilder ssb = new SpannableStringBuilder(htmlText);
            URLSpan[] urlSpans = ssb.getSpans(0, htmlText.length(), URLSpan.class);

            SpannableStringBuilder result = new SpannableStringBuilder(htmlText);
            // clearSpans also drops any other styling produced by the HTML; only the link ranges
            // get spans back.
            result.clearSpans();

            for (URLSpan urlSpan : urlSpans) {
                attachUrlSpan(result, ssb, urlSpan);
            }

            agreementText = result;
        } catch (Throwable ex) {
            ex.printStackTrace();
            agreementText = Util.getHtml(text);
        }

        return agreementText;
    }

    /**
     * 给链接文本 添加 ClickableSpan
     * @param ssb 这个是包含所有文本的对象
     * @param source 仍带有链接的原始文本
     * @param urlSpan 这个是链接的文本
     */
    private void attachUrlSpan(SpannableStringBuilder ssb, SpannableStringBuilder source, URLSpan urlSpan) {
        try {
            // Offsets are taken from the source, which still holds the URLSpan; they apply
            // unchanged to ssb because both share the same characters.
            int start = source.getSpanStart(urlSpan);
            int end = source.getSpanEnd(urlSpan);
            int flags = source.getSpanFlags(urlSpan);

            // The visible link text becomes the web page title; for the contract link this is the
            // bracketed agreement name.
            String text = source.toString().substring(start, end);

            UrlSpan span = new UrlSpan(urlSpan.getURL(), text);
            // Copying the original flags keeps the same behaviour at the span edges as the parsed
            // link.
            ssb.setSpan(span, start, end, flags);
        } catch (Throwable ex) {
            // A failure here leaves only this link range unclickable; the loop still attaches the
            // other links.
            ex.printStackTrace();
        }
    }

    /**
     * This only binds data to views. It is safe to call repeatedly.
     */
    private void bindInvestData() {
        // With no data the views keep their inflated content.
        if (investData != null) {
            titleView.setText(investData.getTitle());
            // Appending "" makes the int count a String; setText(int) would instead treat the
            // number as a resource id.
            countView.setText(investData.getNum() + "");
            totalView.setText("￥" + investData.getAmount());
            percentView.setText(investData.getRatio());
            nameView.setText(investData.getRealname());
            idView.setText(investData.getIdentity_code());
            defaultAddressIcon.setVisibility(investData.isDefaultAddress() ? View.VISIBLE : View.GONE);
            addressView.setText(investData.getAddress());
            payView.setText("￥" + investData.getAmount());
            balanceView.setText("￥" + investData.getBalance());

            // The recharge link appears only when isEnough reports that the balance does not cover
            // the amount.
            if (investData.isEnough()) {
                rechargeView.setVisibility(View.GONE);
            } else {
                rechargeView.setVisibility(View.VISIBLE);
            }

            // Two layouts: when payment is allowed, every section is shown and the button gets the
            // pay label. Otherwise the audit message is shown in the hint, the name, address, pay
            // and agreement sections are hidden, and the button gets the submit-order label.
            if (investData.isAllowPay()) {
                hintView.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
                okButton.setText("立即支付");
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(investData.getAuditmsg());
                nameLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                agreementLayout.setVisibility(View.GONE);
                okButton.setText("提交订单");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker result is handled; other request codes are ignored.
        switch (requestCode) {
            case addressRequestCode:
                // 从地址页面返回的
                if (Activity.RESULT_OK == resultCode && data != null) {
                    AddressList.AddressInfo info = (AddressList.AddressInfo) data.getSerializableExtra("AddressInfo");
                    if (info != null) {
                        // Only addressId and the address views change; investData keeps its
                        // original address fields.
                        addressId = info.getId();
                        addressView.setText(info.getAddrmore());
                        defaultAddressIcon.setVisibility(info.isDefault() ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 地址点击
     */
    public void addressOnClick(View view) {
        // The chosen address comes back through onActivityResult under addressRequestCode.
        AddressActivity.startForResult(this, addressRequestCode);
    }

    /**
     * 确定按钮点击
     */
    public void okOnClick(View view) {
        // Checks run in order: an address is required only when isAllowPay, then the agreement box
        // must be checked wherever it is shown (the audit path hides it).
        if (investData != null) {
            // The address sent is the trimmed text currently shown, which may come from investData
            // or from the picker.
            String address = addressView.getText().toString().trim();
            if (investData.isAllowPay() && TextUtils.isEmpty(address)) {
                ToastUtil.show(activity, "请填写合同邮件地址!");
            } else if (!investData.isAllowPay() || agreementCheckBox.isChecked()) {
                // forPay is tested first, so when isAllowPay is false this branch is reached
                // without the address or agreement checks applying.
                if (forPay) {
                    // The loading dialog is shown here and dismissed in both the success handler
                    // and onFailure.
                    DialogUtil.showLoadingDialog(activity);
                    PayDoInvest api = new PayDoInvest(investData.getPid(), investData.getNum(), address, addressId);
                    api.post(new APIBase.ResponseListener() {
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            // The cast result may be null; the handler checks data before reading
                            // isEnough.
                            handlePayResult((PayDoInvest.PayDoInvestResponseData) data, responseStr, errno, errStr, isSuccess);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            DialogUtil.dismissLoadingDialog(activity);
                        }

                        public void handlePayResult(PayDoInvest.PayDoInvestResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            DialogUtil.dismissLoadingDialog(activity);
                            if (isSuccess) {
                                ProjectInvestSuccessActivity.start(activity, data);
                                finish();
                            } else if(data != null && !data.isEnough()) {
                                showNumChangeDialog(errStr, data.getSurplus());
                            } else {
                                ToastUtil.show(activity, errStr);
                            }
                        }
                    });
                } else if(investData.isAllowPay()){
                    DialogUtil.showLoadingDialog(activity);
                    ProjectInvest api = new ProjectInvest(investData.getPid(), investData.getNum(), address, addressId);
                    api.post(new APIBase.ResponseListener() {
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            handleInvestResult((ProjectInvest.ProjectInvestResponseData) data, responseStr, errno, errStr, isSuccess);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            DialogUtil.dismissLoadingDialog(activity);
                        }

                        public void handleInvestResult(ProjectInvest.ProjectInvestResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            DialogUtil.dismissLoadingDialog(activity);
                            if (isSuccess) {
                                ProjectInvestSuccessActivity.start(activity, data);
                                finish();
                            } else if (data != null && !data.isEnough()) {
                                showNumChangeDialog(errStr, data.getSurplus());
                            } else {
                                ToastUtil.show(activity, errStr);
                            }
                        }
                    });
                } else {
                    ProjectInvestAudit api = new ProjectInvestAudit(investData.getPid(), investData.getNum());
                    // This overload takes the activity and no loading dialog is managed here;
                    // onFailure and any unsuccessful result leave the user on this page with no
                    // message from this code.
                    api.post(activity, new APIBase.ResponseListener() {
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            handleAuditResult((ProjectInvestAudit.ProjectInvestAuditResponseData) data, responseStr, errno, errStr, isSuccess);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }

                        public void handleAuditResult(ProjectInvestAudit.ProjectInvestAuditResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            if (isSuccess) {
                                ProjectInvestAuditSuccessActivity.start(activity, data);
                                finish();
                            }
                        }
                    });
                }
            } else {
                // Reached only when the agreement section is shown, so isAllowPay is true and the
                // address is non-empty, but the box is unchecked.
                ToastUtil.show(activity, "请勾选同意协议");
            }
        }
    }

    /**
     * 认购份数不符
     */
    private void showNumChangeDialog(String message, final int num) {
        // Each button closes the dialog only if the clicked view's tag holds the Dialog; the
        // cancel button does nothing else.
        DialogUtil.showCustomAlertDialog(activity, message, null, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Dialog) {
                    Dialog dialog = (Dialog) view.getTag();
                    dialog.cancel();
                }
            }
        }, "认购份数修改为" + num + "份", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Dialog) {
                    Dialog dialog = (Dialog) view.getTag();
                    dialog.cancel();
                }
                // Only updates the local count and rebinds the views; no request is sent until OK
                // is pressed again.
                setInvestNum(num);
            }
        });
    }

    /**
     * 设置数量
     */
    private void setInvestNum(final int num) {
        // Without data, the chosen count is dropped.
        if (investData != null) {
            investData.setNum(num);
            bindInvestData();
        }
    }

    /**
     * 充值点击
     */
    public void rechargeOnClick(View view) {
        RechargeActivity.start(activity);
    }

    /**
     * 协议 地址
     */
    public void agreementOnClick(View view) {
        if (investData != null) {
            // Opens the contract page built from the project id by HelpLinks, not the contract_url
            // used in the agreement text.
            WebviewActivity.start(activity, "协议", HelpLinks.contractUrl(investData.getPid()));
        }
    }

    @Override
    public Object getPageTitle() {
        return "核对认投";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_invest_step2;
    }


    /**
     * 自定义ClickableSpan 点击跳转
     */
    private class UrlSpan extends ClickableSpan {

        /**
         * Both values are fixed at construction and used when the link is tapped.
         */
        private String url = null;
        private String linkTitle = null;

        public UrlSpan(String url, String title) {
            super();
            this.url = url;
            this.linkTitle = title;
        }

        @Override
        public void onClick(View widget) {
            try {
                WebviewActivity.start(activity, linkTitle, url);
                // Clears the selection highlight left on the agreement text after the tap; a
                // failing cast or start is caught and only logged.
                Selection.removeSelection((Spannable) agreementTextView.getText());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Uses a fixed opaque colour for link text instead of the default link colour.
            ds.setColor(Color.argb(0xFF, 0xE1, 0x87, 0x28));
            ds.setUnderlineText(false); // 使文本无下划线
        }

    }
}
