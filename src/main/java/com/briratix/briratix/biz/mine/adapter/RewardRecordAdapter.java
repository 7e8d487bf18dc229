/*
 * Lists reward records as a time plus a one-line sentence built from the record's type, title and
 * amount. Reused rows are bound through a holder kept in the row's tag.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.RewardRecordList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class RewardRecordAdapter extends BaseListAdapter<RewardRecordList.RewardRecordInfo> {

    public static class RewardRecordViewHolder {
        public TextView timeText;
        public TextView contentText;
    }

    public RewardRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        RewardRecordViewHolder holder;
        if (convertView == null) {
            // Reuses the invest record layout and its view ids, so a change to that layout affects
            // both this adapter and the invest record one.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.invest_record_item, null);

            holder = new RewardRecordViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.invest_record_item_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.invest_record_item_content);

            convertView.setTag(holder);
        } else {
            holder = (RewardRecordViewHolder) convertView.getTag();
        }

        RewardRecordList.RewardRecordInfo rewardRecordInfo = getItem(position);

        if (rewardRecordInfo != null) {
            holder.timeText.setText(rewardRecordInfo.getAddtime());
            // Example: type T, title P and amount 20 give "T P 后获得奖励 ¥20". The values are joined
            // exactly as the record provides them.
            String content = rewardRecordInfo.getType() + " " + rewardRecordInfo.getTitle()
                    + " 后获得奖励 ¥" + rewardRecordInfo.getAmount();
            holder.contentText.setText(content);
        }

        return convertView;
    }
}
