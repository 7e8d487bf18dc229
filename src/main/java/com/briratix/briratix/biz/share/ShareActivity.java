/*
 * Bottom-sheet share picker. Callers pass a ShareContent, an optional statistics event name and an
 * optional platform list as intent extras built by createIntent, and onCreate reads them back. The
 * grid shows the given platforms, or allPlatforms() when none came, and a tap hands the platform
 * and the processed content to ShareUtil.postShare. Its listener tracks shareInProgress; on
 * success it broadcasts the platform, sets RESULT_OK and closes. Activity results go to
 * ShareUtil.onActivityResult, and the content's bitmap is recycled when the screen is destroyed.
 */
package com.briratix.briratix.biz.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.share.adapter.ShareGridAdapter;
import com.briratix.briratix.biz.share.model.ShareContent;
import com.briratix.briratix.biz.share.model.SharePlatform;
import com.briratix.briratix.config.ShareText;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ButtomClickUtil;
import com.briratix.briratix.util.ShareUtil;
import com.briratix.briratix.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * 分享页Activity
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * 分享内容数据类 key
     */
    private static final String CONTENT_KEY = "ShareContent";
    /**
     * 统计事件类型 key
     */
    private static final String STATISTICS_KEY = "ShareStatisticsEvent";
    /**
     * 允许分享的平台列表 key
     */
    private static final String PLATFORMS_KEY = "SharePlatforms";

    /**
     * Stays null when the launching intent had no content extra, and is passed to
     * processBeforeShare as is.
     */
    private ShareContent content;
    /**
     * A null or empty value turns recordStatistics into a no-op.
     */
    private String statisticsEvent;
    private ArrayList<SharePlatform> platforms;

    public static void startShare(Activity ctx, ShareContent content, String statisticsEvent) {
        startShareWithPlatforms(ctx, content, statisticsEvent, null);
    }

    /**
     * Uses the QZONE, Sina Weibo, SMS and browser list from defaultPlatforms().
     */
    public static void startShareWithDefaults(Activity ctx, ShareContent content, String statisticsEvent) {
        startShareWithPlatforms(ctx, content, statisticsEvent, defaultPlatforms());
    }

    /**
     * Each extra is added only when non-null. A missing value therefore reads back as null in
     * onCreate.
     */
    public static Intent createIntent(Context ctx, ShareContent content, String statisticsEvent, ArrayList<SharePlatform> platforms) {
        Intent intent = new Intent(ctx, ShareActivity.class);
        if (content != null) {
            intent.putExtra(CONTENT_KEY, content);
        }
        if (statisticsEvent != null) {
            intent.putExtra(STATISTICS_KEY, statisticsEvent);
        }
        if (platforms != null) {
            intent.putExtra(PLATFORMS_KEY, platforms);
        }
        return intent;
    }

    /**
     * For callers that want the RESULT_OK that the success callback sets before finishing.
     */
    public static void startShareForResult(Activity ctx, int requestCode, ShareContent content, String statisticsEvent, ArrayList<SharePlatform> platforms) {
        ctx.startActivityForResult(createIntent(ctx, content, statisticsEvent, platforms), requestCode);
    }

    public static void startShareWithPlatforms(Activity ctx, ShareContent content, String statisticsEvent, ArrayList<SharePlatform> platforms) {
        ctx.startActivity(createIntent(ctx, content, statisticsEvent, platforms));
    }

    private GridView shareGrid;
    /**
     * Set true by the listener's onStart and false by onFail. While it is true, a backdrop tap
     * does not close the screen. Success finishes the screen, so the flag is not reset there.
     */
    private boolean shareInProgress = false;

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyBackground(getResources().getColor(R.color.half_transparent));

        if (getIntent().hasExtra(CONTENT_KEY)) {
            this.content = (ShareContent) getIntent().getParcelableExtra(CONTENT_KEY);
        }
        // Null when no list was passed. initShareGrid then substitutes the full list.
        this.platforms = (ArrayList<SharePlatform>) getIntent().getSerializableExtra(PLATFORMS_KEY);
        // Null when the extra is absent, which later disables recordStatistics.
        this.statisticsEvent = getIntent().getStringExtra(STATISTICS_KEY);

        // Full width, content height and bottom gravity, together with the half-transparent body,
        // make the screen sit as a sheet at the bottom of the display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.share_btn_cancle).setOnClickListener(this);
        findViewById(R.id.share_layout_parent).setOnClickListener(this);

        initShareGrid();
        setTitleBarVisible(false);
    }

    private void initShareGrid() {
        shareGrid = (GridView) findViewById(R.id.share_grid_items);
        if (platforms == null)
            platforms = allPlatforms();
        shareGrid.setAdapter(new ShareGridAdapter(activity, platforms));
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Taps that ButtomClickUtil.isFastDoubleClick reports as a fast double click are
                // ignored entirely, including the statistics call.
                if (!ButtomClickUtil.isFastDoubleClick()) {
                    ShareGridAdapter adp = (ShareGridAdapter) parent.getAdapter();
                    // The platform is read from the grid's adapter at the tapped position, not
                    // from the platforms field.
                    SharePlatform platform = adp.getItemAt(position);
                    // processBeforeShare prepares the content for the chosen platform, and
                    // postShare receives that result along with this activity and the listener.
                    ShareUtil.postShare(ShareActivity.this, platform, ShareUtil.processBeforeShare(activity, platform, content), new ShareUtil.ShareListener() {
                        @Override
                        public void onStart(SharePlatform platform) {
                            shareInProgress = true;
                        }

                        @Override
                        public void onFail(ShareUtil.ShareError error, SharePlatform platform) {
                            shareInProgress = false;
                        }

                        @Override
                        public void onSuccess(SharePlatform platform) {

                            // A null platform skips the broadcast, but the screen still sets
                            // RESULT_OK and closes.
                            if (platform != null) {
                                BroadcastUtil.sendBroadcastShareSuccess(activity, platform.toString());
                            }

                            setResult(RESULT_OK);

                            finish();
                        }
                    });
                    // This is recorded right after postShare is called, not on success, so the
                    // event counts attempts per platform name.
                    recordStatistics(getString(ShareUtil.getPlatformName(platform)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so the cancel button always closes the screen. The backdrop
        // closes it only when no share is in progress. Example: with shareInProgress true, a
        // backdrop tap keeps the screen and a cancel tap calls finish.
        if (!shareInProgress && v.getId() == R.id.share_layout_parent || v.getId() == R.id.share_btn_cancle) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that the views leave unconsumed reaches here and closes the screen, whatever
        // shareInProgress holds.
        finish();
        return true;
    }

    /**
     * Includes SMS and BROWSER, which allPlatforms lacks, and leaves out both WEIXIN entries and
     * QQ.
     */
    private static ArrayList<SharePlatform> defaultPlatforms() {
        ArrayList<SharePlatform> list = new ArrayList<SharePlatform>();
        list.add(SharePlatform.QZONE);
        list.add(SharePlatform.SINA_WEIBO);
        list.add(SharePlatform.SMS);
        list.add(SharePlatform.BROWSER);
        return list;
    }

    /**
     * Fallback used by initShareGrid when the intent carried no platform list.
     */
    private static ArrayList<SharePlatform> allPlatforms() {
        ArrayList<SharePlatform> list = new ArrayList<SharePlatform>();
        list.add(SharePlatform.WEIXIN_CIRCLE);
        list.add(SharePlatform.WEIXIN);
        list.add(SharePlatform.QZONE);
        list.add(SharePlatform.QQ);
        list.add(SharePlatform.SINA_WEIBO);
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareUtil without looking at requestCode.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void recordStatistics(String platform) {
        if (!TextUtils.isEmpty(statisticsEvent)) {
            // The platform name is passed through ShareText.withSharePrefix before it is logged
            // under the caller's event name.
            StatisticsUtil.onEvent(activity, statisticsEvent, ShareText.withSharePrefix(platform));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the image pixels once the share screen goes away. The null checks cover a missing
        // content and content without a bitmap.
        if (content != null && content.getBitmap() != null) {
            content.getBitmap().recycle();
        }
    }

    public void titleOnClick(View v) {
    }
}
