/*
 * Sets up the app-wide ImageLoader singleton. It must run once before any displayImage call, since
 * ImageLoader rejects use before init. Its options become the defaults for calls that pass none,
 * showing img_loading both while loading and on failure.
 */
package yu.ji.layout.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

import yu.ji.layout.R;
import yu.ji.layout.YuConfigPreferen;

public class ImageLoaderHelper {

    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.img_loading).showImageOnLoading(R.drawable.img_loading).build();
        // Connect timeout is 5,000 ms and read timeout 30,000 ms. Files go without a size limit to
        // the folder from YuConfigPreferen, and decoded bitmaps go to a 2 MB (2,097,152-byte) LRU
        // cache, stored as RGB_565 at 2 bytes per pixel.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).discCache(new UnlimitedDiscCache(new File(YuConfigPreferen.getInstance().getImagePath()))).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);
    }

}
