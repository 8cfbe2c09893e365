/*
 * Wraps a window (offset and length) of a byte array so packet data can be sliced, searched, split
 * and turned into text or hex without copying. Slicing methods such as sub, right, trim, split2
 * and trimSplit return new windows over the same backing array, so a setByte through one window
 * shows in every overlapping one. getBytes, copyInto and concate copy the bytes instead. Offsets
 * taken and returned by the methods are relative to the window start, and indexOf converts the
 * absolute results from ByteUtil back to that form.
 */
package com.jalvirel.rtframework.pkt.util;

import com.jalvirel.rtframework.pkt.java.PacketDecodeException;
import com.jalvirel.rtframework.share.util.ByteUtil;
import com.jalvirel.rtframework.share.util.GenStringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class BArray
{
   /**
    * Shared zero-length array behind the instance returned by empty().
    */
   public static final byte[] sm_empty_bytes = new byte[0];

   public BArray(byte[] by)
   {
      this(by, 0, by.length);
   }

   public BArray(byte by)
   {
      this(new byte[] { by }, 0, 1);
   }

   /**
    * Keeps the caller's array without copying it; the check rejects a window running past its end,
    * e.g. a 4-byte array with offset 2 and length 3 fails on 5.
    */
   public BArray(byte[] by, int nOff, int nLength)
   {
      m_byData = by;
      m_nOff = nOff;
      m_nLength = nLength;

      if (nOff + nLength > by.length)
         throw new ArrayIndexOutOfBoundsException(nOff + nLength);
   }

   /**
    * Copies each window's bytes out and joins them in argument order into one new array, so the
    * result shares nothing with its inputs.
    */
   public static BArray concate(BArray... others)
   {
      byte[][] bys = new byte[others.length][];

      for (int c = 0; c < others.length; c++)
      {
         bys[c] = others[c].getBytes();
      }

      byte[] by = ByteUtil.concate(bys);

      return new BArray(by);
   }

   /**
    * Returns one shared instance; its length is zero, so setByte can never write through it.
    */
   public static BArray empty()
   {
      return sm_empty;
   }

   /**
    * Reads two hex digits per byte in either case and skips one space after a pair if present, so
    * "0a FF" and "0aff" both give {0x0a, 0xff}; an odd trailing digit makes substring throw, and
    * any other separator makes parseInt throw.
    */
   public static byte[] fromHexString(String s)
   {
      ByteArrayOutputStream os = new ByteArrayOutputStream();

      int c = 0;
      int nLen = s.length();
      while (c < nLen)
      {
         String x = s.substring(c, c + 2);
         int nHex = Integer.parseInt(x, 16);
         byte by = (byte)(nHex & 0xff);
         os.write(by);
         c += 2;
         if (c >= nLen)
            break;
         char ch = s.charAt(c);
         if (ch == ' ')
            c++;
      }

      return os.toByteArray();
   }

   /**
    * Prints lowercase two-digit hex per byte, padding values below 16 with a zero; the separator
    * is printed before each byte but only set after the first, so no space leads or trails, e.g.
    * {0x0a, 0xff} gives "0a ff" or "0aff".
    */
   String _toHexString(boolean bBlank)
   {
      GenStringUtil gs = new GenStringUtil();

      String xStr = "";
      for (int c = 0; c < m_nLength; c++)
      {
         byte by = m_byData[m_nOff + c];
         int nRead = by & 0xff;
         gs.print(xStr);

         if (nRead < 16)
            gs.print("0" + Integer.toHexString(nRead));
         else
            gs.print(Integer.toHexString(nRead));

         if (bBlank)
            xStr = " ";
      }

      return gs.toString();
   }

   /**
    * Puts this window first and the others after it, then copies them all through concate.
    */
   public BArray append(BArray... others)
   {
      BArray[] all = new BArray[others.length + 1];
      all[0] = this;
      System.arraycopy(others, 0, all, 1, others.length);

      return BArray.concate(all);
   }

   /**
    * Validates a range relative to the window: rejects a negative start or length and any range
    * ending past the window length.
    */
   void checkParam(int nStart, int nLen)
   {
      if (nLen < 0)
         throw new ArrayIndexOutOfBoundsException(nLen);

      if (nStart < 0)
         throw new ArrayIndexOutOfBoundsException(nStart);

      if (nStart + nLen > m_nLength)
         throw new ArrayIndexOutOfBoundsException(nStart + nLen);
   }

   /**
    * nStart is relative to the window and is shifted by m_nOff before nCount bytes are copied into
    * by at nDst.
    */
   public void copyInto(int nStart, byte[] by, int nDst, int nCount)
   {
      int nEnd = nStart + nCount;
      if (nEnd > m_nLength)
         throw new ArrayIndexOutOfBoundsException(nEnd);

      ByteUtil.copy(m_byData, nStart + m_nOff, by, nDst, nCount);
   }

   public byte getByte(int nOff)
   {
      if (nOff < 0 || nOff >= m_nLength)
         throw new ArrayIndexOutOfBoundsException(nOff);

      return m_byData[m_nOff + nOff];
   }

   /**
    * Always returns a fresh copy, so callers can change it without touching the window.
    */
   public byte[] getBytes()
   {
      if (m_nLength == 0)
         return new byte[0];

      byte[] by = new byte[m_nLength];
      ByteUtil.copy(m_byData, m_nOff, by, 0, m_nLength);

      return by;
   }

   /**
    * Returns a copy of nCount bytes from nStart within the window, after checkParam has validated
    * the range.
    */
   public byte[] getBytes(int nStart, int nCount)
   {
      checkParam(nStart, nCount);

      if (nCount == 0)
         return new byte[0];

      if (nCount + nStart > m_nLength)
         nCount = m_nLength - nStart;

      byte[] by = new byte[nCount];
      ByteUtil.copy(m_byData, m_nOff + nStart, by, 0, nCount);

      return by;
   }

   /**
    * Parses the window's text, decoded with the default charset, as a hexadecimal int, e.g. "1f"
    * gives 31; a bad digit is rethrown as PacketDecodeException.
    */
   public int getHexValue() throws PacketDecodeException
   {
      try
      {
         return Integer.parseInt(this.toString(), 16);
      }
      catch(NumberFormatException e)
      {
         throw new PacketDecodeException(e.getMessage());
      }
   }

   /**
    * Splits on CRLF and drops the separators; a trailing CRLF adds no empty last line, so
    * "a\r\nb\r\n" gives ["a", "b"], and an empty window gives an empty array.
    */
   public String[] getLines()
   {
      int nOff = 0;

      ArrayList<String> list = new ArrayList<String>();

      while (nOff < this.size())
      {
         int nNextOff = indexOf(nOff, BArray.CRLF);
         if (nNextOff < 0)
         {
            list.add(this.sub(nOff).toString());
            break;
         }
         else
         {
            list.add(this.sub(nOff, nNextOff).toString());
            nOff = nNextOff + 2;
         }
      }

      return list.toArray(new String[list.size()]);
   }

   public int indexOf(byte by)
   {
      return indexOf(0, new byte[] { by });
   }

   /**
    * Compares lengths first, then skips the byte comparison when both windows start at the same
    * place in the same array.
    */
   public boolean isEqual(BArray others)
   {
      byte[] byThis = this.m_byData;
      byte[] byOther = others.m_byData;

      int nLenThis = this.m_nLength;
      int nLenOther = others.m_nLength;

      if (nLenOther != nLenThis)
         return false;

      if (byOther == byThis && others.m_nOff == this.m_nOff)
         return true;
      else
         return ByteUtil.equals(byThis, m_nOff, byOther, others.m_nOff,
               nLenThis);
   }

   /**
    * Takes the last nLen bytes as a shared window, e.g. nLen 2 on a 5-byte window starts at offset
    * 3.
    */
   public BArray right(int nLen)
   {
      return sub(this.size() - nLen);
   }

   /**
    * Writes into the shared backing array, so every window built over the same bytes sees the
    * change.
    */
   public void setByte(int nOff, byte by)
   {
      if (nOff < 0 || nOff >= m_nLength)
         throw new ArrayIndexOutOfBoundsException(nOff);

      m_byData[nOff + m_nOff] = by;
   }

   public int size()
   {
      return m_nLength;
   }

   public BArray[] split2(int by)
   {
      return split2(new byte[] { (byte)by });
   }

   public BArray sub(int nOff)
   {
      return sub(nOff, this.m_nLength);
   }

   public String toHexString()
   {
      return this._toHexString(true);
   }

   public String toHexString_noSpace()
   {
      return this._toHexString(false);
   }

   @Override
   public String toString()
   {
      // Decodes with the platform default charset; toString(charSet) is the form to use when the
      // encoding matters.
      return new String(m_byData, m_nOff, m_nLength);
   }

   /**
    * Returns a window without leading or trailing whitespace, testing one byte at a time and
    * sharing the backing array; an empty or all-whitespace window gives an empty one.
    */
   public BArray trim()
   {
      int nLen = m_nLength;
      int nSpace = 0;

      while (nSpace < nLen)
      {
         char ch = (char)m_byData[m_nOff + nSpace];
         if (!Character.isWhitespace(ch))
            break;
         nSpace++;
      }

      if (nSpace >= nLen)
         return new BArray(new byte[] {}, 0, 0);

      int nEndSpace = nLen - 1;
      while (nEndSpace > -1)
      {
         char ch = (char)m_byData[m_nOff + nEndSpace];
         if (!Character.isWhitespace(ch))
            break;
         nEndSpace--;
      }

      return new BArray(m_byData, m_nOff + nSpace, nEndSpace - nSpace + 1);
   }

   public BArray[] trimSplit(byte by)
   {
      return trimSplit(new byte[] { by });
   }

   public BArray[] trimSplit2(int by)
   {
      return trimSplit((byte)by, 1);
   }

   public int indexOf(byte[] splitter)
   {
      return indexOf(0, splitter);
   }

   /**
    * Splits at the first match only, and the second part keeps the splitter at its start: "a=b"
    * split at "=" gives "a" and "=b". With no match, the result holds just this window.
    */
   public BArray[] split2(byte[] splitter)
   {
      int nLen = this.indexOf(splitter);
      if (nLen >= 0)
         return new BArray[] { this.sub(0, nLen), this.sub(nLen) };
      else
         return new BArray[] { this };
   }

   /**
    * nEnd is exclusive and clamped to the window length; both bounds are relative to the window.
    */
   public BArray sub(int nOff, int nEnd)
   {
      if (nEnd > m_nLength)
         nEnd = m_nLength;

      int nCount = nEnd - nOff;
      return new BArray(m_byData, m_nOff + nOff, nCount);
   }

   public String toString(String charSet)
   {
      return ByteUtil.newString(m_byData, m_nOff, m_nLength, charSet);
   }

   public BArray[] trimSplit(byte by, int nMax)
   {
      return trimSplit(new byte[] { by }, nMax);
   }

   /**
    * Searches the backing array from nOff to the window's last byte, then makes a found index
    * relative to the window; a negative value passes through as not found.
    */
   public int indexOf(int nOff, byte[] splitter)
   {
      int nIndex = ByteUtil.indexOf(m_byData, m_nOff + nOff, m_nOff + m_nLength - 1,
            splitter);

      // result is relative to this array's start
      return nIndex >= 0 ? nIndex - m_nOff : nIndex;
   }

   public String toString(int nOff, int nLen, String charSet)
   {
      checkParam(nOff, nLen);

      return ByteUtil.newString(m_byData, m_nOff + nOff, nLen, charSet);
   }

   public BArray[] trimSplit(byte[] splitter)
   {
      return trimSplit(splitter, Integer.MAX_VALUE);
   }

   /**
    * Cuts at each splitter into shared windows without trimming them. Adjacent splitters give
    * empty tokens, a splitter at the very end adds none, and after nMax cuts the rest goes in
    * unsplit, e.g. "a,b,c" with "," and nMax 1 gives "a" and "b,c".
    */
   public BArray[] trimSplit(byte[] splitter, int nMax)
   {
      ArrayList<BArray> tokens = new ArrayList<BArray>();

      int nOldStartOff = 0;
      int nMs = 0;

      while (true)
      {
         int nEnd = this.indexOf(nOldStartOff, splitter);
         if (nEnd < 0)
         {
            if (nOldStartOff < this.size())
            {
               BArray sub = this.sub(nOldStartOff);
               tokens.add(sub);
            }
            break;
         }
         BArray x = this.sub(nOldStartOff, nEnd);
         tokens.add(x);
         nOldStartOff = nEnd + splitter.length;
         nMs++;

         // Once nMax cuts are made the remainder is added even when it is empty, e.g. "a," with
         // nMax 1 gives "a" and "".
         if (nMs >= nMax)
         {
            BArray sub = this.sub(nOldStartOff);
            tokens.add(sub);
            break;
         }
      }

      return tokens.toArray(new BArray[tokens.size()]);
   }

   byte[] m_byData;

   int m_nOff, m_nLength;

   static final BArray sm_empty = new BArray(sm_empty_bytes);

   /**
    * Encoded with the default charset, which gives the bytes 13 and 10 in ASCII-compatible
    * charsets.
    */
   static byte[] CRLF = "\r\n".getBytes();
}
