/*
 * Creates java.util.concurrent executors and Netty HashedWheelTimers whose threads are named from
 * the given pattern.
 */
package com.jalvirel.rtframework.share.threading;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.util.HashedWheelTimer;

/**
 * Every factory passes the given name through the same ThreadFactoryBuilder chain and uses the result as the pool's
 * ThreadFactory.
 */
public class ExecutorUtil
{
	/**
	 * The name is a String.format pattern that takes the thread's index starting at 0, so "io-%d"
	 * gives io-0, io-1 and so on; with no specifier, all threads share one name.
	 */
	public static ExecutorService newCachedThreadPoolExecutor(String name)
	{
		return Executors
				.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(name).build());
	}

	/**
	 * Keeps exactly nthreads threads behind an unbounded queue; nthreads of 0 or less throws
	 * IllegalArgumentException.
	 */
	public static ExecutorService newFixedThreadPoolExecutor(int nthreads,
			String name) {
		return Executors.newFixedThreadPool(nthreads, new ThreadFactoryBuilder()
				.setNameFormat(name).build());
	}

	public static ScheduledExecutorService newScheduledExecutor(int nthreads,
			String name) {
		return Executors.newScheduledThreadPool(nthreads, new ThreadFactoryBuilder().setNameFormat(
				name).build());
	}

	public static ExecutorService newSingleThreadExecutor(String name) {
		return Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(name)
				.build());
	}

	public static ScheduledExecutorService newSingleThreadScheduledExecutor(
			String name) {
		return Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder()
				.setNameFormat(name).build());
	}

	public static HashedWheelTimer newTimer(String name)
	{
		return new HashedWheelTimer(new ThreadFactoryBuilder().setNameFormat(name)
				.build());
	}

	/**
	 * Ticks every 100 ms; Netty rounds ticksPerWheel up to a power of two, so 500 becomes 512 and
	 * one turn of the wheel lasts 51.2 s.
	 */
	public static HashedWheelTimer newTimer(String name, int ticksPerWheel)
	{
		return new HashedWheelTimer(new ThreadFactoryBuilder().setNameFormat(name)
				.build(), 100, TimeUnit.MILLISECONDS, ticksPerWheel);
	}
}
