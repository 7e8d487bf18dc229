/*
 * Drives quick recharge, bank-card binding, withdrawal and the bonus card screens against the test
 * server, reading SMS codes back with server.lastSmsCode. A screen started for a result is opened
 * with forResult, which records its request code. It is answered with result, which passes the
 * finished screen's code and intent to its starter through callOnActivityResult. Each forResult
 * needs a matching result, innermost screen first when pickers nest. Countdowns are checked by
 * advancing the main looper's clock rather than waiting in real time.
 */
package com.briratix.briratix.money;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.api.user.RechargeQuick;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.mine.AddBonusCardActivity;
import com.briratix.briratix.biz.mine.BankActivity;
import com.briratix.briratix.biz.mine.BindCardActivity;
import com.briratix.briratix.biz.mine.BonusCardActivity;
import com.briratix.briratix.biz.mine.RechargeActivity;
import com.briratix.briratix.biz.mine.RechargeAddCardStep2Activity;
import com.briratix.briratix.biz.mine.RechargeAddCardSuccessActivity;
import com.briratix.briratix.biz.mine.RechargeOfflineActivity;
import com.briratix.briratix.biz.mine.RechargeSuccessActivity;
import com.briratix.briratix.biz.mine.WithdrawActivity;
import com.briratix.briratix.ui.BaseActivity;
import com.briratix.briratix.ui.view.IndexBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick recharge, bank cards, withdraw and the bonus card (issue 7). */
public class MoneyTest extends AppTestCase {

    /**
     * Rows are built fresh and clicked with the position doubling as item id and no header offset.
     */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Maps each started screen to its request code; forResult fills it and result empties it, and
     * every test in the class shares it.
     */
    private static final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();

    /** Opens the screen the activity started for a result. */
    static Activity forResult(Activity a) throws Exception {
        // Peeked, not popped, so the start stays queued for follow, which opens the started
        // screen.
        int code = shadowOf(a).peekNextStartedActivityForResult().requestCode;
        Activity b = follow(a);
        requestCodes.put(b, code);
        return b;
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void result(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // remove yields the code and forgets the screen; for a screen not opened through forResult
        // it yields null, and unboxing that null for the int parameter throws.
        shadowOf(to).callOnActivityResult(requestCodes.remove(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static RechargeActivity recharge(String mobile) {
        login(mobile, "123456");
        RechargeActivity a = open(RechargeActivity.class);
        // The fee note appears only once the recharge info has loaded, so tests start after that.
        waitFor("recharge info", () -> text(a, R.id.recharge_account).contains("充值免手续费"));
        return a;
    }

    static Dialog smsDialog(RechargeActivity a, String amount) {
        type(a, R.id.recharge_amount, amount);
        click(a, "确认充值");
        // The latest dialog may be absent or a different one at first, so the wait requires the
        // SMS field.
        waitFor("sms dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recharge_confirm_sms) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void quickRechargeWithSmsCodeShowsNewBalance() throws Exception {
        RechargeActivity a = recharge("13800000001");
        assertEquals("招商银行（尾号5678）", text(a, R.id.recharge_bank));
        assertEquals("￥50000.00", text(a, R.id.recharge_total));
        click(a, "确认充值");
        assertEquals("请输入取款金额", ShadowToast.getTextOfLatestToast());

        Dialog d = smsDialog(a, "100");
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.dialog_recharge_confirm_sms)).setText(server.lastSmsCode("13800000001", "recharge"));
        // The dialog has its own button with the screen's label, so the search runs in the
        // dialog's decor view.
        click(byText(d.getWindow().getDecorView(), "确认充值"));
        waitFor("recharge done", a::isFinishing);
        Activity s = follow(a);
        assertTrue(s instanceof RechargeSuccessActivity);
        assertEquals("您已成功充值￥100.00", text(s, R.id.recharge_success_hint));
        // 50000.00 + 100 = 50100.00.
        assertEquals("目前余额￥50100.00", text(s, R.id.recharge_success_msg));
    }

    @Test
    public void wrongSmsCodeShowsServerMessageAndClosingStopsTheCountdown() {
        RechargeActivity a = recharge("13800000001");
        Dialog d = smsDialog(a, "100");
        Button resend = (Button) d.findViewById(R.id.dialog_recharge_confirm_resend);
        // Resend stays disabled while the countdown started with the dialog runs.
        assertFalse(resend.isEnabled());
        ((EditText) d.findViewById(R.id.dialog_recharge_confirm_sms)).setText(server.lastSmsCode("13800000001", "recharge") + "9");
        click(byText(d.getWindow().getDecorView(), "确认充值"));
        waitFor("server message", () -> "验证码错误".equals(text(d.getWindow().getDecorView(), R.id.dialog_recharge_confirm_msg)));
        assertFalse(a.isFinishing());

        // Five seconds of looper time after closing leave the resend label unchanged, which would
        // fail if the countdown kept updating it.
        String label = resend.getText().toString();
        d.findViewById(R.id.dialog_recharge_confirm_close).performClick();
        assertFalse(d.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(label, resend.getText().toString());
    }

    @Test
    public void pickedBoundCardComesBackToRecharge() throws Exception {
        RechargeActivity a = recharge("13800000001");
        click(a.findViewById(R.id.recharge_bank));
        Activity b = forResult(a);
        assertTrue(b instanceof BindCardActivity);
        ListView list = (ListView) b.findViewById(R.id.bind_card_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("招商银行（尾号5678）", text(list.getAdapter().getView(0, null, list), R.id.bind_card_item_name));
        clickRow(list, 0);
        RechargeQuick.CardInfo card = (RechargeQuick.CardInfo) shadowOf(b).getResultIntent().getSerializableExtra("CardInfo");
        assertEquals("201", card.getCardid());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        ((TextView) a.findViewById(R.id.recharge_bank)).setText("");
        result(a, b);
        assertEquals("招商银行（尾号5678）", text(a, R.id.recharge_bank));
        assertEquals("单笔限额5万，单日限额50万", text(a, R.id.recharge_bank_hint));
    }

    @Test
    public void addBankCardThroughAllStepsBindsItForRecharge() throws Exception {
        RechargeActivity a = recharge("13800000003");
        // This account has no bound card, so the add-card entry shows instead and confirming asks
        // for a card.
        assertEquals(View.VISIBLE, a.findViewById(R.id.recharge_add_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recharge_card_layout).getVisibility());
        type(a, R.id.recharge_amount, "100");
        click(a, "确认充值");
        assertEquals("请选择已绑定的银行卡", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.recharge_add_layout).performClick();
        Activity s1 = follow(a);
        waitFor("add-bank info", () -> text(s1, R.id.recharge_add_card_step1_account).contains("充值免手续费"));
        click(s1.findViewById(R.id.recharge_add_card_step1_bank));
        Activity bank = forResult(s1);
        assertTrue(bank instanceof BankActivity);
        ListView list = (ListView) bank.findViewById(R.id.bank_list);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("热", text(list.getAdapter().getView(0, null, list), R.id.bank_item_indicator));
        View row5 = list.getAdapter().getView(5, null, list);
        assertEquals("J", text(row5, R.id.bank_item_indicator));
        assertEquals("建设银行", text(row5, R.id.bank_item_name));
        IndexBar bar = (IndexBar) bank.findViewById(R.id.bank_indexbar);
        // 10.5 of 27 equal parts of the bar's height is the middle of the eleventh part, so the
        // touch lands inside one entry rather than on a border.
        float y = bar.getHeight() * 10.5f / 27;  // "J"
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // Idling lets the bar's touch handling run; the list then scrolls until row 5, the first
        // with the J indicator, is at the top.
        shadowOf(getMainLooper()).idle();
        assertEquals("J", text(bank, R.id.bank_indexbar_indicator));
        assertEquals(5, list.getFirstVisiblePosition());
        clickRow(list, 0);
        result(s1, bank);
        assertEquals("工商银行", text(s1, R.id.recharge_add_card_step1_bank));

        type(s1, R.id.recharge_add_card_step1_bank_card, "6222021234567890123");
        type(s1, R.id.recharge_add_card_step1_phone, "13800000003");
        click(s1, "下一步");
        Activity s2 = nextScreen(s1);
        assertTrue(s2 instanceof RechargeAddCardStep2Activity);
        assertEquals("添加此卡需验证此卡手机号，校验码已发送至您手机13800000003", text(s2, R.id.recharge_add_card_step2_hint));
        Button again = (Button) s2.findViewById(R.id.recharge_add_card_step2_get_verify);
        // Get-verify starts disabled, since a code was sent as step 2 opened; 61 seconds of looper
        // time re-enable it.
        assertFalse(again.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(again.isEnabled());
        // Asking again restarts the countdown; the newest code for the bank purpose is typed.
        again.performClick();
        waitFor("countdown again", () -> !again.isEnabled());
        type(s2, R.id.recharge_add_card_step2_verify, server.lastSmsCode("13800000003", "bank"));
        click(s2.findViewById(R.id.recharge_add_card_step2_next));
        Activity ok = nextScreen(s2);
        assertTrue(ok instanceof RechargeAddCardSuccessActivity);
        // Success closes both add-card steps, and the recharge screen switches to the new card,
        // named by the last four digits typed above.
        waitFor("steps close, recharge shows the card", () -> s1.isFinishing() && s2.isFinishing()
                && a.findViewById(R.id.recharge_card_layout).getVisibility() == View.VISIBLE);
        assertEquals("工商银行（尾号0123）", text(a, R.id.recharge_bank));
        // Going to recharge closes only the success screen, leaving the updated recharge screen
        // open.
        click(ok, "去充值");
        assertTrue(ok.isFinishing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withdrawShowsSuccessAndLowersTheBalance() {
        login("13800000001", "123456");
        WithdrawActivity w = open(WithdrawActivity.class);
        EditText money = (EditText) w.findViewById(R.id.withdraw_money);
        waitFor("withdraw info", () -> money.getHint() != null && money.getHint().toString().startsWith("当前可提现金额"));
        assertEquals("当前可提现金额50000.00", money.getHint().toString());
        assertEquals("工商银行 北京朝阳支行6222 **** **** 3445", text(w, R.id.withdraw_bank_content));
        money.setText("2000");
        w.findViewById(R.id.withdraw_ok).performClick();
        waitFor("success layout", () -> w.findViewById(R.id.withdraw_success_layout).getVisibility() == View.VISIBLE);
        assertEquals("完成", text(w, R.id.withdraw_ok));
        assertFalse(money.isEnabled());

        WithdrawActivity again = open(WithdrawActivity.class);
        EditText m2 = (EditText) again.findViewById(R.id.withdraw_money);
        // 50000.00 - 2000 = 48000.00 is now withdrawable on a fresh screen.
        waitFor("new amount", () -> m2.getHint() != null && "当前可提现金额48000.00".equals(m2.getHint().toString()));
    }

    @Test
    public void bonusCardAddedThroughTheFormIsShown() throws Exception {
        login("13800000003", "123456");
        BonusCardActivity b = open(BonusCardActivity.class);
        // Without a bonus card, the bonus card screen opens the add form itself and keeps its
        // refresh view visible.
        Activity add = nextScreen(b);
        assertTrue(add instanceof AddBonusCardActivity);
        assertEquals(View.VISIBLE, ((BaseActivity) b).getRefreshView().getVisibility());
        assertEquals("李娜", text(add, R.id.add_bonus_card_name));

        click(add.findViewById(R.id.add_bonus_card_bank));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The bank field opens a popup menu, and row 3 sets the bank text checked next.
        clickRow((ListView) menu.findViewById(R.id.custom_popup_menu_list), 3);
        assertEquals("建设银行", text(add, R.id.add_bonus_card_bank));

        click(add.findViewById(R.id.add_bonus_card_location));
        // Province and city each take row 0; results go back city first, then province, the
        // reverse of the order they opened.
        Activity province = forResult(add);
        clickRow((ListView) province.findViewById(R.id.location_list), 0);
        Activity city = forResult(province);
        clickRow((ListView) city.findViewById(R.id.location_list), 0);
        result(province, city);
        result(add, province);
        assertEquals("北京 北京市", text(add, R.id.add_bonus_card_location));

        type(add, R.id.add_bonus_card_id, "6217000010001234567");
        type(add, R.id.add_bonus_card_branch, "北京西单支行");
        add.findViewById(R.id.base_action_bar_right_button).performClick();
        waitFor("added", add::isFinishing);
        // Right after adding, the full number shows and the refresh view hides; a reopened screen
        // masks it to its first and last four digits.
        waitFor("shown", () -> "6217000010001234567".equals(text(b, R.id.bonus_card_id)));
        assertEquals("李娜", text(b, R.id.bonus_card_name));
        assertEquals(View.GONE, ((BaseActivity) b).getRefreshView().getVisibility());

        BonusCardActivity shown = open(BonusCardActivity.class);
        waitFor("stored card", () -> "6217 **** **** 4567".equals(text(shown, R.id.bonus_card_id)));
        assertEquals("建设银行 北京西单支行", text(shown, R.id.bonus_card_bank));
    }

    @Test
    public void bonusCardAsksForCertificationWithoutRealName() throws Exception {
        // This account lacks a real name, so the screen asks for certification, and accepting
        // opens authentication.
        login("13800000002", "123456");
        BonusCardActivity b = open(BonusCardActivity.class);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null
                && byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        Dialog d = ShadowDialog.getLatestDialog();
        click(byText(d.getWindow().getDecorView(), "确定"));
        assertFalse(d.isShowing());
        assertTrue(follow(b) instanceof AuthenticationActivity);
    }

    @Test
    public void offlineRechargeOpensFromRechargeAndCloses() throws Exception {
        RechargeActivity a = recharge("13800000001");
        click(a, "线下充值");
        RechargeOfflineActivity o = (RechargeOfflineActivity) follow(a);
        assertEquals("线下充值", text(o, R.id.base_action_bar_title));
        click(o, "我知道了");
        assertTrue(o.isFinishing());
    }
}
