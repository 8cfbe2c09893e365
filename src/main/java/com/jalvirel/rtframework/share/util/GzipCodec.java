/*
 * Compresses and decompresses whole byte arrays in gzip format in memory. Each method logs an
 * IOException through FLog and returns null instead of throwing, so callers must check for null.
 */
package com.jalvirel.rtframework.share.util;

import com.jalvirel.rtframework.share.log.FLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec
{
    public static byte[] gunzip(byte[] data)
    {
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // Closing the gzip stream also closes the byte array stream beneath it.
            try (GZIPInputStream gis = new GZIPInputStream(bais))
            {
                return ByteUtil.readStream(gis);
            }
        }
        catch (IOException ex)
        {
            FLog.assertException(ex);
        }
        return null;
    }

    public static byte[] gzip(byte[] data)
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The instance initializer of this anonymous subclass sets the inherited deflater to
            // its fastest level, trading ratio for speed.
            GZIPOutputStream gos = new GZIPOutputStream(bos)
            {
                {def.setLevel(Deflater.BEST_SPEED);}
            };
            gos.write(data);
            gos.flush();
            // close finishes the deflater and writes the gzip trailer, so bos must not be read
            // before this.
            gos.close();
            bos.flush();
            return bos.toByteArray();
        }
        catch (IOException ex)
        {
            FLog.assertException(ex);
        }
        return null;
    }
}
