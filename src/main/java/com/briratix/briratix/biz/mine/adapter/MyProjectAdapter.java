/*
 * Renders the user's project rows for three lists, invested, held and favorited, all backed by the
 * same favorite item type and chosen by a type fixed at construction. One bind fills the shared
 * layout and then switches on the list type. The switch picks the time caption, the second line
 * and amount line, whether status appears as text or an image, and which action links are visible.
 * Action links capture the row's item. Cancel asks for confirmation first, while pay and
 * unfavorite post at once. On a successful response the handler methods either open the next
 * invest step or remove the item and redraw.
 */
package com.briratix.briratix.biz.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBase;
import com.briratix.briratix.api.project.FavoriteList;
import com.briratix.briratix.api.project.PayIndex;
import com.briratix.briratix.api.project.ProjectCancel;
import com.briratix.briratix.api.project.UnFavorite;
import com.briratix.briratix.biz.project.ProjectBonusActivity;
import com.briratix.briratix.biz.project.ProjectDataActivity;
import com.briratix.briratix.biz.project.ProjectInvestStep2Activity;
import com.briratix.briratix.ui.activity.WebviewActivity;
import com.briratix.briratix.ui.adapter.BaseListAdapter;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.ImageUtil;

public class MyProjectAdapter extends BaseListAdapter<FavoriteList.FavoriteInfo> {

    public static class MyProjectViewHolder {
        public TextView addTimeText;
        public TextView projectTimeText;
        public TextView statusText;
        public ImageView coverImage;
        public ImageView statusImage;
        public TextView titleText;
        public TextView totalText;
        public TextView currentText;
        public TextView viewContractText;
        public TextView bonusText;
        public TextView projectDataText;
        public TextView cancelText;
        public TextView payText;
        public TextView unfavoriteText;
    }

    /**
     * Values for listType. Every branch tests TYPE_FAVORITE or TYPE_INVEST explicitly, so
     * TYPE_HOLD, and any other value, falls into the final else branches.
     */
    public static final int TYPE_INVEST = 0;
    public static final int TYPE_HOLD = 1;
    public static final int TYPE_FAVORITE = 2;

    /**
     * Set once by the constructor and read by every branch in getItemView.
     */
    private int listType = TYPE_INVEST;

    public MyProjectAdapter(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        MyProjectViewHolder holder;
        // A fresh row is inflated and its views resolved only when none is offered for reuse. A
        // reused row brings its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_project_item, null);

            holder = new MyProjectViewHolder();
            holder.addTimeText = (TextView) convertView.findViewById(R.id.my_project_item_add_time);
            holder.projectTimeText = (TextView) convertView.findViewById(R.id.my_project_item_project_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.my_project_item_status);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.my_project_item_img);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.my_project_item_status_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.my_project_item_title);
            holder.totalText = (TextView) convertView.findViewById(R.id.my_project_item_total);
            holder.currentText = (TextView) convertView.findViewById(R.id.my_project_item_current);
            holder.viewContractText = (TextView) convertView.findViewById(R.id.my_project_item_view_contract);
            holder.bonusText = (TextView) convertView.findViewById(R.id.my_project_item_bonus);
            holder.projectDataText = (TextView) convertView.findViewById(R.id.my_project_item_project_data);
            holder.cancelText = (TextView) convertView.findViewById(R.id.my_project_item_cancel);
            holder.payText = (TextView) convertView.findViewById(R.id.my_project_item_pay);
            holder.unfavoriteText = (TextView) convertView.findViewById(R.id.my_project_item_unfavorite);

            convertView.setTag(holder);
        } else {
            holder = (MyProjectViewHolder) convertView.getTag();
        }

        final FavoriteList.FavoriteInfo favoriteInfo = getItem(position);

        if (favoriteInfo != null) {
            String addTime = "";
            // Favorites label the time as favorited time and the other two lists as invest time;
            // the item's add time is appended in either case.
            if (TYPE_FAVORITE == listType) {
                addTime = "收藏时间：";
            } else {
                addTime = "投资时间：";
            }
            addTime += favoriteInfo.getAddtime();
            holder.addTimeText.setText(addTime);


            if (TYPE_FAVORITE == listType) {
                // Made visible first because a reused row may have had it hidden by an earlier
                // item; the branches below hide it again where needed.
                holder.projectTimeText.setVisibility(View.VISIBLE);

                // Project states are checked in this order, and the first match wins. Crowdfunding
                // and preparing both read the online-time field, under an end-time and an
                // online-time caption respectively. Success shows a view count, and any other
                // state hides the line.
                if (favoriteInfo.isCrowdfunding()) {
                    String projectTime = "结束时间：" + favoriteInfo.getOnlinetime();
                    holder.projectTimeText.setText(projectTime);
                    String currentText = "已募金额   " + favoriteInfo.getBid_balance();
                    holder.currentText.setText(currentText);

                } else if (favoriteInfo.isPreparing()) {
                    String projectTime = "上线时间：" + favoriteInfo.getOnlinetime();
                    holder.projectTimeText.setText(projectTime);
                    String currentText = "已预约金额 " + favoriteInfo.getBid_balance();
                    holder.currentText.setText(currentText);

                } else if (favoriteInfo.isSuccess()) {
                    // An empty view count hides the line instead of showing a bare caption.
                    if (TextUtils.isEmpty(favoriteInfo.getViews())) {
                        holder.projectTimeText.setVisibility(View.GONE);
                    } else {
                        String projectTime = "查看人数：" + favoriteInfo.getViews();
                        holder.projectTimeText.setText(projectTime);
                    }
                    String currentText = "已募金额   " + favoriteInfo.getBid_balance();
                    holder.currentText.setText(currentText);

                } else {
                    holder.projectTimeText.setVisibility(View.GONE);
                    String currentText = "投资金额   " + favoriteInfo.getBid_balance();
                    holder.currentText.setText(currentText);
                }
            } else if (TYPE_INVEST == listType) {
                holder.projectTimeText.setVisibility(View.VISIBLE);
                String projectText = "待买入：" + favoriteInfo.getShares_num() + "份";
                holder.projectTimeText.setText(projectText);
                String currentText = "投资金额   " + favoriteInfo.getAmount();
                holder.currentText.setText(currentText);
            } else {
                holder.projectTimeText.setVisibility(View.VISIBLE);
                String projectText = "持有份数：" + favoriteInfo.getShares_num() + "份";
                holder.projectTimeText.setText(projectText);
                String currentText = "投资金额   " + favoriteInfo.getAmount();
                holder.currentText.setText(currentText);
            }

            // Favorites show a status image, or none for an item in none of the three states, and
            // hide the text. The other lists show the server's status text and hide the image.
            if (TYPE_FAVORITE == listType) {
                holder.statusText.setVisibility(View.GONE);
                holder.statusImage.setVisibility(View.VISIBLE);

                if (favoriteInfo.isPreparing()) {
                    holder.statusImage.setBackgroundResource(R.drawable.project_status_prepare);
                } else if (favoriteInfo.isCrowdfunding()) {
                    holder.statusImage.setBackgroundResource(R.drawable.project_status_doing);
                } else if (favoriteInfo.isSuccess()) {
                    holder.statusImage.setBackgroundResource(R.drawable.project_status_success);
                } else {
                    holder.statusImage.setVisibility(View.GONE);
                }
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(favoriteInfo.getStatus());
                holder.statusImage.setVisibility(View.GONE);
            }

            // The cover is loaded into the reused ImageView, with a default project drawable
            // passed in as well.
            ImageUtil.displayImage(favoriteInfo.getCover(), holder.coverImage, R.drawable.default_project_image);


            holder.titleText.setText(favoriteInfo.getTitle());

            String totalText = "融资总额   " + favoriteInfo.getFinancing_balance();
            holder.totalText.setText(totalText);

            // Every link's visibility is set in each branch so a reused row never keeps links from
            // another list type. Favorites show only unfavorite; invested shows contract, cancel
            // and pay; held shows only contract.
            if (TYPE_FAVORITE == listType) {
                holder.viewContractText.setVisibility(View.GONE);
                holder.bonusText.setVisibility(View.GONE);
                holder.projectDataText.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
                holder.payText.setVisibility(View.GONE);
                holder.unfavoriteText.setVisibility(View.VISIBLE);
            } else if (TYPE_INVEST == listType) {
                holder.viewContractText.setVisibility(View.VISIBLE);
                holder.bonusText.setVisibility(View.GONE);
                holder.projectDataText.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.VISIBLE);
                holder.payText.setVisibility(View.VISIBLE);
                holder.unfavoriteText.setVisibility(View.GONE);
            } else {
                holder.viewContractText.setVisibility(View.VISIBLE);
                holder.bonusText.setVisibility(View.GONE);
                holder.projectDataText.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
                holder.payText.setVisibility(View.GONE);
                holder.unfavoriteText.setVisibility(View.GONE);
            }

            // Listeners are reattached on each bind so a reused row acts on its current item;
            // hidden links receive no clicks.
            holder.viewContractText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty contract URL makes the tap do nothing instead of opening a page
                    // with no address.
                    if (!TextUtils.isEmpty(favoriteInfo.getContract_url())) {
                        WebviewActivity.start(context, "合同", favoriteInfo.getContract_url());
                    }
                }
            });

            holder.bonusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectBonusActivity.start(context, favoriteInfo.getPid());
                }
            });

            holder.projectDataText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectDataActivity.start(context, favoriteInfo.getTitle(), favoriteInfo.getPid());
                }
            });

            // Cancel is the only project action here behind a confirmation. Its confirm button
            // closes the dialog before the request is posted.
            holder.cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showCustomAlertDialog(context, "是否撤销项目？", null, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.cancel();
                            }
                        }
                    }, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null && v.getTag() instanceof Dialog) {
                                Dialog dialog = (Dialog) v.getTag();
                                dialog.cancel();
                            }

                            // The request is keyed by the project's pid. The row is removed only
                            // in handleCancel on success, and onFailure leaves it in place.
                            new ProjectCancel(favoriteInfo.getPid()).post(context, new APIBase.ResponseListener<ProjectCancel.ProjectCancelResponseData>() {
                                @Override
                                public void onSuccess(ProjectCancel.ProjectCancelResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
                                    handleCancel(favoriteInfo, data, responseStr, errCode, errStr, isSuccess);
                                }

                                @Override
                                public void onFailure(int errCode, String errDesc) {

                                }
                            });

                        }
                    });


                }
            });

            holder.payText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pay posts straight away with no dialog, and the fetched pay data is what the
                    // next invest step receives.
                    new PayIndex(favoriteInfo.getPid()).post(context, new APIBase.ResponseListener<PayIndex.PayIndexResponseData>() {
                        @Override
                        public void onSuccess(PayIndex.PayIndexResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
                            handlePay(data, responseStr, errCode, errStr, isSuccess);
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc) {

                        }
                    });
                }
            });

            holder.unfavoriteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfavorite also posts without confirmation; the row goes away only through
                    // handleUnfavorite on success.
                    new UnFavorite(favoriteInfo.getPid()).post(context, new APIBase.ResponseListener<UnFavorite.UnFavoriteResponseData>() {
                        @Override
                        public void onSuccess(UnFavorite.UnFavoriteResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
                            handleUnfavorite(favoriteInfo, data, responseStr, errCode, errStr, isSuccess);
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc) {

                        }
                    });
                }
            });
        }

        return convertView;
    }

    /**
     * Opens the second invest step with the fetched data, but only when the response reports
     * success.
     */
    private void handlePay(PayIndex.PayIndexResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
        // Any response that is not a success leaves the user on this list with no screen change.
        if (isSuccess) {
            ProjectInvestStep2Activity.start(context, data, true);
        }
    }

    /**
     * Removes the item from the list only when the response reports success, then redraws.
     */
    private void handleUnfavorite(FavoriteList.FavoriteInfo favoriteInfo, UnFavorite.UnFavoriteResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
        if (isSuccess) {
            removeItem(favoriteInfo);
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as unfavorite: the row is removed only on a successful response.
     */
    private void handleCancel(FavoriteList.FavoriteInfo favoriteInfo, ProjectCancel.ProjectCancelResponseData data, String responseStr, int errCode, String errStr, boolean isSuccess) {
        if (isSuccess) {
            removeItem(favoriteInfo);
            notifyDataSetChanged();
        }
    }
}
