/*
 * Shows the member's profile from GetMemberInfo and saves edits through SetMemberInfo when the
 * right title button is pressed. memberInfo is the state every path shares. It is loaded once in
 * onCreate, changed in place by the location, industry and position pickers, and redrawn through
 * showMemberInfo. Until it is loaded, Save and every picker callback do nothing. On save, the
 * email and introduction come from the edit fields and every other value comes from the ids held
 * in memberInfo, so picked values reach the server only when the user saves.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.GetMemberInfo;
import com.briratix.briratix.api.user.SetMemberInfo;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;

public class PersonalInfoActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tags the IndustryActivity launch so its result can be recognised in onActivityResult; a
     * result carrying any other code falls outside the switch and is ignored.
     */
    private static final int INDUSTRY_REQUEST_CODE = 3002;

    private TextView accountText = null;
    private TextView nameText = null;
    private TextView idText = null;
    private EditText emailEdit = null;
    private TextView locationText = null;
    private TextView jobText = null;
    private TextView jobTitleText = null;
    private EditText introduceEdit = null;

    /**
     * Stays null until a successful fetch. It holds the ids sent on save and the display names
     * shown in the form, and the picker callbacks overwrite both in place.
     */
    GetMemberInfo.GetMemberInfoResponseData memberInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountText = (TextView) findViewById(R.id.personal_info_account);
        nameText = (TextView) findViewById(R.id.personal_info_name);
        idText = (TextView) findViewById(R.id.personal_info_id);
        emailEdit = (EditText) findViewById(R.id.personal_info_email);
        locationText = (TextView) findViewById(R.id.personal_info_location);
        jobText = (TextView) findViewById(R.id.personal_info_job);
        jobTitleText = (TextView) findViewById(R.id.personal_info_job_title);
        introduceEdit = (EditText) findViewById(R.id.personal_info_introduce);


        GetMemberInfo getMemberInfo = new GetMemberInfo();
        // The response arrives asynchronously, so the views must be looked up before this call.
        // onFailure is empty, which leaves the form blank and memberInfo null, so Save stays
        // inert.
        getMemberInfo.post(activity, new APIBase.ResponseListener<GetMemberInfo.GetMemberInfoResponseData>() {
            @Override
            public void onSuccess(final GetMemberInfo.GetMemberInfoResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                onMemberInfoLoaded(data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(final int module, final String errorMsg) {

            }

            public void onMemberInfoLoaded(final GetMemberInfo.GetMemberInfoResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                // A failed response leaves memberInfo null, so the screen behaves as if nothing
                // was loaded.
                if (isSuccess) {
                    memberInfo = data;
                    showMemberInfo();
                }
            }
        });

        // Keeps the soft keyboard hidden on entry even though the screen contains two EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Rewrites every view from memberInfo, including both EditTexts. Email and introduction in
     * memberInfo are not updated as the user types, so redrawing after a picker puts the loaded
     * values back into those two fields.
     */
    private void showMemberInfo() {
        if (memberInfo != null) {
            accountText.setText(memberInfo.getUsername());
            nameText.setText(memberInfo.getRealname());
            idText.setText(memberInfo.getIdentity_code());
            emailEdit.setText(memberInfo.getEmail());
            locationText.setText(memberInfo.getAddress());
            jobText.setText(memberInfo.getIndustry());
            jobTitleText.setText(memberInfo.getPosition());
            introduceEdit.setText(memberInfo.getOther());
        }
    }

    @Override
    public Object getPageTitle() {
        return "我的账户";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }


    @Override
    public void sizeRightButton(Button rightButton) {
        super.sizeRightButton(rightButton);
        rightButton.setText("保存");
    }

    @Override
    public void onRightClick() {
        // Without a login or a loaded profile there are no ids to send, so no request is made.
        if (!UserInforUtil.isLogin() || memberInfo == null) {
            return;
        }

        // Only ids are sent for province, city, industry, sub-industry and position; the display
        // strings such as address and industry name stay local.
        SetMemberInfo setMemberInfo = new SetMemberInfo(emailEdit.getText().toString(), memberInfo.getProvinceid(),
                memberInfo.getCityid(), memberInfo.getIndustryid(), memberInfo.getSubindustryid(),
                memberInfo.getPositionid(), introduceEdit.getText().toString());
        setMemberInfo.post(activity, new APIBase.ResponseListener<SetMemberInfo.SetMemberInfoResponseData>() {
            @Override
            public void onSuccess(final SetMemberInfo.SetMemberInfoResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                onProfileSaved(data, responseStr, errno, errStr, isSuccess);
            }

            @Override
            public void onFailure(final int module, final String errorMsg) {

            }

            public void onProfileSaved(final SetMemberInfo.SetMemberInfoResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                // Only success gives feedback. A failed save shows nothing and keeps the local
                // edits in memberInfo.
                if (isSuccess) {
                    ToastUtil.show(activity, "保存成功");
                }
            }

        });
    }

    /**
     * Stores the picked province and city ids and builds the address label from both names joined
     * by a space, for example "A" and "B" give "A B".
     */
    @Override
    public void onHelperResult(String provinceId, String cityId, String provinceName, String cityName) {
        if (memberInfo != null) {
            memberInfo.setProvinceid(provinceId);
            memberInfo.setCityid(cityId);
            memberInfo.setAddress(provinceName + " " + cityName);
            showMemberInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INDUSTRY_REQUEST_CODE:
                // All three checks must pass; a result that arrives before the profile has loaded
                // is discarded.
                if (RESULT_OK == resultCode && data != null && memberInfo != null) {
                    memberInfo.setIndustryid(data.getStringExtra("IndustryId"));
                    memberInfo.setSubindustryid(data.getStringExtra("SubIndustryId"));
                    // Shows the label as "Industry>SubIndustry". A missing extra comes back as
                    // null and shows as the text "null".
                    memberInfo.setIndustry(data.getStringExtra("IndustryName") + ">" + data.getStringExtra("SubIndustryName"));
                    showMemberInfo();
                }
                break;
        }
    }


    public void locationOnClick(View v) {
        // Location picking goes through the inherited flushHelper; the chosen province and city
        // come back through onHelperResult above.
        flushHelper();
    }

    public void jobOnClick(View v) {
        IndustryActivity.start(activity, INDUSTRY_REQUEST_CODE);
    }

    public void jobTitleOnClick(View v) {
        // The array index doubles as the position id, so choosing the second entry stores
        // positionid "1". Reordering the array changes the ids that are sent on save.
        final String positions[] = new String[]{"不限", "员工", "中层", "高层"};
        DialogUtil.showAlertDialog(activity, null, positions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The bounds check rejects any index outside the list, and the memberInfo check
                // drops a choice made before the profile loaded.
                if (i >= 0 && i < positions.length && memberInfo != null) {
                    memberInfo.setPositionid("" + i);
                    memberInfo.setPosition(positions[i]);
                    showMemberInfo();
                }
            }
        });
    }
}
