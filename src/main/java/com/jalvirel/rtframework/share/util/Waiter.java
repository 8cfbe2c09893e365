/*
 * Passes one result from a producer thread to waiting threads: setObject stores it, marks
 * completion and wakes all waiters, and waitObject blocks until then or a timeout.
 */
package com.jalvirel.rtframework.share.util;

public class Waiter<T>
{
    private T  m_obj = null;
    /**
     * Kept apart from the object so a null result still counts as delivered.
     */
    private boolean m_bComplete = false;

    public Waiter()
    {
    }

    public synchronized T getObject()
    {
        return m_obj;
    }

    public synchronized boolean isComplete()
    {
        return m_bComplete;
    }

    public synchronized void setObject(T obj)
    {
        m_obj = obj;
        m_bComplete = true;
        notifyAll();
    }

    public synchronized T waitObject()
    {
        return waitObject(0);
    }

    public synchronized T waitObject(int nTimeOut)
    {
        long startTime = System.currentTimeMillis();
        while(!m_bComplete)
        {
            try
            {
                // A timeout of 0 waits with no limit, rechecking every 100 ms.
                if(nTimeOut == 0)
                    wait(100);
                else
                {
                    long timePicker = (System.currentTimeMillis() - startTime);
                    // Remaining time is recomputed after each wakeup: with 500 ms and 420 elapsed,
                    // it waits 80 more.
                    long newNTimeOut = (nTimeOut - timePicker);
                    if (newNTimeOut > 0L)
                    {
                        wait(newNTimeOut);
                    }
                    else
                    {
                        break;
                    }
                }
            }
            catch (InterruptedException ex)
            {
                // Restores the interrupt flag and returns whatever object is held, possibly null.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return m_obj;
    }
}
