/*
 * Shows invest records as rows with a pay time and a one-line summary. Rows the list hands back
 * are reused through a holder stored in each row's tag, and each item comes from the base
 * adapter's getItem.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.InvestRecordList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class InvestRecordAdapter extends BaseListAdapter<InvestRecordList.InvestRecordInfo> {

    public static class InvestRecordViewHolder {
        public TextView timeText;
        public TextView contentText;
    }

    public InvestRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        InvestRecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.invest_record_item, null);

            holder = new InvestRecordViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.invest_record_item_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.invest_record_item_content);

            convertView.setTag(holder);
        } else {
            holder = (InvestRecordViewHolder) convertView.getTag();
        }

        InvestRecordList.InvestRecordInfo investRecordInfo = getItem(position);

        // A null record skips both writes, so the reused row keeps its old text.
        if (investRecordInfo != null) {
            holder.timeText.setText(investRecordInfo.getPaytime());
            // Joins title, share count and amount into one line. Example: title X, 5 shares and
            // amount 500 give "X 5份 共 ¥500". The values are concatenated as given, so any
            // formatting comes from the record itself.
            String content = investRecordInfo.getTitle() + " " + investRecordInfo.getShares_num() + "份 共 ¥" + investRecordInfo.getAmount();
            holder.contentText.setText(content);
        }

        return convertView;
    }
}
