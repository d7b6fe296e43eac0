package com.normetec.prismandroid.service.embeddedscoop;

/**
 * Where the embedded SCOOP writes its log (LogFactory).
 */
public interface ILogger {

	void log(String message);

	/**
	 * The exception goes with its message so the log can show its stack trace.
	 */
	void error(String message, Exception e);
}
