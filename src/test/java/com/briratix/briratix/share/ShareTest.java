/*
 * Tests sharing from the share panel and the message types it relies on. The first test registers
 * a device app that takes plain text, opens a project, follows its share button to ShareActivity
 * and taps a grid item, then checks the chooser intent, the success broadcast and the result. The
 * second starts ShareActivity directly with no such app, so shares fail and only the close actions
 * end it. The last two round-trip WeChat message requests through Bundles and ShareContent through
 * Parcels. tap and logged are shared helpers: tap waits out the click guard and runs the main
 * looper, and logged searches captured log lines.
 */
package com.briratix.briratix.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;

import com.briratix.briratix.AppTestCase;
import com.briratix.briratix.R;
import com.briratix.briratix.biz.project.ProjectDetailActivity;
import com.briratix.briratix.biz.share.ShareActivity;
import com.briratix.briratix.biz.share.model.ShareContent;
import com.umeng.weixin.message.EmojiObject;
import com.umeng.weixin.message.FileObject;
import com.umeng.weixin.message.ImageObject;
import com.umeng.weixin.message.MediaMessage;
import com.umeng.weixin.message.MediaObject;
import com.umeng.weixin.message.MusicObject;
import com.umeng.weixin.message.SendMessageReq;
import com.umeng.weixin.message.TextObject;
import com.umeng.weixin.message.VideoObject;
import com.umeng.weixin.message.WebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

    /**
     * ShadowLog keeps every log call made during the test, so a substring match finds analytics
     * lines such as the onEvent record.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    private static void tap(Activity share, int position) throws InterruptedException {
        Thread.sleep(600); // ButtomClickUtil drops a tap within 500 ms of the last one (of any test)
        GridView grid = (GridView) share.findViewById(R.id.share_grid_items);
        // The position doubles as the item id; the click goes to the grid's item listener as a
        // real tap would.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Runs work posted to the main thread, so the started activity, broadcasts and result are
        // in place when tap returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void sharingAProjectSendsItsLinkAndReportsSuccess() throws Exception {
        // a sharing app on the device takes text
        Context app = RuntimeEnvironment.getApplication();
        // Registers a device activity with a SEND, default-category, text/plain filter so sharing
        // finds a target; the second test has none and so sees shares fail.
        ComponentName sender = new ComponentName("org.example.sender", "org.example.sender.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sender, send);
        final ArrayList<String> shared = new ArrayList<>();
        // Collects the platform extra of every local "BroadcastShareSuccess" broadcast, in order.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shared.add(intent.getStringExtra("platform"));
            }
        }, new IntentFilter("BroadcastShareSuccess"));

        final Activity detail = launch(ProjectDetailActivity.class,
                new Intent(app, ProjectDetailActivity.class).putExtra("ProjectId", "5"));
        ArrayList<View> buttons = new ArrayList<>();
        // Collects the views whose text includes the share label; the click is then retried until
        // the detail screen records a started activity.
        detail.getWindow().getDecorView().findViewsWithText(buttons, "分享", View.FIND_VIEWS_WITH_TEXT);
        waitFor("project detail", () -> {
            buttons.get(0).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        Activity share = follow(detail);
        GridView grid = (GridView) share.findViewById(R.id.share_grid_items);
        // Five share items; the tests use position 1 (WeChat friends), 3 (QQ friends) and 4 (Sina
        // Weibo).
        assertEquals(5, grid.getAdapter().getCount());

        tap(share, 1); // 微信好友
        // The share goes out as a chooser whose EXTRA_INTENT holds the actual SEND intent.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The text carries the project's name from the server and the share link for ProjectId 5.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("北京国贸中餐馆"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("/project-page-5-share.htm"));
        // Exactly one success broadcast, for WEIXIN.
        assertEquals("[WEIXIN]", shared.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        assertFalse(logged("onEvent")); // the project screen names no event
    }

    @Test
    public void aFailedShareKeepsThePanelWhileCancelAndOutsideTapClose() throws Exception {
        Activity host = launch(Activity.class, new Intent());
        ShareContent content = new ShareContent(host);
        content.setTitle("标题");
        content.setText("内容");
        // The link is padded with 300 'a' characters: new char[300] holds only '\0', and replace
        // turns each into 'a'.
        content.setUrl("http://127.0.0.1:18080/project-page-5-share.htm?from=" + new String(new char[300]).replace('\0', 'a'));
        // "ProjectShare" is the event name later found in the onEvent log line.
        Intent start = ShareActivity.createIntent(host, content, "ProjectShare", null);

        // no app takes the text: the panel stays, and the given event was recorded
        Activity share = launch(ShareActivity.class, start);
        tap(share, 3); // QQ好友
        assertFalse(share.isFinishing());
        assertTrue(logged("onEvent event[ProjectShare] label[分享-QQ好友]"));
        tap(share, 4); // 新浪微博: the long link leaves no room for the text
        assertFalse(share.isFinishing());
        // A tap on the parent layout, outside the panel, closes it.
        share.findViewById(R.id.share_layout_parent).performClick();
        assertTrue(share.isFinishing());

        // A new launch, since the first panel has already finished.
        share = launch(ShareActivity.class, start);
        share.findViewById(R.id.share_btn_cancle).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void weixinMessagesSurviveTheBundleAndBadOnesAreRejected() {
        ImageObject image = new ImageObject();
        image.imageData = new byte[] {1, 2, 3};
        MusicObject music = new MusicObject();
        music.musicUrl = "http://m/1.mp3";
        VideoObject video = new VideoObject();
        video.videoLowBandUrl = "http://v/1.mp4";
        WebpageObject page = new WebpageObject();
        page.webpageUrl = "http://p/1.htm";
        FileObject file = new FileObject();
        file.filePath = "/sdcard/a.pdf";
        file.fileData = new byte[] {4};
        EmojiObject emoji = new EmojiObject();
        emoji.emojiPath = "/sdcard/e.gif";
        MediaObject[] objects = {new TextObject("你好"), image, music, video, page, file, emoji};
        // Each of the seven media types goes through the same round trip: valid arguments, written
        // to a Bundle, read back, then written again.
        for (MediaObject object : objects) {
            SendMessageReq req = new SendMessageReq();
            // The type number in the transaction makes each request's transaction distinct.
            req.transaction = "t" + object.getType();
            req.scene = SendMessageReq.SCENE_SECONDARY;
            req.message = new MediaMessage(object);
            req.message.title = "标题";
            req.message.description = "描述";
            req.message.thumbData = new byte[] {9};
            assertTrue(req.checkArgs());
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            SendMessageReq back = new SendMessageReq(bundle);
            assertEquals(2, bundle.getInt("_wxapi_command_type"));
            assertEquals(req.transaction, back.transaction);
            assertEquals(SendMessageReq.SCENE_SECONDARY, back.scene);
            assertEquals("标题", back.message.title);
            assertEquals(object.getClass(), back.message.mediaObject.getClass());
            Bundle again = new Bundle();
            back.toBundle(again);
            // The second write must give the same keys, and deepEquals compares arrays such as
            // thumbData by content, so every value survives two trips unchanged.
            assertEquals(bundle.keySet(), again.keySet());
            for (String key : bundle.keySet()) {
                assertTrue(key, java.util.Objects.deepEquals(bundle.get(key), again.get(key)));
            }
        }

        SendMessageReq bad = new SendMessageReq();
        bad.message = new MediaMessage(new WebpageObject());
        assertFalse(bad.checkArgs()); // no page address
        bad.message = new MediaMessage(emoji);
        assertFalse(bad.checkArgs()); // an emoji needs a thumbnail
        bad.message = new MediaMessage();
        assertFalse(bad.checkArgs()); // no media object at all
        // a file over 10 MB goes only in the large-file scene
        FileObject big = new FileObject();
        // 11 MB of file data is over the 10 MB limit of the ordinary scene.
        big.fileData = new byte[11 * 1024 * 1024];
        bad.message = new MediaMessage(big);
        assertFalse(bad.checkArgs());
        // The same message passes once the scene is the large-file one.
        bad.scene = SendMessageReq.SCENE_LARGE_FILE;
        assertTrue(bad.checkArgs());
    }

    @Test
    public void eachContentKeepsItsOwnImageThroughParcels() {
        Activity host = launch(Activity.class, new Intent());
        ShareContent pictured = new ShareContent(host);
        pictured.setBitmap(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // A content with a bitmap arrives with PNG data.
        ShareContent received = parcelled(pictured);
        assertTrue(received.getPngData() != null);
        // A plain content parcelled after it has no image, and the first still has its own, so
        // images are not shared between instances.
        ShareContent plain = parcelled(new ShareContent(host));
        assertEquals(null, plain.getPngData());
        assertTrue(received.getPngData() != null);
        // passed on again, without a bitmap of its own
        assertTrue(parcelled(received).getPngData() != null);
    }

    /**
     * Writes the content with writeParcelable, rewinds to 0 so reading starts at the written data,
     * reads it back with ShareContent's class loader, then recycles the parcel.
     */
    private static ShareContent parcelled(ShareContent content) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(content, 0);
        parcel.setDataPosition(0);
        ShareContent back = parcel.readParcelable(ShareContent.class.getClassLoader());
        parcel.recycle();
        return back;
    }
}
