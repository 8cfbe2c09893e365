/*
 * Names calendar units from Year down to Second, plus None.
 */
package com.jalvirel.rtframework.share.util;

public enum TruncType
{
    Year,
    Month,
    Day,
    Hour,
    Minute,
    Second,
    None
}
