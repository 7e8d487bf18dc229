package com.briratix.briratix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List-backed adapter. Subclasses build their rows in getItemView; getItem returns null for a
 * position outside the list, so callers may pass a position minus the list's header count.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> list = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the items with a copy of the given list; null empties it.
     */
    public void setList(List<T> items) {
        list.clear();
        addList(items);
    }

    public void addList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        list.remove(item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Builds the row. Not abstract, because an adapter may override getView instead.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
