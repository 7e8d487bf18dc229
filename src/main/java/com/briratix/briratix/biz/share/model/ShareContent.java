/*
 * Holds what is being shared (title, text, link, image URL, drawable id, an extra string and an
 * origin) and an image kept in two forms: a bitmap scaled to 600 and a thumbnail byte array scaled
 * to 150. Each image setter fills both at once. When the object is parcelled, the bitmap is
 * written as PNG bytes, so the copy that is read back has pngData and the thumbnail but no bitmap
 * and no context. The Parcel constructor reads fields in the same order that writeToParcel writes
 * them, after the superclass's own fields, so the two must change together. toUmengMedia builds
 * the image for the Umeng share SDK from the image URL if there is one, otherwise from the
 * thumbnail.
 */
package com.briratix.briratix.biz.share.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.briratix.briratix.model.ObjectParcelable;
import com.briratix.briratix.util.ImageUtil;

import java.io.ByteArrayOutputStream;

public class ShareContent extends ObjectParcelable {
    private static final int IMAGE_SIZE = 600;
    private static final int THUMB_SIZE = 150;
    private String title = null;
    private String text = null;
    private ShareOrigin origin = ShareOrigin.none;
    private String extra = null;

    /**
     * Set only by the Parcel and copy constructors and by writeToParcel, which compresses the
     * bitmap.
     */
    private byte[] pngData;

    private String url = null;
    private String imageUrl = null;
    private int drawableId = 0;

    private byte[] thumbnail = null;

    private Bitmap bitmap;

    /**
     * The context is not parcelled, so an instance read from a Parcel has a null context.
     */
    private Context context;

    public enum ShareOrigin {
        none,
        App
    }

    public ShareContent(Context context){
        this.context = context;
    }

    /**
     * Copies every parcelled field except the bitmap; the thumbnail and PNG arrays are shared with
     * the old object rather than copied.
     */
    public ShareContent(Context context, ShareContent old) {
        this.context = context;
        this.title = old.getTitle();
        this.text = old.getText();
        this.url = old.getUrl();
        this.imageUrl = old.getImageUrl();
        this.thumbnail = old.thumbnail;
        this.drawableId = old.getDrawableId();
        this.pngData = old.getPngData();
        this.origin = old.getOrigin();
        this.extra = old.getExtra();
    }

    protected ShareContent(Parcel source) {
        super(source);
        this.title = source.readString();
        this.text = source.readString();
        this.url = source.readString();
        this.imageUrl = source.readString();
        this.thumbnail = source.createByteArray();
        this.drawableId = source.readInt();
        this.pngData = source.createByteArray();
        // The enum goes through Java serialization, which matches writeSerializable in
        // writeToParcel.
        this.origin = (ShareOrigin) source.readSerializable();
        this.extra = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeByteArray(this.thumbnail);
        dest.writeInt(this.drawableId);
        // PNG is rebuilt from the current bitmap on every write; without a bitmap, the PNG that
        // this content received is written again.
        if (bitmap != null) {
            // Writing also overwrites this object's own pngData, so getPngData returns the new
            // bytes afterwards.
            pngData = compressToPng(bitmap);
        }
        dest.writeByteArray(pngData);
        dest.writeSerializable(this.origin);
        dest.writeString(this.extra);
    }

    public static final Parcelable.Creator<ShareContent> CREATOR = new Parcelable.Creator<ShareContent>() {
        public ShareContent createFromParcel(Parcel source) {
            return new ShareContent(source);
        }

        public ShareContent[] newArray(int size) {
            return new ShareContent[size];
        }
    };


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UMImage toUmengMedia(Activity activity) {
        UMImage media = null;
        // TextUtils.isEmpty treats null and "" alike; when there is neither an image URL nor a
        // thumbnail, the method returns null.
        if (!TextUtils.isEmpty(imageUrl)) {
            media = new UMImage(activity, imageUrl);
        } else if (thumbnail != null) {
            media = new UMImage(activity, thumbnail);
        }
        return media;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImagePath(String filePath) {
        bitmap = ImageUtil.loadImageSync("file://" + filePath, IMAGE_SIZE, IMAGE_SIZE);
        thumbnail = ImageUtil.bitmapToThumb(bitmap, THUMB_SIZE, THUMB_SIZE, false);
    }

    public void setBitmap(Bitmap newBitmap) {
        bitmap = ImageUtil.scaleBitmap(newBitmap, IMAGE_SIZE, IMAGE_SIZE);
        // Unlike replaceBitmap, the thumbnail here is built from the unscaled argument, and the
        // previous bitmap is not recycled.
        thumbnail = ImageUtil.bitmapToThumb(newBitmap, THUMB_SIZE, THUMB_SIZE, false);
    }

    /**
     * 替换新图时调用，以防内存溢出
     *
     * @param newBitmap
     */
    public void replaceBitmap(Bitmap newBitmap) {
        // The old bitmap is recycled before it is replaced, and anything thrown while doing so is
        // ignored so that the new image is always set.
        try {
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Throwable e) {
        }
        bitmap = ImageUtil.scaleBitmap(newBitmap, IMAGE_SIZE, IMAGE_SIZE);
        thumbnail = ImageUtil.bitmapToThumb(bitmap, THUMB_SIZE, THUMB_SIZE, false);
    }


    public int getDrawableId() {
        return this.drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        // The drawable is loaded twice, at 600 for the main bitmap and at 150 for the thumbnail.
        bitmap = ImageUtil.loadImageSync("drawable://" + this.drawableId, IMAGE_SIZE, IMAGE_SIZE);
        Bitmap thumb = ImageUtil.loadImageSync("drawable://" + drawableId, THUMB_SIZE, THUMB_SIZE);
        thumbnail = ImageUtil.bitmapToThumb(thumb, THUMB_SIZE, THUMB_SIZE, false);
    }

    public byte[] getPngData() {
        // Both branches return the stored array itself, which may be null, so callers share it and
        // do not get a copy.
        if (pngData == null) {
            return null;
        } else {
            return pngData;
        }
    }

    private byte[] compressToPng(Bitmap bitmap) {
        byte[] byteData = null;
        if (bitmap != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
            byteData = output.toByteArray();
        }
        return byteData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap decodeBytes(byte[] data) {
        // A null array throws on data.length; bytes that cannot be decoded give null from
        // BitmapFactory.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public ShareOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(ShareOrigin origin) {
        this.origin = origin;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
