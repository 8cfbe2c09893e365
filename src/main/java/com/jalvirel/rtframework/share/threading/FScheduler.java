/*
 * Runs jobs again and again on a named scheduled pool with a fixed delay, counted from the end of
 * one run to the start of the next, after wrapping each job through FJob.getProtectJob.
 */
package com.jalvirel.rtframework.share.threading;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FScheduler
{
	public FScheduler(int corePoolSize, String name)
	{
		m_sch = ExecutorUtil
				.newScheduledExecutor(corePoolSize, name);
	}
	public ScheduledFuture<?> scheduleAtFixedDelay(Runnable job, int initDelay, int delay, TimeUnit unit)
	{
		return m_sch.scheduleWithFixedDelay(FJob.getProtectJob(job), initDelay, delay, unit);
	}
	ScheduledExecutorService m_sch;
}
