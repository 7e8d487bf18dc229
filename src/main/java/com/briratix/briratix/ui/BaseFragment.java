package com.briratix.briratix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;

import com.briratix.briratix.R;
import com.briratix.briratix.ui.view.BaseActionBar;

/**
 * Base of the app's fragments. A fragment whose layout has the R.id.fragment_title_bar stub gets
 * its own title bar (titleBar) when it has a title, or when it fills a screen that has no action
 * bar (a tab of MainActivity).
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected BaseActionBar titleBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewStub stub = (ViewStub) view.findViewById(R.id.fragment_title_bar);
        boolean screenWithoutBar = getParentFragment() == null && activity instanceof BaseActivity
                && ((BaseActivity) activity).getBaseActionBar() == null;
        if (stub != null && (getTitle() != null || screenWithoutBar)) {
            titleBar = (BaseActionBar) stub.inflate();
            titleBar.setBackgroundResource(R.color.actionbar_bg);
            titleBar.setTitle(getTitle());
            View.OnClickListener leftListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSetting();
                }
            };
            titleBar.getLeftButton().setOnClickListener(leftListener);
            titleBar.getLeftView().setOnClickListener(leftListener);
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage();
                }
            });
            styleLeftButton(titleBar.getLeftButton());
            styleRightButton(titleBar.getRightButton());
        }
    }

    /**
     * Title of the title bar: a String or a string resource id; null for none.
     */
    public Object getTitle() {
        return null;
    }

    public void styleLeftButton(Button left) {

    }

    public void styleRightButton(Button right) {

    }

    /**
     * Left button of the title bar; goes back by default.
     */
    public void openSetting() {
        activity.onBackPressed();
    }

    /**
     * Right button of the title bar.
     */
    public void openMessage() {

    }

    /**
     * Item click of BaseRefreshFragment's list. Declared here, outside the generic class, so its
     * raw subclasses may override it with AdapterView or AdapterView<?>.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
