/*
 * Static helpers that read, write, copy and list files given as path strings. Reads pass through
 * _loadFile, which loadBytes points at a decompressing stream chosen from the file extension.
 * loadString and loadStrings then decode those bytes with a caller-given charset. The segment
 * readers cut out the text between two marker occurrences and split it on SPLIT. Writes pass
 * through saveFile, which moves any existing file to a ".bak" name and gzips when the name ends in
 * ".gz". Many read paths print the stack trace and return null, while saveFile and copyFile throw.
 */
package com.jalvirel.rtframework.share.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipInputStream;

public class FileUtil 
{	
	static boolean bIsLinux = true;
	
	/**
	 * Moves the file to the first free name of the form "name-N.ext", counting N up from 1:
	 * "a.txt" becomes "a-1.txt", or "a-2.txt" if that name exists. A name with no dot returns
	 * without any rename.
	 */
	private static void _backupFile(String file)
	{
		int c = file.lastIndexOf(".");
		if (c < 0)
			return;
		
		String first = file.substring(0, c);
		String last = file.substring(c);
		
		int idx = 1;
		while(true)
		{
			String cbfile = first + "-" + idx + last;
			File cb = new File(cbfile);
			if (!cb.exists())
			{
				new File(file).renameTo(cb);
				break;
			}
			
			idx++;
		}		
	}
	
	/**
	 * Every splitter and joiner here uses this "\n" separator, so a "\r" before it stays at the
	 * end of the line.
	 */
	static String SPLIT = "\n";
	
	/**
	 * Scans with indexOf from startIdx, and the piece after the last separator is kept as the
	 * final line even when empty. Returns null when the file or either marker is missing.
	 */
	static String[] _getLinesFromSegment(String fileName, String charset, String blockStart, String blockEnd, boolean bSkipCommContent)	
	{		
		String segment = _getSegment(fileName, charset, blockStart, blockEnd);
		if (segment == null)
			return null;
		
		ArrayList<String> lines = new ArrayList<String>();		
		int startIdx = 0;
		boolean stop = false;
		while(!stop)
		{
			String line;
			int end = segment.indexOf(SPLIT, startIdx);
			if (end < 0)
			{
				line = segment.substring(startIdx);
				stop = true;
			}
			else
			{
				line = segment.substring(startIdx, end);
				startIdx = end + SPLIT.length();
			}
			
			if (bSkipCommContent)
			{
				
				if (!isCommentLine(line))
				{
					lines.add(line);
				}
			}
			else
			{
				lines.add(line);
			}
		}
		
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Example with both markers "X" and content "X\nab\nX": the raw segment is "\nab\n". The first
	 * piece before the separator is blank, so st becomes 1. The piece from the last separator is
	 * blank, so end becomes 3, and the result is "ab".
	 */
	static String _getSegment(String fileName, String charset, String blockStart, String blockEnd) 
	{
		String content = FileUtil.loadString(fileName, charset);
		if (content == null)
			return null;
		int st = content.indexOf(blockStart);
		if (st<0)
		{
			return null;			
		}
		
		// The search starts past blockStart so that, when both markers are the same, the closing
		// match cannot be the opening one.
		int end = content.indexOf(blockEnd, st + blockStart.length());
		if (end < 0)
		{
			return null;
		}
		
		String segment = content.substring(st + blockStart.length(), end);
		// drop a blank first and last line around the segment
		int idx = segment.indexOf(SPLIT);
		if (idx >= 0 && segment.substring(0, idx).trim().equals(""))
		{
			st = idx + SPLIT.length();
		}
		else
		{
			st = 0;
		}
		
		idx = segment.lastIndexOf(SPLIT);
		if (idx >= 0 && segment.substring(idx).trim().equals(""))
		{
			end = idx;
		}
		else 
		{
			end = segment.length();
		}
		segment = segment.substring(st, end);
		
		return segment;
	}
	
	/**
	 * Selects which decoding stream _loadFile wraps around the file.
	 */
	enum FileType
	{
		Zip,
		Jar,
		Gzip,
		General
	}
	
	/**
	 * Reads the whole decoded stream into memory in 256 KiB reads. Returns null when the file does
	 * not exist or any IOException occurs.
	 */
	private static byte[] _loadFile(String fname, FileType type)
	{
		try
		{

			if (!(new File(fname).exists()))
			{
				return null;
			}
			
			FileInputStream is = new FileInputStream(fname);
			try
			{
			
			InputStream isIS;
			switch (type)
			{
			case Gzip:
				isIS = new GZIPInputStream(is);
				break;
				
			case Zip:
				// Positions the stream on the first entry only, and reads end where that entry
				// ends, so only its bytes are returned.
				isIS = new ZipInputStream(is);
				((ZipInputStream) isIS).getNextEntry();
				break;
				
			case Jar:
				isIS = new JarInputStream(is);
				break;
				
			default:
				isIS = is;				
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int size = 1024*256;
			byte[] buf = new byte[size]; 
			while(true)
			{				
				int n = isIS.read(buf, 0, size);
				if (n==-1)
					break;	
				
				baos.write(buf, 0, n);				
			}
			
			isIS.close();
			is.close();
			
			return baos.toByteArray();
			}
			finally
			{
				// Closes the file stream also when reading throws.
				is.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
		
	/**
	 * FileWriter encodes with the platform default charset, and errors are printed, not thrown.
	 */
	public static void appendFile(String file, String data)
	{
		try
		{
			FileWriter fw = new FileWriter(file, true);
			PrintWriter pw = new PrintWriter(fw);
			pw.print(data);
			pw.flush();
			pw.close();			
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	static public void copyFile(String source, String target) throws IOException
	{
		File s = new File(source);
		File t = new File(target);
		
		// A target of equal length and modification time counts as up to date, and contents are
		// not compared.
		if (t.exists() && 
			s.lastModified()==t.lastModified() &&
			s.length()==t.length()				)
		{
			return;
		}
		
		InputStream is = new FileInputStream(s);
		OutputStream os = null;
		try
		{
			os = new FileOutputStream(t);
		
			copyStream(is, os);
		}
		finally
		{
			is.close();
			if (os != null)
				os.close();
		}
	}
	
	/**
	 * Copies in 4096-byte reads until end of stream, then closes both streams, so callers cannot
	 * use them afterwards.
	 */
	static public void copyStream(InputStream is, OutputStream os) throws IOException
	{
		byte[] buf = new byte[4096];
		while(true)
		{
			int n=is.read(buf, 0, 4096);
			if (n==-1)
			{
				break;
			}
			
			os.write(buf,0,n);
		}
		
		is.close();
		os.close();
	}
	
	/**
	 * Creates the directories before the last "/", so "a/b/c.txt" creates "a/b". Backslash-only
	 * paths and bare names do nothing.
	 */
	public static void createDir(String file)
	{
		int c = file.lastIndexOf("/");
		if (c >= 0)
		{
			String dir = file.substring(0,c);
			File f = new File(dir);
			if (!f.exists())
			{
				f.mkdirs();
			}			
		}
	}

	/**
	 * Uses the later of the last "/" or "\\" as the directory cut, so "d\\x/y.txt" gives directory
	 * "d\\x". With neither, the directory is ".".
	 */
	static File createTempFile(String file) throws IOException
	{
		int a = file.lastIndexOf("/");
		int b = file.lastIndexOf("\\");
		int c = (a > b)?a:b;
		File fd;
		if (c < 0)
		{
			fd = new File(".");
		}
		else
		{
			String dir = file.substring(0,c);
			fd = new File(dir);
		}
		
		File f = File.createTempFile("##SAVE_TMP", null, fd);

		return f;
	}

	public static void deleteFile(String file)
	{
		File f = new File(file);
		f.delete();
	}
	
	/**
	 * Regex for one or more separators in a row, so a run of empty lines splits as one break.
	 */
	static String SPLIT_CONT = "(" + SPLIT + ")+";
	
	/**
	 * Recursion always asks for full paths. When bFullPath is false, the length of dir plus "/" is
	 * then cut from each entry, so dir "a" with "a/b/c.txt" gives "b/c.txt". Returns null if dir
	 * does not exist.
	 */
	public static String[] getAllSubFiles(String dir, boolean bFullPath)
	{
		File fDir = new File(dir);
		if (!fDir.exists())
		{
			return null;
		}
		
		ArrayList<String> alFiles = new ArrayList<String>();
		
		String[] fs = fDir.list();
		for( String f : fs)
		{
			String file = dir + "/" + f;
			File fFile = new File(file);
			if (fFile.isDirectory())
			{
				String[] subs = getAllSubFiles(file, true);
				for (String se: subs)
				{
					alFiles.add(se);
				}
			}
			else 
			{
				alFiles.add(file);
			}
		}
		
		String[] ret = alFiles.toArray(new String[0]);
		if (!bFullPath)
		{
			int len = dir.length() + "/".length();
			for(int i=0; i<ret.length; i++)
			{
				String file = ret[i];
				ret[i] = file.substring(len);
			}
		}		
		
		return ret;
	}

	/**
	 * Returns the canonical path of a directory itself, or else of the file's parent, and null on
	 * IOException.
	 */
	static public String getDir(String file)
	{		
		try
		{
			File f = new File(file);
			if (f.isDirectory())
			{
				return f.getCanonicalPath();
			}
			else
			{
				return f.getAbsoluteFile().getParentFile().getCanonicalPath();
			}
		}
		catch(IOException e)
		{
			return null;
		}
	}
	
	/**
	 * Returns the text after the last dot, so "a.tar.gz" gives "gz", or "" when there is no dot.
	 */
	public static String getFileExt(String file)
	{
		int c = file.lastIndexOf(".");
		if (c<0)
			return "";
		
		return file.substring(c+1);
	}
	public static String getFileSegment(String filePath, String charset, String block)
	{
		return getFileSegment(filePath, charset, block, true);
	}
	
	
	/**
	 * Joining with the same separator rebuilds the segment text, minus any dropped comment lines.
	 */
	public static String getFileSegment(String filePath, String charset, String block, boolean bSkipComment)
	{
		String[] lines = getLinesFromSegment(filePath, charset, block, bSkipComment);
		if (lines == null)
			return null;
		return lines2String(lines);
	}
	
	public static String[] getLinesFromSegment(String filePath, String charset, String block)
	{
		return getLinesFromSegment(filePath, charset, block, true);
	}
	
	// the same marker opens and closes the segment
	public static String[] getLinesFromSegment(String fileName, String charset, String block, boolean bSkipCommnetLine)
	{
		return _getLinesFromSegment(fileName, charset, block, block, bSkipCommnetLine);
	}


	/**
	 * Leading whitespace is ignored, so "   // x" counts as a comment.
	 */
	static boolean isCommentLine(String line)
	{
		if (line.trim().startsWith("//"))
			return true;
		
		return false;
	}
	
	public static boolean isFileExists(String filePath)
	{
		File f = new File(filePath);
		return f.exists();
	}


	/**
	 * Puts the separator only between lines, with none trailing, and an empty array gives "".
	 */
	public static String lines2String(String[] lines)
	{
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		for(String line: lines)
		{
			if (!first)
			{
				sb.append(SPLIT);
			}
			else
			{
				first = false;
			}
				
			sb.append(line);
		}
		
		return sb.toString();
	}
	
	/**
	 * Matches the extension ignoring case: "gz" is gunzipped, "zip" yields its first entry, and
	 * anything else is read raw.
	 */
	public static byte[] loadBytes(String fileName)
	{
		byte[] data;
		
		String ext = getFileExt(fileName);
		if (ext.equalsIgnoreCase("gz"))
		{
			data = _loadFile(fileName, FileType.Gzip);
		}
		else if (ext.equalsIgnoreCase("jar"))
		{
			data = _loadFile(fileName, FileType.Jar);
		}
		else if (ext.equalsIgnoreCase("zip"))
		{
			data = _loadFile(fileName, FileType.Zip);
		}
		else
		{	
			data = _loadFile(fileName, FileType.General);
		}
		
		return data;
	}
	
	public static byte[] loadFile(String fname)
	{
		return loadBytes(fname);
	}
	
	static byte[] loadGzipFile(String fname)
	{
		return _loadFile(fname, FileType.Gzip);
	}

	/**
	 * An unsupported charset falls back to the platform default after printing the trace. Returns
	 * null when the bytes cannot be loaded.
	 */
	public static String loadString(String fileName, String charset)
	{
		byte[] data = loadFile(fileName);
		if (data==null)
			return null;
		
		String text;
		try 
		{
			text = new String(data, charset);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			text = new String(data);
		}

		return text;
		
	}

	/**
	 * Reads 262144-char chunks. The unfinished last piece of each chunk is held in firstPart until
	 * a later chunk completes it. Stops as soon as maxLines lines are collected.
	 */
	public  static String[] loadStrings(String filename, String encoding, int maxLines)
	{		
		try
		{
			if (!(new File(filename).exists()))
			{
				return null;
			}
			
			FileInputStream is = new FileInputStream(filename);
			try
			{
			InputStreamReader reader = new InputStreamReader(is, encoding);
			
			ArrayList<String> lines = new ArrayList<String>();
			String firstPart = "";
			int size = 1024*256;
			char[] buf = new char[size];
			boolean quit = false;
			while(true)
			{				
				int n = reader.read(buf, 0, size);
				if (n==-1)
					break;		
				
				String part = new String(buf, 0, n);
				// A chunk ending in a separator splits with a trailing "", so the pending text
				// resets to empty.
				String[] pparts = splitLines(part);
				
				// A single piece means the chunk held no separator, so the whole chunk extends the
				// pending line.
				if (pparts.length==1)
				{
					firstPart += pparts[0];
				}
				else if (pparts.length > 1)
				{
					firstPart += pparts[0];
					
					lines.add(firstPart);
					// Example with maxLines 2 and chunk "a\nb\nc": "a" is added, then "b", and the
					// limit stops the read. A maxLines of zero or less still returns the first
					// completed line.
					if (lines.size()>=maxLines)
					{
						quit = true;
						break;
					}
					
					for(int j=1; j<pparts.length-1; j++)
					{
						String line = pparts[j];
						lines.add(line);
						
						if (lines.size()>=maxLines)
						{
							quit = true;
							break;
						}
					}
					
					if (pparts.length>0)
						firstPart = pparts[pparts.length-1];
					
					if (quit)
						break;
				}			
			}

			// The pending tail becomes the last line only when it is non-blank and the limit was
			// not reached.
			if (!quit)
			{
				if (firstPart.trim().length()>0)
					lines.add(firstPart);
			}
			
			is.close();
			is.close();
			
			return lines.toArray(new String[lines.size()]);
			}
			finally
			{
				is.close();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	
	
	
	/**
	 * Cuts at the last "/" like createDir and calls mkdirs without checking for existence first.
	 */
	static void mkdirsOfFile(String fileName)
	{
		int c = fileName.lastIndexOf("/");
		if (c < 0)
			return;
		
		String dir = fileName.substring(0, c);
		new File(dir).mkdirs();
	}
	
	/**
	 * Replaces the extension only when it equals ext1 ignoring case, keeping the dot: ("a.TXT",
	 * "txt", "md") gives "a.md".
	 */
	public static String replaceExt(String fileName, String ext1, String ext2)
	{
		int c = fileName.lastIndexOf(".");
		if (c < 0)
			return fileName;
		
		if (fileName.substring(c+1).equalsIgnoreCase(ext1))
		{		
			fileName = fileName.substring(0, c+1) + ext2;
		}
		
		return fileName;
	}	
	
	/**
	 * Skips the write when the current loaded contents equal data. For ".gz" both sides are
	 * uncompressed. A backup renames the file first, so saveFile then finds no file to move to
	 * ".bak".
	 */
	public static void saveFile(String fileName, byte[] data, boolean bBackup) throws IOException
	{
		byte[] data0 = loadFile(fileName);
		if (data0 != null && Arrays.equals(data0, data))
			return;
				
		if (bBackup)
			_backupFile(fileName);
		
		saveFile(fileName, data);
	}

	/**
	 * Writes to temp file f2 in 10 MiB slices, then swaps it in: the existing file is renamed to
	 * temp f1, f2 takes the target name, and f1 is deleted. Errors are printed, not thrown.
	 */
	static void saveFile_old(String fileName, boolean bGzip, byte[] data)
	{
		try
		{
			File f1 = createTempFile(fileName);
			File f2 = createTempFile(fileName);
			
			FileOutputStream fos = new FileOutputStream(f2);
			
			File f3 = new File(fileName);
						
			OutputStream out;
			if (bGzip)
			{
				out = new GZIPOutputStream(fos);
			}
			else
			{
				out = fos;
			}
			
			int c = 0;
			int bufSize = 1024*1024*10;
			while(true)
			{
				int n = bufSize;
				if (c + bufSize > data.length)	
				{
					n = data.length - c;
				}
				
				out.write(data, c, n);
				out.flush();
				
				c += n;
				if (c >= data.length)
				{
					break;
				}				
			}

			out.close();
			fos.close();
			
			f1.delete();
			f3.renameTo(f1);
			f2.renameTo(f3);
			f1.delete();				
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}	
	}

	static void saveGzipFile(String fileName, byte[] data) throws IOException
	{
		saveFile(fileName, true, data);
	}

	/**
	 * Gzip is chosen by a case-sensitive ".gz" suffix, while loadBytes matches ignoring case.
	 */
	public static void saveFile(String fileName, byte[] data) throws IOException
	{
		if (fileName.endsWith(".gz"))
		{
			saveFile(fileName, true, data);
		}
		else
		{
			saveFile(fileName, false, data);
		}
	}
	
	/**
	 * Moves an existing file to fileName + ".bak", replacing any older one, then writes in 10 MiB
	 * slices. For example, 25 MiB goes out as 10, 10 and 5, and empty data writes one zero-length
	 * slice.
	 */
	static void saveFile(String fileName, boolean bGzip, byte[] data) throws IOException
	{
		try
		{
			File f3 = new File(fileName);
			File fBak = new File(fileName + ".bak");
			
			if (f3.exists())
			{
				if (fBak.exists())
					fBak.delete();
				
				f3.renameTo(fBak);
			}			
							
			
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			OutputStream out;
			if (bGzip)
			{
				
				out = new GZIPOutputStream(fos);
			}
			else
			{
				out = fos;
			}
			
			int c = 0;
			int bufSize = 1024*1024*10;
			while(true)
			{
				int n = bufSize;
				if (c + bufSize > data.length)	
				{
					n = data.length - c;
				}
				
				out.write(data, c, n);
				out.flush();
				
				c += n;
				if (c >= data.length)
				{
					break;
				}				
			}

			out.close();
			fos.close();				
		}
		catch(IOException e)
		{
			// Printed, then handed to the caller, so a failed save is not taken for a saved file.
			e.printStackTrace();
			throw e;
		}
		
	}

	/**
	 * An unknown charset throws UnsupportedEncodingException, which is an IOException.
	 */
	public static void saveString(String fileName, String text, String charset) throws IOException
	{
		saveFile(fileName, text.getBytes(charset));
	}	


	/**
	 * Joins the lines with "\r\n" through println(""), with no trailing break, so ["a","b"] is
	 * saved as "a\r\nb".
	 */
	public static void saveStrings(String fileName, String[] lines, String charset) throws IOException
	{
		GenStringUtil buf = new GenStringUtil();
		
		boolean first = true;
		for(String line : lines)
		{
			if (!first)
			{
				buf.println("");
			}
			else
			{
				first = false;
			}
				
			buf.print(line);
		}
		
		saveString(fileName, buf.toString(), charset);
	}
	
	/**
	 * Always returns at least one element, so "a\nb\n" gives ["a","b",""].
	 */
	static String[] splitLines(String part)
	{
		ArrayList<String> lines = new ArrayList<String>();
		
		while(true)
		{
			int k = part.indexOf(SPLIT);
			if (k<0)
			{
				lines.add(part);
				break;
			}
			
			String line = part.substring(0,k);
			lines.add(line);			

			part = part.substring(k+SPLIT.length());
		}
		
		return lines.toArray(new String[lines.size()]);
	}

	public static String[] loadStrings(String fileName, String charset)
	{
		return loadStrings(fileName, charset, true);
	}
	
	/**
	 * Blank lines are skipped, and trimming also removes a "\r" left before each "\n". An
	 * unreadable file gives an empty array, not null.
	 */
	public static String[] loadStrings(String fileName, String charset, boolean trim)
	{		
		String text = loadString(fileName, charset);
		if (text==null)
		{
			return new String[0];
		}
		
		ArrayList<String> lines = new ArrayList<String>();
		
		String[] ls = text.split(SPLIT_CONT);
		for (String line:ls)
		{
			if (line.trim().length()==0)
			{
				continue;
			}
			
			if (trim)
			{
				lines.add(line.trim());
			}
			else
			{
				lines.add(line);
			}
		}
		
		return lines.toArray(new String[lines.size()]);
	}
	
	
}
