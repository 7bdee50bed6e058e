package melvadex.subwayrouteplanner_free.common.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
	/**
	 * This is bound to the main looper at class load, so the class can be loaded from any thread.
	 */
	private final static Handler sMainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * getMainHandler
	 * @return main thread handler 
	 */
	public static Handler getMainHandler() {
		return sMainHandler;
	}
	
	/**
	 * Is it main thread?
	 * @return true if main
	 */
	public static boolean isMain() {
		return Thread.currentThread() == sMainHandler.getLooper().getThread();
	}
	
	/**
	 * Post runnable to main thread
	 * @param r runnable
	 */
	public static void postToMain(Runnable r) {
		sMainHandler.post(r);
	}
	
	/**
	 * Post runnable to main thread after a delay
	 * @param r runnable
	 * @param time delay in milliseconds
	 */
	public static void postToMainDelayed(Runnable r, long time) {
		sMainHandler.postDelayed(r, time);
	}
	
	/**
	 * If it is called in main thread, it executes runnable
	 * 
	 * otherwise, posts the runnable to the queue
	 * @param r runnable
	 */
	public static void runOrPostIfNotMain(Runnable r) {
		// On the main thread this runs before returning; elsewhere it runs later.
		if (isMain())
			r.run();
		else
			postToMain(r);
	}
	
	/**
	 * Remove runnable from the queue
	 * @param r runnable
	 */
	public static void removeCallbacksFromMain(Runnable r) {
		// This removes every pending post of this exact Runnable instance, delayed ones included.
		sMainHandler.removeCallbacks(r);
	}
}
