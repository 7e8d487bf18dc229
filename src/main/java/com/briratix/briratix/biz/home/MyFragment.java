/*
 * Shows the member's profile page. It holds name, phone, four verification badges and the bonus
 * balance, plus entry rows for account, purchases, favorites, messages and settings. createRequest
 * gives the base class a Member request, and onDataLoaded stores the returned data in memberData
 * and repaints through updateViews. Click handlers and the title-bar message button check login
 * state at click time and send logged-out users to LoginActivity. A broadcast receiver, registered
 * in onViewCreated and released in onDestroy, clears memberData on logout, reloads on login and
 * flips single badge flags in memberData without a new request.
 */
package com.briratix.briratix.biz.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.APIBaseRequest;
import com.briratix.briratix.api.user.Member;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.login.AuthenticationSuccessActivity;
import com.briratix.briratix.biz.login.LoginActivity;
import com.briratix.briratix.biz.mine.AccountActivity;
import com.briratix.briratix.biz.mine.AddressActivity;
import com.briratix.briratix.biz.mine.BonusCardActivity;
import com.briratix.briratix.biz.mine.BuyActivity;
import com.briratix.briratix.biz.mine.FavoriteActivity;
import com.briratix.briratix.biz.mine.MessageActivity;
import com.briratix.briratix.biz.mine.PersonalBonusListActivity;
import com.briratix.briratix.biz.mine.PersonalInfoActivity;
import com.briratix.briratix.biz.mine.RechargeActivity;
import com.briratix.briratix.biz.mine.UnbuyActivity;
import com.briratix.briratix.biz.setting.SettingActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.fragment.BaseRefreshScrollFragment;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.UserInforUtil;

public class MyFragment extends BaseRefreshScrollFragment<Member.MemberResponseData> {

    /**
     * Row holding the name and phone; a tap opens the personal info screen when logged in, or the
     * login screen otherwise.
     */
    private View nameLayout = null;

    private ImageView head = null;
    private TextView nick = null;
    private TextView phone = null;
    /**
     * The four auth views act as badges: updateViews sets each one's selected state from the
     * matching memberData flag, and each also opens a screen when tapped.
     */
    private TextView authPhone = null;
    private TextView authInvestor = null;
    private TextView authAddress = null;
    private TextView authCard = null;

    private View bonusLayout = null;
    private TextView bonus = null;
    private Button recharge = null;

    private View account = null;
    private View unbuy = null;
    private View buy = null;
    private View favorite = null;

    /**
     * Last loaded profile, or null before the first load, after logout, or after a failure once
     * login is lost; the receiver edits its flags in place, so updateViews must run after each
     * change.
     */
    private Member.MemberResponseData memberData = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameLayout = view.findViewById(R.id.my_name_layout);

        head = (ImageView) view.findViewById(R.id.my_head);
        nick = (TextView) view.findViewById(R.id.my_nick);
        phone = (TextView) view.findViewById(R.id.my_phone);
        authPhone = (TextView) view.findViewById(R.id.my_auth_phone);
        authInvestor = (TextView) view.findViewById(R.id.my_auth_investor);
        authAddress = (TextView) view.findViewById(R.id.my_auth_address);
        authCard = (TextView) view.findViewById(R.id.my_auth_card);

        bonusLayout = view.findViewById(R.id.my_bonus_layout);
        bonus = (TextView) view.findViewById(R.id.my_bonus);
        recharge = (Button) view.findViewById(R.id.my_recharge);

        account = view.findViewById(R.id.my_account);
        unbuy = view.findViewById(R.id.my_unbuy);
        buy = view.findViewById(R.id.my_buy);
        favorite = view.findViewById(R.id.my_favorite);

        // Each handler checks UserInforUtil.isLogin() at click time rather than relying on
        // memberData, so a stale profile still sends a logged-out user to LoginActivity.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    PersonalInfoActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        authPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    // When logged in but not yet loaded, the tap does nothing rather than toasting
                    // a missing number.
                    if (memberData != null) {
                        ToastUtil.show(activity, "您绑定手机号为：" + memberData.getMobile());
                    }
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        // Tapping the head while logged in does nothing; only the logged-out case is handled.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInforUtil.isLogin()) {
                    LoginActivity.start(activity);
                }
            }
        });

        authInvestor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    if (memberData != null) {
                        // isPower picks the screen: a verified member sees the success page and
                        // others see the authentication form; with memberData null the tap is
                        // ignored.
                        if (memberData.isPower()) {
                            AuthenticationSuccessActivity.start(activity);
                        } else {
                            AuthenticationActivity.start(activity);
                        }
                    }
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        authAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    // The cast requires the host activity to be a BaseActivity; any other host
                    // throws ClassCastException here.
                    AddressActivity.start((BaseActivity) activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        authCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    BonusCardActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    RechargeActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    AccountActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        unbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    UnbuyActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    BuyActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    FavoriteActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });

        bonusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInforUtil.isLogin()) {
                    PersonalBonusListActivity.start(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
        });
        // Action names must match the senders' strings exactly; each one is handled by a branch in
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BroadcastLogout");
        filter.addAction("BroadcastLogin");
        filter.addAction("BroadcastAddAddress");
        filter.addAction("BroadcastAuthenticationSuccess");
        filter.addAction("BroadcastAddressCount");
        filter.addAction("BroadcastAddBonusCard");
        // Registered per view creation, after releasing the registration of an earlier view,
        // and released in onDestroy.
        BroadcastUtil.unregisterBroadcastReceiver(activity, receiver);
        BroadcastUtil.registerBroadcastReceiver(activity, receiver, filter);

    }

    /**
     * 接收登录状态及个人资料变更的广播，刷新页面
     */

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Field initializers run at construction, so receiver already exists when onViewCreated
        // registers it. Each branch either changes memberData and repaints, or starts a reload.
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without an action is ignored; the equals calls below would otherwise
            // throw on a null action.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals("BroadcastLogout")) {

                // Logout drops the profile; updateViews then clears every field and shows the
                // re-login error view.
                memberData = null;
                updateViews();

            } else if (intent.getAction().equals("BroadcastAddAddress")) {

                // Flag changes apply only to a loaded profile; with memberData null they are
                // dropped until the next load replaces memberData.
                if (memberData != null) {
                    memberData.setIsAddr(true);
                    updateViews();
                }
            } else if (intent.getAction().equals("BroadcastLogin")) {

                // Login triggers a fresh load through the override at the end of this class, which
                // opens LoginActivity instead if the login check still fails.
                reloadIfLoggedIn();
            } else if ("BroadcastAddressCount".equals(intent.getAction())) {
                // A missing extra reads as 0: an AddressCount of 2 sets isAddr true, while 0 or no
                // extra clears it, so deleting the last address unselects the badge.
                int count = intent.getIntExtra("AddressCount", 0);
                if (memberData != null) {
                    memberData.setIsAddr(count != 0);
                    updateViews();
                }
            } else if ("BroadcastAuthenticationSuccess".equals(intent.getAction())) {

                // 认证成功，刷新个人信息
                if (memberData != null) {
                    memberData.setIsPower(true);
                    updateViews();
                }
            } else if ("BroadcastAddBonusCard".equals(intent.getAction())) {

                if (memberData != null) {
                    memberData.setIsCard(true);
                    updateViews();
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onViewCreated; because that method also unregisters
        // before registering, this call may release a receiver that is already unregistered.
        BroadcastUtil.unregisterBroadcastReceiver(activity, receiver);
    }

    @Override
    public void styleLeftButton(Button left) {
        super.styleLeftButton(left);
        left.setBackgroundResource(R.drawable.setting_icon);
        left.setText("设置");
        left.setTextSize(15); // the right button's size, so that the word fits the 32dp button
    }

    @Override
    public void styleRightButton(Button right) {
        super.styleRightButton(right);
        right.setBackgroundResource(R.drawable.message_icon);
        right.setText("消息");
    }

    @Override
    public void openSetting() {
        // Opens settings without a login check and without calling super, unlike openMessage.
        SettingActivity.start(activity);
    }

    @Override
    public void openMessage() {
        // super runs before the login check, so its work happens for logged-out users too.
        super.openMessage();

        if (UserInforUtil.isLogin()) {
            MessageActivity.start(activity);
        } else {
            LoginActivity.start(activity);
        }
    }

    @Override
    public Object getTitle() {
        return "我的";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my;
    }

    @Override
    public APIBaseRequest createRequest() {
        // Each call returns a new Member request, so no request object is reused between loads.
        return new Member();
    }

    @Override
    protected void onDataLoaded(Member.MemberResponseData data, String responseStr, int errno, String errStr, boolean isSuccess) {
        // The data is stored whatever isSuccess or errno say; a null data repaints the cleared
        // state and shows the error view.
        memberData = data;
        updateViews();
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        super.onFailure(errorNo, strMsg);
        // 登录失效
        if (!UserInforUtil.isLogin()) {
            // Failures while still logged in keep the previous memberData and screen.
            memberData = null;
            updateViews();
        }
    }

    /**
     * Repaints every bound view from memberData; the null branch resets texts and badges and asks
     * the base class for an error view with a login button.
     */
    private void updateViews() {
        if (memberData != null) {
            // An empty realname hides the nick view; a later non-empty name makes it visible
            // again.
            if (TextUtils.isEmpty(memberData.getRealname())) {
                nick.setVisibility(View.GONE);
            } else {
                nick.setVisibility(View.VISIBLE);
                nick.setText(memberData.getRealname());
            }
            phone.setText(memberData.getMobile());
            authPhone.setSelected(memberData.isMobile());
            authInvestor.setSelected(memberData.isPower());
            authAddress.setSelected(memberData.isAddr());
            authCard.setSelected(memberData.isCard());
            // Plain string concatenation: a bonus of 25 shows as ￥25.
            bonus.setText("￥" + memberData.getBonus());

        } else {
            // The nick view keeps the visibility the last profile gave it; only its text is
            // cleared.
            nick.setText("");
            phone.setText("");
            authPhone.setSelected(false);
            authInvestor.setSelected(false);
            authAddress.setSelected(false);
            authCard.setSelected(false);
            bonus.setText("￥0");

            showErrorView("请重新登录", "登录");
        }

    }

    @Override
    public void reloadIfLoggedIn() {
        // Only a logged-in user reaches the base reload, so the login broadcast and any other
        // caller open LoginActivity instead of requesting while logged out.
        if (UserInforUtil.isLogin()) {
            super.reloadIfLoggedIn();
        } else {
            LoginActivity.start(activity);
        }
    }
}
