/*
 * Shows one project's detail inside a fragment and drives the favorite, share and appointment
 * footer from the data that fragment loads. The fragment calls onProjectDetailLoaded when data
 * arrives, and that method sets the favorite icon, the count and the appointment label. The click
 * handlers read the fragment's current detail and do nothing while it is null. Favorite and
 * appointment need a logged-in user; without one they open the login screen instead. Appointment
 * posts a reserve or an invest request depending on the project's state, then opens the next
 * screen or offers an authentication dialog.
 */
package com.briratix.briratix.biz.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.Favorite;
import com.briratix.briratix.api.project.ProjectDetail;
import com.briratix.briratix.api.project.ProjectWantInvest;
import com.briratix.briratix.api.project.ProjectWantReserve;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.biz.project.fragment.ProjectDetailFragment;
import com.briratix.briratix.biz.share.ShareActivity;
import com.briratix.briratix.biz.share.model.ShareContent;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ImageUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;
import com.briratix.briratix.util.Util;

/**
 * Hosts the project detail fragment and drives the favorite, share and appointment buttons from
 * the data it loads. The fragment reports loaded data back through onProjectDetailLoaded.
 */
public class ProjectDetailActivity extends BaseActivity implements ProjectDetailFragment.OnProjectDetailLoadedListener {

    /**
     * Created in onCreate and the only source of detail data here; every click handler asks it for
     * getDetailData() and skips its work while that returns null.
     */
    private ProjectDetailFragment detailFragment = null;
    private TextView favoriteView = null;
    private Button appointmentButton = null;

    /**
     * The project id is packed with the fragment's own argument builder, so onCreate can hand the
     * extras to ProjectDetailFragment.newInstance unchanged.
     */
    public static Intent newIntent(Context context, String pid) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        intent.putExtras(ProjectDetailFragment.newArguments(pid));
        return intent;
    }

    public static void start(Context context, String pid) {
        context.startActivity(newIntent(context, pid));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        favoriteView = (TextView)findViewById(R.id.project_detail_favorite);
        appointmentButton = (Button) findViewById(R.id.project_detail_appointment);
        detailFragment = ProjectDetailFragment.newInstance(getIntent().getExtras());
        replaceFragment(R.id.project_detail_content_layout, detailFragment);
    }

    @Override
    public Object getPageTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    /**
     * Favoriting only ever adds: a tap on a project that is already favorited, or whose detail has
     * not loaded, is ignored.
     */
    public void favoriteOnClick(View view) {
        if (UserInforUtil.isLogin()) {
            // Declared final so the response callback can update this same object in place.
            final ProjectDetail.ProjectDetailResponseData detail = detailFragment.getDetailData();
            if (detail != null && !detail.isFavorite()) {
                Favorite favorite = new Favorite(detail.getPid());
                favorite.post(activity, new APIBase.ResponseListener() {
                    @Override
                    public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                        onFavoriteResult((Favorite.FavoriteResponseData)data, responseStr, errno, errStr, isSuccess);
                    }
                    public void onFavoriteResult(Favorite.FavoriteResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                        // A refused request changes nothing; the request's controller toasts the
                        // server's message. Otherwise the local detail is updated in place rather
                        // than reloaded. The count is parsed and incremented, e.g. "12" becomes
                        // 13, then rebound so the icon and number refresh.
                        if (!isSuccess) {
                            return;
                        }
                        detail.setFavorite(true);
                        ToastUtil.show(activity, "已收藏");

                        int count = Util.parseInt(detail.getFavoriteCount()) + 1;
                        detail.setFavoriteCount(count);
                        onProjectDetailLoaded(detail);
                    }
                    @Override
                    public void onFailure(int errCode, String errMsg) {

                    }
                });
            }
        } else {
            LoginActivity.start(activity);
        }
    }

    /**
     * Sharing needs no login. When the project content is empty the title is used as the share
     * text as well, so the text is never left blank while a title exists.
     */
    public void shareOnClick(View view) {
        ProjectDetail.ProjectDetailResponseData data = detailFragment.getDetailData();
        if (data != null) {
            ShareContent content = new ShareContent(activity);
            content.setTitle(data.getTitle());
            content.setText(TextUtils.isEmpty(data.getContent()) ? data.getTitle() : data.getContent());
            content.setUrl(data.getShare_url());
            ShareActivity.startShare(activity, content, null);
        }
    }

    /**
     * The request depends on state: a preparing project posts a reservation and a crowdfunding one
     * posts an investment. Any other state, such as unpublished or finished, sends nothing, which
     * matches the labels set in onProjectDetailLoaded. The id comes from
     * detailFragment.getProjectId() rather than data.getPid().
     */
    public void appointmentOnClick(View view) {
        if (UserInforUtil.isLogin()) {
            ProjectDetail.ProjectDetailResponseData data = detailFragment.getDetailData();
            if (data != null) {
                if (data.isPreparing()) {
                    new ProjectWantReserve(detailFragment.getProjectId()).post(new APIBase.ResponseListener() {
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            onReserveResult((ProjectWantReserve.ProjectWantReserveResponseData) data, responseStr, errno, errStr, isSuccess);
                        }
                        public void onReserveResult(ProjectWantReserve.ProjectWantReserveResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            // Three outcomes. Success with data opens the reservation screen
                            // carrying the response. A refusal whose data has a non-empty jumpurl
                            // shows the authentication dialog with the server's message; only the
                            // URL's presence is checked, not its value. Anything else toasts the
                            // error text.
                            if (isSuccess && data != null) {
                                ProjectReserveActivity.start(activity, data);
                            } else if (data != null && !TextUtils.isEmpty(data.getJumpurl())) {
                                showJumpDialog(errStr);
                            } else {
                                ToastUtil.show(activity, errStr);
                            }
                        }
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            ToastUtil.show(activity, errMsg);
                        }
                    });
                } else if (data.isCrowdfunding()) {
                    new ProjectWantInvest(detailFragment.getProjectId()).post(new APIBase.ResponseListener() {
                        @Override
                        public void onSuccess(Object data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            onInvestResult((ProjectWantInvest.ProjectWantInvestResponseData) data, responseStr, errno, errStr, isSuccess);
                        }
                        public void onInvestResult(ProjectWantInvest.ProjectWantInvestResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
                            // Same three-way handling as the reservation request, except that
                            // success opens the first investment step.
                            if (isSuccess && data != null) {
                                ProjectInvestStep1Activity.start(activity, data);
                            } else if (data != null && !TextUtils.isEmpty(data.getJumpurl())) {
                                showJumpDialog(errStr);
                            } else {
                                ToastUtil.show(activity, errStr);
                            }
                        }
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            ToastUtil.show(activity, errMsg);
                        }
                    });
                }
            }
        } else {
            LoginActivity.start(activity);
        }
    }

    /**
     * Both buttons cancel the dialog when the clicked view's tag holds it. "稍后再说" only dismisses;
     * "马上认证" also opens AuthenticationActivity.
     */
    private void showJumpDialog(String message) {
        DialogUtil.showCustomAlertDialog(activity, message, null, "稍后再说", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Dialog) {
                    ((Dialog) view.getTag()).cancel();
                }
            }
        }, "马上认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof Dialog) {
                    ((Dialog) view.getTag()).cancel();
                }
                AuthenticationActivity.start(activity);
            }
        });
    }

    /**
     * Called by the fragment after loading and again by the favorite callback to refresh. A null
     * result is ignored and leaves the previous footer as it was.
     */
    @Override
    public void onProjectDetailLoaded(ProjectDetail.ProjectDetailResponseData data) {
        if (data != null) {

            // The icon goes in the top drawable slot, above the count text.
            if (data.isFavorite()) {
                favoriteView.setCompoundDrawables(null, ImageUtil.getDrawable(activity, R.drawable.project_detail_favorited), null, null);
            } else {
                favoriteView.setCompoundDrawables(null, ImageUtil.getDrawable(activity, R.drawable.project_detail_unfavorite), null, null);
            }
            favoriteView.setText("" + data.getFavoriteCount());

            // The order of checks matters: unpublished comes first, then preparing, then
            // crowdfunding. Any other state is labelled as succeeded.
            if (data.isUnpublish()) {
                appointmentButton.setText("敬请期待");
            } else if (data.isPreparing()) {
                appointmentButton.setText("我要预约");
            } else if (data.isCrowdfunding()) {
                appointmentButton.setText("我要投资");
            } else {
                appointmentButton.setText("已成功");
            }
        }
    }
}
