package com.example.baselibrary.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public final class DiskCacheUtils {
	/**
	 * Holds only static helpers, so it cannot be created.
	 */
	private DiskCacheUtils(){
		
	}
	/**
	 * Finds cached image on disc cache for incoming uri
	 * @param uri image uri
	 * @param discCache for disc cache
	 * @return Cached image file;null if not found
	 */
	public static File findInCache(String uri,DiskCache discCache){
		File image=discCache.get(uri);
		// A file returned by the cache counts as a hit only if it still exists on disk.
		return image!=null&&image.exists()?image:null;
	}
	/**
	 * Remove image on uri
	 * @param uri image uri
	 * @param discCache for disc cache
	 * @return true if the cached file was deleted
	 */
	public static boolean removeFromCache(String uri,DiskCache discCache){
		File image=discCache.get(uri);
		// Returns false when nothing is cached, the file is gone, or the delete fails.
		return image!=null&&image.exists()&&image.delete();
	}
}
