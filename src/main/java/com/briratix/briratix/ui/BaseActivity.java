/*
 * Base screen that builds a shared frame around each subclass layout. onCreate inflates
 * activity_base and, when getPageTitle is neither null nor 0, inflates the action bar and routes
 * its buttons to overridable hooks. It then calls setContentView(getLayoutId()), which puts the
 * subclass layout in place of the body placeholder and adds a RefreshPlaceholderView for error and
 * no-network tips, before initViews runs. Lifecycle and activity results are forwarded to
 * ActivityHelper, whose result arrives in onHelperResult. The class also offers fragment helpers
 * that commit allowing state loss, and a queue of one-time guide popups gated by a
 * SharedPreferences flag. It implements CameraHelperListener with mostly empty callbacks that
 * CameraHandler calls by message code.
 */
package com.briratix.briratix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briratix.briratix.R;
import com.briratix.briratix.sys.DebugLogger;
import com.briratix.briratix.ui.view.BaseActionBar;
import com.briratix.briratix.ui.view.RefreshPlaceholderView;
import com.briratix.briratix.util.CameraHelper;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.SharedPreferencesUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements
        BaseActionBar.OnActionBarListener, RefreshPlaceholderView.OnRefreshListener,
        CameraHelper.CameraHelperListener {
	/**
	 * Static, so it points at the overlay view of whichever BaseActivity ran onCreate last, and
	 * showMengCeng acts on that view.
	 */
	public static ImageView mengCengView ;
    private final static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Built together with the activity, before onCreate, and then initialised there with the
     * intent and saved state.
     */
    private ActivityHelper helper = new ActivityHelper(this);
    protected Activity activity;
    /**
     * True from onPause until the next onResume; popBackStackSafely checks it.
     */
    private boolean paused;
    /**
     * Delivers camera results to this activity through the CameraHelperListener methods, using the
     * message codes handled in CameraHandler.
     */
    public Handler handler = new CameraHandler(this);
    private View.OnClickListener popupClickListener = null;
    /**
     * Together with pendingIds: the ids are layout or drawable resources shown one popup at a
     * time, in order, and an id found in pendingIntents starts that Intent when its popup is
     * tapped.
     */
    private SparseArray<Intent> pendingIntents;
    private List<Integer> pendingIds;
    private PopupWindow popupWindow;
    protected BaseActionBar actionBar;
    protected FragmentManager fragmentManager;
    private ViewGroup rootLayout;
    private ViewGroup bodyLayout;
    /**
     * Stays null until ensureFragmentMap is called. Until then putFragment and addFragmentToBody
     * record nothing, and isFragmentAbsent returns false.
     */
    private HashMap<String, Fragment> fragmentMap;
    /**
     * SharedPreferences key whose boolean (default true) tells whether the queued guide popups
     * still have to be shown.
     */
    private String pendingKey = null;

    /**
     * With false it does nothing. With true it shows the overlay with the given background, and
     * the first touch hides it again and consumes the event.
     */
    public static void showMengCeng(boolean isMengCeng , int id){
    	if(isMengCeng){
    		mengCengView.setVisibility(View.VISIBLE);
    		mengCengView.setBackgroundResource(id);
    		mengCengView.setVisibility(View.VISIBLE);
    		mengCengView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mengCengView.setVisibility(View.GONE);
					return true;
				}
			});
    	}
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        fragmentManager = getSupportFragmentManager();
        helper.init(getIntent(), savedInstanceState);
        DebugLogger.logObject(this);


        rootLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        bodyLayout = (RelativeLayout) rootLayout.findViewById(R.id.body);
        // Updates the static overlay reference to this activity's view.
        mengCengView = (ImageView) rootLayout.findViewById(R.id.mengceng) ; 
        //初始化actionbar
        ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.actionbar_title);
        // Only null or an Integer 0 skip the action bar. In that case actionBar stays null, and
        // setTitle and getTitleView need it to be set.
        if (getPageTitle() != null && !getPageTitle().equals(0)) {
	        actionBar = (BaseActionBar) viewStub.inflate();
	        actionBar.setBackgroundResource(R.color.actionbar_bg);
	
	        actionBar.setTitle(getPageTitle());
	        // actionBar左边的返回键
	        actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                onBackClick();
	            }
	        });
	        // The left view is wired the same as the left button, so a tap on either goes back.
	        actionBar.getLeftView().setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                onBackClick();
	            }
	        });
	
	        //actionBar右边的按钮
	        actionBar.getRightButton().setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                onRightClick();
	            }
	        });
	
	        //actionBar的分享按钮
	        actionBar.getShareButton().setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                onShareClick();
	            }
	        });
	        // The hooks run after the listeners are attached. The sizing hooks read each button's
	        // background to choose its size.
	        onLeftButtonBound(actionBar.getLeftButton());
	        sizeShareButton(actionBar.getShareButton());
	        sizeRightButton(actionBar.getRightButton());
        }
        //继承BaseActivity的具体的Activity, 其主页面的布局
        setContentView(getLayoutId());

        // Runs after the body has been swapped in, so a subclass can look up its own views here.
        initViews();

        // Set after initViews, so helper results reach onHelperResult only once the views exist.
        helper.setCallback(new ActivityHelper.ActivityHelperCallback() {
            @Override
            public void onResult(String provinceId, String cityId, String provinceName, String cityName) {
                onHelperResult(provinceId, cityId, provinceName, cityName);
            }
        });
    }

    public void onHelperResult(String provinceId, String cityId, String provinceName, String cityName) {

    }


    /**
     * 更新左边返回键的布局
     */
    public void updateLeftView() {
        // Keeps the left view's visibility matched to the left button: visible only when the
        // button is VISIBLE, and GONE otherwise.
        if (actionBar != null && actionBar.getLeftView() != null) {
            if (actionBar.getLeftButton().getVisibility() != View.VISIBLE) {
                actionBar.getLeftView().setVisibility(View.GONE);
            } else {
                actionBar.getLeftView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化Views
     */
    public void initViews() {

    }

    /**
     * Layout of the body; 0 keeps the empty body placeholder (for a fragment put into R.id.body).
     */
    public abstract int getLayoutId();

    /**
     * Action bar title: a String or a string resource id. null or 0 means no action bar.
     */
    public Object getPageTitle() {
        return null;
    }

    /**
     * Called on every resume. No screen shows a message count, so it does nothing here.
     */
    public void updateMessageCount(int count) {

    }

    public void setTitleBarVisible(boolean visible) {
        if (actionBar != null) {
            actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            DialogUtil.showLoadingDialog(this);
        } else {
            DialogUtil.dismissLoadingDialog(this);
        }
    }

    /**
     * 继承自BaseActivity的Activity是否使用默认布局
     */
    protected boolean useSystemContentView() {
        return false;
    }

    /**
     * 继承自BaseActivity的Activity中主页面的布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // When this returns true the frame is bypassed entirely: no action bar, no refresh
        // placeholder, and rootLayout is never shown.
        if (useSystemContentView()) {
            super.setContentView(layoutResID);

        } else if (layoutResID != 0) {
            View v = LayoutInflater.from(this).inflate(layoutResID, null);
            setContentView(v);

        } else {
            // A layout id of 0 keeps the original body placeholder, which is R.id.body, so a
            // fragment can be added to it.
            setContentView((View) null);
        }
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            // The subclass view is appended to rootLayout with the placeholder's layout params, so
            // it keeps the placeholder's position rules. Its root must be a ViewGroup because of
            // the cast below.
            rootLayout.removeView(bodyLayout);
            rootLayout.addView(view, bodyLayout.getLayoutParams());
            bodyLayout = (ViewGroup) view;
            
            // Added last so it is drawn above the body, filling the area below the action bar. It
            // is only created when a view is given, so with layout 0 the tip methods do nothing.
            refreshLayout = new RefreshPlaceholderView(BaseActivity.this);
            refreshLayout.setRefreshListener(BaseActivity.this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.actionbar_title);
            refreshLayout.setLayoutParams(layoutParams);
            rootLayout.addView(refreshLayout);
        }
        // The frame becomes the content in both branches.
        super.setContentView(rootLayout);

    }

    //设置body背景色
    public void setBodyBackground(int color) {
        if (bodyLayout != null) {
            bodyLayout.setBackgroundColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Dismisses any guide popup and drops the queue when the activity is destroyed.
            // Exceptions during destroy are printed, not thrown.
            clearPending();
            helper.onDestroy();
            DialogUtil.dismissLoadingDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        helper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with 1 on every resume.
        updateMessageCount(1);
        DebugLogger.logObject(this);
        // Reset after super.onResume, so back-stack pops are allowed again.
        paused = false;
        helper.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // Pops a fragment first when the back stack has entries, and only otherwise lets the
            // activity handle back.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                popBackStackSafely();
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public static class BaseMessageHandler extends Handler {
    }

    protected void handleMessage2(Message msg) {
        final int what = msg.what;
        switch (what) {
            default:
                LogUtil.i(TAG, "handleMessage default");
                break;
        }
    }

    public BaseActionBar getBaseActionBar() {
        return actionBar;
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onLeftButtonBound(Button button) {

    }

    /**
     * A button with a drawable background becomes a square of actionbar_button_width. A text
     * button on SDK below 11 gets the width actionbar_text_width.
     */
    @Override
    public void sizeRightButton(Button button) {
        if (button.getBackground() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
            params.width = params.height = getResources().getDimensionPixelSize(R.dimen.actionbar_button_width);
            button.setLayoutParams(params);
        } else if (Build.VERSION.SDK_INT < 11) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.actionbar_text_width);
        }
    }

    @Override
    public void sizeShareButton(Button button) {
        if (button.getBackground() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
            params.width = params.height = getResources().getDimensionPixelSize(R.dimen.actionbar_button_width);
            button.setLayoutParams(params);
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads and getTitleView go through actionBar, so they need the action
        // bar to have been inflated.
        actionBar.setTitle(title);
    }

    @Override
    public void setTitle(int id) {
        actionBar.setTitle(id);
    }

    public TextView getTitleView() {
        return actionBar.getTitleView();
    }

    public void replaceFragment(int layoutRes, Fragment fragment) {
        // Commits allowing state loss, so no exception is raised after state has been saved, but
        // the change may be lost when the activity is restored.
        fragmentManager.beginTransaction().replace(layoutRes, fragment).commitAllowingStateLoss();
    }

    public void addBodyFragment(Fragment fragment) {
        addFragmentToBody(R.id.body, fragment);
    }

    public void ensureFragmentMap() {
        if (fragmentMap == null) {
            fragmentMap = new HashMap<String, Fragment>();
        }
    }

    public HashMap<String, Fragment> getFragmentMap() {
        return fragmentMap;
    }

    public void putFragment(String key, Fragment fragment) {
        if (fragmentMap != null) {
            fragmentMap.put(key, fragment);
        }
    }

    public boolean isFragmentAbsent(String fragmentKey) {
        // Returns true only when the map exists and has no fragment under the key.
        return fragmentMap != null && fragmentMap.get(fragmentKey) == null;
    }

    public void addFragmentToBody(int layoutRes, Fragment fragment) {
        fragmentManager.beginTransaction().add(layoutRes, fragment).commitAllowingStateLoss();
        if (fragmentMap != null) {
            // Recorded under the fragment's simple class name, so two fragments of the same class
            // share one entry and the later one wins.
            fragmentMap.put(fragment.getClass().getSimpleName(), fragment);
        }
    }

    public void addFragment(int layoutRes, Fragment fragment, String tag) {
        fragmentManager.beginTransaction().add(layoutRes, fragment, tag).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void removeFragment(Fragment fragment) {
        try {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (Throwable e) {
            LogUtil.i(TAG, "remove e[" + e + "]");
        }

    }

    public void popBackStackSafely() {
        // A back press that arrives while paused is dropped, not deferred.
        if (paused) {
            LogUtil.d(TAG, "has been paused, skip popBackStack as it can cause java.lang.IllegalStateException");
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus, the queued popups are shown only if pendingKey is set and its stored
        // flag is still true or missing.
        if (hasFocus && checkAndStoreKey(pendingKey)) {
            showPending();
        }
    }

    public void setPendingIds(int... ids) {
        // Replaces any earlier queue, and the ids are shown in the order given.
        if (pendingIds == null) {
            pendingIds = new ArrayList<Integer>();
        } else {
            pendingIds.clear();
        }
        for (int i = 0; i < ids.length; i++) {
            pendingIds.add(ids[i]);
        }
    }

    public void putPendingIntent(int id, Intent intent) {
        if (pendingIntents == null) {
            pendingIntents = new SparseArray<Intent>();
        }
        pendingIntents.put(id, intent);
    }

    public void savePendingKey(String key, boolean isFirst) {
        // Empty keys are ignored. isFirst true makes the queue show on the next focus gain, and
        // false keeps it hidden.
        if (!TextUtils.isEmpty(key)) {
            pendingKey = key;
            SharedPreferencesUtil.setValue(getApplicationContext(), pendingKey, isFirst);
        }
    }

    public void saveCurrentValue(boolean isFirst) {
        if (pendingKey != null) {
            SharedPreferencesUtil.setValue(getApplicationContext(), pendingKey, isFirst);
        }
    }

    /**
     * 检查并标记是否是第一次显示
     *
     * @return 是指如果是第一次显示，就能够使用返回值直接用了
     */
    public boolean checkAndStoreKey(String key) {
        // A null key counts as already shown.
        if (key == null) {
            return false;
        }
        // A key that was never stored counts as a first time, and then becomes the pendingKey.
        boolean isFristTime = SharedPreferencesUtil.getBooleanValue(getApplicationContext(), key, true);
        if (isFristTime) {
            pendingKey = key;
        }
        return isFristTime;
    }

    public void clearPending() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        pendingIds = null;
        pendingIntents = null;
    }

    public synchronized void showPending() {
        // Shows only the head of the queue, and only when no popup is already visible.
        if (pendingIds == null || pendingIds.size() == 0
                || popupWindow != null) {
            return;
        }
        initPopupListener();
        View view = null;
        try {
            // A drawable id throws NotFoundException here, and the fallback below shows it as the
            // background of a plain ImageView.
            view = LayoutInflater.from(this).inflate(pendingIds.get(0), null);
        } catch (Resources.NotFoundException e) {
        }
        if (view == null) {
            view = new ImageView(this);
            view.setBackgroundResource(pendingIds.get(0));
        }
        // The tag carries the resource id so the click listener can look up a matching Intent.
        view.setTag(pendingIds.get(0));
        Rect rect = new Rect();
        // The popup matches rootLayout's visible area and is placed at its top. For a rect with
        // top 75 and bottom 1920, it is 1845 pixels tall and shown at y 75.
        rootLayout.getGlobalVisibleRect(rect);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                rect.bottom - rect.top);
        LogUtil.d(TAG, "Activity position=" + rect.toString());
        try {
            // Showing fails when the window is not ready yet. The error is only logged, but
            // popupWindow stays set, so showPending will not try again.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, rect.top);
        } catch (Exception e) {
            LogUtil.e(TAG, "BadTokenException");
        }
        view.setOnClickListener(popupClickListener);

    }


    private void initPopupListener() {
        if (popupClickListener == null) {
            // Created once and shared by every popup.
            popupClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap dismisses the popup and stores false under pendingKey so the guide is
                    // not shown again, then drops the head of the queue.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    popupWindow = null;
                    saveCurrentValue(false);
                    synchronized (pendingIds) {
                        if (pendingIds != null && pendingIds.size() > 0) {
                            pendingIds.remove(0);
                        }
                    }
                    // With ids [A, B] and an Intent only for B: tapping A shows B, and tapping B
                    // clears the queue and starts B's Intent.
                    if (pendingIntents == null || v.getTag() == null || pendingIntents.get((Integer) v.getTag()) == null) {
                        showPending();
                    } else {
                        pendingIds.clear();
                        startActivity(pendingIntents.get((Integer) v.getTag()));
                    }
                }
            };
        }
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the framework's status_bar_height resource id by reflection. Any failure is
            // printed and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Util.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the helper's location picker; the chosen province and city come back through
     * onHelperResult.
     */
    public void flushHelper() {
        helper.openLocationPicker();
    }

    public boolean checkNetwork(boolean isToast) {
        boolean connected = true;
        // Returns false when Util.hasNetwork reports no network, and shows the no_network toast
        // first if isToast is true.
        if (!Util.hasNetwork(this)) {
            if (isToast) {
                ToastUtil.show(this, R.string.no_network);
            }
            connected = false;
        }
        return connected;
    }

    @Override
	public void getPhotoSuccess(Object obj, String sessionId) {
		
	}

    @Override
    public void getPhotoFail(String sessionId) {
        // Shows a long toast with a fixed message; the other camera callbacks do nothing here.
        Toast.makeText(activity, "图片加载失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getPhotoCancel(String sessionId) {

    }

    @Override
    public void getPhotoDelete(String sessionId) {

    }

    @Override
    public void showPhotoMenu(String sessionId, boolean isFromAlbumInNeed) {
    }

    @Override
    public void showPhotoMenu(String sessionId) {
    }

    @Override
    public void showPhotoMenu(String sessionId, int outPictureWidth,
                              int outPictureHeight, boolean isFromAlbum) {
    }

    @Override
    public void showPhotoMenu(String sessionId, int outPictureWidth,
                              int outPictureHeight, boolean isFromAlbum, int ifShouldCompress) {
    }

    @Override
    public void showPhotoMenu(String sessionId, int outPictureWidth,
                              int outPictureHeight, boolean isFromAlbum, int ifShouldCompress,
                              String from) {
    }

    @Override
    public void setAddStaticsListener(CameraHelper.AddStaticsListener showStaticListener) {
    }

    @Override
    public String getCamerHelperSessionId() {
        // CameraHandler passes this value as the session id to every callback.
        return "";
    }

    @Override
    public void setIsMorePhoto(boolean isMorePhoto, int size) {
    }

    @Override
    public void sendCameraHelperMessage(int what, String s) {
    }

    static class CameraHandler extends Handler {

        /**
         * Holds the listener weakly, so queued messages do not keep a destroyed activity in
         * memory.
         */
        WeakReference<CameraHelper.CameraHelperListener> listenerRef = null;

        public CameraHandler(CameraHelper.CameraHelperListener listener) {
            listenerRef = new WeakReference<CameraHelper.CameraHelperListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the listener has been collected are ignored.
            if (listenerRef.get() != null) {
            	CameraHelper.CameraHelperListener listener = listenerRef.get();
                // Codes 0 and 4 both report success with msg.obj, 1 is failure, 2 is cancel and 3
                // is delete; any other code is ignored.
                switch (msg.what) {
                    case 0: {
                        listener.getPhotoSuccess(msg.obj, listener.getCamerHelperSessionId());
                        break;
                    }
                    case 1: {
                        listener.getPhotoFail(listener.getCamerHelperSessionId());
                        break;
                    }
                    case 2: {
                        listener.getPhotoCancel(listener.getCamerHelperSessionId());
                        break;
                    }
                    case 3: {
                        listener.getPhotoDelete(listener.getCamerHelperSessionId());
                        break;
                    }

                    case 4: {
                        listener.getPhotoSuccess(msg.obj, listener.getCamerHelperSessionId());
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    public void setHelperFlag(boolean useHelper) {
        helper.setEnabled(useHelper);
    }

    //load fail placeholder view
    private RefreshPlaceholderView refreshLayout;
    @Override
    public void onRetry() {
        // Only hides the placeholder; reloading is left to overrides.
        if (refreshLayout != null) {
            refreshLayout.setShown(false);
        }
    }

    public void showErrorTip(int res_id, String secondCondition) {
        if(null != refreshLayout) {
        	try {
                // Errors while setting the content are ignored and the tip is still shown. Retry
                // is turned off for this tip, unlike the no-network tip.
                refreshLayout.setContent(res_id, secondCondition, "");
                refreshLayout.setRefreshable(false);
			} catch (Exception e) {}
            refreshLayout.setShown(true);
        }
    }
    public void showNoNetworkTip() {
        if(null != refreshLayout) {
        	try {
                // Shows the no-network image, notice and solution text with retry enabled, so a
                // tap can reach onRetry.
                refreshLayout.setContent(R.drawable.tip_nowifi, getString(R.string.no_network_notice),getString(R.string.solution));
                refreshLayout.setRefreshable(true);
			} catch (Exception e) {}
            refreshLayout.setShown(true);
        }
    }

    public void hideTip() {
        if(null != refreshLayout) {
            refreshLayout.setShown(false);
        }
    }

    /**
     * Null when useSystemContentView is true or the layout id is 0, because the placeholder is
     * only created when a body view is set.
     */
    public RefreshPlaceholderView getRefreshView() {
        return refreshLayout;
    }
}
