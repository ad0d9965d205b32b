/*
 * Two-level in-memory bitmap cache keyed by "className-url" strings. Bitmaps are held in a
 * per-instance LinkedHashMap ordered by access. When that map grows past HARD_CACHE_CAPACITY, its
 * least recently accessed entry moves into a static map of SoftReferences shared by every
 * instance, and its URL is dropped from CommonConstant.cacheImgUrlList. Lookups try the hard map
 * first and promote live soft entries back into it.
 */
package com.syvinia.util.loadImage;

import android.graphics.Bitmap;

import com.syvinia.common.CommonConstant;
import com.syvinia.util.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 第一步，在内存中进行cache hashMap为cache的主体，采取lruCache的机制 LRU (least recently usedcache)
 * 当cache数量超过上限时，最近不经常被使用的那个被remove掉
 * 当hashMap超过指定容量后，hashMap最久未被使用的那个图形会被加入到softBitmapCache中
 * 当调用get()时，如果hashMap存放的cache已经被回收了，那么hashMap中将会将该项remove掉
 */
public class ImageMemoryCache {

    private static final int HARD_CACHE_CAPACITY = CommonConstant.HARD_CACHE_CAPACITY;
    // soft 使用Bitmap对象的软引用soft reference of Bitmap
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
            HARD_CACHE_CAPACITY / 2);

    // 使用了hashmap来进行缓存图片，bitmaps can be cached in memory
    private HashMap<String, Bitmap> hashMap = new LinkedHashMap<String, Bitmap>(
            HARD_CACHE_CAPACITY / 2, 0.75f, true) {

        // 当hashmap中cache的数量超过了HARD_CACHE_CAPACITY的时候，
        // 将会把最近最久缓存的那个Bitmap项remove掉并转由softbitmapcache管理
        @Override
        protected boolean removeEldestEntry(
                Map.Entry<String, Bitmap> eldest) {
            // LinkedHashMap calls this after each put. With a capacity of 20, adding a 21st key
            // evicts the least recently accessed one. Keys must contain a hyphen, because data[1]
            // is read.
            if (size() > HARD_CACHE_CAPACITY) {
                String[] data = eldest.getKey().split("-", 2);
                String className = data[0];
                String url = data[1];
                // Takes the same lock as addUrlToCacheList and removes only the first matching URL
                // in that class's list.
                synchronized (CommonConstant.cacheImgUrlList) {
                    List<String> urlCacheList = CommonConstant.cacheImgUrlList
                            .get(className);
                    if (urlCacheList != null && urlCacheList.size() > 0) {
                        for (int i = 0; i < urlCacheList.size(); i++) {
                            if (!StringUtil.isNull(urlCacheList.get(i))
                                    && urlCacheList.get(i).equals(url)) {
                                urlCacheList.remove(i);
                                break;
                            }
                        }
                    }
                }
                // Entries push-out of hashMap will be placed to assistant
                // cache, it
                // will be collected before OOM exception
                softBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(
                        eldest.getValue()));
                // Returning true makes LinkedHashMap drop the eldest entry, which has already been
                // copied into softBitmapCache.
                return true;
            } else
                return false;
        }
    };

    /**
     * 添加URL到相应的缓存集合中
     * 
     * @param className
     * @param url
     */
    public void addUrlToCacheList(String className, String url) {
        // Appends without checking for duplicates, so one URL can be listed several times; each
        // eviction removes a single occurrence.
        synchronized (CommonConstant.cacheImgUrlList) {
            List<String> urlCacheList = CommonConstant.cacheImgUrlList
                    .get(className);

            if (urlCacheList == null) {
                urlCacheList = new ArrayList<String>();
            }

            urlCacheList.add(url);
            CommonConstant.cacheImgUrlList.put(className, urlCacheList);
        }
    }

    /**
     * 从cache中获取
     * 
     * @param url
     * @return
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;
        // First try the hard reference cache
        if (hashMap != null && hashMap.size() > 0) {
            synchronized (hashMap) {
                try {
                    bitmap = hashMap.get(url);
                    if (bitmap != null) {
                        hashMap.remove(url);
                        hashMap.put(url, bitmap);
                        return bitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Then try the soft reference cache
        if (softBitmapCache != null && softBitmapCache.size() > 0) {
            SoftReference<Bitmap> bitmapReference = softBitmapCache.get(url);
            if (bitmapReference != null) {
                // Promoting adds an entry to hashMap, which can push another key out to the soft
                // cache. The soft entry for this url itself stays where it is.
                synchronized (hashMap) {
                    try {
                        bitmap = bitmapReference.get();
                        if (bitmap != null) {
                            // Bitmap found in soft cache
                            hashMap.remove(url);
                            hashMap.put(url, bitmap);
                            return bitmap;
                        } else {
                            // Soft reference has been Garbage Collected
                            hashMap.remove(url);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 在缓存加入
     * 
     * @param url
     * @param bitmap
     */
    public void addBitmapToCache(String url, Bitmap bitmap) {
        // Null bitmaps are ignored. A put past capacity triggers removeEldestEntry.
        if (bitmap != null) {
            synchronized (hashMap) {
                hashMap.put(url, bitmap);
            }
        }
    }

    /**
     * 删除内存中的图形缓存
     * 
     * @param url
     */
    public void deleteBitmapFromCache(String url) {
        synchronized (hashMap) {
            if (hashMap.containsKey(url)) {
                if (hashMap.get(url) != null) {
                    // The bitmap is recycled before it is removed, so any other holder of this
                    // Bitmap is left with a recycled object.
                    hashMap.get(url).recycle();
                    hashMap.remove(url);
                }
            }
        }

        // The soft entry is recycled and removed only while its referent is still alive; an entry
        // whose reference was already cleared stays in the map.
        if (softBitmapCache.containsKey(url)) {
            if (softBitmapCache.get(url).get() != null) {
                softBitmapCache.get(url).get().recycle();
                softBitmapCache.remove(url);
            }
        }
    }

}
