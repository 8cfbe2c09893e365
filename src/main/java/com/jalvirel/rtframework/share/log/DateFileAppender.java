/*
 * Buffers log4j events in memory and appends them to a per-day file under a directory. The writing
 * happens either on a timer thread or, when the interval is zero, directly on the logging thread.
 * append queues each event under the instance monitor. flushLog drains the whole queue through
 * getQueuedLogs and writes the batch under m_writeLock, opening the file afresh for each batch and
 * closing it afterwards. activateOptions must run after the properties are set: it creates the
 * directory and starts the timer, and close stops the timer and writes whatever is still queued.
 */
package com.jalvirel.rtframework.share.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.StringUtils;

import org.apache.log4j.WriterAppender;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.QuietWriter;
import org.apache.log4j.spi.LoggingEvent;

// 按日期生成日志文件的Appender：
// 1. 日志先缓存，达到一定缓存时间，定时把日志flush到文件。
// 2. 文件名由前缀+日期+后缀组成，追加写入，日期变化后写入新的文件。
public class DateFileAppender extends WriterAppender {
	/**
	 * Shared by all instances so each flush timer thread gets a distinct name: DateFileAppender-0,
	 * DateFileAppender-1 and so on.
	 */
	private static final AtomicInteger m_threadCount = new AtomicInteger(0);// 定时器线程编号
	private String m_directory = "log"; // 日志目录路径
	private String m_prefix = ""; // 日志文件前缀
	private String m_datePattern = "yyyyMMdd";
	private String m_suffix = ".log";

	private int m_flushInterval = 10; // 刷回磁盘文件间隔，单位：秒。0：立即写文件。
	private Timer m_timerFlush = null; // 定时收集日志
	/**
	 * Guarded by this object's monitor; append adds to it and getQueuedLogs empties it.
	 */
	private List<LoggingEvent> m_listLogs = new LinkedList<LoggingEvent>();
	/** Serialises writeLog, which uses the shared qw field. */
	private final Object m_writeLock = new Object();

	public DateFileAppender() {
	}
	
	// 写日志
	private void flushLog() {
		// 提取日志列表
		List<LoggingEvent> listLogs = getQueuedLogs();
		if (listLogs == null || listLogs.isEmpty())
			return;

		// 写文件
		try {
			synchronized (m_writeLock) {
				writeLog(listLogs);
			}
		} catch (Exception e) {
			LogLog.error(String.format(
					"<DateFileAppender> writeLog exception:[%s]",
					e.getMessage()));
		}
	}

	// 获取文件名
	private String getFilename() {
		// The date is taken when the batch is written, so events go to the file of the flush day
		// rather than the day they occurred, and a new day yields a new name and so a new file.
		DateFormat df = new SimpleDateFormat(m_datePattern);
		return m_prefix + df.format(new Date()) + m_suffix;
	}

	// 提取日志列表
	private synchronized List<LoggingEvent> getQueuedLogs() {
		if (m_listLogs.size() == 0)
			return null;

		// Copies and clears under the same monitor as append, so each event lands in exactly one
		// batch.
		LinkedList<LoggingEvent> queLogs = new LinkedList<LoggingEvent>(
				m_listLogs);
		m_listLogs.clear();
		return queLogs;
	}

	// 获取写文件流
	private Writer getWriter() {
		// 创建文件
		File myFile = null;
		Writer writer = null;
		try {
			// 创建文件
			myFile = StringUtils.isEmpty(m_directory) ? new File(getFilename())
					: new File(m_directory, getFilename());

			// 获取写文件流，追加写
			OutputStream writOut = new FileOutputStream(myFile, true);

			// 生成写文件流
			writer = createWriter(writOut);
			return new BufferedWriter(writer);
		} catch (Exception e) {
			LogLog.error(String.format(
					"<DateFileAppender> getWriter exception:[%s]",
					e.getMessage()));
			// writeLog then returns without writing, and the batch already drained from the queue
			// is not put back.
			return null;
		}
	}

	// 写日志
	private void writeLog(List<LoggingEvent> listLogs) {
		Writer writer = null;
		try {
			// 获取写文件流
			writer = getWriter();
			if (writer == null)
				return;

			// 创建流包装
			qw = new QuietWriter(writer, errorHandler);

			// 逐条写日志
			for (LoggingEvent logEvent : listLogs) {
				// The layout header and footer surround every single event, not the file as a
				// whole.
				writeHeader();
				this.subAppend(logEvent);
				writeFooter();
			}
		} finally {
			// 关闭QuiteWrite流
			if (qw != null) {
				try {
					this.qw.close();
				} catch (Exception e) {
					// do nothing
				} finally {
					// Reset so later code does not find a writer to an already closed file.
					qw = null;
				}
			}

			// 关闭写文件流
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	@Override
	public void activateOptions() {
		// 终止
		if (m_timerFlush != null) {
			try {
				// Cancelling first keeps a repeated activation from leaving an older timer thread
				// flushing beside the new one.
				m_timerFlush.cancel();
			} catch (Exception e) {
				LogLog.error(String.format(
						"<DateFileAppender> cancelTimer exception:[%s]",
						e.getMessage()));
			} finally {
				m_timerFlush = null;
			}
		}

		// 创建目录
		if (!StringUtils.isEmpty(m_directory)) {
			try {
				File dir = new File(m_directory);
				if (!dir.exists())
					dir.mkdirs();
			} catch (Exception e) {
				LogLog.error(String.format(
						"<DateFileAppender> create folder [%s] exception:[%s]",
						m_directory, e.getMessage()));
			}
		}

		// 初始定时器
		if (m_flushInterval > 0) {
			m_timerFlush = new Timer("DateFileAppender-"
					+ m_threadCount.getAndIncrement());
			// The first flush runs one second after activation, then once per interval: with the
			// default of 10 the timer fires at 1 s, 11 s, 21 s and so on. A negative interval
			// starts no timer and append does not flush either, so events then stay queued until
			// close.
			m_timerFlush.schedule(new TimerTask() {
				@Override
				public void run() {
					flushLog();
				}
			}, 1000, m_flushInterval * 1000);
		}
	}

	@Override
	public void append(LoggingEvent event) {
		if (layout == null) {
			errorHandler.error("No layout set for the appender named ["
					+ name + "].");
			return;
		}

		// 缓存日志
		synchronized (this) {
			// Same monitor as getQueuedLogs, so adding and draining never overlap.
			m_listLogs.add(event);
		}

		// 写日志
		if (m_flushInterval == 0) {
			// With an interval of zero each event is written as soon as it is queued, on the
			// calling thread.
			flushLog();
		}
	}

	@Override
	public void close() {
		// cancel
		if (m_timerFlush != null) {
			try {
				// Timer.cancel does not stop a flush already running; the flushLog below drains
				// the queue and then waits on m_writeLock for that flush.
				m_timerFlush.cancel();
			} catch (Exception e) {
				// do nothing
			} finally {
				m_timerFlush = null;
			}
		}

		// write remaining logs
		flushLog();

		// 标记关闭
		this.closed = true;
	} // end of close

	///////////////////////////////////////////////////////////////////
	/*
	 * 以下为属性
	 */

	public String getDatePattern() {
		return m_datePattern;
	}

	public String getDirectory() {
		return m_directory;
	}

	public int getFlushInterval() {
		return m_flushInterval;
	}

	public String getPrefix() {
		return m_prefix;
	}

	public String getSuffix() {
		return m_suffix;
	}

	public void setDatePattern(String m_datePattern) {
		this.m_datePattern = m_datePattern;
	}

	public void setDirectory(String m_directory) {
		this.m_directory = m_directory;
	}

	public void setFlushInterval(int m_flushInterval) {
		this.m_flushInterval = m_flushInterval;
	}

	public void setPrefix(String m_prefix) {
		this.m_prefix = m_prefix;
	}

	public void setSuffix(String m_suffix) {
		this.m_suffix = m_suffix;
	}

	///////////////////////////////////////////////////////////////////
	public DateFileAppender(String sDirectory, String sPrefix,
			String sDatePattern, String sSuffix, int nFlushInterval) {
		this.m_directory = sDirectory;
		this.m_prefix = sPrefix;
		this.m_datePattern = sDatePattern;
		this.m_suffix = sSuffix;
		this.m_flushInterval = nFlushInterval;
		// The no-argument constructor relies on the log4j configurator to call the setters and
		// then activateOptions; this one starts the appender at once.
		activateOptions();
	}
}
