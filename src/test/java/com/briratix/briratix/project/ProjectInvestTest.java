/*
 * Robolectric tests for the flows started from a project detail's appointment button: reserving,
 * paying from the balance, submitting an order for audit, offering certification to an uncertified
 * account, and offering the shares left when too many are ordered. want opens a detail through
 * ProjectBrowseTest.openDetail, clicks the button and returns the screen it starts; step2 carries
 * on through step 1 with a chosen number of shares. Each flow's outcome is then read back from the
 * server with post, which sends form fields straight to the server's pages. alert is polled
 * through waitFor until the app shows its custom alert dialog.
 */
package com.briratix.briratix.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.login.AuthenticationActivity;
import com.briratix.briratix.biz.mine.AddressActivity;
import com.briratix.briratix.biz.mine.UnbuyActivity;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.biz.project.ProjectInvestAuditSuccessActivity;
import com.briratix.briratix.biz.project.ProjectInvestStep1Activity;
import com.briratix.briratix.biz.project.ProjectInvestStep2Activity;
import com.briratix.briratix.biz.project.ProjectInvestSuccessActivity;
import com.briratix.briratix.biz.project.ProjectReserveActivity;
import com.briratix.briratix.biz.project.ProjectReserveSuccessActivity;
import com.briratix.briratix.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.briratix.briratix.project.ProjectBrowseTest.fetch;
import static com.briratix.briratix.project.ProjectBrowseTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProjectInvestTest extends AppTestCase {

    /** The detail's button, then the screen it leads to. */
    private static Activity want(String pid) throws Exception {
        ProjectDetailActivity d = openDetail(pid);
        d.findViewById(R.id.project_detail_appointment).performClick();
        return nextScreen(d);
    }

    private static Dialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown, when the latest one was dismissed, or when it
        // lacks the custom alert message, so waiting on alert() != null waits for this alert
        // specifically.
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_custom_alert_message) != null ? d : null;
    }

    /** Step 1 with the given shares, confirmed: step 2. */
    private static ProjectInvestStep2Activity step2(String pid, int shares) throws Exception {
        ProjectInvestStep1Activity s1 = (ProjectInvestStep1Activity) want(pid);
        // The selector starts at one share, so shares - 1 clicks on plus are made; for 5 shares
        // that is 4 clicks.
        for (int i = 1; i < shares; i++) s1.findViewById(R.id.number_selector_view_plus).performClick();
        s1.okOnClick(null);
        // Step 1 finishes once it has started step 2, which follow then returns.
        waitFor("step 2", s1::isFinishing);
        return (ProjectInvestStep2Activity) follow(s1);
    }

    /** A request of another person straight to the server (form fields). */
    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        // setDoOutput makes the connection send a POST with the form as its body. The request
        // carries only the given fields, so any login token has to be part of the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private String myInvestments(String pid) throws Exception {
        // Lists the project's investments; the tests look for an entry by masked mobile, share
        // count and status.
        return post("/project-investmentflow.htm", "pid=" + pid);
    }

    @Test
    public void reserveFlowEndsOnSuccessAndTheServerKeepsIt() throws Exception {
        login("13800000001", "123456");
        ProjectReserveActivity r = (ProjectReserveActivity) want("1");
        assertEquals("杭州西湖精品咖啡馆", text(r, R.id.project_reserve_title));
        r.findViewById(R.id.number_selector_view_plus).performClick();
        r.findViewById(R.id.number_selector_view_plus).performClick();
        // Two clicks on plus, starting from one share, give the 3 shares counted here.
        assertEquals("15000.0", text(r, R.id.project_reserve_total));      // 3 x 5000
        assertFalse(text(r, R.id.project_reserve_percent).isEmpty());
        r.okOnClick(null);
        waitFor("reserved", r::isFinishing);
        Activity ok = follow(r);
        assertTrue(ok instanceof ProjectReserveSuccessActivity);
        // the server now counts 8 + 3 reserved shares of 5000
        assertTrue(post("/project-index.htm", "sotype=1&page=1").contains("\"bid_balance\":\"55000.00\""));
        ((ProjectReserveSuccessActivity) ok).viewProjectOnClick(null);
        // The success screen's view-project button leads to UnbuyActivity.
        assertEquals(UnbuyActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void investFlowPaysFromTheBalance() throws Exception {
        login("13800000001", "123456");
        ProjectInvestStep2Activity s2 = step2("3", 2);
        assertEquals("立即支付", text(s2, R.id.project_invest_step2_ok));
        assertEquals("2.00%", text(s2, R.id.project_invest_step2_percent));     // 2 of 100 shares, as step 1
        assertEquals("￥50000.00", text(s2, R.id.project_invest_step2_balance));
        // the agreement opens the project's contract from the server
        s2.agreementOnClick(null);
        Activity contract = follow(s2);
        assertTrue(contract instanceof WebviewActivity);
        assertTrue(fetch(shadowOf((android.webkit.WebView) contract.findViewById(R.id.webview_web)).getLastLoadedUrl())
                .contains("上海静安社区咖啡连锁"));
        // another address, picked in AddressActivity
        s2.addressOnClick(null);
        // The address pick is relayed by hand: AddressActivity is launched with the captured
        // intent, the row at position 3 is clicked, and its result code and intent are passed back
        // to step 2 through receiveResult.
        Intent pick = shadowOf(s2).getNextStartedActivity();
        AddressActivity addresses = (AddressActivity) launch(AddressActivity.class, pick);
        ListView lv = (ListView) addresses.findViewById(android.R.id.list);
        waitFor("addresses", () -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        lv.performItemClick(null, 3, 0);
        shadowOf(s2).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertTrue(text(s2, R.id.project_invest_step2_address).contains("世纪大道100号"));

        s2.okOnClick(null);
        // With the agreement box unchecked, the OK button only shows this toast, so the box is
        // ticked before paying.
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) s2.findViewById(R.id.project_invest_step2_agreement)).setChecked(true);
        s2.okOnClick(null);
        waitFor("paid", s2::isFinishing);
        Activity ok = follow(s2);
        assertTrue(ok instanceof ProjectInvestSuccessActivity);
        assertTrue(text(ok, R.id.project_invest_success_hint).contains("2份"));
        // The server must record 2 shares for the masked number of the account that is logged in,
        // with status 已支付.
        assertTrue(myInvestments("3").contains("{\"mobile\":\"138****0001\",\"shares_num\":\"2\",\"statusinfo\":\"已支付\""));
    }

    @Test
    public void auditProjectSubmitsAnOrderForAudit() throws Exception {
        login("13800000003", "123456");
        ProjectInvestStep2Activity s2 = step2("4", 1);
        // For an audit project the button submits an order and the agreement row is hidden, so no
        // box has to be ticked.
        assertEquals("提交订单", text(s2, R.id.project_invest_step2_ok));
        assertEquals(View.GONE, s2.findViewById(R.id.project_invest_step2_agreement_layout).getVisibility());
        s2.okOnClick(null);
        waitFor("submitted", s2::isFinishing);
        Activity ok = follow(s2);
        assertTrue(ok instanceof ProjectInvestAuditSuccessActivity);
        assertTrue(text(ok, R.id.project_invest_audit_success_hint).contains("审核"));
        // The audited order is stored with status 待支付 rather than as paid.
        assertTrue(myInvestments("4").contains("{\"mobile\":\"138****0003\",\"shares_num\":\"1\",\"statusinfo\":\"待支付\""));
    }

    @Test
    public void notCertifiedIsOfferedCertification() throws Exception {
        login("13800000002", "123456");
        ProjectDetailActivity d = openDetail("3");
        d.findViewById(R.id.project_detail_appointment).performClick();
        waitFor("dialog", () -> alert() != null);
        Dialog dialog = alert();
        assertEquals("请先进行投资人认证", ((TextView) dialog.findViewById(R.id.dialog_custom_alert_message)).getText().toString());
        // The right button closes the dialog and starts the certification screen.
        dialog.findViewById(R.id.dialog_custom_alert_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooManySharesOffersTheSharesLeft() throws Exception {
        login("13800000001", "123456");
        ProjectInvestStep2Activity s2 = step2("3", 5);
        // meanwhile another investor orders 60 of the 64 shares left
        String auth = post("/login-index.htm", "mobile=13800000003&pwd=e10adc3949ba59abbe56e057f20f883e").replaceAll(".*\"userauth\":\"([^\"]+)\".*", "$1");
        // This order for 60 shares goes in while step 2 still shows 5, so the app's confirmation
        // fails on the server.
        post("/project-audit.htm", "userauth=" + auth + "&pid=3&num=60");
        ((CheckBox) s2.findViewById(R.id.project_invest_step2_agreement)).setChecked(true);
        s2.okOnClick(null);
        waitFor("dialog", () -> alert() != null);
        TextView change = (TextView) alert().findViewById(R.id.dialog_custom_alert_right);
        // The dialog's right button offers to change the order to the 4 shares left.
        assertEquals("认购份数修改为4份", change.getText().toString());
        change.performClick();
        // Accepting sets the count on step 2 to 4, and the next confirmation is paid.
        assertEquals("4", text(s2, R.id.project_invest_step2_count));
        s2.okOnClick(null);
        waitFor("paid", s2::isFinishing);
        assertTrue(myInvestments("3").contains("\"shares_num\":\"4\",\"statusinfo\":\"已支付\""));
    }
}
