/*
 * Builds indentation of four spaces per level and prefixes it to a string.
 */
package com.jalvirel.rtframework.share.util;

public class Tab
{
    public static String tab(String s)
    {
        return tab(1) + s;
    }

    public static String tab2(String s)
    {
        return tab(2) + s;
    }

    public static String tab3(String s)
    {
        return tab(3) + s;
    }

    public static String tab4(String s)
    {
        return tab(4) + s;
    }

    public static String tab5(String s)
    {
        return tab(5) + s;
    }

    public static String tab(int n)
    {
        GenStringUtil sr = new GenStringUtil();
        // tab2("x") gives eight spaces then "x"; an n of zero or less prints nothing.
        for(int i=0;i<n;i++)
            sr.print("    ");
        return sr.toString();
    }
}
