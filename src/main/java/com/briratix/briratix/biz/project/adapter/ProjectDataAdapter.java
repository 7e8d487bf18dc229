/*
 * Binds monthly and weekly report entries to list rows and groups them visually by report type. A
 * row shows the type label only when it starts a run of one type. It shows a time label built from
 * the year and month, or from a date range, and a divider when the next entry has the same type.
 * The grouping works only if entries of one type sit next to each other in the list, which
 * ProjectDataFragment ensures by adding month entries before week entries. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.briratix.briratix.biz.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectData;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class ProjectDataAdapter extends BaseListAdapter<ProjectData.ProjectDataInfo> {

    /**
     * Fixed when the adapter is built and used only in month labels, so every month row shows the
     * same year.
     */
    private String year = null;


    public ProjectDataAdapter(Context context, String currentYear) {
        super(context);
        year = currentYear;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ProjectDataViewHolder holder = null;

        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_data_item, null);
            holder = new ProjectDataViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.project_data_item_type);
            holder.timeView = (TextView) convertView.findViewById(R.id.project_data_time);
            holder.dividerView = convertView.findViewById(R.id.project_data_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ProjectDataViewHolder) convertView.getTag();
        }

        ProjectData.ProjectDataInfo info = getItem(position);
        if (info != null) {

            // 第一项或者相邻项报告类型与当前报告类型不一样时，显示类型
            ProjectData.ProjectDataInfo last = position > 0 ? getItem(position - 1) : null;
            // For types [month, month, week], the label shows at position 0, is hidden at 1, and
            // shows again at 2 as weekly.
            if (last != null && last.getDataType() == info.getDataType()) {
                holder.typeView.setVisibility(View.GONE);
            } else {
                holder.typeView.setVisibility(View.VISIBLE);
                if (ProjectData.ProjectDataType.month == info.getDataType()) {
                    holder.typeView.setText("月报");
                } else {
                    holder.typeView.setText("周报");
                }
            }

            // 更新年份
            if (holder.timeView != null) {
                if (ProjectData.ProjectDataType.month == info.getDataType()) {
                    // Month rows read as the year, the month number and a fixed suffix; week rows
                    // read as start date, a dash, then end date.
                    holder.timeView.setText(year + "年" + info.getRep_month() + "月月报");
                } else {
                    holder.timeView.setText(info.getStartdate() + "-" + info.getEnddate());
                }
            }

            // 同样的报告类型时显示分界线
            ProjectData.ProjectDataInfo next = getItem(position + 1);
            // A divider separates rows inside one group, so the last row of each group, and any
            // row followed by no entry, has none.
            if (next != null && next.getDataType() == info.getDataType()) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ProjectDataViewHolder {
        public TextView typeView;
        public TextView timeView;
        public View dividerView;
    }
}
