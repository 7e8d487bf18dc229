/*
 * Creates a new mailing address, or edits an existing one when an AddressInfo extra was passed in.
 * Existing values prefill the form. The province and city are kept as ids from the base-class
 * helper and shown as names. Saving validates the form, then posts either an add or an update
 * request. On success it broadcasts the resulting AddressInfo, so a listening list can refresh
 * without reloading, and closes the screen.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.AddAddress;
import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.api.user.UpdateAddress;
import com.briratix.briratix.sys.BaseApplication;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ToastUtil;

public class AddAddressActivity extends BaseActivity {

    private static final String EXTRA_ADDRESS_INFO = "AddressInfo";

    private EditText nameEdit = null;
	private EditText phoneEdit = null;
	private EditText codeEdit = null;
	private TextView locationView = null;
	private EditText detailEdit = null;
	private CheckBox defaultCheck = null;

	/**
	 * Non-null only in edit mode. It decides the page title, which request is posted and which
	 * object is updated on save.
	 */
	private AddressList.AddressInfo addressInfo = null;
	/**
	 * Both the province and city ids must be set before saving. They come from the prefilled
	 * address or from onHelperResult.
	 */
	private String provinceId = null;
	private String cityId = null;

	public static void start(Context context) {
		start(context, null);
	}

	/**
	 * A null addressInfo adds no extra, which later puts the screen in create mode.
	 */
	public static void start(Context context, AddressList.AddressInfo addressInfo) {
		Intent intent = new Intent(context, AddAddressActivity.class);
        if (addressInfo != null) {
            intent.putExtra(EXTRA_ADDRESS_INFO, addressInfo);
        }
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The extra is read before the base class setup runs, so getPageTitle already reports edit
        // mode whenever it is asked.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_ADDRESS_INFO)) {
            addressInfo = (AddressList.AddressInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS_INFO);
        }
		super.onCreate(savedInstanceState);

		nameEdit = (EditText) findViewById(R.id.add_address_name);
		phoneEdit = (EditText) findViewById(R.id.add_address_phone);
		codeEdit = (EditText) findViewById(R.id.add_address_code);
		locationView = (TextView) findViewById(R.id.add_address_location);
		detailEdit = (EditText) findViewById(R.id.add_address_detail);
		defaultCheck = (CheckBox) findViewById(R.id.add_address_default_check);

        if (addressInfo != null) {
            nameEdit.setText(addressInfo.getName());
            phoneEdit.setText(addressInfo.getMobile());
            codeEdit.setText(addressInfo.getPostalcode());
            provinceId = addressInfo.getProvinceid();
            cityId = addressInfo.getCityid();
            // For an existing address, the location text is built from the stored ids by the mine
            // manager, not from names saved with the address.
            locationView.setText(BaseApplication.getMineManager().getFullName(provinceId, cityId));
            detailEdit.setText(addressInfo.getAddress());
            defaultCheck.setChecked(addressInfo.isDefault());
        }

	}

    @Override
    public void sizeRightButton(Button button) {
        super.sizeRightButton(button);
        button.setText("保存");
    }

    @Override
    public void onRightClick() {
        final String name = nameEdit.getText().toString();
        final String mobile = phoneEdit.getText().toString();
        final String address = detailEdit.getText().toString();

        // The checks run in order and stop at the first gap with a toast: name, phone, province
        // and city, then detail. The postal code is sent as typed and may be empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, "请输入收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(activity, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            ToastUtil.show(activity, "请选择省市");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(activity, "请输入详细地址");
            return;
        }

        // With no addressInfo the screen is in create mode and posts AddAddress. Otherwise it
        // posts UpdateAddress with the existing id.
        if (addressInfo == null) {
            AddAddress addAddress = new AddAddress(name, mobile, codeEdit.getText().toString(),
                    provinceId, cityId, address, defaultCheck.isChecked());
            addAddress.post(activity, new APIBase.ResponseListener<AddAddress.AddAddressResponseData>() {

                @Override
                public void onSuccess(AddAddress.AddAddressResponseData response, String responseStr,
                                      int errno, String errStr, boolean isSuccess) {
                    handleResponse(response, responseStr, errno, errStr, isSuccess);
                }

                public void handleResponse(AddAddress.AddAddressResponseData response, String responseStr,
                                           int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        // A new local AddressInfo is filled from the form plus the server-assigned
                        // id. On success the screen still finishes even when no response body
                        // arrived, just without a broadcast.
                        if (response != null) {
                            AddressList.AddressInfo data = new AddressList.AddressInfo();
                            data.setId(response.getId());
                            data.setName(name);
                            data.setMobile(mobile);
                            data.setPostalcode(codeEdit.getText().toString());
                            data.setProvinceid(provinceId);
                            data.setCityid(cityId);
                            data.setAddress(address);
                            data.setIsDefault(defaultCheck.isChecked());
                            // The combined display text is the location text directly followed by
                            // the detail, with no separator. For example, "P C" and "Road 1" give
                            // "P CRoad 1".
                            data.setAddrmore(locationView.getText().toString() + address);
                            BroadcastUtil.sendBroadcastAddAddress(activity, data);
                        }
                        finish();
                    }
                }

                // A failed request leaves the screen open with the form unchanged, so the user can
                // save again.
                @Override
                public void onFailure(int errorCode, String message) {
                }
            });

        } else {
            UpdateAddress updateAddress = new UpdateAddress(addressInfo.getId(), name, mobile, codeEdit.getText().toString(),
                    provinceId, cityId, address, defaultCheck.isChecked());
            updateAddress.post(activity, new APIBase.ResponseListener<UpdateAddress.UpdateAddressResponseData>() {

                @Override
                public void onSuccess(UpdateAddress.UpdateAddressResponseData response, String responseStr,
                                      int errno, String errStr, boolean isSuccess) {
                    handleResponse(response, responseStr, errno, errStr, isSuccess);
                }

                public void handleResponse(UpdateAddress.UpdateAddressResponseData response, String responseStr,
                                           int errno, String errStr, boolean isSuccess) {
                    if (isSuccess) {
                        // In edit mode the code changes the addressInfo object this activity holds
                        // rather than building a new one, then broadcasts it.
                        AddressList.AddressInfo data = addressInfo;
                        data.setName(name);
                        data.setMobile(mobile);
                        data.setPostalcode(codeEdit.getText().toString());
                        data.setProvinceid(provinceId);
                        data.setCityid(cityId);
                        data.setAddress(address);
                        data.setIsDefault(defaultCheck.isChecked());
                        data.setAddrmore(locationView.getText().toString() + address);
                        BroadcastUtil.sendBroadcastUpdateAddress(activity, data);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                }
            });
        }

    }

    @Override
    public void onHelperResult(String proviceId, String cityId, String provinceName, String cityName) {
        this.provinceId = proviceId;
        this.cityId = cityId;

        locationView.setText(provinceName + " " + cityName);
    }

    public void locationOnClick(View view) {
        flushHelper();
	}

	@Override
	public Object getPageTitle() {
        return addressInfo == null ? "新建邮寄地址" : "编辑邮寄地址";
    }

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_address;
	}

}
