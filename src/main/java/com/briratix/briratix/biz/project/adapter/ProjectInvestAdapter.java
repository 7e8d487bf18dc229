/*
 * Binds investment records to list rows, with one text field each for the mobile number, share
 * count, time and status. Rows are recycled through a holder stored in the view tag, so child
 * views are looked up only when a row is first inflated.
 */
package com.briratix.briratix.biz.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectInvestment;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class ProjectInvestAdapter extends BaseListAdapter<ProjectInvestment.InvestmentInfo> {

    public ProjectInvestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ProjectInvestViewHolder holder = null;

        // Lookups happen only on first inflation; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_invest_item, null);
            holder = new ProjectInvestViewHolder();
            holder.phoneView = (TextView) convertView.findViewById(R.id.project_invest_item_phone);
            holder.countView = (TextView) convertView.findViewById(R.id.project_invest_item_count);
            holder.timeView = (TextView) convertView.findViewById(R.id.project_invest_item_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.project_invest_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ProjectInvestViewHolder) convertView.getTag();
        }

        ProjectInvestment.InvestmentInfo info = getItem(position);
        // When no item exists at this position, the row keeps the texts of whatever record it last
        // showed.
        if (info != null) {
            holder.phoneView.setText(info.getMobile());
            holder.countView.setText(info.getShares_num());
            holder.timeView.setText(info.getAddtime());
            holder.statusView.setText(info.getStatusinfo());
        }

        return convertView;
    }

    /**
     * Caches the four text views of one row so rebinding needs no further lookups.
     */
    public static class ProjectInvestViewHolder {
        public TextView phoneView;
        public TextView countView;
        public TextView timeView;
        public TextView statusView;
    }
}
