/*
 * Checked exception that only carries a message string up to the caller.
 */
package com.evdevel.Exception;

/**
 * 请求超时
 */
public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;

	public TimeroutException(String msg) {
		super(msg);
	}
}
