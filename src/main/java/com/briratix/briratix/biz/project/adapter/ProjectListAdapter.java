/*
 * Binds project summaries to cards in a list. Each card has a cover sized to the screen width, a
 * status badge, tag icons and a block of figures. The cover size is worked out once in the
 * constructor and applied to each newly inflated row. On every bind, the tag icons are rebuilt
 * from scratch. The figure block changes with project state: preparing projects show the booking
 * amount and booking progress with a time line, and others show the raised amount, viewers and a
 * progress bar. Rows are recycled through a holder kept in the view tag.
 */
package com.briratix.briratix.biz.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.biz.project.TagsActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.ScreenUtil;
import com.briratix.briratix.util.UIUtil;
import com.briratix.briratix.util.Util;

import java.util.ArrayList;

public class ProjectListAdapter extends BaseListAdapter<ProjectList.ProjectInfo> {

    /**
     * Cover width in pixels: the screen width minus the list's left and right margins.
     */
    private int itemWidth = 0;

    /**
     * Cover height, kept in a 654:438 ratio to the width.
     */
    private int itemHeight = 0;

    public ProjectListAdapter(Context context) {
        super(context);

        // Subtracts the margin dimension twice, once for each side, then truncates to int.
        itemWidth = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.list_item_margin_left_right) * 2);
        // Multiplying before dividing keeps integer precision. For example, a width of 1000 gives
        // 1000 * 438 / 654 = 669.
        itemHeight = itemWidth * 438 / 654;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        ProjectListViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_item, null);
            holder = new ProjectListViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.project_item_title);
            holder.coverView = (ImageView) convertView.findViewById(R.id.project_item_img);
            // The cover is sized only when the row is inflated, since the computed size is the
            // same for every row.
            UIUtil.setRelativeLayoutParams(holder.coverView, itemWidth, itemHeight);
            holder.statusView = (ImageView) convertView.findViewById(R.id.project_item_status);
            holder.tagLayout = (ViewGroup) convertView.findViewById(R.id.project_item_tag_layout);
            holder.goalView = (TextView) convertView.findViewById(R.id.project_item_goal);
            holder.subContent1View = (TextView) convertView.findViewById(R.id.project_item_sub_content1);
            holder.subContent2View = (TextView) convertView.findViewById(R.id.project_item_sub_content2);
            holder.subContent3View = (TextView) convertView.findViewById(R.id.project_item_sub_content3);
            holder.subTitle1View = (TextView) convertView.findViewById(R.id.project_item_sub_title1);
            holder.subTitle2View = (TextView) convertView.findViewById(R.id.project_item_sub_title2);
            holder.subTitle3View = (TextView) convertView.findViewById(R.id.project_item_sub_title3);
            holder.progressLayout = convertView.findViewById(R.id.project_item_progress_layout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.project_item_progress);
            holder.percentView = (TextView) convertView.findViewById(R.id.project_item_percent);
            holder.timeView = (TextView) convertView.findViewById(R.id.project_item_time);
            holder.cityView = (TextView) convertView.findViewById(R.id.project_item_city);
            convertView.setTag(holder);
        } else {
            holder = (ProjectListViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing its previous project.
        ProjectList.ProjectInfo info = getItem(position);
        if (info != null) {

            // Update project title and cover
            holder.titleView.setText(info.getTitle());
            // The default drawable is passed as the fallback image to ImageUtil.
            ImageUtil.displayImage(info.getCover(), holder.coverView, R.drawable.default_project_image);

            // Update project status
            if (info.isPreparing()) {
                // The badge is chosen by the first matching state check: preparing, then
                // crowdfunding, then success.
                holder.statusView.setBackgroundResource(R.drawable.project_status_prepare);
            } else if (info.isCrowdfunding()) {
                holder.statusView.setBackgroundResource(R.drawable.project_status_doing);
            } else if (info.isSuccess()) {
                holder.statusView.setBackgroundResource(R.drawable.project_status_success);
            }

            // Update project tags
            ArrayList<String> tags = info.getTags();
            // Any tap on the tag area opens TagsActivity, whichever tag is hit; the listener is
            // set again on every bind.
            holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagsActivity.start(context);
                }
            });
            // Recycled rows still hold the icons of the project they showed before, so they are
            // cleared before new ones are added.
            holder.tagLayout.removeAllViews();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i);
                    // The drawable is looked up by name, as the fixed prefix followed by the tag
                    // text; a zero id is taken to mean no drawable, and that tag is skipped.
                    int resourceId = Util.getDrawbleResource(context, "project_tag" + tag);
                    if (resourceId != 0) {
                        ImageView imageView = new ImageView(context);
                        imageView.setImageResource(resourceId);
                        holder.tagLayout.addView(imageView);
                        // Adds a left margin of 4 before each icon whose index in the tag list is
                        // not zero.
                        if (i != 0) {
                            UIUtil.setLinearLayoutParams(imageView, 4, 0, 0, 0);
                        }
                    }
                }
            }

            // 根据项目状态更新进度、时间等
            if (info.isPreparing()) {
                // Preparing projects hide the goal line and progress bar and show the remaining
                // time instead. Their three figures are financing amount, booked amount and
                // booking percentage.
                holder.goalView.setVisibility(View.GONE);
                holder.subContent1View.setText(info.getFinancing_balance());
                holder.subContent2View.setText(info.getBid_balance());
                holder.subContent3View.setText(info.getPay_percentage() + "%");
                holder.subTitle1View.setText("融资金额");
                holder.subTitle2View.setText("已预约金额");
                holder.subTitle3View.setText("预约进度");
                holder.progressLayout.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(info.getSurplustime());
            } else {
                // Other states show the goal line and a progress bar, and the three figures become
                // raised amount, view count and remaining time, so the time line is hidden.
                holder.goalView.setVisibility(View.VISIBLE);
                holder.goalView.setText("融资金额  " + info.getFinancing_balance());
                holder.subContent1View.setText(info.getPay_balance());
                holder.subContent2View.setText(info.getViews());
                holder.subContent3View.setText(info.getSurplustime());
                holder.subTitle1View.setText("已募金额");
                holder.subTitle2View.setText("查看人数");
                holder.subTitle3View.setText("剩余时间");
                holder.progressLayout.setVisibility(View.VISIBLE);
                // The raw percentage is passed straight to the bar, so it fills fully at 100 only
                // if the bar's maximum is 100.
                holder.progressBar.setProgress(info.getPay_percentage());
                holder.percentView.setText(info.getPay_percentage() + "%");
                holder.timeView.setVisibility(View.GONE);
            }

            // Update city name
            holder.cityView.setText(info.getCity_name() + "可投");

        }

        return convertView;
    }

    /**
     * Caches every child view a card needs; the cover among them is resized once at inflation.
     */
    public static class ProjectListViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public ImageView statusView;
        public ViewGroup tagLayout;
        public TextView goalView;
        public TextView subContent1View;
        public TextView subContent2View;
        public TextView subContent3View;
        public TextView subTitle1View;
        public TextView subTitle2View;
        public TextView subTitle3View;
        public View progressLayout;
        public ProgressBar progressBar;
        public TextView percentView;
        public TextView timeView;
        public TextView cityView;
    }
}
