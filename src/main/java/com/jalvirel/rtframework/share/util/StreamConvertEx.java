/*
 * Reads an input stream to its end into one exactly sized byte array, collecting reads in a buffer
 * that grows in 5000-byte blocks.
 */
package com.jalvirel.rtframework.share.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamConvertEx
{
    public static byte[] toByteArray(InputStream inStream) throws IOException
    {
        boolean done = false;
        int total = 0;
        int nRead = 0;
        int BLOCKLENGTH = 5000;
        int currentBlockSize = 1;
        byte[] buff = new byte[BLOCKLENGTH];
        byte[] buffEx = new byte[BLOCKLENGTH];

        while (!done)
        {
            // When available reports bytes, reads up to a block at once; otherwise a single read
            // blocks until one byte or end of stream.
            if (inStream.available() != 0)
            {
                nRead = inStream.read(buffEx);

                //end of stream
                if (nRead == -1)
                {
                    done = true;
                    nRead = 0;
                }
            }
            else
            {
                int nx = inStream.read();
                if (nx == -1)
                    done = true;
                buffEx[0] = (byte) nx;

                //char is 1 byte length.
                if (done == false)
                {
                    nRead = 1;
                }
                else
                {
                    nRead = 0;
                }
            }

            if (done == false)
            {
                // One extra block always suffices since a read is at most 5000 bytes: with total
                // 4800 and 300 read, the buffer grows from 5000 to 10000.
                if ((total + nRead) > (currentBlockSize * BLOCKLENGTH))
                {
                    ++currentBlockSize;

                    byte[] swap = new byte[currentBlockSize * BLOCKLENGTH];

                    System.arraycopy(buff, 0, swap, 0, total);
                    buff = swap;
                }

                System.arraycopy(buffEx, 0, buff, total, nRead);

                total += nRead;
            }
        }

        // Copies out only the filled part; an empty stream gives a zero-length array.
        byte[] retData = new byte[total];
        if (total != 0)
            System.arraycopy(buff, 0, retData, 0, total);

        return retData;
    }

}
