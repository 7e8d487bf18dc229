/*
 * Shows the stored credentials of a qualified investor. A GetCredentials request is sent on
 * creation, and the response fills the phone, name, ID, address and background fields. The OK
 * button and back both leave through openReturnClassAndFinish. That call uses the extras copied
 * from the screen that opened this one, so a return class set earlier is still honoured.
 */
package com.briratix.briratix.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.GetCredentials;

public class AuthenticationSuccessActivity extends BaseLoginActivity {
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Copying the given intent's extras keeps RETURN_CLASS_KEY for openReturnClassAndFinish.
     */
    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent(context, AuthenticationSuccessActivity.class);
        if (intent != null) {
            newIntent.putExtras(intent);
        }
        context.startActivity(newIntent);
    }

    private TextView mobileText, nameText, idText, addressText, backgroundText;

    @Override
    public Object getPageTitle() {
        return "合格投资人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileText = (TextView) findViewById(R.id.authentication_success_phone);
        nameText = (TextView) findViewById(R.id.authentication_success_name);
        idText = (TextView) findViewById(R.id.authentication_success_id);
        addressText = (TextView) findViewById(R.id.authentication_success_location);
        backgroundText = (TextView) findViewById(R.id.authentication_success_backgound);
        // The request is sent each time the screen is created, and the fields keep their layout
        // text until a response arrives.
        new GetCredentials().post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(final Object aObj, final String aResponseStr, final int
                    aErrno, final String aErrStr, final boolean
                    aIsSuccess) {
                handleResponse((GetCredentials.GetCredentialsResponseData) aObj, aResponseStr, aErrno, aErrStr, aIsSuccess);
            }

            public void handleResponse(GetCredentials.GetCredentialsResponseData aResponse,
                                       String aResponseStr,
                                       int aErrno,
                                       String aErrStr,
                                       boolean aIsSuccess) {
                // Fields are filled only when the flag is true and data is present. Otherwise they
                // are left unchanged.
                if (aIsSuccess && aResponse != null) {
                    mobileText.setText(aResponse.getMobile());
                    nameText.setText(aResponse.getRealname());
                    idText.setText(aResponse.getIdentity_code());
                    addressText.setText(aResponse.getAddress());
                    backgroundText.setText(aResponse.getBackground());
                }
            }

            @Override
            public void onFailure(final int aStatusCode, final String aTip) {
            }
        });
    }

    /**
     * OK behaves the same as back.
     */
    public void okOnClick(View view) {
        onBackClick();
    }

    /**
     * super is not called. Back and OK both go through openReturnClassAndFinish, which opens the
     * return class if there is one and finishes this screen.
     */
    @Override
    public void onBackClick() {
        openReturnClassAndFinish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication_success;
    }
}
