/*
 * Loads bitmaps into image views through a memory cache, then a file cache, then a network
 * download, with fetches run on a fixed thread pool and results handed back through a Handler.
 * addTask shows a memory hit at once; otherwise it registers the view in taskMap under a group
 * key, the URL text before the first "-". doTask(sign) later submits one fetch per view registered
 * in that group. Each view's tag holds either its URL or a LoadImageCacheMode carrying a callback,
 * and the handler checks that tag so a view rebound to another URL is not given the old image.
 */
package com.syvinia.util.loadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvinia.common.CommonConstant;
import com.syvinia.util.ImageTools;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 图片加载，自定义缓存
 */
public class LoadImageCache {
    private Context mcontext;
    //线程池
    private ExecutorService executorService;
    /**
     * Multiplied by the processor count in the constructor, so a 4-core device gets a pool of 5 *
     * 4 = 20 threads.
     */
    private int POOL_SIZE = 5;// 默认线程池大小
    /**
     * Group key (URL prefix before the first "-") mapped to view hash-code strings and the views
     * still waiting for a download; addTask and doTask lock on this map while they use it.
     */
    private Map<String, Map<String, View>> taskMap;
    private ImageFileCache imageFileCache;
    private ImageMemoryCache imageMemoryCache;
    /**
     * Holds the mode object built by the most recent addTask that had a callback; it is shared by
     * every call on this instance.
     */
    private LoadImageCacheMode loadImageCacheMode;
    /**
     * One-shot scaling: while true, the next plain-URL bitmap the handler shows is zoomed to
     * bitWight x bitHigh, and then the flag is cleared.
     */
    private boolean whetherSite = false;
    private int bitWight = 0;
    private int bitHigh = 0;

    public LoadImageCache() {
        int cpuNums = Runtime.getRuntime().availableProcessors();
        executorService = Executors.newFixedThreadPool(POOL_SIZE * cpuNums);
        imageMemoryCache = new ImageMemoryCache();
        imageFileCache = new ImageFileCache();
        taskMap = new HashMap<String, Map<String, View>>();
    }

    /**
     * Arms or disarms the one-shot scaling used in TaskHandler; call it before the load whose
     * result should be scaled.
     */
    public void SiteImageSize(Context context, boolean site, int wight, int high) {
        this.mcontext = context;
        this.whetherSite = site;
        this.bitWight = wight;
        this.bitHigh = high;
    }


    /**
     * 显示一张图片，加入到任务workList中
     *
     * @param url
     * @param imageView
     */
    public void addTask(String url, ImageView imageView) {
        // With no callback, the view's tag becomes the plain URL string.
        addTask(url, imageView, null);
    }

    /**
     * 显示一张图片，首先在内存缓存中获取，没有则添加到任务workList中
     *
     * @param url
     * @param imageView
     * @param callback
     */
    public void addTask(String url, ImageView imageView, ImageCallback callback) {
        if (imageView == null || TextUtils.isEmpty(url))
            return;
        // The tag is set before the cache lookup so that a later handler callback can tell whether
        // this view still wants this URL.
        if (callback != null) {
            loadImageCacheMode = new LoadImageCacheMode();
            loadImageCacheMode.setCallback(callback);
            loadImageCacheMode.setImageUrl(url);
            imageView.setTag(loadImageCacheMode);
        } else {
            imageView.setTag(url);
        }
        // Memory lookups use the whole URL, group prefix included, as the key.
        Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);//内存中获取bitmap
        if (bitmap != null) {
            if (callback != null) {//调用接口
                callback.imageLoaded(imageView, bitmap, loadImageCacheMode);
            } else {
                if (imageView instanceof ImageView) {//图片控件
                    imageView.setImageBitmap(bitmap);
                }
            }
        } else if (taskMap != null) {//内存中没有，加入任务列表等待下载
            String key_activity = url.split("-")[0];
            synchronized (taskMap) {
                Map<String, View> imageMap;
                if (!taskMap.containsKey(key_activity)) {
                    imageMap = new HashMap<String, View>();
                } else {
                    imageMap = taskMap.get(key_activity);
                }
                // A view is keyed by its hash code as a decimal string, so adding the same view
                // again in one group keeps only the first entry.
                String mapKey = Integer.toString(imageView.hashCode());
                if (!imageMap.containsKey(mapKey)) {
                    imageMap.put(mapKey, imageView);
                    taskMap.put(key_activity, imageMap);
                }
            }
        }
    }

    /*方法：移除一个类的下载任务*/
    public void removeTask(String sign, ImageView img) {
        // Uses the same hash-string key as addTask, so the view is removed from group sign no
        // matter which URL it was queued with.
        if (taskMap != null) {
            Map<String, View> imageMap = taskMap.get(sign);
            if (imageMap != null && imageMap.size() > 0) { //当前activity没有完成图片下载也能获取,退出activity时清除显示图片的view
                if (imageMap.containsKey(Integer.toString(img.hashCode()))) {
                    imageMap.remove(Integer.toString(img.hashCode()));
                    taskMap.put(sign, imageMap);
                }
            }
        }
    }

    /*方法：执行一个类的下载任务*/
    public void doTask(String sign) {
        if (taskMap != null && taskMap.size() > 0) {
            synchronized (taskMap) {
                Map<String, View> imageMap = taskMap.get(sign);
                if (imageMap != null && imageMap.size() > 0) {
                    Collection<View> collection = imageMap.values();
                    for (View view : collection) {
                        if (view == null) {
                            continue;
                        }
                        String url = null;
                        // The URL is read from the view's current tag, not from the time addTask
                        // ran, so a view rebound since then downloads its latest URL.
                        Object object = view.getTag();
                        if (object instanceof LoadImageCacheMode) {
                            url = ((LoadImageCacheMode) object).getImageUrl();
                        } else {
                            url = String.valueOf(object);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // Each fetch is submitted with no direct callback; a callback reaches
                            // the handler only through a LoadImageCacheMode tag.
                            loadImage(url, view, sign);
                        }
                    }
                }
            }
        }
    }

    /***
     * 图片下载
     *
     * @param url
     * @param img
     */
    public void loadImage(String url, View img, String sign) {
        loadImage(url, img, null, sign);
    }

    /***
     * 图片下载
     *
     * @param url
     * @param img
     */
    public void loadImage(String url, View img, ImageCallback callback, String sign) {
        // TaskHandler is built on the calling thread, so that thread needs a Looper, and
        // handleMessage runs on it rather than on the pool thread.
        executorService.submit(new TaskWithResult(new TaskHandler(url, img, callback, sign), url));
    }

    /**
     * The String form is used for a callback passed straight to loadImage; the mode form is used
     * for a callback stored in the view's tag by addTask.
     */
    public interface ImageCallback {
        public void imageLoaded(ImageView img, Bitmap imageBitmap, String imageUrl);

        public void imageLoaded(ImageView img, Bitmap imageBitmap, LoadImageCacheMode imageMode);
    }

    //TaskHandler class
    private class TaskHandler extends Handler {
        private View img;
        private String url;
        private ImageCallback callback;
        private String sign;

        public TaskHandler(String u, View i, ImageCallback c, String s) {
            url = u;
            img = i;
            callback = c;
            sign = s;
        }

        /**
         * msg.obj is the bitmap from getBitmap, or null when every cache level missed.
         */
        @Override
        public void handleMessage(Message msg) {
            Object object = img.getTag();
            if (object instanceof LoadImageCacheMode) {
                LoadImageCacheMode imageMode = (LoadImageCacheMode) object;
                // The callback fires only if the tag still names this URL, but the view is removed
                // from its group either way.
                if (url.equals(imageMode.getImageUrl())) {
                    imageMode.getCallback().imageLoaded((ImageView) img, (Bitmap) msg.obj, imageMode);
                }
                if (taskMap != null) {
                    Map<String, View> imageMap = taskMap.get(sign);
                    if (imageMap != null && imageMap.size() > 0) { //当前activity没有完成图片下载也能获取,退出activity时清除显示图片的view
                        if (imageMap.containsKey(Integer.toString(img.hashCode()))) {
                            imageMap.remove(Integer.toString(img.hashCode()));
                            taskMap.put(sign, imageMap);
                        }
                    }
                }
            } else if (object instanceof String) {
                // A callback passed directly is invoked with no URL comparison, even when the
                // bitmap is null.
                if (callback != null) {
                    callback.imageLoaded((ImageView) img, (Bitmap) msg.obj, url);
                } else {
                    String obj = String.valueOf(object);
                    if (obj.equals(url)) {
                        if (msg.obj != null) {
                            Bitmap bitmap = (Bitmap) msg.obj;
                            if (bitmap != null) {
                                if (img instanceof ImageView) {
                                    if (whetherSite) {
                                        ((ImageView) img).setImageBitmap(ImageTools.zoomBitmap(bitmap,
                                                bitWight, bitHigh));
                                        // Cleared here, so only one image is scaled per
                                        // SiteImageSize call.
                                        whetherSite = false;
                                    } else {
                                        ((ImageView) img).setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }
                    }
                }
                // Removing the entry after delivery leaves only pending views in the group, so a
                // repeated doTask does not fetch this view again.
                if (taskMap != null) {
                    Map<String, View> imageMap = taskMap.get(sign);
                    if (imageMap != null && imageMap.size() > 0) { //当前activity没有完成图片下载也能获取,退出activity时清除显示图片的view
                        if (imageMap.containsKey(Integer.toString(img.hashCode()))) {
                            imageMap.remove(Integer.toString(img.hashCode()));
                            taskMap.put(sign, imageMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加入任务
     */
    private class TaskWithResult implements Callable<String> {
        private String url;
        private Handler handler;

        public TaskWithResult(Handler handler, String url) {
            this.url = url;
            this.handler = handler;
        }

        /**
         * Runs on a pool thread where getBitmap may block on file or network I/O, then posts the
         * bitmap as a what-0 message to the handler's thread.
         */
        @Override
        public String call() throws Exception {
            Message message = handler.obtainMessage(0, getBitmap(url));
            handler.sendMessage(message);
            return url;
        }
    }


    /**
     * 删除缓存内存及sd卡
     *
     * @param url
     */
    public void deleteImageCache(String url) {
        // Removes the image from both the memory and the file cache.
        imageMemoryCache.deleteBitmapFromCache(url);
        imageFileCache.deleteImage(url);
    }

    /**
     * 删除内存
     *
     * @param url
     */
    public void deleteImageMemoryCache(String url) {
        imageMemoryCache.deleteBitmapFromCache(url);
    }

    /**
     * 获取bitmap
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        // The URL must contain a "-": index 1 of the limit-2 split is the part after the first
        // "-", and without one the index does not exist and the call throws.
        String key_activity = url.split("-")[0];
        String url_img = url.split("-", 2)[1];
        // 从缓存中获取图片，内存取
        Bitmap bitmap = imageMemoryCache.getBitmapFromCache(url);
        //本地取
        if (bitmap == null) {
            bitmap = imageFileCache.getBitmap(url);
            if (bitmap == null) {
                // The network is tried only when this flag is set; otherwise a double miss returns
                // null.
                if (CommonConstant.NET_FLAG) {//网络取
                    bitmap = ImageGetForHttp.downloadBitmap(url);
                    if (bitmap != null) {
                        // A downloaded image goes into both the memory and the file caches, and
                        // its unprefixed URL is recorded under its group.
                        imageMemoryCache.addBitmapToCache(url, bitmap);
                        // 保存图片到sd卡
                        imageFileCache.saveBmpToSd(bitmap, url);
                        imageMemoryCache.addUrlToCacheList(key_activity, url_img);
                    }
                }
            } else {
                // 保存图片到内存中去
                imageMemoryCache.addBitmapToCache(url, bitmap);
                // A file-cache hit is copied into memory so the next addTask finds it there.
                imageMemoryCache.addUrlToCacheList(key_activity, url_img);
            }
        }
        return bitmap;
    }

}
