package com.ixvito.library.common;

import de.greenrobot.event.EventBus;

public class EventBusHolder
{
    /**
     * Every holder gets its own bus instance.
     */
    protected EventBus m_eventBus = new SafeEventBus();

    public EventBus getEventBus()
    {
        return m_eventBus;
    }

    public enum Outcome
    {
        Success, Failed
    }

    // Event bus that logs exceptions thrown while registering and unregistering instead of propagating them
    private class SafeEventBus extends EventBus
    {
        @Override
        public void register(Object event)
        {
            // The superclass register is skipped entirely when isRegistered(event) is true.
            if (!isRegistered(event))
            {
                try
                {
                    super.register(event);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public synchronized void unregister(Object eventClient)
        {
            // This guard is the opposite of the one in register: the superclass unregister runs only when
            // isRegistered(eventClient) is true.
            if (isRegistered(eventClient))
            {
                try
                {
                    super.unregister(eventClient);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
