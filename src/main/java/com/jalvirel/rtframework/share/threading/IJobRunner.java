/*
 * Callback that receives one batch of queued elements per call, as an array.
 */
package com.jalvirel.rtframework.share.threading;

public interface IJobRunner<E>
{
	void run(E[] bodies);
}
