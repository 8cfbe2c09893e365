package com.jalvirel.rtframework.share.threading;

import com.jalvirel.rtframework.share.log.FLog;

/**
 * A job wrapped so that a throwable is logged instead of ending the thread or the schedule.
 */
public class FJob {
	public static Runnable getProtectJob(final Runnable job) {
		return new Runnable() {
			public void run() {
				try {
					job.run();
				} catch (Throwable t) {
					FLog.assertException(t);
				}
			}
		};
	}
}
