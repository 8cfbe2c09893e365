/*
 * Loads classes by name through Class.forName and caches each one found in a shared map, locking
 * on that map; a name that fails is logged through FLog, returns null and is tried again on the
 * next call.
 */
package com.jalvirel.rtframework.pkt.util;

import com.jalvirel.rtframework.share.log.FLog;

import java.util.HashMap;

public class ClassUtil
{
   public static Class<?> getJavaClass(String sClassName)
   {
      synchronized (hmClass)
      {
         Class<?> clazz = hmClass.get(sClassName);
         if (clazz == null)
         {
            try
            {
               clazz = Class.forName(sClassName);
               hmClass.put(sClassName, clazz);
            }
            catch (ClassNotFoundException e)
            {
               FLog.assertException(e);
               clazz = null;
            }
         }

         return clazz;
      }
   }

   static HashMap<String, Class<?>> hmClass = new HashMap<String, Class<?>>();
}
