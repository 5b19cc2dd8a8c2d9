/*
 * Writes messages to LogCat under one shared tag and appends the caller's file name and line
 * number to each. The enum constant is built when the class initializes, and that calls init to
 * set the tag and create the buffer. A later init call replaces both. Each level method checks the
 * enable flag and Log.isLoggable before building any text, so filtered messages cost little. All
 * calls share one static StringBuilder without locking.
 */
package com.brataren.util;

import android.util.Log;

/**
 * Logger.
 *
 * LogCat に各種ログを出力します。
 *
 */
public enum Logger {

	/**
	 * The tag given here becomes the default tag through the constructor's call to init.
	 */
	I("Arte Launcher");

	/**
	 * These fields have no initializers, so the values init writes while the constant is built are
	 * not overwritten afterwards.
	 */
	private static Class<?> mClazz;
	private static StringBuilder mStringBuilder;
	private static String mTag;

	private static boolean mEnable = true;
	public static void setEnable(boolean enable) {mEnable = enable;}

	private Logger(String tag) { init(null, tag); }

	/**
	 * 初期化
	 *
	 * Logger を使用するためには初期化が必要です。
	 * 初期化すると、ログ出力が可能になります。
	 *
	 * @param clazz Logger に関連付けるクラス。
	 * @param tag 任意でタグを設定します。
	 */
	public static void init(Class<?> clazz, String tag) {
		mClazz = clazz;
		mStringBuilder = new StringBuilder();
		mTag = tag;
	}

	/**
	 * Logger のクラスを返す。
	 *
	 * @return mClazz
	 */
	public static Class<?> getLogClass() {
		return mClazz;
	}

	// /////////////////////////////////////////////////////////////
	// ONLY MSG
	public static void info(String msg) {
		// With the platform's default INFO threshold, info, warn and error pass, while debug and
		// verbose need the tag's level lowered.
		if (mEnable && Log.isLoggable(mTag, Log.INFO)) {
			setupBuffer(msg);
			Log.i(mTag, mStringBuilder.toString());
		}
	}

	public static void error(String msg) {
		if (mEnable && Log.isLoggable(mTag, Log.ERROR)) {
			setupBuffer(msg);
			Log.e(mTag, mStringBuilder.toString());
		}
	}

	public static void warn(String msg) {
		if (mEnable && Log.isLoggable(mTag, Log.WARN)) {
			setupBuffer(msg);
			Log.w(mTag, mStringBuilder.toString());
		}
	}

	public static void debug(String msg)
	{
		if (mEnable && Log.isLoggable(mTag, Log.DEBUG))
		{
			setupBuffer(msg);
			Log.d(mTag, mStringBuilder.toString());
		}
	}

	public static void verbose(String msg) {
		if (mEnable && Log.isLoggable(mTag, Log.VERBOSE)) {
			setupBuffer(msg);
			Log.v(mTag, mStringBuilder.toString());
		}
	}

	// /////////////////////////////////////////////////////////////
	// with Throwable
	public static void info(String msg, Throwable throwable) {
		if (mEnable && Log.isLoggable(mTag, Log.INFO)) {
			setupBuffer(msg);
			Log.i(mTag, mStringBuilder.toString(), throwable);
		}
	}

	public static void error(String msg, Throwable throwable) {
		if (mEnable && Log.isLoggable(mTag, Log.ERROR)) {
			setupBuffer(msg);
			Log.e(mTag, mStringBuilder.toString(), throwable);
		}
	}

	public static void warn(String msg, Throwable throwable) {
		if (mEnable && Log.isLoggable(mTag, Log.WARN)) {
			setupBuffer(msg);
			Log.w(mTag, mStringBuilder.toString(), throwable);
		}
	}

	public static void debug(String msg, Throwable throwable) {
		if (mEnable && Log.isLoggable(mTag, Log.DEBUG)) {
			setupBuffer(msg);
			Log.d(mTag, mStringBuilder.toString(), throwable);
		}
	}

	public static void verbose(String msg, Throwable throwable) {
		if (mEnable && Log.isLoggable(mTag, Log.VERBOSE)) {
			setupBuffer(msg);
			Log.v(mTag, mStringBuilder.toString(), throwable);
		}
	}

	private static void setupBuffer(String msg)
	{
		// Clearing the buffer first keeps text from the previous message out of this one.
		mStringBuilder.setLength(0);
		mStringBuilder.append(msg);
		// Index 4 skips the runtime's stack-capture frames, setupBuffer itself and the level
		// method, so it names the line that called the level method. Adding another wrapper layer
		// would shift it by one.
		StackTraceElement stack = Thread.currentThread().getStackTrace()[4];
		mStringBuilder.append(" (")
			.append(stack.getFileName())
			.append(":")
			.append(stack.getLineNumber())
			.append(")");
	}
}
