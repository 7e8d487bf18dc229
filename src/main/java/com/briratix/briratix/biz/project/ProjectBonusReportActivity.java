/*
 * Shows the financial report image for one bonus batch. start puts the project and batch ids into
 * the intent, onCreate reads them and posts ProjectBonusReport, and a successful reply's image
 * address is loaded through ImageUtil. When the bitmap arrives, it is scaled to the full screen
 * width with its aspect ratio kept and set on the single ImageView. The failure callbacks are
 * empty, so a failed request or load leaves the view blank.
 */
package com.briratix.briratix.biz.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.ProjectBonusReport;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.ScreenUtil;
import com.briratix.briratix.util.UIUtil;

public class ProjectBonusReportActivity extends BaseActivity {

    private static final String PROJECT_ID_KEY = "ProjectId";
    private static final String BATCH_ID_KEY = "BatchId";

    /**
     * ProjectBonusActivity calls this with the id of the selected bonus entry as batchId.
     */
    public static void start(Context context, String projectId, String batchId) {
        Intent intent = new Intent(context, ProjectBonusReportActivity.class);
        intent.putExtra(PROJECT_ID_KEY, projectId);
        intent.putExtra(BATCH_ID_KEY, batchId);
        context.startActivity(intent);
    }

    private ImageView imageView = null;
    private String projectId = null;
    private String batchId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        projectId = getIntent().getStringExtra(PROJECT_ID_KEY);
        batchId = getIntent().getStringExtra(BATCH_ID_KEY);
        imageView = (ImageView) findViewById(R.id.project_bonus_report_img);

        new ProjectBonusReport(projectId, batchId).post(activity, new APIBase.ResponseListener() {
            @Override
            public void onSuccess(Object obj, String responseStr, int rescode, String msg, boolean isSuccess) {
                onReportLoaded((ProjectBonusReport.ProjectBonusReportResponseData) obj, responseStr, rescode, msg,
                        isSuccess);
            }

            // Request failures are ignored; the screen stays empty.
            @Override
            public void onFailure(int statusCode, String desc) {
            }

            public void onReportLoaded(ProjectBonusReport.ProjectBonusReportResponseData data, String responseStr,
                    int rescode, String msg, boolean isSuccess) {
                // As on the bonus page, the image loads only when the success flag is set and data
                // is non-null.
                if (isSuccess && null != data) {
                    ImageUtil.loadImage(data.getImg(), new ImageUtil.ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failCause) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The zero-width check guards the division that follows.
                            if (null != loadedImage && loadedImage.getWidth() != 0) {
                                int width = ScreenUtil.getScreenWidth(activity);
                                // Keeps the aspect ratio: an 800x1200 bitmap on a 1080-pixel-wide
                                // screen gets height 1200*1080/800 = 1620. Multiplying before
                                // dividing keeps integer precision.
                                int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                                // The view is resized to the computed box before the bitmap is
                                // set, so it shows at full width.
                                UIUtil.setLinearLayoutParams(imageView, width, height);
                                imageView.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public Object getPageTitle() {
        return "分红财务报表";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_bonus_report;
    }
}
