/*
 * Sends statistics and error events to the server through ErrorLogRequest, each on a shared cached
 * thread pool, so callers return at once. Each event gets a new request object.
 */
package com.tallerel.sdk.common.monitor;

import com.tallerel.sdk.api2.ErrorLogRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计上报
 * 
 *
 */
public class StatisticsReporter {

	private static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 统计上报
	 * 
	 * @param itemid 上报项
	 */
	public static void reportItem(int itemid) {
		// Uses data id "0" and an empty description, the same values CrashHandler would use apart
		// from its log text.
		reportEvent(itemid, "0", "");
	}

	/**
	 * 统计上报
	 * 
	 * @param itemid 上报项
	 * @param dataid 业务标识
	 * @param descr 描述信息
	 */
	public static void reportEvent(final int itemid, final String dataid, final String descr) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Failures are only printed: there is no retry, and the pool thread stays usable
				// for later events.
				try {
					ErrorLogRequest statisticTask = new ErrorLogRequest();
					statisticTask.reportError(itemid, dataid, descr);
				}catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}
