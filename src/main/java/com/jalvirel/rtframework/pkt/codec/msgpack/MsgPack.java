package com.jalvirel.rtframework.pkt.codec.msgpack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class with static methods to MessagePack data into binary and 
 * back again.
 * 
 * Packing and unpacking MessagePack is achieved using the static methods {@link #pack(Object)}
 * and {@link #unpack(byte[])}, and the methods {@link #pack(Object, DataOutputStream)} and
 * {@link #unpack(DataInputStream, int)}.  Supported Java objects / Objects for packing are {@code null},
 * {@link Boolean}, {@link Number}, {@link String}, {@code byte[]}, {@link ByteBuffer}, {@link List}
 * and {@link Map}.
 *
 */
public class MsgPack {

  /**
   * Flag to request that RAW types be unpacked into Java strings
   */
  public static final int UNPACK_RAW_AS_STRING = 0x01;
  /**
   * Flag to request that RAW types be unpacked into byte buffers
   */
  public static final int UNPACK_RAW_AS_BYTE_BUFFER = 0x01 << 1;

  // Magic numbers as defined in the msgpack data spec.
  protected static final byte MP_NULL = (byte) 0xc0,
      MP_TRUE = (byte) 0xc3,
      MP_FALSE = (byte) 0xc2,
      MP_UINT8 = (byte) 0xcc,
      MP_UINT16 = (byte) 0xcd,
      MP_UINT32 = (byte) 0xce,
      MP_UINT64 = (byte) 0xcf,
      MP_INT8 = (byte) 0xd0,
      MP_INT16 = (byte) 0xd1,
      MP_INT32 = (byte) 0xd2,
      MP_INT64 = (byte) 0xd3,
      MP_FLOAT = (byte) 0xca,
      MP_DOUBLE = (byte) 0xcb,
      MP_RAW16 = (byte) 0xda,
      MP_RAW32 = (byte) 0xdb,
      MP_STR16 = (byte) 0xd8,
      MP_STR32 = (byte) 0xd9,
      MP_ARRAY16 = (byte) 0xdc,
      MP_ARRAY32 = (byte) 0xdd,
      MP_MAP16 = (byte) 0xde,
      MP_MAP32 = (byte) 0xdf,
      MP_FIXMAP = (byte) 0x80,
      MP_FIXARRAY = (byte) 0x90,
      MP_FIXNUM = (byte) 0x00,
      MP_NEGATIVE_FIXNUM = (byte) 0xe0,
      MP_FIXRAW = (byte) 0xa0,
      MP_FIXSTR = (byte) 0xb0;
  // Same thing again, but as ints for comparing with unsigned tag values
  protected static final int MP_FIXMAP_INT = 0x80,
      MP_FIXARRAY_INT = 0x90,
      MP_NEGATIVE_FIXNUM_INT = 0xe0,
      MP_FIXRAW_INT = 0xa0,
      MP_FIXSTR_INT = 0xb0;

  // Maximum values for ints that will fit in n bits 
  protected static final int MAX_4BIT = 0x000F,
      MAX_5BIT = 0x001F,
      MAX_7BIT = 0x007F,
      MAX_8BIT = 0x00FF,
      MAX_15BIT = 0x7FFF,
      MAX_16BIT = 0x00FFFF,
      MAX_16BIT_INT = Short.MAX_VALUE,
      MAX_31BIT = 0x7FFFFFFF,
      MAX_32BIT_INT = Integer.MAX_VALUE,
      MIN_32BIT_INT = Integer.MIN_VALUE;
  protected static final long MAX_32BIT = 0x0FFFFFFFFl;
  protected static final long MAX_64BIT_LONG = Long.MAX_VALUE,
      MIN_64BIT_LONG = Long.MIN_VALUE;

  /**
   * Straightforward MessagePack packer
   * 
   * Takes an Object and returns a MessagePack byte array that can later be unpacked.  
   * 
   * @param o Java object to pack
   * @return MessagePack array encoding the provided object
   * @throws IllegalArgumentException if object cannot be packed
   */
  public static byte[] pack(Object o) throws UnpackableItemException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    try {
      pack(o, new DataOutputStream(baos));
    } catch (IOException ioe) {
      throw new RuntimeException("ByteArrayOutputStream threw an IOException!", ioe);
    }

    return baos.toByteArray();
  }

  /**
   * Straightforward MessagePack unpacker
   * 
   * Reads a MessagePack byte array, and unpacks it into the equivalent Java objects.  Does not 
   * do anything about cyclical references or anything which might make MessagePack's type system 
   * overflow. 
   * 
   * @param input byte array containing packed data
   * @return Java object from provided packed data
   */
  public static Object unpack(byte[] input)
      throws InvalidMsgPackDataException {
    return unpack(input, 0); // Don't flip any flags, just use the defaults
  }

  /**
   * Unpacks a list from MessagePack given an input stream
   * 
   * Not for use outside of the unpack methods, this algorithm is common to
   * FIXARRAY, ARRAY16 and ARRAY32, so extracted as a separate method.
   * 
   * @param length number of items in the list
   * @param dis input stream to unpack from
   * @return java List of unpacked objects
   */
  protected static List unpackList(int length, DataInputStream dis, int flags) throws IOException {
    if (length < 0) {
      throw new InvalidMsgPackDataException("Array to unpack too large for Java (more than 2^31 elements)!");
    }

    List l = new ArrayList();
    for (int x = 0; x < length; x++) {
      l.add(unpack(dis, flags));
    }

    return l;
  }

  /**
   * Unpacks a map from MessagePack given an input stream
   * 
   * Not for use outside of the unpack methods, this algorithm is common to
   * FIXMAP, MAP16 and MAP32, so extracted as a separate method.
   * 
   * @param length number of items in the list
   * @param dis input stream to unpack from
   * @return java Map of unpacked objects
   */
  protected static Map unpackMap(int length, DataInputStream dis, int flags) throws IOException {
    if (length < 0) {
      throw new InvalidMsgPackDataException("Map to unpack too large for Java (more than 2^31 elements)!");
    }

    Map m = new HashMap();
    for (int x = 0; x < length; x++) {
      m.put(unpack(dis, flags), unpack(dis, flags)); // Recursive algorithm is neat.
    }

    return m;
  }

  protected static Object unpackRaw(int length, DataInputStream dis, int flags) throws IOException {
    if (length < 0) {
      throw new InvalidMsgPackDataException("byte[] to unpack too large for Java (more than 2^31 elements)!");
    }

    byte str[] = readBytes(length, dis);

    // Now turn into the correct object:
    if ((flags & UNPACK_RAW_AS_BYTE_BUFFER) != 0) {
      return ByteBuffer.wrap(str);
    }
    if ((flags & UNPACK_RAW_AS_STRING) != 0) {
      return new String(str, "UTF-8");
    }

    return str;
  }

  protected static Object unpackString(int length, DataInputStream dis) throws IOException {
    if (length < 0) {
      throw new InvalidMsgPackDataException("String to unpack too large for Java (more than 2^31 elements)!");
    }

    byte str[] = readBytes(length, dis);

    return new String(str, "UTF-8");
  }

  private static byte[] readBytes(int length, DataInputStream dis) throws IOException {
    final int chunkSize = 8192;
    if (length <= chunkSize) {
      byte bytes[] = new byte[length];
      dis.readFully(bytes);
      return bytes;
    }

    ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
    byte chunk[] = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int n = dis.read(chunk, 0, Math.min(chunk.length, remaining));
      if (n < 0) {
        throw new EOFException();
      }
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }

  /**
   * More advanced MessagePack unpacker
   * 
   * Takes a byte array of MessagePack data, and returns the matching Java object.  Allows flags to 
   * be used in order to represent otherwise ambiguous parts of the MessagePack spec, like strings 
   * vs raw byte arrays.
   * 
   * @param input MessagePack data
   * @param flags a bitset represented as an int, containing flags for the unpacker.  Currently 
   * supported flags are {@link #UNPACK_RAW_AS_STRING} and {@link #UNPACK_RAW_AS_BYTE_BUFFER}.
   * @return a Java object representing the MessagePack data
   */
  public static Object unpack(byte input[], int flags) throws InvalidMsgPackDataException {
    ByteArrayInputStream bais = new ByteArrayInputStream(input);

    try {
      return unpack(new DataInputStream(bais), flags);
    } catch (InvalidMsgPackDataException ioe) {
      throw ioe; // Otherwise IOException catch grabs it...
    } catch (IOException ioe) {
      throw new RuntimeException("ByteArrayInStream threw an IOException!", ioe);
    }
  }

  /**
   * Packs a Java object and writes the MessagePack representation to a given DataOutputStream
   * 
   * Packs an arbitrary Java object into MessagePack format, and writes the MessagePack bytes into 
   * the DataOutputStream provided.  Works by examining the type of the object, and then doing the 
   * appropriate sorts of packing and writing.  
   * 
   * @param o Java object to pack
   * @param dos DataOutputStream to write bytes to
   * @throws IOException if an error occurs while writing
   * @throws IllegalArgumentException if provided object cannot be packed (unknown type)
   */
  public static void pack(Object o, DataOutputStream dos)
      throws IOException {

    if (o == null) {
      /*
       * NULL
       */

      dos.write(MP_NULL);
    } else if (o instanceof Boolean) {
      /*
       * Booleans were the easiest.
       */

      dos.write(((Boolean) o).booleanValue() ? MP_TRUE : MP_FALSE);
    } else if (o instanceof Number) {
      /* FLOAT
       * DOUBLE
       * FIXNUM (7bit)
       * INT8 (used for unsigned 8bit values)
       * INT16
       * INT32
       * INT64
       */

      if (o instanceof Float) {
        dos.write(MP_FLOAT);
        dos.writeFloat(((Float) o).floatValue());
      } else if (o instanceof Double) {
        dos.write(MP_DOUBLE);
        dos.writeDouble(((Double) o).doubleValue());
      } else //Not a real number, so do other stuff
      if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
        // Downcast to an int
        int val = ((Number) o).intValue();

        if (val >= 0 && val <= MAX_7BIT) {
          // Easy: just pack it as a fixnum
          dos.write(MP_FIXNUM | val);
        } else if (val >= 0 && val <= MAX_8BIT) {
          dos.write(MP_INT8);
          dos.write(val);
        } else if (val >= 0 && val <= MAX_16BIT_INT) {
          dos.write(MP_INT16);
          dos.writeShort(val);
        } else if (val >= MIN_32BIT_INT && val <= MAX_32BIT_INT) {
          // Anything else is written as a signed 32-bit value
          dos.write(MP_INT32);
          dos.writeInt(val);
        } else {
          throw new IllegalArgumentException(
                  "Cannot msgpack object of type " + o.getClass().getCanonicalName());
        }
      } else if (o instanceof Long) {
        // Downcast to a long
        long val = ((Number) o).longValue();

        if (val >= MIN_64BIT_LONG && val <= MAX_64BIT_LONG) {
          dos.write(MP_INT64);
          dos.writeLong(val);
        } else {
          throw new IllegalArgumentException(
                  "Cannot msgpack object of type " + o.getClass().getCanonicalName());
        }
      } else if (o instanceof BigInteger && ((BigInteger) o).signum() >= 0 && ((BigInteger) o).bitLength() <= 64) {
        // The unsigned 64-bit values that unpack returns as BigInteger
        dos.write(MP_UINT64);
        dos.writeLong(((BigInteger) o).longValue());
      } else {
        throw new IllegalArgumentException(
                "Cannot msgpack object of type " + o.getClass().getCanonicalName());
      }
    } else if (o instanceof String || o instanceof byte[] || o instanceof ByteBuffer) {
      /* RAW and STR
       * FIXRAW and FIXSTR
       * RAW16 and STR16
       * RAW32 and STR32
       */
      byte bytes[];
      boolean isString = o instanceof String;

      // First, read goodies from object
      if (isString) {
        // Easy to get bytes from String
        bytes = ((String) o).getBytes("UTF-8");
      } else if (o instanceof byte[]) {
        bytes = (byte[]) o;
      } else // Assume byte buffer, dammit
      {
        ByteBuffer bb = (ByteBuffer) o;
        if (bb.hasArray()) {
          bytes = Arrays.copyOfRange(bb.array(), bb.arrayOffset() + bb.position(), bb.arrayOffset() + bb.limit());
        } else {
          // We have to actually read from the buffer
          bytes = new byte[bb.remaining()];
          int pos = bb.position();
          bb.get(bytes);
          bb.position(pos);
        }
      }

      // Now write out MessagePack
      if (bytes.length <= MAX_4BIT) {
        dos.write((isString ? MP_FIXSTR_INT : MP_FIXRAW_INT) | bytes.length);
      } else if (bytes.length <= MAX_16BIT) { //Really should be unsigned!
        dos.write(isString ? MP_STR16 : MP_RAW16);
        dos.writeShort(bytes.length);
      } else {
        dos.write(isString ? MP_STR32 : MP_RAW32);
        dos.writeInt(bytes.length); // Kinda wishing we had unsigned ints!
      }

      // Now write them bytes
      dos.write(bytes);
    } else if (o instanceof List) {
      /* FIXARRAY
       * ARRAY16
       * ARRAY32
       * objects
       */
      List l = (List) o;

      // First we write the list length
      if (l.size() <= MAX_4BIT) {
        dos.write(MP_FIXARRAY_INT | l.size());
      } else if (l.size() <= MAX_16BIT) { // Should be unsigned
        dos.write(MP_ARRAY16);
        dos.writeShort(l.size());
      } else {
        dos.write(MP_ARRAY32);
        dos.writeInt(l.size());
      }

      // And then pack each object
      for (Object q : l) {
        pack(q, dos); // Recursion is awesome!
      }
    } else if (o instanceof Map) {
      /* FIXMAP
       * MAP16
       * MAP32
       * objects
       */

      Map m = (Map) o;

      // First we write the map length
      if (m.size() <= MAX_4BIT) {
        dos.write(MP_FIXMAP_INT | m.size());
      } else if (m.size() <= MAX_16BIT) { // Should be unsigned
        dos.write(MP_MAP16);
        dos.writeShort(m.size());
      } else {
        dos.write(MP_MAP32);
        dos.writeInt(m.size());
      }

      // Now write each object
      for (Object e : m.entrySet()) {
        Map.Entry entry = (Map.Entry) e; // Avoid stupid recasting
        pack(entry.getKey(), dos);
        pack(entry.getValue(), dos); // Recursion is awesome!
      }
    } else {
      // Throw an exception
      throw new IllegalArgumentException(
              "Cannot msgpack object of type " + o.getClass().getCanonicalName());
    }
  }

  /**
   * A MessagePack unpacker which reads from a DataInputStream
   * 
   * Designed to make streaming possible, the unpacker method reads as much data from the input 
   * stream as is required in order to return the correct Java object.  Supports the flags 
   * {@link #UNPACK_RAW_AS_STRING} and {@link #UNPACK_RAW_AS_BYTE_BUFFER}. 
   * 
   * @param dis an input stream containing MessagePack data in binary format
   * @param flags a bitset to toggle certain options in the unpacker
   * @return an object after processing the input
   * @throws IOException if there is a problem parsing the stream or reading from it 
   * ({@link InvalidMsgPackDataException}).
   */
  public static Object unpack(DataInputStream dis, int flags) throws IOException {

    int tag = dis.read();
    if (tag < 0) {
      throw new InvalidMsgPackDataException("No more input available when expecting a value");
    }

    byte btag = (byte) tag;

    try {

      // First, check for the fixed tag values
      if (btag == MP_NULL) {
        return null;
      } else if (btag == MP_TRUE) {
        return Boolean.TRUE;
      } else if (btag == MP_FALSE) {
        return Boolean.FALSE;
      } else if (btag == MP_UINT8) {
        // Returned as an unsigned int
        return dis.readUnsignedByte();
      } else if (btag == MP_UINT16) {
        int val = dis.readShort(); // Alas, we have to convert to unsigned.  Painful.
        if (val < 0) {
          val += 0x0000000010000;
        }
        return val;

      } else if (btag == MP_UINT32) {
        long val = dis.readInt(); // Alas, we have to convert to unsigned.  Incredibly painful.
        if (val < 0) {
          val += 0x0000000100000000l;
        }
        return val;

      } else if (btag == MP_UINT64) {
        long val = dis.readLong();
        if (val >= 0) {
          return val;
        }

        // Don't error: construct a BigInt (yuck!)
        byte bytes[] = new byte[8];
        bytes[0] = (byte) ((val >> 56) & 0x0FF);
        bytes[1] = (byte) ((val >> 48) & 0x0FF);
        bytes[2] = (byte) ((val >> 40) & 0x0FF);
        bytes[3] = (byte) ((val >> 32) & 0x0FF);
        bytes[4] = (byte) ((val >> 24) & 0x0FF);
        bytes[5] = (byte) ((val >> 16) & 0x0FF);
        bytes[6] = (byte) ((val >> 8) & 0x0FF);
        bytes[7] = (byte) (val & 0x0FF);

        return new BigInteger(1, bytes);
      } else if (btag == MP_INT8) {
        return dis.readUnsignedByte(); // Read as unsigned, as pack writes unsigned 8bit values with this tag
      } else if (btag == MP_INT16) {
        return (int) ((Short) dis.readShort()).shortValue(); // Sign-extended to an int
      } else if (btag == MP_INT32) {
        return dis.readInt();
      } else if (btag == MP_INT64) {
        return dis.readLong();
      } else if (btag == MP_FLOAT) {
        return dis.readFloat();
      } else if (btag == MP_DOUBLE) {
        return dis.readDouble();
      } else if (btag == MP_RAW16) {
        int rawLength = dis.readShort();
        if (rawLength < 0) {
          rawLength += 65536;
        }
        return unpackRaw(rawLength, dis, flags);
      } else if (btag == MP_RAW32) {
        int rawLength = dis.readInt();
        return unpackRaw(rawLength, dis, flags);
      } else if (btag == MP_STR16) {
        int strLength = dis.readShort();
        if (strLength < 0) {
          strLength += 65536;
        }
        return unpackString(strLength, dis);
      } else if (btag == MP_STR32) {
        int strLength = dis.readInt();
        return unpackString(strLength, dis);
      } else if (btag == MP_ARRAY16) {
        // Read the short
        int length = dis.readShort();
        if (length < 0) {
          length += 65536;
        }

        // Now read the array
        return unpackList(length, dis, flags);
      } else if (btag == MP_ARRAY32) {
        int length = dis.readInt();

        return unpackList(length, dis, flags);
      } else if (btag == MP_MAP16) {
        int length = dis.readShort();
        if (length < 0) {
          length += 65536;
        }

        // Unpack map as normal
        return unpackMap(length, dis, flags);
      } else if (btag == MP_MAP32) {
        int length = dis.readInt();

        return unpackMap(length, dis, flags);
      } else
      {
        // Fixed-size types, with the value or length in the tag itself
        if (tag >= MP_NEGATIVE_FIXNUM_INT && tag <= 0xff) { // Signed integer -- incredibly rare
          return btag; // Returned as a Byte
        } else if (tag >= MP_FIXARRAY_INT && tag <= 0x9f) {
          // 1001 xxxx, fixed array size
          return unpackList(tag - MP_FIXARRAY_INT, dis, flags);
        } else if (tag >= MP_FIXMAP_INT && tag <= 0x8f) {
          // 1000 xxxx, fixed map size
          return unpackMap(tag - MP_FIXMAP_INT, dis, flags);
        } else if (tag >= MP_FIXRAW_INT && tag <= 0xaf) {
          // 1010 xxxx, fixed raw size
          return unpackRaw(tag - MP_FIXRAW_INT, dis, flags);
        } else if (tag >= MP_FIXSTR_INT && tag <= 0xbf) {
          // 1011 xxxx, fixed string size
          return unpackString(tag - MP_FIXSTR_INT, dis);
        } else if (tag <= MAX_7BIT) {
          return tag; // Positive fixnum, returned as an int
        } else {
          throw new InvalidMsgPackDataException("Input contains invalid type value");
        }
      }
    } catch (EOFException eofe) {
      // The DataInputStream will throw an EOFException, but the calling function
      // shouldn't have to care about the internal workings of the unpacker
      // methods.  So we convert the thrown exception back.
      throw new InvalidMsgPackDataException("No more input available when expecting a value");
    }
  }
}
