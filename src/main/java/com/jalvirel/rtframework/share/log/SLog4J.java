/*
 * Configures log4j from a properties file whose path comes from the log4j system property or a
 * default path. If the path is empty, names no existing file, or the check throws, it uses log4j's
 * basic console setup instead.
 */
package com.jalvirel.rtframework.share.log;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

public class SLog4J {

	public static void init() {
		String sLogConfig = System.getProperty("log4j", "conf/log4j.properties");
		
		if (sLogConfig!=null && sLogConfig.length()!=0){
			try {
				// 验证是否存在，存在再读入，不存在加basicconfig
				if (new File(sLogConfig).exists()) {
					PropertyConfigurator.configure(sLogConfig);
					// Returning here skips the basic setup, so the two configurations are never
					// both applied.
					return;
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		
		BasicConfigurator.configure();
	}
	
	public static void init(String sDefaulLogFile) {
		String sLogConfig = System.getProperty("log4j", sDefaulLogFile);
		
		// A null default with the property unset leaves sLogConfig null, which also ends in
		// BasicConfigurator.
		if (sLogConfig!=null && sLogConfig.length()!=0){
			try {
				// 验证是否存在，存在再读入，不存在加basicconfig
				if (new File(sLogConfig).exists()) {
					PropertyConfigurator.configure(sLogConfig);
					return;
				}
			} catch (Exception e) {
				// do nothing
			}
		}
		
		BasicConfigurator.configure();
	}
	
	
}
