/*
 * Pairs a scheduled executor that only keeps time with a job executor that does the work. Each
 * scheduled or periodic tick runs a small Runnable that submits the real job, wrapped by
 * FJob.getProtectJob, to m_jobExecutor, so the scheduler thread is held only for the hand-off.
 */
package com.jalvirel.rtframework.share.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduleSubmiter
{
	public ScheduleSubmiter(int corePoolSize, String scheduler, String exe)
	{
		this(corePoolSize, scheduler, ExecutorUtil
				.newCachedThreadPoolExecutor(exe));
	}
	public ScheduleSubmiter(int corePoolSize, String scheduler,
			ExecutorService exe) {
		m_schExcutor = ExecutorUtil.newScheduledExecutor(corePoolSize,
				scheduler);
		m_jobExecutor = exe;
	}
	public ScheduleSubmiter(ScheduledExecutorService sch, String exe)
	{
		m_schExcutor = sch;
		m_jobExecutor = ExecutorUtil.newCachedThreadPoolExecutor(exe);
	}
	public ScheduledFuture<?> schedule(Runnable job, int delay, TimeUnit timeUnit)
	{
		return m_schExcutor.schedule(submitJob(job), delay, timeUnit);
	}
	/**
	 * Each tick only submits, so a slow run does not hold back later ticks; with a multi-threaded
	 * job executor, runs can overlap.
	 */
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable job, int initDelay, int delay, TimeUnit unit)
	{
		return m_schExcutor.scheduleAtFixedRate(submitJob(job), initDelay, delay, unit);
	}
	Runnable submitJob(final Runnable job) {
		return new Runnable() {
			public void run() {
				ScheduleSubmiter.this.m_jobExecutor.submit(FJob.getProtectJob(job));
			}
		};
	}
	public void submit(Runnable job) {
		m_jobExecutor.submit(FJob.getProtectJob(job));
	}
	/**
	 * Public because JobList reads it directly to run its drains.
	 */
	public ExecutorService m_jobExecutor;
	ScheduledExecutorService m_schExcutor;
}
