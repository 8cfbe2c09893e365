/*
 * Batches elements added from any thread and passes them to an IJobRunner as arrays of
 * m_clsElement. The first add to claim m_bMark starts a drain, either delayed through
 * ScheduleSubmiter or at once on an executor; later adds only flag another pass. The drain repeats
 * until the queue is empty and no pass is flagged, then releases the mark.
 */
package com.jalvirel.rtframework.share.threading;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class JobList<E>
{
	MyListQueue<E> m_q = new MyListQueue();
	volatile JobMark m_bMark = new JobMark();
	volatile JobMark m_bRunning1 = new JobMark();

	private ScheduleSubmiter m_scheduler;
	private int m_nDelay = -1;
	Executor m_exec = null;
	private TimeUnit m_timeUnit = null;
	IJobRunner<E> m_runner;
	Class<E> m_clsElement;
	Logger m_logger;
	long m_lPrevCheck = 0;

	public JobList(Logger logger, ScheduleSubmiter scheduler, IJobRunner<E> runner,
			Class<E> cls, int delay, TimeUnit unit)
	{
		m_lPrevCheck = System.currentTimeMillis();
		m_scheduler = scheduler;
		m_runner = runner;
		m_clsElement = cls;
		m_nDelay = delay;
		m_timeUnit = unit;
		m_logger = logger;
	}
	public JobList(Logger logger, ScheduleSubmiter scheduler, IJobRunner<E> runner,
			Class<E> cls)
	{
		this(logger, scheduler.m_jobExecutor, runner, cls);
	}
	public JobList(ScheduleSubmiter scheduler, IJobRunner<E> runner,
			Class<E> cls, int delay, TimeUnit unit)
	{
		this(null, scheduler, runner, cls, delay, unit);
	}
	public JobList(Logger logger, Executor exec, IJobRunner<E> runner, Class<E> cls)
	{
		m_lPrevCheck = System.currentTimeMillis();
		m_exec = exec;
		m_runner = runner;
		m_clsElement = cls;
		m_logger = logger;
	}
	public JobList(Executor exec, IJobRunner<E> runner, Class<E> cls)
	{
		this(null, exec, runner, cls);
	}
	public JobList(ScheduleSubmiter scheduler, IJobRunner<E> runner,
			Class<E> cls)
	{
		this(null, scheduler, runner, cls);
	}
	private void doJobs(E[] es)
	{
		try {
			m_runner.run(es);
		}
		catch (Throwable t)
		{
			if (m_logger != null) {
				m_logger.error("JobList.doJobs: cause exception: " + t);
			}
		}
	}
	private void doRun()
	{
		// If add holds m_bMark, this just flags one extra pass for realRun; if the mark is free,
		// as after enforeRun alone, this claims it so that realRun's final checkAgain releases it.
		m_bMark.checkUsing();
		// m_bRunning1 lets only one thread run realRun; a doRun that arrives meanwhile flags it
		// and returns, and the holder loops once more.
		if (m_bRunning1.checkUsing()) {
			do
			{
				realRun();
			} while (m_bRunning1.checkAgain());
		}
		return;
	}
	private void realRun()
	{
		// The final checkAgain releases m_bMark, so any add after it claims the mark and starts a
		// fresh drain.
		do {
			try {
				E[] es = m_q.removeAll(m_clsElement);
				if (es.length > 0) {
					doJobs(es);
				}
			}
			catch (Throwable t) {
				// A failure with nothing queued and no pass flagged ends the drain quietly; that
				// checkAgain has already released the mark.
				if ((m_q.size() == 0) && (!m_bMark.checkAgain())) {
					return;
				}
				throw t;
			}
		} while ((m_q.size() != 0) || (m_bMark.checkAgain()));
	}
	public void add(E e)
	{
		add(e, false, null);
	}
	public void add(E e, boolean log, String who)
	{
		m_q.add(e);
		if ((log) && (m_logger != null))
		{
			int n = m_q.size();
			long l = System.currentTimeMillis();
			// Warns at most once per 10 s while 100 or more are queued: a warning at 12,000 ms
			// holds off the next until after 22,000 ms.
			if ((n >= 100) && (l - m_lPrevCheck > 10000L))
			{
				m_lPrevCheck = l;
				m_logger.warn(who + ".add  JobList.size: " + n);
			}
		}
		if (m_bMark.checkUsing())
		{
			// A positive delay lets elements added meanwhile join one batch; the executor-only
			// constructors leave m_nDelay at -1, so the drain runs at once.
			if ((m_scheduler != null) && (m_nDelay > 0)) {
				m_scheduler.schedule(getRunJob(), m_nDelay, m_timeUnit);
			} else {
				executeNow();
			}
		}
		else
		{
			if (isExceedSize()) {
				executeNow();
			}
		}
	}
	public void enforeRun()
	{
		executeNow();
	}
	void executeNow()
	{
		if (m_exec != null) {
			m_exec.execute(getRunJob());
		} else if (m_scheduler.m_jobExecutor != null) {
			m_scheduler.m_jobExecutor.execute(getRunJob());
		}
	}
	boolean isExceedSize() {
		return false;
	}
	Runnable getRunJob() {
		return new Runnable() {
			public void run() {
				doRun();
			}
		};
	}
	public void setDelay(int delay)
	{
		m_nDelay = delay;
	}

	public int size()
	{
		return m_q.size();
	}
}
