/*
 * Converts between dotted decimal IP text and byte arrays, returning null for text it cannot
 * parse.
 */
package com.jalvirel.rtframework.share.util;

public class IPUtil
{
    public static byte[] fromString(String sIP)
    {
        try
        {
            String[] pry = sIP.split("\\.");
            if (pry.length < 4)
                return null;
            byte[] bIP = new byte[]{
                    (byte)Integer.parseInt(pry[0]),
                    (byte)Integer.parseInt(pry[1]),
                    (byte)Integer.parseInt(pry[2]),
                    (byte)Integer.parseInt(pry[3])
            };
            return bIP;
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    public static String toString(byte[] bIP)
    {
        GenStringUtil sr = new GenStringUtil();

        String sp = "";
        for(int i=0;i<bIP.length;i++)
        {
            // Masking with 0xFF turns -56 back into 200.
            sr.print(sp + (bIP[i] & 0xFF));
            sp = ".";
        }

        return sr.toString();
    }
}
