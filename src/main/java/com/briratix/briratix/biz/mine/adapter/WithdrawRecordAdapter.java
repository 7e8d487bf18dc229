/*
 * Renders each withdrawal record as a list row by reusing the recharge-record row layout. A row is
 * inflated only when no recycled view is offered, and its five text views are cached in a
 * ViewHolder stored as the view's tag. Recycled rows read that holder back instead of searching
 * the view tree again. Only type, time and amount are filled; the balance and status fields are
 * hidden.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.project.WithdrawRecordList;
import com.briratix.briratix.ui.adapter.BaseListAdapter;

public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecordList.WithdrawRecordInfo> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recharge_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.typeView = (TextView) view.findViewById(R.id.recharge_record_item_type);
            viewHolder.timeView = (TextView) view.findViewById(R.id.recharge_record_item_time);
            viewHolder.incomeView = (TextView) view.findViewById(R.id.recharge_record_item_income);
            viewHolder.balanceView = (TextView) view.findViewById(R.id.recharge_record_item_balance);
            viewHolder.statusView = (TextView) view.findViewById(R.id.recharge_record_item_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WithdrawRecordList.WithdrawRecordInfo info = getItem(i);
        // With a null item the views keep whatever text the recycled row last showed.
        if (info != null) {
            viewHolder.typeView.setText(info.getType());
            viewHolder.timeView.setText(info.getAddtime());
            viewHolder.incomeView.setText(info.getAmount());
            // INVISIBLE rather than GONE keeps the two hidden fields' space, so the shared layout
            // keeps the same shape as on the recharge list.
            viewHolder.balanceView.setVisibility(View.INVISIBLE);
            viewHolder.statusView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Holds the row's text views after one lookup; being static, it keeps no reference to the
     * adapter.
     */
    public static class ViewHolder {
        public TextView typeView = null;
        public TextView timeView = null;
        public TextView incomeView = null;
        public TextView balanceView = null;
        public TextView statusView = null;
    }
}
