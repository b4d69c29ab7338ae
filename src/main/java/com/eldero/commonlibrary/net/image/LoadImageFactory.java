/*
 * Sets up and drives Universal Image Loader for views that show remote or drawable images. A
 * single shared instance extends ImageLoader, so callers use it both to set up the loader and to
 * display images. getImageLoaderConfiguration returns a configuration builder that the caller must
 * build and pass to init before any display call, as ImageLoader requires. Each displayImage call
 * reuses one cached DisplayImageOptions.Builder, sets its displayer, disk caching and placeholders
 * for that request, and then builds a snapshot of the options for the load.
 */
package com.eldero.commonlibrary.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class LoadImageFactory extends ImageLoader{
	/**
	 * Created eagerly when the class loads, so getInstance's null check only guards against the
	 * field being cleared.
	 */
	private static volatile LoadImageFactory instance=new LoadImageFactory();
	/**
	 * Built lazily on the first displayImage call and then mutated again on every call, so options
	 * from one call carry over until the next call overwrites them.
	 */
	private DisplayImageOptions.Builder builder;
	private LoadImageFactory() {
	}
	public static LoadImageFactory getInstance(){
		if (instance==null){
			synchronized (LoadImageFactory.class){
				if (instance==null){
					instance=new LoadImageFactory();
				}
			}
		}
		return instance;
	}

	/**
	 * The disk cache lives at localCachePath, and files there are named by the MD5 of the image
	 * URI. The memory cache holds bitmaps weakly, keeps one size per URI and takes load tasks in
	 * FIFO order.
	 */
	public ImageLoaderConfiguration.Builder getImageLoaderConfiguration(Context context,String localCachePath){
		ImageLoaderConfiguration.Builder builder=new ImageLoaderConfiguration.Builder(context);
		builder.diskCache(new UnlimitedDiskCache(new File(localCachePath)));
		builder.threadPriority(Thread.NORM_PRIORITY);
		builder.denyCacheImageMultipleSizesInMemory();
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		builder.tasksProcessingOrder(QueueProcessingType.FIFO);
		builder.memoryCache(new WeakMemoryCache()); // You can pass your own memory cache implementation/你可以通过自己的内存缓存实现
		return builder;
	}

	/**
	 * Cached images are scaled exactly to the target size, rotated by their EXIF data, and decoded
	 * as RGB_565, which uses two bytes per pixel instead of four.
	 */
	public DisplayImageOptions.Builder getDisplayBuilder(){
		DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder;
	}

	/**
	 *显示从网络加载的图片
	 */
	public void displayImage(String url, ImageView imageView, int radiu, @DrawableRes int loddingImg, @DrawableRes int failedImg){
		if (builder==null){
			builder=getDisplayBuilder();
		}
		// A positive radius gives rounded corners capped at 255, so 300 becomes 255. Zero or a
		// negative radius gives a 1000 ms fade-in instead.
		if (radiu>0){
			builder.displayer(new RoundedBitmapDisplayer(radiu > 255 ? 255 : radiu));
		}else{
			builder.displayer(new FadeInBitmapDisplayer(1000));
		}
		if (url==null){
			// Replacing null with an empty string keeps startsWith from failing, and the loader
			// then shows failedImg for the empty URI.
			url="";
		}
		// Images loaded from drawable resources are not copied into the disk cache. Every other
		// URI is cached on disk.
		builder.cacheOnDisk(!url.startsWith("drawable:"));
		builder.showImageForEmptyUri(failedImg);//设置图片Uri为空或是错误的时候显示的图片
		builder.showImageOnFail(failedImg);//设置图片加载或解码过程中发生错误显示的图片
		builder.showImageOnLoading(loddingImg);//设置图片加载期间显示的图片

		displayImage(url,imageView,builder.build());
	}
	/**
	 *显示从网络加载的图片
	 */
	public void displayImage(String url, ImageView imageView, boolean isCircle, @DrawableRes int loddingImg, @DrawableRes int failedImg){
		// A circle is requested as the largest radius, 255, and a non-circle as 0, which selects
		// the fade-in displayer.
		displayImage(url, imageView, isCircle ? 255 : 0, loddingImg, failedImg);
	}
}
