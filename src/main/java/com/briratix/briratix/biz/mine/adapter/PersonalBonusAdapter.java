/*
 * Shows personal bonus rows of amount, time and title, taken straight from each record. Reused
 * rows are bound through the view holder kept in the row's tag, without new lookups.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.user.GetPersonalBonusList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class PersonalBonusAdapter extends BaseListAdapter<GetPersonalBonusList.PersonalBonusInfo> {

    public static class PersonalBonusViewHolder {
        public TextView amountText;
        public TextView timeText;
        public TextView titleText;
    }

    public PersonalBonusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PersonalBonusViewHolder holder;
        if (convertView == null) {
            // Only a fresh row inflates the layout and resolves its three text views. They are
            // stored in the holder so later binds of this row reuse them.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.personal_bonus_item, null);

            holder = new PersonalBonusViewHolder();
            holder.amountText = (TextView) convertView.findViewById(R.id.personal_bonus_item_amount);
            holder.timeText = (TextView) convertView.findViewById(R.id.personal_bonus_item_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.personal_bonus_item_title);

            convertView.setTag(holder);
        } else {
            holder = (PersonalBonusViewHolder) convertView.getTag();
        }

        GetPersonalBonusList.PersonalBonusInfo personalBonusInfo = getItem(position);

        // Each field is set as the string the record provides, with no formatting. A null record
        // leaves the previous item's text on the row.
        if (personalBonusInfo != null) {
            holder.amountText.setText(personalBonusInfo.getBonus());
            holder.timeText.setText(personalBonusInfo.getAddtime());
            holder.titleText.setText(personalBonusInfo.getTitle());
        }

        return convertView;
    }
}
