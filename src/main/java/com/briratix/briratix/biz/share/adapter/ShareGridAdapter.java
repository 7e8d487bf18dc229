/*
 * Fills a grid of square cells, one for each SharePlatform in the list it is given, with an icon
 * and a name that ShareUtil looks up. The constructor works out the cell side once from the screen
 * width. getView inflates a cell only when no recycled view is passed in, sizes it to that side
 * and keeps its two child views in a ViewHolder tag; a recycled cell is only given a new icon and
 * title. The list is stored as given, so the grid reflects later changes to it only after the
 * adapter is notified.
 */
package com.briratix.briratix.biz.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.share.model.SharePlatform;
import com.briratix.briratix.util.ScreenUtil;
import com.briratix.briratix.util.ShareUtil;

import java.util.ArrayList;

/**
 * 说明：分享窗口list适配器
 */
public class ShareGridAdapter extends BaseAdapter {

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    private ArrayList<SharePlatform> items;

    private boolean useAltIcon;

    private Context context;

    private int itemWidth = 0;

    public ShareGridAdapter(Context context, ArrayList<SharePlatform> items) {
        this(context, items, false);
    }

    public ShareGridAdapter(Context context, ArrayList<SharePlatform> items, boolean useAltIcon) {
        this.context = context;
        // Four grid spacings are subtracted from the screen width and the rest is split into three
        // equal cells; for example, a width of 1080 and a spacing of 20 give (1080 - 80) / 3 =
        // 333. The spacing is cast to int before it is multiplied.
        itemWidth = (ScreenUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.home_grid_space) * 4) / 3;
        this.items = items;
        this.useAltIcon = useAltIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * GridView显示的分享平台
     *
     * @param pos int
     * @return SharePlatform
     */
    public SharePlatform getItemAt(int pos) {
        // BaseAdapter.isEmpty is true when getCount is 0, so an empty list yields null; on a
        // non-empty list an out-of-range position still throws from ArrayList.get.
        return isEmpty() ? null : items.get(pos);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_grid_item, null);
            // When the computed side is 0, the inflated cell keeps the size from its own layout.
            if (itemWidth != 0) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
                params.width = itemWidth;
                params.height = itemWidth;
                convertView.setLayoutParams(params);
            }
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.share_btn_icon);
            holder.title = (TextView) convertView.findViewById(R.id.share_btn_title);
            convertView.setTag(holder);
        } else {
            // A recycled cell always carries the holder that was attached when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        SharePlatform item = getItemAt(i);
        // useAltIcon is passed through so that ShareUtil can choose the other icon set for the
        // same platform.
        holder.icon.setImageResource(ShareUtil.getPlatformImage(item, useAltIcon));
        holder.title.setText(ShareUtil.getPlatformName(item));
        return convertView;
    }

}
