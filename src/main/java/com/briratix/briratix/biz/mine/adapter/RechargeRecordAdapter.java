/*
 * Binds recharge records to rows showing type, time, income and balance, each as given by the
 * record. A row is inflated only when no reused one is passed in, and its views are kept in a
 * holder stored in the row's tag. Each bind with a non-null record then overwrites those four
 * texts from the item at that position.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.RechargeRecordList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class RechargeRecordAdapter extends BaseListAdapter<RechargeRecordList.RechargeRecordInfo> {

    /**
     * Created once per inflated row and reused for all later binds of that row.
     */
    public static class RechargeRecordViewHolder {
        public TextView typeText;
        public TextView timeText;
        public TextView incomeText;
        public TextView balanceText;
        public TextView statusText;
    }

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        RechargeRecordViewHolder holder;
        // A null convertView triggers inflation and view lookup; otherwise the holder is read back
        // from the tag, so the tag must always hold this holder type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.recharge_record_item, null);

            holder = new RechargeRecordViewHolder();
            holder.typeText = (TextView) convertView.findViewById(R.id.recharge_record_item_type);
            holder.timeText = (TextView) convertView.findViewById(R.id.recharge_record_item_time);
            holder.incomeText = (TextView) convertView.findViewById(R.id.recharge_record_item_income);
            holder.balanceText = (TextView) convertView.findViewById(R.id.recharge_record_item_balance);
            holder.statusText = (TextView) convertView.findViewById(R.id.recharge_record_item_status);

            convertView.setTag(holder);
        } else {
            holder = (RechargeRecordViewHolder) convertView.getTag();
        }

        RechargeRecordList.RechargeRecordInfo rechargeRecordInfo = getItem(position);

        // Income and balance are shown exactly as the record's strings. A null record skips all
        // writes, so the row keeps its previous text.
        if (rechargeRecordInfo != null) {
            holder.typeText.setText(rechargeRecordInfo.getType());
            holder.timeText.setText(rechargeRecordInfo.getAddtime());
            holder.incomeText.setText(rechargeRecordInfo.getIncome());
            holder.balanceText.setText(rechargeRecordInfo.getBalance());
        }

        return convertView;
    }
}
