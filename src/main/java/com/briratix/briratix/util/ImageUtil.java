/*
 * Wraps the Universal Image Loader singleton for displaying, loading and caching images, and adds
 * standalone Bitmap helpers for sampling, scaling, rotating by EXIF orientation, compressing to
 * JPEG and saving files. init must configure the singleton before the display, load and cache
 * methods use it, and terminate destroys it. Every displayImage overload ends in the four-argument
 * version, which wraps the app's ImageLoadingListener in library adapters. The options come from
 * getDefaultBuilder. On the file side, getBitmap decodes with calculateInSampleSize, scaleBitmap
 * fits the result, compressImage lowers JPEG quality until the bytes fit MAX_INSERT_FILE_SIZE, and
 * saveImageFile writes them into the cache directory. Most methods catch Throwable, log it, call
 * gc and return null or an empty string instead of throwing.
 */
package com.briratix.briratix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	private final static String TAG = ImageUtil.class.getSimpleName();

	/**
	 * getPath tests paths against this prefix and the HTTPS one to decide whether a path needs
	 * wrapping as a file URI.
	 */
	public static final String URI_PREFIX_HTTP = "http://";
	public static final String URI_PREFIX_HTTPS = "https://";
	public static final String URI_PREFIX_FILE = "file://";
	public static final String URI_PREFIX_ASSETS = "assets://";
	public static final String URI_PREFIX_DRAWABLE = "drawable://";

	/**
	 * A private constructor keeps the class a holder of static methods only.
	 */
	private ImageUtil() {
	}

	/*********************************************** 公共 ***********************************************/

	/**
	 * 初始化图片加载配置
	 */
	public static void init(Context context) {
		// Thread priority 3, one cached size per image in memory, MD5-named disk files, FIFO task
		// order, and a weak-reference memory cache capped at 4 MiB (4,194,304 bytes). The disk
		// cache is limited to 128 MiB and 10,000 files, and the downloader uses a 10 s connect
		// timeout and a 30 s read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(4 * 1024 * 1024)
				.diskCacheSize(128 * 1024 * 1024)
				.diskCacheFileCount(10 * 1000)
				.imageDownloader(new BaseImageDownloader(context, 10 * 1000, 30 * 1000))
				.build();
		// Every later ImageLoader.getInstance() call in this class uses the singleton configured
		// here, so call init once, before any display, load or cache method.
		ImageLoader.getInstance().init(config);
	}

	public static void terminate() {
		// After destroy, init has to run again before the loader is used.
		ImageLoader.getInstance().destroy();
	}

	// ////////配置//////////////
	private static DisplayImageOptions.Builder getDefaultBuilder() {
		// Defaults to EXACTLY scaling, which is the form every id-based options method uses.
		return getDefaultBuilder(true);
	}

	/**
	 * Returns a builder rather than built options so that callers can add placeholders or a
	 * displayer before build(). Every result resets the view before loading, caches in memory and
	 * on disk, decodes to RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and honours EXIF
	 * orientation. EXACTLY scales the decoded image to the target size, while NONE leaves it
	 * unscaled.
	 */
	private static DisplayImageOptions.Builder getDefaultBuilder(boolean imageScaleExactly) {
		ImageScaleType imageScaleType;
		if (imageScaleExactly) {
			imageScaleType = ImageScaleType.EXACTLY;
		} else {
			imageScaleType = ImageScaleType.NONE;
		}
		return new DisplayImageOptions
				.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(imageScaleType)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true);
	}

	/**
	 * 以Drawable为显示参数;如果不需要，请传入null
	 *
	 * @param loadingDrawable
	 *            正在刷新时显示的图片，最好是Draable
	 * @param emptyUriDrawable
	 *            图片URI为空时显示的图片，最好是Draable
	 * @param failDrawable
	 *            图片加载失败显示的图片，最好是Draable
	 * @param imageScaleExactly
	 *            是否按EXACTLY方式缩放图片
	 * @return
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(
			Drawable loadingDrawable, Drawable emptyUriDrawable,
			Drawable failDrawable, boolean imageScaleExactly) {
		// A null drawable is simply not set, so that state shows no placeholder of its own.
		DisplayImageOptions.Builder builder = getDefaultBuilder(imageScaleExactly);
		if (loadingDrawable != null) {
			builder.showImageOnLoading(loadingDrawable);
		}
		if (emptyUriDrawable != null) {
			builder.showImageForEmptyUri(emptyUriDrawable);
		}
		if (failDrawable != null) {
			builder.showImageOnFail(failDrawable);
		}
		return builder.build();
	}

	/**
	 * 以Drawable为显示参数;如果不需要，请传入null
	 *
	 * @param loadingDrawable
	 *            正在刷新时显示的图片，最好是Draable
	 * @param emptyUriDrawable
	 *            图片URI为空时显示的图片，最好是Draable
	 * @param failDrawable
	 *            图片加载失败显示的图片，最好是Draable
	 * @return
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(
			Drawable loadingDrawable, Drawable emptyUriDrawable,
			Drawable failDrawable) {
		// Same as the overload above with imageScaleExactly fixed to true.
		return getDefaultDisplayImageOptions(loadingDrawable, emptyUriDrawable,
				failDrawable, true);
	}

	/**
	 * 以图片ID为显示参数
	 *
	 * @param loadingImageId
	 *            正在刷新时显示的图片，Android资源中的图片ID
	 * @param failImageId
	 *            资源加载失败时显示的图片，Android资源中的图片ID
	 * @param emptyUriId
	 *            图片URI为空时显示的图片，Android资源中的图片ID
	 * @return
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(
			int loadingImageId, int failImageId, int emptyUriId) {
		DisplayImageOptions.Builder builder = getDefaultBuilder();
		// A resource id of 0 means no image for that state, because Android resource ids are never
		// 0.
		if (loadingImageId != 0) {
			builder.showImageOnLoading(loadingImageId);
		}
		if (failImageId != 0) {
			builder.showImageOnFail(failImageId);
		}
		if (emptyUriId != 0) {
			builder.showImageForEmptyUri(emptyUriId);
		}
		return builder.build();
	}

	/**
	 * Same as the three-id overload, plus corner rounding. The parameter order is loading, fail,
	 * then empty-URI, which callers must follow.
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(int radius,
			int loadingImageId, int failImageId, int emptyUriId) {
		DisplayImageOptions.Builder builder = getDefaultBuilder();
		if (loadingImageId != 0) {
			builder.showImageOnLoading(loadingImageId);
		}
		if (failImageId != 0) {
			builder.showImageOnFail(failImageId);
		}
		if (emptyUriId != 0) {
			builder.showImageForEmptyUri(emptyUriId);
		}
		// RoundedBitmapDisplayer draws the loaded bitmap with corners of radius pixels when it is
		// displayed.
		builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(radius));
		return builder.build();
	}

	/**
	 * 以图片ID为显示参数
	 *
	 * @param radius
	 *            圆角半径
	 * @param imageId
	 *            使用同一个Imageid
	 * @return
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(
			int radius, int imageId) {
		// One resource id serves as the loading, fail and empty-URI image.
		return getDefaultDisplayImageOptions(radius,imageId, imageId, imageId);
	}

	/**** 下面代码都尽量不能动 ****/

	/**
	 * 通用ImageLoadingListener，把ImageLoadingListener转换成UniversalImageLoadingListener
	 *
	 * @param listener
	 * @return
	 */
	private static com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener getUniversalImageLoadingListener(
			final ImageLoadingListener listener) {
		// Adapter from the library's listener to the app's interface. Each callback forwards only
		// when listener is non-null, so a null listener turns the adapter into a no-op.
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener universalListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (listener != null)
					listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				if (listener != null) {
					LoadingFailType failtype = LoadingFailType.UNKNOWN;
					// Library reasons without a case of their own, for example the library's
					// UNKNOWN type, keep the preset LoadingFailType.UNKNOWN.
					switch (failReason.getType()) {
					case IO_ERROR:
						failtype = LoadingFailType.IO_ERROR;
						break;
					case DECODING_ERROR:
						failtype = LoadingFailType.DECODING_ERROR;
						break;
					case NETWORK_DENIED:
						failtype = LoadingFailType.NETWORK_DENIED;
						break;
					case OUT_OF_MEMORY:
						failtype = LoadingFailType.OUT_OF_MEMORY;
						break;
					default:
						break;
					}
					listener.onLoadingFailed(imageUri, view, failtype);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (listener != null)
					listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (listener != null)
					listener.onLoadingCancelled(imageUri, view);
			}
		};
		return universalListener;
	}

	/**
	 * Second adapter over the same listener, so one object receives both the lifecycle events and
	 * the byte counts from onProgressUpdate.
	 */
	private static com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener getUniversalImageLoadingProgressListener(
			final ImageLoadingListener listener) {
		com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener universalListener = new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {

			@Override
			public void onProgressUpdate(String imageUri, View view, int current,
					int total) {
				if (listener != null) {
					listener.onProgressUpdate(imageUri, view, current, total);
				}
			}
		};
		return universalListener;
	}

	/**
	 * 自定义图片下载处理监听回调函数
	 */
	public interface ImageLoadingListener {

		/**
		 * Is called when image loading task was started
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 */
		public void onLoadingStarted(String imageUri, View view);

		/**
		 * Is called when an error was occurred during image loading
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 * @param failReason
		 *            {@link LoadingFailType Failure reason}
		 */
		public void onLoadingFailed(String imageUri, View view,
				LoadingFailType failReason);

		/**
		 * Is called when image is loaded successfully (and displayed in View if
		 * one was specified)
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 * @param loadedImage
		 *            Bitmap of loaded and decoded image
		 */
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage);

		/**
		 * Is called when image loading was cancelled
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 */
		public void onLoadingCancelled(String imageUri, View view);

		/**
		 * Is called while image loading task progress changing
		 *
		 * @param imageUri
		 *            Image URI
		 * @param view
		 *            View for image. Can be <b>null</b>.
		 * @param current
		 *            Downloaded size in bytes
		 * @param total
		 *            Total size in bytes
		 */
		public void onProgressUpdate(String imageUri, View view, int current,
				int total);
	}

	/**
	 * 图片加载失败原因
	 */
	public enum LoadingFailType {
		/**
		 * 网络错误
		 */
		IO_ERROR,
		/**
		 * 解析图片出错
		 */
		DECODING_ERROR,
		/**
		 * NetworkDeniedImageDownloader回调
		 */
		NETWORK_DENIED,
		/**
		 * OutOfMemoryError错误
		 */
		OUT_OF_MEMORY,
		/**
		 * 未知错误
		 */
		UNKNOWN
	}

	/************************************************** 显示图片 *******************************************/

	/**
	 * 根据uri在ImageView上显示圆角图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 */
	public static void displayRoundImage(String uri, ImageView imageView, int cornerRadiusPixels) {
		// The default builder gives EXACTLY scaling and no placeholders; only the round-corner
		// displayer is added.
		DisplayImageOptions.Builder builder = getDefaultBuilder();
		builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusPixels));
		displayImage(uri, imageView, builder.build());
	}

	/**
	 * 根据uri在ImageView上显示图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 */
	public static void displayRoundImage(String uri, ImageView imageView, int cornerRadiusPixels,int defaultLogoId) {
		// defaultLogoId is used for all three placeholder states.
		displayImage(uri, imageView, getDefaultDisplayImageOptions(cornerRadiusPixels,defaultLogoId));
	}

	/**
	 * 根据uri在ImageView上显示图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 */
	public static void displayRoundImage(String uri, ImageView imageView, int cornerRadiusPixels,int defaultLogoId, int emptyResId, int errorResId) {
		// errorResId is passed before emptyResId because the options overload expects the order
		// radius, loading, fail, empty-URI.
		displayImage(uri, imageView, getDefaultDisplayImageOptions(cornerRadiusPixels,defaultLogoId, errorResId, emptyResId));
	}

	/**
	 * 根据uri在ImageView上显示图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 */
	public static void displayImage(String uri, ImageView imageView) {
		// Zeros mean no placeholders, and null means no callbacks.
		displayImage(uri, imageView, 0, 0, 0, null);
	}

	/**
	 * 根据uri在ImageView上显示图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 * @param options
	 *            显示图片的配置
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options) {
		// No listener is given, so both proxies built downstream forward nothing.
		displayImage(uri, imageView, options, null);
	}

	/**
	 * 根据uri在ImageView上显示图片
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片所在的ImageView
	 * @param id
	 *            显示的图片ID
	 */
	public static void displayImage(String uri, ImageView imageView,
			int id) {
		// The same id is shown while loading, on failure and for an empty URI.
		displayImage(uri, imageView, id, id, id, null);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果（正在刷新、URL为空时、加载失败）
	 *
	 * @param uri
	 *            图片URI
	 * @param loadingImageId
	 *            正在刷新时显示的图片，Android资源中的图片ID
	 * @param failImageId
	 *            资源加载失败时显示的图片，Android资源中的图片ID
	 * @param emptyUriId
	 *            图片URI为空时显示的图片，Android资源中的图片ID
	 */
	public static void displayImage(String uri, ImageView imageView,
			int loadingImageId, int failImageId, int emptyUriId) {
		displayImage(uri, imageView, loadingImageId, failImageId, emptyUriId, null);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果（正在刷新、URL为空时、加载失败）
	 *
	 * @param uri
	 *            图片URI
	 * @param loadingDrawable
	 *            正在刷新时显示的图片，最好是Draable
	 * @param emptyUriDrawable
	 *            图片URI为空时显示的图片，最好是Draable
	 * @param failDrawable
	 *            图片加载失败显示的图片，最好是Draable
	 */
	public static void displayImage(String uri, ImageView imageView,
			Drawable loadingDrawable, Drawable emptyUriDrawable,
			Drawable failDrawable) {
		displayImage(uri, imageView, loadingDrawable, emptyUriDrawable,
				failDrawable, null);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片的ImageView
	 * @param listener
	 *            图片处理监听回调函数
	 */
	public static void displayImage(String uri, ImageView imageView,
			ImageLoadingListener listener) {
		displayImage(uri, imageView, 0, 0, 0, listener);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片的ImageView
	 * @param loadingDrawable
	 *            正在刷新时显示的图片，最好是Draable
	 * @param emptyUriDrawable
	 *            图片URI为空时显示的图片，最好是Draable
	 * @param failDrawable
	 *            图片加载失败显示的图片，最好是Draable
	 * @param listener
	 *            图片处理监听回调函数
	 */
	public static void displayImage(String uri, ImageView imageView,
			Drawable loadingDrawable, Drawable emptyUriDrawable,
			Drawable failDrawable, ImageLoadingListener listener) {
		// This overload uses EXACTLY scaling through the three-drawable options method.
		DisplayImageOptions options = getDefaultDisplayImageOptions(
				loadingDrawable, emptyUriDrawable, failDrawable);
		displayImage(uri, imageView, options, listener);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片的ImageView
	 * @param loadingDrawable
	 *            正在刷新时显示的图片，最好是Draable
	 * @param emptyUriDrawable
	 *            图片URI为空时显示的图片，最好是Draable
	 * @param failDrawable
	 *            图片加载失败显示的图片，最好是Draable
	 * @param imageScaleExactly
	 *            是否按EXACTLY方式缩放图片
	 * @param listener
	 *            图片处理监听回调函数
	 */
	public static void displayImage(String uri, ImageView imageView,
			Drawable loadingDrawable, Drawable emptyUriDrawable,
			Drawable failDrawable, boolean imageScaleExactly,
			ImageLoadingListener listener) {
		DisplayImageOptions options = getDefaultDisplayImageOptions(
				loadingDrawable, emptyUriDrawable, failDrawable,
				imageScaleExactly);
		displayImage(uri, imageView, options, listener);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示效果（正在刷新、URL为空时、加载失败）
	 *
	 * @param uri
	 *            图片URI
	 * @param loadingImageId
	 *            正在刷新时显示的图片，Android资源中的图片ID
	 * @param failImageId
	 *            资源加载失败时显示的图片，Android资源中的图片ID
	 * @param emptyUriId
	 *            图片URI为空时显示的图片，Android资源中的图片ID
	 * @param listener
	 *            图片处理监听回调函数
	 */
	public static void displayImage(String uri, ImageView imageView,
			int loadingImageId, int failImageId, int emptyUriId,
			ImageLoadingListener listener) {
		DisplayImageOptions options = getDefaultDisplayImageOptions(
				loadingImageId, failImageId, emptyUriId);
		displayImage(uri, imageView, options, listener);
	}

	/**
	 * 根据uri在ImageView上显示图片，自定义显示选项，图片下载相关事件回调函数
	 *
	 * @param uri
	 *            图片URI
	 * @param imageView
	 *            显示图片的ImageView
	 * @param options
	 *            自定义图片显示选项
	 * @param listener
	 *            图片下载相关事件的回调函数
	 */
	public static void displayImage(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		// The proxies are built even when listener is null, which is why the library always
		// receives non-null listeners from here.
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listenerProxy = getUniversalImageLoadingListener(listener);
		com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener progressListenerProxy = getUniversalImageLoadingProgressListener(listener);
		// Any Throwable from the library is logged and swallowed, so the caller learns of problems
		// only through the listener, if one was given.
		try {
			ImageLoader
					.getInstance().displayImage(uri, imageView, options, listenerProxy,
							progressListenerProxy);
		} catch (Throwable e) {
			LogUtil.e(TAG, "displayImage e[" + e + "]");
		}
	}

	/**************************** 下载图片到缓存中 **********************************************************/
	/**
	 * 根据url将图片下载到缓存，同时带有加载事件监听
	 *
	 * @param url
	 *            图片URL
	 * @param listener
	 *            图片下载事件监听
	 */
	public static void loadImage(String url, ImageLoadingListener listener) {
		// A size of 0,0 means no target size is passed to the library.
		loadImage(url, 0, 0, listener);
	}

	/**
	 * 根据url将图片下载到缓存，同时带有加载事件监听
	 *
	 * @param url
	 *            图片URL
	 * @param width
	 *            图片目标宽度
	 * @param height
	 *            图片目标高度
	 * @param listener
	 *            图片下载事件监听
	 */
	public static void loadImage(String url, int width, int height,
			ImageLoadingListener listener) {
		// targetSize stays null unless both sides are non-zero. For example, width 200 with height
		// 0 passes null and leaves the size to the library.
		ImageSize targetSize = null;
		if (width != 0 && height != 0) {
			targetSize = new ImageSize(width, height);
		}
		// No placeholders are set, but the default options still cache in memory and on disk, so
		// the loaded image stays cached for later display calls.
		DisplayImageOptions options = getDefaultDisplayImageOptions(0, 0, 0);
		com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listenerProxy = getUniversalImageLoadingListener(listener);
		com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener progressListenerProxy = getUniversalImageLoadingProgressListener(listener);
		try {
			ImageLoader
					.getInstance().loadImage(url, targetSize, options, listenerProxy,
							progressListenerProxy);
		} catch (Throwable e) {
			LogUtil.e(TAG, "loadImage e[" + e + "]");
		}
	}

	/**
	 * 根据url将图片下载到缓存，如果缓存中已经有这张图片则直接获取，否则会堵塞调用线程
	 *
	 * @param url
	 * @return
	 */
	public static Bitmap loadImageSync(String url) {
		return loadImageSync(url, 0, 0);
	}

	/**
	 * 根据url将图片下载到缓存，如果缓存中已经有这张图片则直接获取，否则会堵塞调用线程
	 *
	 * @param url
	 *            图片URL
	 * @param width
	 *            图片目标宽度
	 * @param height
	 *            图片目标高度
	 */
	public static Bitmap loadImageSync(String url, int width,
			int height) {
		// Returns null when the load throws; gc is requested in that case.
		Bitmap bitmap = null;
		ImageSize targetSize = null;
		if (width != 0 && height != 0) {
			targetSize = new ImageSize(width, height);
		}
		DisplayImageOptions options = getDefaultDisplayImageOptions(0, 0, 0);
		try {
			// Runs on the calling thread until the bitmap is ready.
			bitmap = ImageLoader.getInstance().loadImageSync(url, targetSize,
					options);
		} catch (Throwable e) {
			LogUtil.e(TAG, "loadImageSync e[" + e + "]");
			gc();
		}
		return bitmap;
	}

	/**
	 * 获取图片路径，若无存储路径是会返回""
	 *
	 * @param uri
	 * @return
	 */
	public static String getDiscFileName(String uri) {
		// A null File from the disk cache leaves the empty string, and a non-null one gives its
		// absolute path. There is no catch here, so exceptions from the loader reach the caller.
		String path = "";
		File file = ImageLoader.getInstance()
				.getDiskCache().get(uri);
		if (file != null) {
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 回收内存缓存
	 */
	public static void clearMemoryCache() {
		// Failures are only logged; the caller gets no result either way.
		try {
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Throwable e) {
			LogUtil.e(TAG, "clearMemoryCache e[" + e + "]");
		}
	}

	/**
	 * 回收磁盘缓存
	 */
	public static void clearDiskCache() {
		// As with the memory cache, a failure is only logged.
		try {
			ImageLoader.getInstance().clearDiskCache();
		} catch (Throwable e) {
			LogUtil.e(TAG, "clearDiscCache e[" + e + "]");
		}
	}

	/**
	 * 获取缓存大小
	 *
	 * @return
	 */
	public static String getFileSize(Context context) {
		// Measures the library's cache directory. getCacheDirectory resolves the same directory
		// and saveImageFile writes there, so the total covers downloads as well as files saved by
		// this class. The method returns an empty string if measuring or formatting throws an
		// Exception.
		File file = StorageUtils.getCacheDirectory(context);
		String fileSize = "";
		try {
			long fileSizeLong = FileUtil.getDirSize(file);
			fileSize = FileUtil.formatFileSize(fileSizeLong);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}

	/**
	 * 取消正在加载的任务
	 *
	 * @param view
	 */
	public static void cancelDisplayTask(ImageView view) {
		// Stops the loader's pending task for this view; failures are only logged.
		try {
			ImageLoader.getInstance().cancelDisplayTask(view);
		} catch (Throwable e) {
			LogUtil.e(TAG, "cancelDisplayTask e[" + e + "]");
		}
	}

	/*****************************************************************************************************/

	/**
	 * 计算压缩比例
	 *
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Returns a power of two. The first loop doubles the sample while both halved sides stay
		// above the request. The second loop keeps doubling until each halved side is at most
		// 2048. For example, 4000x3000 with a 480x480 request gives halves 2000x1500, which step
		// to 1000x750 and then 500x375; 375 is not above 480, so the result is 4.
		int inSampleSize = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		// The 2048 cap applies only inside this branch. For example, a 10000x100 image with a
		// 100x100 request gets 1 from the first loop (50 is not above 100), then 2 and 4 from the
		// cap, because the halved widths are 5000, then 2500, then 1250.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
			while ((halfHeight / inSampleSize) > 2048
					|| (halfWidth / inSampleSize) > 2048) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 缩放图片
	 *
	 * @param bitmap
	 * @param maxW
	 * @param maxH
	 * @return
	 */
	public static final Bitmap scaleBitmap(Bitmap bitmap, int maxW, int maxH) {
		// Returns the input unchanged when it is null or already fits maxW x maxH. The source is
		// not recycled, so the caller then holds two bitmaps. If a Throwable occurs, the bitmap as
		// it stood is returned.
		Bitmap newBitmap = null;
		try {
			System.gc();
			Runtime.getRuntime().gc();
			if (bitmap != null
					&& (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH)) {
				float scaleX = (float) maxW / bitmap.getWidth();
				float scaleY = (float) maxH / bitmap.getHeight();
				// Taking the smaller ratio fits both sides and keeps the aspect ratio. For
				// example, 4000x3000 into 1000x1000 gives scaleX 0.25 and scaleY 0.333, so the
				// scale is 0.25 and the result is 1000x750.
				float scale = scaleX < scaleY ? scaleX : scaleY;
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				// The true flag turns on bilinear filtering for a smoother downscale.
				newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (newBitmap != null) {
					bitmap = newBitmap;
				}
				System.gc();
				Runtime.getRuntime().gc();
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "scaleBitmap e[" + e + "]");
			gc();
		}
		return bitmap;
	}

	/**
	 * 获取指定路径的图片，并按EXIF方向和angle旋转
	 *
	 * @param filePath
	 * @param reqWidth
	 * @param reqHeight
	 * @param angle
	 *            额外旋转角度
	 * @param shouldScale
	 *            是否按reqWidth、reqHeight缩放
	 * @return
	 */
	public static Bitmap getBitmap(String filePath, int reqWidth,
			int reqHeight, int angle, boolean shouldScale) {
		// Decodes in two passes: sizes only to pick inSampleSize, then the sampled pixels in
		// RGB_565. The result is then optionally fitted by scaleBitmap and finally rotated.
		// Returns null if the decode fails; if a later step throws, it returns the last bitmap
		// produced before the failure.
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With both requests at 0 or below, no bounds pass runs and inSampleSize stays at its
			// default.
			if (reqWidth > 0 || reqHeight > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth,
						reqHeight);
			}
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// This flag must be cleared, otherwise the second decode would again fill in only the
			// sizes and return no pixels.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			// A missing or undecodable file returns null here, before the EXIF data is read.
			if (bitmap == null) {
				return null;
			}
			// Scaling uses the width and height before rotation.
			if (shouldScale) {
				bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
			}
			int degree = 0;
			// A file without an orientation tag reads as UNDEFINED; that value, and any
			// orientation other than the three rotations, leaves degree at 0.
			ExifInterface exif = new ExifInterface(filePath);
			int exif_orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (exif_orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			// angle is added on top of the EXIF turn. For example, EXIF ROTATE_90 with angle 90
			// gives 180.
			degree += angle;
			if (degree != 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
				// createBitmap computes the bounds of the transformed result, so a 90- or
				// 270-degree turn swaps width and height.
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (newBitmap != null) {
					bitmap = newBitmap;
				}
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "getBitmap reqWidth[" + reqWidth + "] reqHeighte[" + reqHeight  + "] e[" +  e.toString() + "]");
			gc();
		}
		return bitmap;
	}

	/** 最大文件长度 */
	public static final int MAX_INSERT_FILE_SIZE = 500 * 1024;

	/**
	 * 压缩图片
	 *
	 * @param filePath
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static String compressImage(Context context, String filePath,
			int reqWidth, int reqHeight, int angle) {
		// shouldScale is true, so the bitmap is already fitted before compressImage scales it
		// again; the second scale then returns it unchanged.
		Bitmap bmp = getBitmap(filePath, reqWidth, reqHeight, angle, true);
		return compressImage(context, bmp, reqWidth, reqHeight);
	}

	/**
	 * 压缩图片
	 *
	 * @param bmp
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static String compressImage(Context context, Bitmap bmp,
			int reqWidth, int reqHeight) {
		// Takes ownership of bmp: the finally block recycles it and the scaled copy, so callers
		// must not use bmp afterwards. Returns the saved path, or null when bmp is null or a step
		// throws.
		String path = null;
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		try {
			int quality = 100;
			if (null != bmp) {
				bitmap = bmp;
				bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				// MAX_INSERT_FILE_SIZE is 512,000 bytes. Each pass lowers the quality by a step
				// chosen from how far the output overshoots. For example, 3,000,000 bytes at
				// quality 100 is over five times the limit, so the next try uses 50; 1,200,000
				// bytes is over twice the limit, giving 40; 600,000 bytes gives 35, and so on
				// until the output fits.
				int fileLength = baos.toByteArray().length;
				while (fileLength > MAX_INSERT_FILE_SIZE) {
					// The stream is reset so that each try measures only its own encoding and not
					// the earlier ones appended to it.
					baos.reset();
					if (fileLength > (MAX_INSERT_FILE_SIZE * 5)) {
						quality -= 50;
					} else if (fileLength > (MAX_INSERT_FILE_SIZE * 3)) {
						quality -= 30;
					} else if (fileLength > (MAX_INSERT_FILE_SIZE * 2)) {
						quality -= 10;
					} else {
						quality -= 5;
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					fileLength = baos.toByteArray().length;
				}
				// The bytes are already JPEG-encoded. Passing an empty name makes saveImageFile
				// generate a temporary file name ending in ".jpg".
				path = saveImageFile(context, baos.toByteArray(),
						Bitmap.CompressFormat.JPEG, "");
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "compressImage e[" + e.toString() + "]");
			gc();
		} finally {
			// Both bitmaps are checked for isRecycled first, because scaleBitmap may return the
			// same object as bmp.
			if (null != bmp && !bmp.isRecycled()) {
				bmp.recycle();
			}
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			gc();
		}
		return path;
	}

	/**
	 * An empty name makes the byte-array saveImageFile generate a temporary file name.
	 */
	public static String saveImageFile(Context context, Bitmap bitmap,
			Bitmap.CompressFormat format) {
		return saveImageFile(context, bitmap, format, "");
	}

	/**
	 * 保存图片
	 *
	 * @param context
	 * @param bitmap
	 * @param format
	 * @param name
	 * @return
	 */
	public static String saveImageFile(Context context, Bitmap bitmap,
			Bitmap.CompressFormat format, String name) {
		// Encodes JPEG with the same shrinking-quality loop as compressImage; format is passed on
		// to pick the file suffix. Unlike compressImage, this method does not recycle the bitmap.
		ByteArrayOutputStream baos = null;
		try {
			if (null != bitmap) {
				int quality = 100;
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				int fileLength = baos.toByteArray().length;
				while (fileLength > MAX_INSERT_FILE_SIZE) {
					baos.reset();
					if (fileLength > (MAX_INSERT_FILE_SIZE * 5)) {
						quality -= 50;
					} else if (fileLength > (MAX_INSERT_FILE_SIZE * 3)) {
						quality -= 30;
					} else if (fileLength > (MAX_INSERT_FILE_SIZE * 2)) {
						quality -= 10;
					} else {
						quality -= 5;
					}
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					fileLength = baos.toByteArray().length;
				}
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "compressImage e[" + e.toString() + "]");
			gc();
		}
		// baos stays null only when bitmap was null, and that case returns an empty string.
		if (baos == null) {
			return "";
		}
		return saveImageFile(context, baos.toByteArray(), format, name);
	}

	/**
	 * 保存图片数据到缓存目录，返回文件路径
	 *
	 * @param context
	 * @param array
	 * @param format
	 * @param name
	 * @return
	 */
	public static String saveImageFile(Context context, byte[] array,
			Bitmap.CompressFormat format, String name) {
		// Writes the bytes into the loader's cache directory and returns the file path, or an
		// empty string if any step throws.
		String path = "";
		try {
			String suffix = "";
			// Only these three formats get a suffix; any other constant leaves the name without
			// one.
			switch (format) {
			case JPEG:
				suffix = ".jpg";
				break;
			case PNG:
				suffix = ".png";
				break;
			case WEBP:
				suffix = ".webp";
				break;
			}
			String dir = getCacheDirectory(context);
			String fileName = "";
			// An empty name makes FileUtil.getTempFileName() supply one. For example, name
			// "avatar" with JPEG becomes "avatar.jpg".
			if (TextUtils.isEmpty(name)) {
				fileName = FileUtil.getTempFileName() + suffix;
			} else {
				fileName = name + suffix;
			}
			// Checking for a trailing separator keeps the path from containing a doubled one.
			if (dir.endsWith(File.separator)) {
				path = dir + fileName;
			} else {
				path = dir + File.separator + fileName;
			}
			File file = new File(path);
			// An existing regular file at the same path is deleted first, so the new bytes replace
			// it rather than being appended.
			if (file.exists()) {
				if (!file.isFile()) {
					LogUtil.i(TAG, "saveImageFile folder err");
					return path;
				}
				if (!file.delete()) {
					LogUtil.i(TAG, "saveImageFile delete fail");
					return path;
				}
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(array);
			} finally {
				fos.close();
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "saveImageFile e[" + e.toString() + "]");
			path = "";
		}
		return path;
	}

	/**
	 * 文件目录
	 *
	 * @param context
	 * @return
	 */
	public static String getCacheDirectory(Context context) {
		// Resolves the same cache directory that the image loader library uses for this context.
		File file = StorageUtils.getCacheDirectory(context);
		return file.getAbsolutePath();
	}

	/**
	 * Bitmap 转换成 Byte[]
	 *
	 * @param bmp
	 * @param quality
	 *            JPEG压缩质量
	 * @param shouldRecycle
	 * @return
	 */
	public static byte[] bitmapToByteArray(Bitmap bmp, int quality,
			boolean shouldRecycle) {
		// Encodes JPEG at the given quality. It recycles bmp only when asked and only after
		// encoding succeeded. A null bmp or a failed encode returns null.
		byte[] array = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			array = baos.toByteArray();
			baos.close();
			if (shouldRecycle) {
				bmp.recycle();
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "bitmapToByteArray e[" + e + "]");
			gc();
		}
		return array;
	}

	/**
	 * Bitmap 缩放后转换成 Byte[]
	 *
	 * @param bmp
	 * @param width
	 * @param height
	 * @param shouldRecycle
	 * @return
	 */
	public static byte[] bitmapToThumb(Bitmap bmp, int width, int height,
			boolean shouldRecycle) {
		// createScaledBitmap stretches to exactly width x height without keeping the aspect ratio.
		// The thumbnail is encoded at JPEG quality 50, and shouldRecycle applies only to the
		// source bmp.
		byte[] array = null;
		if (bmp == null) {
			return null;
		}
		try {
			Bitmap output = Bitmap
					.createScaledBitmap(bmp, width, height, true);
			if (output != null) {
				array = bitmapToByteArray(output, 50, false);
			}
			if (shouldRecycle) {
				bmp.recycle();
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "bitmapToThumb e[" + e + "]");
			gc();
		}
		return array;
	}

	/**
	 * 旋转图片，并回收原bitmap
	 *
	 * @param bitmap
	 * @param degree
	 * @return
	 */
	public static final Bitmap rotationBitmap(Bitmap bitmap, float degree) {
		// Returns null, not the input, when degree is 0. That is why geAutoRotatedBitmap and
		// getFielPath call it only when degree > 0. The input is recycled when a new bitmap is
		// made, and a failure returns null.
		if (degree == 0 || bitmap == null)
			return null;
		float px = bitmap.getWidth() / 2.0f;
		float py = bitmap.getHeight() / 2.0f;
		Matrix matrix = new Matrix();
		// Rotates around the bitmap's centre; createBitmap then re-bounds the result.
		matrix.setRotate(degree, px, py);

		Bitmap bm = null;
		try {
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			if (bitmap != bm) {
				bitmap.recycle();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			bm = null;
			gc();
		}
		return bm;
	}

	/**
	 * 不回收bitmap
	 *
	 * @param bitmap
	 * @param degree
	 * @return
	 */
	public static final Bitmap rotationBitmap2(Bitmap bitmap, float degree) {
		// Same rotation as rotationBitmap, but the input stays alive for the caller, and only
		// OutOfMemoryError is caught.
		if (degree == 0 || bitmap == null)
			return null;
		float px = bitmap.getWidth() / 2.0f;
		float py = bitmap.getHeight() / 2.0f;
		Matrix matrix = new Matrix();
		matrix.setRotate(degree, px, py);

		Bitmap bm = null;
		try {
			bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

		} catch (OutOfMemoryError ex) {
			bm = null;
			ex.printStackTrace();
		}
		return bm;
	}

	/*****************************************************************************************************/

	/**
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 * @Title: computeSampleSize
	 * @Description:根据options确定inSampleSize
	 */

	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Rounds the initial size up to a power of two when it is at most 8, and otherwise up to a
		// multiple of 8. For example, 3 becomes 4, 8 stays 8, and 11 becomes (11+7)/8*8 = 16.
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 * @Title: computeInitialSampleSize
	 * @Description: 将options.outWidth和options.outHeight与minSideLength比较，
	 *               取较小者作为initialSize 然后计算最小的inSimpleSize使得sampledWidth和
	 *               sampledHeight 不小于initialSize
	 */

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// lowerBound is the smallest sample that keeps the pixel count within maxNumOfPixels, and
		// upperBound is the largest sample that keeps both sides at least minSideLength; -1
		// disables either rule. For example, 3264x2448 with 384,000 pixels gives ceil(sqrt(20.81))
		// = 5, which computeSampleSize rounds up to 8, for a 408x306 decode.
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt((w * h) / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two limits conflict, the pixel budget wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With no limits at all, the image is not sampled.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 资源
	 *
	 * @param resId
	 * @return
	 */
	public static Bitmap readFromDrawable(Context context, int resId) {
		// Full decode of a resource; returns null if decoding throws.
		Resources res = context.getResources();
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeResource(res, resId);
		} catch (Throwable e) {
			LogUtil.e(TAG, "readFromDrawable e[" + e + "]");
			gc();
		}
		return bmp;
	}

	/**
	 * 获取Drawable
	 *
	 * @param context
	 * @param id
	 * @return
	 */
	public static Drawable getDrawable(Context context, int id) {
		// Setting bounds to the intrinsic size lets the drawable be drawn without further sizing.
		// Returns null if lookup throws.
		Drawable drawable = null;
		try {
			drawable = context.getResources().getDrawable(id);
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "getDrawable e[" + e + "]");
			gc();
		}
		return drawable;
	}

	/**
	 * 保存图片
	 *
	 * @param context
	 * @param saveBitmap
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String savePhoto(Context context, Bitmap saveBitmap) {
		// Writes a full-quality JPEG to external storage, asks the media scanner to index it and
		// shows a toast. The path is returned, or an empty string when the bitmap is null, storage
		// is not mounted or writing throws.
		String filepath = "";
		if (saveBitmap == null) {
			ToastUtil.show(context, "保存失败\nSaveBitmap == null");
			return filepath;
		}
		String storageState = Environment.getExternalStorageState();
		// Saving stops unless the state is MEDIA_MOUNTED.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(context, "SD卡不可用");
			return filepath;
		}

		String subFoderName = "";
		// Environment.DIRECTORY_DCIM exists from API 8, the first level above ECLAIR_MR1.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			subFoderName = Environment.DIRECTORY_DCIM;
		} else {
			subFoderName = "kuaileyunqi";
		}

		String subFoderPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + subFoderName;

		// The file name is the current time in milliseconds, so two saves in the same millisecond
		// would target the same file.
		String savePhotoName = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ subFoderName
				+ File.separator
				+ System.currentTimeMillis() + ".jpg";
		filepath = savePhotoName;
		try {

			File path = new File(subFoderPath);
			if (!path.exists()) {
				// Missing parent folders are created before the stream is opened.
				path.mkdirs();
			}
			File photofile = new File(savePhotoName);
			FileOutputStream fileOutputStream = new FileOutputStream(photofile);
			try {
				saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);

				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			Uri uri = Uri.parse("file://" + savePhotoName);
			// The scan broadcast makes the new file visible to gallery apps.
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			ToastUtil.show(context, "图片保存成功！");
		} catch (Throwable e) {
			e.printStackTrace();
			gc();
			filepath = "";
		}
		return filepath;
	}

	/* ==========调整到高度至与屏幕 进行 自适应==================== */

	/**
	 * 按最大像素数采样读取图片，并按EXIF方向旋转
	 *
	 * @param filePath
	 * @return
	 */
	public static Bitmap geAutoRotatedBitmap(String filePath, int height,
			int width) {
		// height times width serves only as a pixel budget, so the order of the two arguments does
		// not matter. The sampled decode is rotated by its EXIF orientation. Exceptions are
		// swallowed after gc, and whatever was decoded by then is returned.
		Bitmap bitmap = null;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, newOpts);// 此时返回bm为空

		// The flag is cleared before sampling so that the later decode produces pixels.
		newOpts.inJustDecodeBounds = false;

		LogUtil.d(TAG, "height|weight:" + height + "|" + width);
		// height*width is the pixel budget, with no side limit. Example: 4000x3000 with 1000x1000
		// samples by 4 to 1000x750.
		newOpts.inSampleSize = computeSampleSize(newOpts, -1, height * width);
		try {

			bitmap = BitmapFactory.decodeFile(filePath, newOpts);
			int degree = 0;
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			LogUtil.d(TAG, "orientation:" + orientation);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			// This guard matters because rotationBitmap returns null for 0 degrees.
			if (degree > 0) {
				bitmap = rotationBitmap(bitmap, degree);
				LogUtil.d(TAG, " try to rotate, orientation:" + orientation);
			}
		} catch (Throwable e) {
			gc();
		}
		return bitmap;
	}

	/**
	 * 图片按比例缩放到屏幕宽度
	 *
	 * @param filePath
	 * @return
	 */
	public static Bitmap getReqBitmap(Context context, String filePath) {
		// Decodes at full size, then scales to the screen width while keeping the aspect ratio.
		// For example, 720x1280 on a 1080-wide screen gives height 1280/720*1080 = 1920, a factor
		// of 1.5 on both axes. A failed decode throws inside the try, so null is returned.
		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(filePath);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			int newWidth = ScreenUtil.getScreenWidth(context);
			int newHeight = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * ScreenUtil
					.getScreenWidth(context));
			float scaleWidth = ((float) newWidth) / w;
			float scaleHeight = ((float) newHeight) / h;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		} catch (Throwable e) {
			e.printStackTrace();
			gc();
		}
		return bitmap;
	}

	/**
	 * 压缩图片并返回压缩后的路径
	 *
	 * @param srcPath
	 * @return
	 */
	public static String getPhotoPath(Context context, String srcPath,
			int height, int width) {
		// compressImage reports its own failures as null, which is returned as is; srcPath comes
		// back only if the call throws.
		String path = srcPath;
		try {
			// height is passed as reqWidth and width as reqHeight, with no extra rotation.
			path = compressImage(context, srcPath, height, width, 0);
		} catch (Throwable e) {
			e.printStackTrace();
			gc();
		}
		return path;
	}

	/**
	 * 获取资源图片实际大小
	 *
	 * @param context
	 * @param resId
	 * @return
	 */
	public static int getImageWidth(Context context, int resId) {
		// A bounds-only decode reads the size without allocating pixels; 0 is returned if it
		// throws.
		int width = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resId, options);
			width = options.outWidth;
		} catch (Throwable e) {
			gc();
		}
		LogUtil.i(TAG, "getImageWidth result[" + width + "]");
		return width;
	}

	/**
	 * 获取资源图片实际大小
	 *
	 * @param context
	 * @param resId
	 * @return
	 */
	public static int getImageHeight(Context context, int resId) {
		// Same bounds-only decode as getImageWidth, reading outHeight instead.
		int height = 0;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resId, options);
			height = options.outHeight;
		} catch (Throwable e) {
			gc();
		}
		LogUtil.i(TAG, "getImageHeight result[" + height + "]");
		return height;
	}

	/**
	 * 垃圾回收
	 */
	public static void gc() {
		// Logs, then asks the VM to collect; System.gc is only a request.
		LogUtil.i(TAG, "gc");
		System.gc();
	}

	/**
	 * 获取Path，非http(s)路径转换为file URI
	 *
	 * @param path
	 * @return
	 */
	public static String getPath(String path) {
		String ret = path;
		if (TextUtils.isEmpty(path)
				|| (!path.startsWith(URI_PREFIX_HTTP)
						&& !path.startsWith(URI_PREFIX_HTTPS)))
			ret = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(path);
		return ret;
	}

	/**
	 * 通用的显示配置
	 *
	 * @param imageId
	 * @return
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions(
			int imageId) {
		// imageId covers loading and failure but not an empty URI, unlike the three-id overload.
		DisplayImageOptions.Builder builder = getDefaultBuilder();
		if (imageId != 0) {
			builder.showImageOnLoading(imageId);
			builder.showImageOnFail(imageId);
		}
		return builder.build();
	}

	/***************************************图片旋转start***************************************/

	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

	/**
	 * Writes a JPEG at quality 70 through an 8 KiB buffer and returns compress's result. The
	 * stream is closed even if compress throws.
	 */
	private static boolean writeBitmapToFile(Bitmap bitmap, String outPath)
			throws IOException {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(outPath), 8 * 1024);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Deletes the file with the same name in the app cache directory, matching how getFielPath
	 * names its copies, rather than path itself. For example, "/sdcard/DCIM/a.jpg" deletes
	 * cacheDir/a.jpg. Returns false for an empty path or when that file is absent.
	 */
	public static boolean deleteTempFile(Context context, String path) {
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			File file2 = new File(context.getCacheDir() + File.separator
					+ file.getName());
			if (file2.exists()) {
				result = file2.delete();
			}
		}
		return result;
	}

	/**
	 * 将图片压缩、旋转后保存到应用缓存目录，返回缓存文件路径；源文件不存在时返回null
	 *
	 * @param context
	 * @param srcPath
	 */
	public static String getFielPath(Context context, String srcPath) {
		// Returns null when the source file is missing or context is null. Otherwise the image is
		// decoded sampled to about 480x480 and rotated upright. When no same-named copy exists
		// yet, the image is written into the app cache directory and the returned path points
		// there.
		if (!TextUtils.isEmpty(srcPath)) {
			File file = new File(srcPath);
			if (file.exists() && context != null) {
				try {// 最大不超过480*480
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(srcPath, options);

					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);

					ExifInterface exif = new ExifInterface(srcPath);
					// The raw orientation string is kept so that it can be copied unchanged onto a
					// copy that was not rotated.
					String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
					String cacheFileName = file.getName();
					File cacheFile = new File(context.getCacheDir()
							+ File.separator + cacheFileName);
					if (!cacheFile.exists()) {
						try {
							int degree = 0;
							int exif_orientation = exif.getAttributeInt(
									ExifInterface.TAG_ORIENTATION,
									ExifInterface.ORIENTATION_NORMAL);
							switch (exif_orientation) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								degree = 90;
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								degree = 180;
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								degree = 270;
								break;
							}
							if (degree > 0) {
								bitmap = rotationBitmap(bitmap, degree);
								LogUtil.d(TAG, " try to rotate, orientation:"
										+ orientation);
							}

							writeBitmapToFile(bitmap,
									cacheFile.getAbsolutePath());
							// The bitmap is recycled once it has been written, because nothing
							// reads it again.
							bitmap.recycle();

							ExifInterface newExif = new ExifInterface(
									cacheFile.getAbsolutePath());
							// The pixels are already turned, so a turned copy is tagged normal.
							newExif.setAttribute(
									ExifInterface.TAG_ORIENTATION, degree > 0 ? String.valueOf(ExifInterface.ORIENTATION_NORMAL) : orientation);
							// saveAttributes rewrites the EXIF data inside the cached file.
							newExif.saveAttributes();
							srcPath = cacheFile.getAbsolutePath();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (Throwable e) {
				}
			} else {
				srcPath = null;
			}
		}
		return srcPath;
	}

	/***************************************图片旋转end***************************************/

	/**
	 * 从图中截取正中间不超过width*height的部分，并回收原bitmap
	 *
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int width, int height) {
		// Crops the centre to at most width x height and recycles the source when a new bitmap
		// results. An input that already fits is returned unchanged, while null input or a
		// non-positive size gives null. For example, 1000x600 to 400x400 starts the crop at
		// (300,100). For 300x800 to 400x400, the width is clamped to 300 and the crop starts at y
		// 200.
		int xTopLeft = 0;
		if (bitmap != null && width > 0 && height > 0) {
			if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
				int yTopLeft;
				if (bitmap.getWidth() < width && bitmap.getHeight() > height) {
					yTopLeft = (bitmap.getHeight() - height) / 2;
					width = bitmap.getWidth();
				} else if (bitmap.getWidth() > width && bitmap.getHeight() < height) {
					xTopLeft = (bitmap.getWidth() - width) / 2;
					height = bitmap.getHeight();
					yTopLeft = 0;
				} else {
					xTopLeft = (bitmap.getWidth() - width) / 2;
					yTopLeft = (bitmap.getHeight() - height) / 2;
				}

				try {
					Bitmap result = Bitmap.createBitmap(bitmap, xTopLeft, yTopLeft,
							width, height);
					if (result != bitmap) {
						bitmap.recycle();
					}
					bitmap = result;
				} catch (Throwable e) {
					bitmap = null;
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Subclass of the library's ImageSize, so callers can build target sizes through ImageUtil and
	 * pass them straight to loadImage.
	 */
	public static class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

		public ImageSize(int width, int height) {
			super(width, height);
		}

		/**
		 * rotation is passed unchanged to the library's constructor.
		 */
		public ImageSize(int width, int height, int rotation) {
			super(width, height, rotation);
		}
	}

	/**
	 * Reads the size without decoding pixels and swaps width and height for 90- and 270-degree
	 * EXIF orientations, so the size matches the upright image. For example, 4000x3000 tagged
	 * ROTATE_90 gives 3000x4000. If any step throws, the result is 0x0.
	 */
	public static ImageSize getImageSize(String file) {
		ImageSize imageSize;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);

			ExifInterface exif = new ExifInterface(file);
			int exif_orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (exif_orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
			case ExifInterface.ORIENTATION_ROTATE_270:
				imageSize = new ImageSize(options.outHeight, options.outWidth);
				break;
			default:
				imageSize = new ImageSize(options.outWidth, options.outHeight);
				break;
			}
		} catch (Throwable e) {
			LogUtil.e(TAG, "getImageSize e[" + e + "]");
			imageSize = new ImageSize(0, 0);
		}
		return imageSize;
	}
}
