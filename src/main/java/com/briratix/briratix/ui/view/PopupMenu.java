/*
 * Wraps a PopupWindow holding a list of strings as a pop-up menu. The constructor inflates the
 * list, binds an adapter over the items, and creates the window at the given width and height.
 * Tapping a row records it as selected, calls the listener's onItemSelected, then dismisses the
 * window, which in turn calls onDismissed. The adapter colours the row at selectedIndex, so the
 * highlight is shared state between the click handler, reset() and row rendering. The show methods
 * position the window below an anchor, horizontally centered, or in the middle of the anchor's
 * window.
 */
package com.briratix.briratix.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.util.LogUtil;

import java.util.ArrayList;

/**
 * 弹出菜单（气泡菜单/往上拉的菜单）
 * 
 */
public class PopupMenu {

    private static final String TAG = PopupMenu.class.getSimpleName();

    private Context context;
    private ArrayList<String> items;
    private OnPopupMenuListener listener;

    /**
     * Index of the highlighted row; it starts at 0, follows the last tap, and goes back to 0 only
     * through reset().
     */
    private int selectedIndex = 0;
    private PopupWindow popupWindow;

    public interface OnPopupMenuListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        public void onDismissed();
    }

    public PopupMenu(Context context, ArrayList<String> items, OnPopupMenuListener listener, int w,
            int h) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.custom_popup_menu, null);
        ListView listView = (ListView) view.findViewById(R.id.custom_popup_menu_list);
        listView.setAdapter(new PopupMenuAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Recorded before the listener runs, so rows rendered later highlight the
                    // tapped item.
                    selectedIndex = position;
                    if (PopupMenu.this.listener != null) {
                        PopupMenu.this.listener.onItemSelected(parent, view, position, id);
                    }
                    // Dismissing here fires the dismiss listener, so onItemSelected always comes
                    // before onDismissed. If the listener throws, the exception is logged and the
                    // window stays open.
                    popupWindow.dismiss();
                } catch (Throwable e) {
                    LogUtil.e(TAG, "onDismiss e[" + e + "]");
                }
            }
        });

        popupWindow = new PopupWindow(view, w, h);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A focusable window that accepts outside touches and has a background set closes on an
        // outside tap or the back key, and each close reaches onDismissed.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { // 监测是否消失
                    @Override
                    public void onDismiss() {
                        try {
                            if (PopupMenu.this.listener != null) {
                                PopupMenu.this.listener.onDismissed();
                            }
                        } catch (Throwable e) {
                            LogUtil.e(TAG, "onDismiss e[" + e + "]");
                        }
                    }
        });
    }

    // 重置状态
    public void reset() {
        selectedIndex = 0;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDownWithOffset(anchor, 0);
    }

    // 在anchor下方水平居中显示，纵向偏移yOffset
    public void showAsDropDownWithOffset(View anchor, int yOffset) {
        // Centers the pop-up under the anchor: a 300 px anchor and a 200 px window give an x
        // offset of 50; a wider window gives a negative offset.
        int xoff = (anchor.getWidth() - popupWindow.getWidth()) / 2;
        try {
            popupWindow.showAsDropDown(anchor, xoff, yOffset);
        } catch (Throwable e) {
            LogUtil.e(TAG, "show e[" + e + "]");
        }
    }

    public void showAtCenter(View anchor) {
        try {
            // The anchor only supplies the window to attach to; the menu is centered in that
            // window regardless of where the anchor sits.
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class PopupMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row gets a holder stored in its tag, and recycled rows read the holder back,
            // which avoids a lookup for every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_popup_menu_item,
                        null, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView
                        .findViewById(R.id.custom_popup_menu_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items.get(position));
            if (selectedIndex == position) { // 选中
                // The selected row is drawn orange and every other row black.
                holder.textView.setTextColor(Color.argb(255, 225, 135, 40));
            } else { // 未选中
                holder.textView.setTextColor(Color.argb(255, 0, 0, 0));
            }
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

}
