/*
 * Binds address rows for a list in two modes fixed at construction: a pick mode that marks only
 * the current default with an icon, and a manage mode with a set-default control and a delete
 * action. Each bind fills one row, reused when the list passes one in, from getItem and attaches
 * click listeners that capture that row's item. Set-default and delete both show a confirmation
 * dialog and then post a request. On a successful response, handleSetDefault or handleDelete
 * changes the adapter's items in place and calls notifyDataSetChanged so the rows redraw. Edit
 * opens the address editor with the item in either mode.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.api.user.DeleteAddress;
import com.briratix.briratix.api.user.SetDefaultAddress;
import com.briratix.briratix.biz.mine.AddAddressActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.util.DialogUtil;

/**
 * 地址列表适配器
 */
public class AddressListAdapter extends BaseListAdapter<AddressList.AddressInfo> {

    /**
     * Set once by the constructor. True hides the set-default control and the delete action and
     * shows only a marker on the default address. False shows the full management controls.
     */
    private boolean pickMode = false;

    public AddressListAdapter(Context context, boolean pickMode) {
        super(context);
        this.pickMode = pickMode;
    }

    /**
     * Caches a row's child views so a reused row skips the findViewById lookups. It is stored as
     * the row's tag and read back when the row is reused.
     */
    public static class AddressViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public View defaultLayout;
        public CheckBox defaultCheck;
        public TextView defaultText;
        public TextView defaultIcon;
        public TextView editText;
        public TextView deleteText;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A null convertView means no row was handed in for reuse, so a fresh one is inflated and
        // its holder is built. Otherwise the holder from the earlier inflation is taken from the
        // tag, so the tag and the holder type must stay paired.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.address_item, null);

            holder = new AddressViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.address_item_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.address_item_phone);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_item_address);
            holder.defaultLayout = convertView.findViewById(R.id.address_item_default_layout);
            holder.defaultCheck = (CheckBox) convertView.findViewById(R.id.address_item_default_check);
            holder.defaultText = (TextView) convertView.findViewById(R.id.address_item_default_text);
            holder.defaultIcon = (TextView) convertView.findViewById(R.id.address_item_default_icon);
            holder.editText = (TextView) convertView.findViewById(R.id.address_item_edit);
            holder.deleteText = (TextView) convertView.findViewById(R.id.address_item_delete);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        final AddressList.AddressInfo addressInfo = getItem(position);

        // With a null item nothing is written, so the row keeps the text and listeners from its
        // previous bind.
        if (addressInfo != null) {
            holder.nameText.setText(addressInfo.getName());
            holder.phoneText.setText(addressInfo.getMobile());
            holder.addressText.setText(addressInfo.getAddrmore());

            if (pickMode) {
                holder.defaultLayout.setVisibility(View.GONE);

                // Both cases are set because a reused row may still carry the icon state of a
                // different address.
                if (addressInfo.isDefault()) {
                    holder.defaultIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultIcon.setVisibility(View.GONE);
                }

                holder.deleteText.setVisibility(View.GONE);
            } else {
                // The checkbox mirrors the default flag, and the label reads "default address" or
                // "set as default" to match it.
                holder.defaultLayout.setVisibility(View.VISIBLE);
                holder.defaultCheck.setChecked(addressInfo.isDefault());
                if (addressInfo.isDefault()) {
                    holder.defaultText.setText("默认地址");
                } else {
                    holder.defaultText.setText("设为默认");
                }
                holder.defaultIcon.setVisibility(View.GONE);
                holder.deleteText.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind so a reused row acts on the item now at its
            // position, not the one it showed before. In pick mode the layout is hidden, so this
            // listener only takes clicks in manage mode.
            holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the address that is already default does nothing; only a non-default
                    // one opens the confirmation.
                    if (!addressInfo.isDefault()) {
                        DialogUtil.showCustomAlertDialog(context, "是否设置为默认？", null, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is cancelled only when the clicked button's tag
                                // really is a Dialog.
                                if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.cancel();
                                }
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed first and the request is posted afterwards;
                                // the result arrives later through the listener.
                                if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.cancel();
                                }

                                SetDefaultAddress setDefaultAddress = new SetDefaultAddress(addressInfo.getId());
                                // Only onSuccess forwards to handleSetDefault, and that method
                                // acts only when isSuccess is true. onFailure does nothing, so a
                                // failed request leaves the list unchanged.
                                setDefaultAddress.post(context, new APIBase.ResponseListener<SetDefaultAddress.DeleteAddressResponseData>() {
                                    @Override
                                    public void onSuccess(SetDefaultAddress.DeleteAddressResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
                                        handleSetDefault(addressInfo, data, responseStr, errCode, errStr, isSuccess);
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errDesc) {

                                    }
                                });
                            }
                        });
                    }

                }
            });


            // Edit has no confirmation and stays visible in both modes; it passes the captured
            // item to the editor screen.
            holder.editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddAddressActivity.start(context, addressInfo);
                }
            });

            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same confirm-then-post flow as set-default. It can only be reached
                    // in manage mode, because delete is hidden in pick mode.
                    DialogUtil.showCustomAlertDialog(context, "是否删除？", null, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.cancel();
                            }
                        }
                    }, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.cancel();
                            }

                            DeleteAddress deleteAddress = new DeleteAddress(addressInfo.getId());

                            // The row disappears only after handleDelete sees a successful
                            // response; nothing is removed before the server answers.
                            deleteAddress.post(context, new APIBase.ResponseListener<DeleteAddress.DeleteAddressResponseData>() {
                                @Override
                                public void onSuccess(DeleteAddress.DeleteAddressResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
                                    handleDelete(addressInfo, data, responseStr, errCode, errStr, isSuccess);
                                }

                                @Override
                                public void onFailure(int errCode, String errDesc) {

                                }
                            });
                        }
                    });


                }
            });

        }

        return convertView;
    }

    /**
     * Updates the list locally after a set-default call, but only when the response reports
     * success. Other responses leave the rows as they were.
     */
    private void handleSetDefault(AddressList.AddressInfo addressInfo, SetDefaultAddress.DeleteAddressResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
        // Example: three addresses with the second as default, and the user sets the third. The
        // loop clears all three flags, the third is then set, and the redraw shows the third as
        // "default address" and the second as "set as default".
        if (isSuccess) {
            // only one address can be the default
            for (int i = 0; i < getCount(); i++) {
                AddressList.AddressInfo item = getItem(i);
                if (item != null) {
                    item.setIsDefault(false);
                }
            }
            // Set after the loop so the clearing pass cannot undo it.
            addressInfo.setIsDefault(true);
            // The flags were changed in place, so this redraw is what makes the checkboxes and
            // labels show them.
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the deleted address from the list only when the response reports success, then
     * redraws.
     */
    private void handleDelete(AddressList.AddressInfo addressInfo, DeleteAddress.DeleteAddressResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
        if (isSuccess) {
            removeItem(addressInfo);
            notifyDataSetChanged();
        }
    }

}
