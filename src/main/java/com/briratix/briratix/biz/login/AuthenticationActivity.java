/*
 * Collects an investor's name, ID number, residence and identity type, and submits them with
 * SetCredentials. Each input is checked for emptiness in turn before the request is sent. On a
 * successful response, receivers are notified, the success screen opens and this screen closes.
 * Back goes to the return class carried in the intent, if any.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.SetCredentials;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

public class AuthenticationActivity extends BaseLoginActivity {
    /**
     * Starts with no extras, so no return class is passed on.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * The extras of the given intent are copied so that RETURN_CLASS_KEY reaches
     * openReturnClassAndFinish.
     */
    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent(context, AuthenticationActivity.class);
        if (intent != null) {
            newIntent.putExtras(intent);
        }
        context.startActivity(newIntent);
    }

    private EditText nameInput, idInput;
    private TextView locationText;
    private RadioGroup identityGroup;

    @Override
    public Object getPageTitle() {
        return "认证投资人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameInput = (EditText) findViewById(R.id.authentication_name);
        idInput = (EditText) findViewById(R.id.authentication_id);
        locationText = (TextView) findViewById(R.id.authentication_location);
        identityGroup = (RadioGroup) findViewById(R.id.authentication_radio_group);
    }

    /**
     * The codes are kept for the emptiness check in okOnClick, and the province and city names are
     * shown joined by a space.
     */
    @Override
    public void onHelperResult(String provinceCode,
                               String cityCode,
                               String province,
                               String city) {
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        locationText.setText(province + " " + city);
    }

    private String provinceCode = null;
    private String cityCode = null;

    public void locationOnClick(View view) {
        flushHelper();
    }

    /**
     * Checks run in order: name, ID number, then residence codes. The first empty one shows a
     * toast and stops, and only emptiness is checked here.
     */
    public void okOnClick(View view) {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, "请输入姓名");
            return;
        }
        String id = idInput.getText().toString();
        if (TextUtils.isEmpty(id)) {
            ToastUtil.show(activity, "请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode)) {
            ToastUtil.show(activity, "请输入常住地");
            return;
        }
        // Identity type stays 0 when no checked button is found. Otherwise the checked button's
        // tag is parsed and sent as a string.
        int identityType = 0;
        View identity = findViewById(identityGroup.getCheckedRadioButtonId());
        if (identity != null) {
            identityType = Util.parseInt((String) identity.getTag());
        }
        new SetCredentials(name,
                id,
                provinceCode,
                cityCode,
                identityType + "").post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(final Object aObj, final String aResponseStr, final int
                    aErrno, final String aErrStr, final boolean
                    aIsSuccess) {
                // onSuccess can still carry a false success flag, which handleResponse checks.
                handleResponse((SetCredentials.SetCredentialsResponseData) aObj, aResponseStr, aErrno, aErrStr, aIsSuccess);
            }

            public void handleResponse(SetCredentials.SetCredentialsResponseData aResponse,
                                       String aResponseStr,
                                       int aErrno,
                                       String aErrStr,
                                       boolean aIsSuccess) {
                // A true flag is treated as success: receivers are notified, the success screen
                // opens with this screen's extras (so its OK reaches the return class) and this
                // screen closes.
                if (aIsSuccess) {
                    BroadcastUtil.sendBroadcastAuthenticationSuccess(activity);
                    AuthenticationSuccessActivity.start(activity, getIntent());
                    finish();
                }
            }

            // A failed request leaves the screen as it is, with no message here.
            @Override
            public void onFailure(final int aStatusCode, final String aTip) {
            }
        });
    }

    /**
     * After the base back handling, the return class from the intent is opened, if there is one,
     * and this screen finishes.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        openReturnClassAndFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }
}
