package com.ixvito.library.common;

import mf.c_2;

public class EventBusHolder
{
    /**
     * Every holder gets its own bus instance.
     */
    protected c_2 m_eventBus = new SafeEventBus();

    public c_2 getEventBus()
    {
        return m_eventBus;
    }

    public enum Outcome
    {
        Success, Failed
    }

    // Event bus that logs exceptions thrown while posting and unregistering instead of propagating them
    private class SafeEventBus extends c_2
    {
        @Override
        public void n(Object event)
        {
            // The superclass n is skipped entirely when h(event) is true.
            if (!h(event))
            {
                try
                {
                    super.n(event);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void q(Object eventClient)
        {
            // This guard is the opposite of the one in n: the superclass q runs only when
            // h(eventClient) is true.
            if (h(eventClient))
            {
                try
                {
                    super.q(eventClient);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
