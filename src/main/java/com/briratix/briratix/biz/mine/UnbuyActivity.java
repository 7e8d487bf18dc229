/*
 * Lists the user's projects waiting to be bought as a paged, refreshable list, and opens a
 * project's detail page when one is tapped. The activity only places an UnbuyFragment into
 * R.id.body. The fragment gives its base class an UnBuyList request for the current page, a
 * MyProjectAdapter for the rows and a result handler that fills the list. A tap maps its list
 * position back to an item by subtracting the list's header views.
 */
package com.briratix.briratix.biz.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.project.FavoriteList;
import com.briratix.briratix.api.project.ProjectList;
import com.briratix.briratix.api.project.UnBuyList;
import com.briratix.briratix.biz.mine.adapter.MyProjectAdapter;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.fragment.BaseRefreshFragment;

public class UnbuyActivity extends BaseActivity
{
    private UnbuyFragment fragment = null;
    
    /**
     * Launch intent with no extras. start wraps it.
     */
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, UnbuyActivity.class);
        
        return intent;
    }
    
    public static void start(Context context)
    {
        context.startActivity(createIntent(context));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        fragment = UnbuyFragment.newInstance();
        // All content comes from this fragment. The activity's own title and layout id return null
        // and 0.
        replaceFragment(R.id.body, fragment);
    }
    
    public static class UnbuyFragment extends BaseRefreshFragment
    {
        public static UnbuyFragment newInstance()
        {
            UnbuyFragment fragment = new UnbuyFragment();
            
            // The arguments Bundle stays empty, and nothing here reads it.
            Bundle arg = new Bundle();
            fragment.setArguments(arg);
            
            return fragment;
        }
        
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);
        }
        
        @Override
        public Object getTitle()
        {
            return "待买入项目";
        }
        
        @Override
        public APIBaseRequest createRequest()
        {
            // The base fragment's page number is sent as a string, so page 2 becomes "2".
            UnBuyList request = new UnBuyList(page + "");
            return request;
        }
        
        @Override
        public com.briratix.briratix.ui.adapter.BaseListAdapter createAdapter()
        {
            // The adapter is built with TYPE_INVEST. Items are later cast to
            // ProjectList.ProjectInfo in onItemClick.
            return new MyProjectAdapter(activity, MyProjectAdapter.TYPE_INVEST);
        }
        
        @Override
        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess)
        {
            // The base delivers the parsed response as Object. It is cast before handleResult
            // reads its list.
            handleResult((FavoriteList.FavoriteListResponseData)data, responseStr, errno, errStr, isSuccess);
        }
        
        public void handleResult(FavoriteList.FavoriteListResponseData data, String responseStr, int errno,
                String errStr, boolean isSuccess)
        {
            // A failed or empty response clears the list. onLoadComplete runs either way.
            if (isSuccess && null != data)
            {
                setListData(data.getList());
            }
            else
            {
                setListData(null);
            }
            
            onLoadComplete();
        }
        
        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id)
        {
            // The refreshable list's header views take the first positions, so the adapter index
            // is the position minus their count. For example, one header and a tap at position 3
            // give item 2.
            int headCount = refreshListView.getRefreshableView().getHeaderViewsCount();
            ProjectList.ProjectInfo info = (ProjectList.ProjectInfo)getItem(position - headCount);
            // A null item opens nothing. Otherwise the project's pid is passed to
            // ProjectDetailActivity.
            if (info != null)
            {
                ProjectDetailActivity.start(activity, info.getPid());
            }
        }
    }
    
    /**
     * Returns null and 0. The fragment supplies the page.
     */
    @Override
    public Object getPageTitle()
    {
        return null;
    }
    
    @Override
    public int getLayoutId()
    {
        return 0;
    }
}
