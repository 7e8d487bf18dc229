/*
 * Exercises the address list, pick mode, adding and editing an address, and the personal
 * information screen, each after logging in a fixed account and waiting for rows that load
 * asynchronously. Location fields are filled through a two-level picker. choose uses pickerOf to
 * launch whatever screen the caller started for a result and to record its request code in
 * REQUESTS. tapNamed then clicks a row by its label, and returnResult replays onActivityResult by
 * reflection. Most tests end by opening a fresh screen, so the final checks run on reloaded data
 * rather than on the adapter that was just changed.
 */
package com.briratix.briratix.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.briratix.briratix.R;
import com.briratix.briratix.api.user.AddressList;
import com.briratix.briratix.biz.mine.AddAddressActivity;
import com.briratix.briratix.biz.mine.AddressActivity;
import com.briratix.briratix.biz.mine.PersonalInfoActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses (list, default, delete, pick, add, edit) and the personal information. */
public class AddressTest extends MineCase {

    /**
     * Each call launches a new AddressActivity, so its list loads again. pick goes to
     * createIntent; in pick mode a tapped row becomes the result and the delete control is hidden.
     */
    private static Activity addressScreen(boolean pick) {
        return launch(AddressActivity.class, AddressActivity.createIntent(RuntimeEnvironment.getApplication(), pick));
    }

    private static ListView addresses(boolean pick) {
        return list(addressScreen(pick).findViewById(R.id.body));
    }

    /** In the two-level picker the caller started, taps the rows named first and second; hands the result back. */
    private static void choose(Activity caller, String first, String second) throws Exception {
        // Must run after the click that started the picker, since pickerOf consumes the caller's
        // pending for-result start.
        Activity level1 = pickerOf(caller);
        tapNamed(level1, first);
        Activity level2 = pickerOf(level1);
        tapNamed(level2, second);
        // Inner level first: returnResult asserts that level1 is finishing, and level1 gets there
        // only after receiving the second level's choice.
        returnResult(level1, level2);
        returnResult(caller, level1);
    }

    /**
     * Maps each picker to the request code its caller used. pickerOf fills it and returnResult
     * empties it; it is static, so every test in the class shares it.
     */
    private static final java.util.Map<Activity, Integer> REQUESTS = new java.util.HashMap<>();

    private static Activity pickerOf(Activity caller) throws Exception {
        // Pops the caller's latest for-result start. The next line pops the same start from the
        // plain started list, which records it too, so later follow or next calls see only screens
        // opened afterwards.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity();
        // The class comes from the intent's component name, so any picker works, and it is
        // launched with the exact intent so its extras arrive.
        Activity picker = launch(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent);
        REQUESTS.put(picker, started.requestCode);
        return picker;
    }

    /** As the system does when the picker finishes (receiveResult mixes up two pickers of one class). */
    private static void returnResult(Activity caller, Activity picker) throws Exception {
        assertTrue(picker.isFinishing());
        // onActivityResult is protected, so it is invoked by reflection on the caller.
        // REQUESTS.remove both yields the code and forgets the picker; for an unregistered picker
        // it yields null, which invoke rejects for the int parameter.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, REQUESTS.remove(picker), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void tapNamed(Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.location_list);
        // Rows are built fresh with no header offset, so i serves as both adapter position and
        // click position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.location_item_name))) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void addressListSetsDefaultAndDeletes() {
        login("13800000001", "123456");
        ListView list = addresses(false);
        waitRows(list, 2);
        View first = row(list, 0);
        assertEquals("北京 北京市 朝阳区望京街10号", text(first, R.id.address_item_address));
        assertEquals("默认地址", text(first, R.id.address_item_default_text));
        // Tapping the second row's default area asks for confirmation; dialogButton checks the
        // message and presses the accepting right button.
        row(list, 1).findViewById(R.id.address_item_default_layout).performClick();
        dialogButton("是否设置为默认？", true);
        // The switch lands after a server round trip, so the label is polled; afterwards the first
        // row offers to become default again.
        waitFor("new default", () -> "默认地址".equals(text(row(list, 1), R.id.address_item_default_text)));
        assertEquals("设为默认", text(row(list, 0), R.id.address_item_default_text));

        row(list, 0).findViewById(R.id.address_item_delete).performClick();
        dialogButton("是否删除？", true);
        waitRows(list, 1);
        ListView again = addresses(false);
        waitRows(again, 1);
        assertEquals("上海 上海市 浦东新区世纪大道100号", text(row(again, 0), R.id.address_item_address));
        assertEquals("默认地址", text(row(again, 0), R.id.address_item_default_text));
    }

    @Test
    public void pickModeReturnsTheTappedAddress() {
        login("13800000001", "123456");
        Activity screen = addressScreen(true);
        ListView list = list(screen.findViewById(R.id.body));
        waitRows(list, 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.address_item_delete).getVisibility());
        tapRow(list, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AddressList.AddressInfo info = (AddressList.AddressInfo) shadowOf(screen).getResultIntent().getSerializableExtra("AddressInfo");
        // 101 is the id of the row just tapped, the first address of this account.
        assertEquals(101, info.getId());
    }

    @Test
    public void addedAndEditedAddressesUpdateTheList() throws Exception {
        login("13800000001", "123456");
        Activity screen = addressScreen(false);
        ListView list = list(screen.findViewById(R.id.body));
        waitRows(list, 2);
        screen.findViewById(R.id.base_action_bar_right_button).performClick();
        Activity add = follow(screen);
        type(add, R.id.add_address_name, "王芳");
        type(add, R.id.add_address_phone, "13900000009");
        clickAt(add, R.id.add_address_location);
        choose(add, "浙江", "杭州");
        assertEquals("浙江 杭州", text(add, R.id.add_address_location));
        // Saving without a detailed address shows a toast and keeps the form open.
        add.findViewById(R.id.base_action_bar_right_button).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.add_address_detail, "西湖区文三路1号");
        ((CheckBox) add.findViewById(R.id.add_address_default_check)).setChecked(true);
        add.findViewById(R.id.base_action_bar_right_button).performClick();
        waitFor("added", add::isFinishing);
        // The new address is appended as the third row and, checked as default, takes the default
        // label from the first row.
        waitRows(list, 3);
        assertEquals("王芳", text(row(list, 2), R.id.address_item_name));
        assertEquals("默认地址", text(row(list, 2), R.id.address_item_default_text));
        assertEquals("设为默认", text(row(list, 0), R.id.address_item_default_text));

        row(list, 2).findViewById(R.id.address_item_edit).performClick();
        Activity edit = follow(screen);
        // The text is trimmed and its whitespace runs collapsed, so only the picked names are
        // compared, not how they are spaced.
        assertEquals("浙江 杭州", text(edit, R.id.add_address_location).trim().replaceAll("\\s+", " "));
        type(edit, R.id.add_address_name, "王芳芳");
        edit.findViewById(R.id.base_action_bar_right_button).performClick();
        waitFor("updated", edit::isFinishing);
        waitFor("list updated", () -> "王芳芳".equals(text(row(list, 2), R.id.address_item_name)));

        ListView again = addresses(false);
        waitRows(again, 3);
        assertEquals("王芳芳", text(row(again, 2), R.id.address_item_name));
        assertEquals("浙江 杭州 西湖区文三路1号", text(row(again, 2), R.id.address_item_address));
        assertEquals("默认地址", text(row(again, 2), R.id.address_item_default_text));
    }

    @Test
    public void personalInfoIsEditedAndSaved() throws Exception {
        login("13800000001", "123456");
        Activity info = open(PersonalInfoActivity.class);
        waitFor("info", () -> "13800000001".equals(text(info, R.id.personal_info_account)));
        assertEquals("张伟", text(info, R.id.personal_info_name));
        assertEquals("北京 北京市", text(info, R.id.personal_info_location));
        assertEquals("金融>投资", text(info, R.id.personal_info_job));
        assertEquals("中层", text(info, R.id.personal_info_job_title));

        clickAt(info, R.id.personal_info_location);
        choose(info, "上海", "上海市");
        clickAt(info, R.id.personal_info_job);
        choose(info, "餐饮", "咖啡");
        clickAt(info, R.id.personal_info_job_title);
        // The job-title picker is an alert dialog list; item 3 is the title the reopened screen
        // later shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        type(info, R.id.personal_info_email, "zw@example.com");
        info.findViewById(R.id.base_action_bar_right_button).performClick();
        waitToast("保存成功");

        // A fresh screen reads the profile again, proving the edits were saved, not just
        // displayed.
        Activity again = open(PersonalInfoActivity.class);
        waitFor("info", () -> "13800000001".equals(text(again, R.id.personal_info_account)));
        assertEquals("上海 上海市", text(again, R.id.personal_info_location));
        assertEquals("餐饮>咖啡", text(again, R.id.personal_info_job));
        assertEquals("高层", text(again, R.id.personal_info_job_title));
        assertEquals("zw@example.com", text(again, R.id.personal_info_email));
    }
}
