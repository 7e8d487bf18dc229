/*
 * Builds app notifications with NotificationCompat and posts them. The public variants differ in
 * where a tap leads and in the body style: a target class with extras, a ready intent, a chat
 * intent with CharSequence text, or an asynchronously loaded big picture that falls back to the
 * plain intent variant. Every posting path reads ProfileUtil.isShowMessage, takes its sound and
 * vibration flags from checkNotifySound, and ends in the private notify(context, id,
 * notification).
 */
package com.briratix.briratix.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.briratix.briratix.R;

import java.util.Calendar;

public class NotificationUtil
{
    /**
     * Sent together with the id on ECLAIR and later. On older versions its hashCode is the one
     * shared notification id.
     */
    public static final String NOTIFICATION_TAG = "BriraTix";

    /**
     * The title is the app name, and a tap opens target with extras when target is given. content
     * is used only as the ticker, while text fills both the collapsed line and the big-text body.
     * An id of zero or below is replaced by one taken from the clock.
     */
    public static void notify(Context context, Class<?> target, String content, int number, String text,
            Bundle extras, int id)
    {
        if (ProfileUtil.isShowMessage(context))
        {
            Resources res = context.getResources();
            Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.push);
            String title = res.getString(R.string.app_name);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(text);

            Intent intent = null;
            if (target != null)
            {
                intent = new Intent(context, target);
                if (extras != null)
                {
                    intent.putExtras(extras);
                }
            }

            int defaultNotify = checkNotifySound(context);
            // The Date hashCode folds the current millisecond time into an int, which can itself
            // be negative. That value serves as both the notification id and the PendingIntent
            // request code.
            if (id <= 0)
            {
                id = Calendar.getInstance().getTime().hashCode();
            }

            // When content is empty the ticker is title joined directly to text, so title "A" and
            // text "B" give "AB".
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push_small)
                    .setContentTitle(title).setContentText(text).setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(bm).setTicker(TextUtils.isEmpty(content) ? title + text : content).setAutoCancel(true)
                    .setStyle(style).setDefaults(defaultNotify);
            if (intent != null)
            {
                // The id doubles as the request code. A later notification with the same id and an
                // equal intent therefore reuses this PendingIntent, and FLAG_UPDATE_CURRENT swaps
                // in the new extras.
                builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
            }
            else
            {
                // An empty intent still gives the notification a content intent.
                // FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent held under this id
                // before the new one is made.
                Intent ni = new Intent();
                builder.setContentIntent(PendingIntent.getActivity(context, id, ni,
                        PendingIntent.FLAG_CANCEL_CURRENT));
            }

            // A zero leaves the number unset instead of showing a count of 0.
            if (number != 0)
            {
                builder.setNumber(number);
            }
            Notification notification = builder.build();

            notify(context, id, notification);
        }
    }

    /**
     * content serves as text, ticker and big-text body. The id is used exactly as passed, so
     * reusing an id replaces the notification already shown under it.
     */
    public static void notify(Context context, Intent intent, int number, String title, String content, int id)
    {
        if (ProfileUtil.isShowMessage(context))
        {
            Bitmap bm = ImageUtil
                    .loadImageSync(
                            "drawable://" + R.drawable.push, 144, 144);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(content);

            int defaultNotify = checkNotifySound(context);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push_small)
                    .setContentTitle(title).setContentText(content).setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(bm).setTicker(content)
                    .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true).setStyle(style).setDefaults(defaultNotify);
            if (number != 0)
            {
                builder.setNumber(number);
            }
            Notification notification = builder.build();

            notify(context, id, notification);
        }
    }

    /**
     * Works like the intent-based notify, but takes content as a CharSequence so styled text can
     * be passed in.
     */
    public static void notifyChat(Context context, Intent intent, int number, String title, CharSequence content, int id)
    {
        if (ProfileUtil.isShowMessage(context))
        {
            Bitmap bm = ImageUtil
                    .loadImageSync(
                            "drawable://" + R.drawable.push, 144, 144);

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(content);

            int defaultNotify = checkNotifySound(context);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.push_small)
                    .setContentTitle(title).setContentText(content).setPriority(Notification.PRIORITY_DEFAULT)
                    .setLargeIcon(bm).setTicker(content)
                    .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true).setStyle(style).setDefaults(defaultNotify);
            if (number != 0)
            {
                builder.setNumber(number);
            }
            Notification n = builder.build();

            notify(context, id, n);
        }
    }

    /**
     * With a non-empty picturePath the picture loads asynchronously, so this returns before
     * anything is posted. A failed load posts the plain notification under the same id, and a
     * cancelled load posts nothing.
     */
    public static void notify(final Context context, final Intent intent, final int number, final String contentTitle,
            final String content, final int id, final String picturePath)
    {
        if (ProfileUtil.isShowMessage(context))
        {
            if (picturePath != null && !"".equals(picturePath))
            {
                // Loaded synchronously before the picture request starts; the listener below
                // captures it as the large icon.
                final Bitmap bm = ImageUtil
                        .loadImageSync(
                                "drawable://" + R.drawable.push, 144, 144);
                final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                ImageUtil.loadImage(picturePath, new ImageUtil.ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, ImageUtil.LoadingFailType failReason)
                    {//如果加载失败，弹普通通知
                        NotificationUtil.notify(context, intent, number, contentTitle, content, id);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // In the expanded view, contentTitle and content become the big-picture
                        // title and summary. The collapsed view keeps them as title and text.
                        style.setBigContentTitle(contentTitle).setSummaryText(content).bigPicture(loadedImage);

                        int defaultNotify = checkNotifySound(context);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.push_small).setContentTitle(contentTitle).setContentText(content)
                                .setPriority(Notification.PRIORITY_DEFAULT).setLargeIcon(bm).setTicker(content)
                                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setAutoCancel(true).setStyle(style).setDefaults(defaultNotify);
                        if (number != 0)
                        {
                            builder.setNumber(number);
                        }
                        Notification notify = builder.build();

                        NotificationUtil.notify(context, id, notify);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {

                    }

                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total)
                    {

                    }

                });
            }
            else
            {
                notify(context, intent, number, contentTitle, content, id);
            }
        }
    }

    /**
     * isShowMessage is read again here, so a picture notification whose image arrives after
     * messages were switched off is dropped.
     */
    private static void notify(Context context, int id, Notification notification)
    {
        if (ProfileUtil.isShowMessage(context))
        {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From ECLAIR on, tag plus id identifies each notification. Before ECLAIR every post
            // uses the tag's hashCode as its id, so each one replaces the previous one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
            {
                nm.notify(NOTIFICATION_TAG, id, notification);
            }
            else
            {
                nm.notify(NOTIFICATION_TAG.hashCode(), notification);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static void cancel(Context context)
    {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, whatever its tag or id. The
        // older branch only needs the one shared id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            // Every notification goes out through notify(context, id, notification), each
            // under its own id.
            nm.cancelAll();
        }
        else
        {
            nm.cancel(NOTIFICATION_TAG.hashCode());
        }
    }

    /**
     * Starts from the stored sound and vibration settings, then adds sound between 08:00 and 21:59
     * whatever the sound setting says. For example, with sound off and vibration on, 23:00 gives
     * DEFAULT_VIBRATE alone, while 10:00 gives DEFAULT_SOUND | DEFAULT_VIBRATE.
     */
    private static int checkNotifySound(Context context)
    {
        int defaultNotify = 0;

        boolean isMessageSoundAllowed = ProfileUtil.isMessageSoundAllowed(context);
        boolean vibrateAllowed = ProfileUtil.isMessageVibrateAllowed(context);

        if (isMessageSoundAllowed)
        {
            defaultNotify = Notification.DEFAULT_SOUND;
        }
        if (vibrateAllowed)
        {
            defaultNotify |= Notification.DEFAULT_VIBRATE;
        }
        Time time = new Time();
        time.setToNow();

        if (time.hour < 22 && time.hour >= 8)
        {//白天总是播放声音
            defaultNotify |= Notification.DEFAULT_SOUND;
        }

        return defaultNotify;
    }
}
