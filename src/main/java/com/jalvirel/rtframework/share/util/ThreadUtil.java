/*
 * Helpers to print the current call stack with a message and to pause the thread.
 */
package com.jalvirel.rtframework.share.util;

public class ThreadUtil
{
    public static void printStackTrace(String msg)
    {
        try
        {
            // Throwing and catching captures the stack at this point with msg as the message.
            throw new Exception(msg);
        }
        catch(Exception ex)
        {
            ex.printStackTrace(System.err);
        }
    }

    public static void sleep(int n)
    {
        try
        {
            Thread.sleep(n);
        }
        catch (InterruptedException ex)
        {
        }
    }
}
