/*
 * Exercises the My tab of the main screen and the screens reached from it. These are the member
 * summary with its four verification badges, the screen each entry opens, the logged-out redirect
 * to login, the account overview, the record lists, messages and the personal bonus list. myTab
 * returns one ancestor view that holds both the member fields and the action bar, so every lookup
 * works from it. Launches are checked by comparing next with simple activity class names.
 */
package com.briratix.briratix.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.home.MainActivity;
import com.briratix.briratix.biz.mine.AccountActivity;
import com.briratix.briratix.biz.mine.InvestRecordActivity;
import com.briratix.briratix.biz.mine.MessageActivity;
import com.briratix.briratix.biz.mine.OtherRecordActivity;
import com.briratix.briratix.biz.mine.PersonalBonusListActivity;
import com.briratix.briratix.biz.mine.RechargeRecordActivity;
import com.briratix.briratix.biz.mine.WithdrawRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The My tab, the account overview, the record lists, messages and the personal bonus list. */
public class MyTabTest extends MineCase {

    private static View myTab(MainActivity main) {
        // The bottom-bar button tagged "2" selects this tab; its content appears only afterwards,
        // so my_phone is polled for.
        main.findViewById(R.id.bottom_view).findViewWithTag("2").performClick();
        waitFor("my tab", () -> main.findViewById(R.id.my_phone) != null);
        View v = main.findViewById(R.id.my_phone);
        while (v.findViewById(R.id.base_action_bar_right_button) == null) v = (View) v.getParent();
        return v;
    }

    @Test
    public void myTabShowsMemberAndOpensEachScreen() {
        login("13800000001", "123456");
        MainActivity main = open(MainActivity.class);
        View my = myTab(main);
        waitFor("member", () -> "13800000001".equals(text(my, R.id.my_phone)));
        assertEquals("张伟", text(my, R.id.my_nick));
        assertEquals("￥10500.0", text(my, R.id.my_bonus)); // 10 of 80 shares of three bonuses, 84000
        for (int id : new int[]{R.id.my_auth_phone, R.id.my_auth_investor, R.id.my_auth_address, R.id.my_auth_card}) {
            assertTrue(my.findViewById(id).isSelected());
        }
        // Consumes what the main screen has started so far, so each next below reports only the
        // screen its own click opened.
        next(main);
        // The phone badge shows a toast with the bound number instead of opening a screen, which
        // is why it is absent from ids.
        my.findViewById(R.id.my_auth_phone).performClick();
        assertEquals("您绑定手机号为：13800000001", ShadowToast.getTextOfLatestToast());
        // Paired by index with screens, so both arrays must keep the same length and order; for
        // example, the action bar's left button leads to settings.
        int[] ids = {R.id.my_name_layout, R.id.my_auth_investor, R.id.my_auth_address, R.id.my_auth_card, R.id.my_recharge,
                R.id.my_account, R.id.my_unbuy, R.id.my_buy, R.id.my_favorite, R.id.my_bonus_layout,
                R.id.base_action_bar_left_button, R.id.base_action_bar_right_button};
        String[] screens = {"PersonalInfoActivity", "AuthenticationSuccessActivity", "AddressActivity", "BonusCardActivity",
                "RechargeActivity", "AccountActivity", "UnbuyActivity", "BuyActivity", "FavoriteActivity",
                "PersonalBonusListActivity", "SettingActivity", "MessageActivity"};
        for (int i = 0; i < ids.length; i++) {
            my.findViewById(ids[i]).performClick();
            assertEquals(screens[i], next(main));
        }
    }

    @Test
    public void loggedOutMyTabAsksToLogIn() throws Exception {
        MainActivity main = open(MainActivity.class);
        View my = myTab(main);
        // Without a login, opening the tab starts the login screen at once and then shows a
        // re-login prompt.
        assertEquals("LoginActivity", next(main));
        waitFor("re-login view", () -> byText(my, "请重新登录") != null && byText(my, "请重新登录").isShown());
        Thread.sleep(600); // the view drops a second tap within 500 ms of the tab's
        byText(my, "登录").performClick();
        assertEquals("LoginActivity", next(main));
        // Entries that need an account, like this one, also lead to login.
        my.findViewById(R.id.my_account).performClick();
        assertEquals("LoginActivity", next(main));
    }

    @Test
    public void accountOverviewAsksForBonusCardBeforeWithdraw() {
        login("13800000003", "123456");
        AccountActivity a = open(AccountActivity.class);
        waitFor("account", () -> "200000.00".equals(text(a, R.id.account_balance)));
        // The withdrawable amount is formatted with one decimal, while balance and frozen use two.
        assertEquals("200000.0", text(a, R.id.account_withdraw));
        assertEquals("0.00", text(a, R.id.account_frozen));
        // This account has no bonus card, so withdrawing asks to bind one, and accepting opens the
        // bonus card screen.
        click(a, "提现");
        dialogButton("您好，申请提现前需先绑定分红卡", true);
        assertEquals("BonusCardActivity", next(a));
        String[] buttons = {"充值", "充值记录", "提现记录", "投资记录", "其他记录"};
        String[] screens = {"RechargeActivity", "RechargeRecordActivity", "WithdrawRecordActivity",
                "InvestRecordActivity", "OtherRecordActivity"};
        for (int i = 0; i < buttons.length; i++) {
            click(a, buttons[i]);
            assertEquals(screens[i], next(a));
        }
    }

    @Test
    public void recordListsShowTheUsersMovements() {
        login("13800000001", "123456");
        ListView recharge = list(open(RechargeRecordActivity.class).findViewById(R.id.body));
        waitRows(recharge, 2);
        // Recharge rows show the amount with a plus sign and the balance after it.
        assertEquals("+100000.00", text(row(recharge, 0), R.id.recharge_record_item_income));
        assertEquals("100500.00", text(row(recharge, 0), R.id.recharge_record_item_balance));
        ListView withdraw = list(open(WithdrawRecordActivity.class).findViewById(R.id.body));
        waitRows(withdraw, 1);
        assertEquals("10000.00", text(row(withdraw, 0), R.id.recharge_record_item_income));

        Activity investScreen = open(InvestRecordActivity.class);
        ListView invest = list(investScreen.findViewById(R.id.body));
        waitRows(invest, 3);
        assertEquals("上海静安社区咖啡连锁 6份 共 ¥30000.00", text(row(invest, 0), R.id.invest_record_item_content));
        // Invest and other-record rows open their project's detail.
        tapRow(invest, 0);
        assertEquals("ProjectDetailActivity", next(investScreen));

        Activity otherScreen = open(OtherRecordActivity.class);
        ListView other = list(otherScreen.findViewById(R.id.body));
        waitRows(other, 2);
        assertEquals("投资 上海静安社区咖啡连锁 后获得奖励 ¥150.00", text(row(other, 0), R.id.invest_record_item_content));
        tapRow(other, 1);
        assertEquals("ProjectDetailActivity", next(otherScreen));
    }

    @Test
    public void messagesAndPersonalBonusList() {
        login("13800000001", "123456");
        ListView messages = list(open(MessageActivity.class).findViewById(R.id.body));
        waitRows(messages, 3);
        assertEquals("北京国贸中餐馆第3期分红已发放，请查看分红记录。", text(row(messages, 0), R.id.message_item_msg));

        Activity bonusScreen = open(PersonalBonusListActivity.class);
        ListView bonus = list(bonusScreen.findViewById(R.id.body));
        waitRows(bonus, 3);
        View latest = row(bonus, 0);
        assertEquals("3500.00", text(latest, R.id.personal_bonus_item_amount));
        assertEquals("2026-12-15 10:00", text(latest, R.id.personal_bonus_item_time));
        assertEquals("北京国贸中餐馆", text(latest, R.id.personal_bonus_item_title));
        tapRow(bonus, 0);
        // Tapping a personal bonus row starts no screen, so next returns null.
        assertNull(next(bonusScreen));
    }
}
