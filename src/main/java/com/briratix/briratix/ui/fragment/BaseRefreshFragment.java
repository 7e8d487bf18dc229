package com.briratix.briratix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.ui.view.TipView;
import com.briratix.briratix.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * Paged pull-to-refresh list. The request (createRequest) and adapter (createAdapter) are built in
 * onViewCreated, which then loads page 1. The subclass hands each response to setListData and then
 * calls onLoadComplete. Req is the request type, Resp the response data, Item the list item.
 * onItemClick (of the list) comes from BaseFragment.
 */
public abstract class BaseRefreshFragment<Req extends APIBaseRequest, Resp, Item> extends BaseFragment
        implements APIBase.ResponseListener<Resp>, AdapterView.OnItemClickListener {

    protected RefreshListView refreshListView;
    protected TipView tipView;
    protected BaseListAdapter<Item> adapter;
    /**
     * Page sent by the next request, from 1.
     */
    protected int page = 1;

    /**
     * Built again for every load, so it reads the current page.
     */
    public abstract APIBaseRequest createRequest();

    /**
     * Called once the list view exists, so headers and footers can be added here.
     */
    public abstract BaseListAdapter<Item> createAdapter();

    /**
     * BOTH: a pull from the start reloads page 1 and a pull from the end loads the next page.
     */
    public PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_refresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshListView = (RefreshListView) view.findViewById(R.id.fragment_base_refresh_list);
        tipView = (TipView) view.findViewById(R.id.fragment_base_refresh_tip);
        refreshListView.setMode(getMode());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A list pulled only from the end has no other way to reload, so there the pull
                // reloads page 1.
                page = getMode() == PullToRefreshBase.Mode.BOTH ? page + 1 : 1;
                load();
            }
        });
        adapter = createAdapter();
        refreshListView.setAdapter(adapter);
        refreshListView.setOnItemClickListener(this);
        tipView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        reload();
    }

    private void reload() {
        page = 1;
        if (adapter.getCount() == 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setLoadingData(true);
        }
        load();
    }

    private void load() {
        APIBaseRequest request = createRequest();
        if (request != null) {
            request.post(this);
        }
    }

    @Override
    public void onFailure(int statusCode, String status) {
        refreshListView.onRefreshComplete();
        // The failed page is asked for again by the next pull.
        if (page > 1) {
            page--;
        }
        tipView.setLoadingData(false);
        if (adapter.getCount() == 0) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setTipIcon(R.drawable.tip_nowifi);
            tipView.setTipMessage(status);
            tipView.setTipShown(true);
        } else {
            ToastUtil.show(activity, status);
        }
    }

    /**
     * Page 1 replaces the items (null empties the list); a later page is appended, and an empty
     * later page goes back to the previous page.
     */
    public void setListData(List<Item> list) {
        if (page <= 1) {
            adapter.setList(list);
        } else if (list != null && list.size() > 0) {
            adapter.addList(list);
        } else {
            page--;
        }
    }

    /**
     * Ends the pull and shows the empty tip when there are no items.
     */
    public void onLoadComplete() {
        refreshListView.onRefreshComplete();
        updateTip();
    }

    public void showEmptyTip() {
        tipView.setTipIcon(R.drawable.tip_notext);
        tipView.setTipMessage("暂无数据");
    }

    private void updateTip() {
        tipView.setLoadingData(false);
        if (adapter.getCount() == 0) {
            tipView.setVisibility(View.VISIBLE);
            showEmptyTip();
            tipView.setTipShown(true);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Null out of range.
     */
    public Item getItem(int position) {
        return adapter.getItem(position);
    }

    public int getItemCount() {
        return adapter.getCount();
    }

    /**
     * Appends; call notifyDataChanged after.
     */
    public void addItem(Item item) {
        adapter.addList(Collections.singletonList(item));
    }

    public void removeItem(Item item) {
        adapter.removeItem(item);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        updateTip();
    }

    /**
     * The fragment's list. It starts with one empty header, so list positions run one past the
     * data index until a subclass removes it (getUnusedHeaderView) for a header of its own.
     */
    public static class RefreshListView extends PullToRefreshListView {

        private View unusedHeaderView;

        public RefreshListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            unusedHeaderView = new View(context);
            getRefreshableView().addHeaderView(unusedHeaderView, null, false);
        }

        public View getUnusedHeaderView() {
            return unusedHeaderView;
        }
    }
}
