package com.ralvotor.whitelabel.log;

import android.util.Log;

/**
 * Log wrapper.
 *
 */
public class WLLog {

	/* set true for log on, set false for log off */
    public static final Boolean STATUS = true;
    /**
     * Every level flag is tied to STATUS, so changing that one constant switches all levels
     * together. They are Boolean objects and are unboxed on each check.
     */
    public static final Boolean INFO_FLAG = STATUS;
    public static final Boolean VERBOSE_FLAG = STATUS;
    public static final Boolean DEBUG_FLAG = STATUS;
    public static final Boolean WARN_FLAG = STATUS;
    public static final Boolean ERROR_FLAG = STATUS;

    public static final String DEFAULT_TAG = "whitelabel1";
    /**
     * Runtime switch that starts false. Every method below logs only when this is also true, so
     * nothing reaches logcat until some code sets it.
     */
    public static boolean AppDebugFlag = false;

    /**
     * Send DEBUG message log.
     *
     * @param tag the tag of log
     * @param msg log message
     * @return debug log
     */
    public static int d(String tag, String msg) {
        // Returns what Log returns, the byte count written, when logging is on, or -1 when the
        // message is dropped.
        return (DEBUG_FLAG && AppDebugFlag) ? Log.d(tag, msg) : -1;
    }

    /**
     * Send DEBUG message log.
     *
     * @param msg log message.
     * @return debug log.
     */
    public static int d(String msg) {
        // One-argument forms log under DEFAULT_TAG and are gated the same way as the tagged forms.
        return (DEBUG_FLAG && AppDebugFlag) ? Log.d(DEFAULT_TAG, msg) : -1;
    }

    /**
     * Send DEBUG message log.
     *
     * @param tag the tag of log
     * @param msg log message
     * @param t   throwable
     * @return debug log
     */
    public static int d(String tag, String msg, Throwable t) {
        return (DEBUG_FLAG && AppDebugFlag) ? Log.d(tag, msg, t) : -1;
    }


    /**
     * Send INFO message log.
     *
     * @param tag the tag of log
     * @param msg log message.
     * @return info log.
     */
    public static int i(String tag, String msg) {
        return (INFO_FLAG && AppDebugFlag) ? Log.i(tag, msg) : -1;
    }

    /**
     * Send INFO message log.
     *
     * @param msg the message to send
     * @return info log.
     */
    public static int i(String msg) {
        return (INFO_FLAG && AppDebugFlag) ? Log.i(DEFAULT_TAG, msg) : -1;
    }

    /**
     * Send INFO message log.
     *
     * @param tag the tag of log.
     * @param msg log message.
     * @param t   throwable.
     * @return info log.
     */
    public static int i(String tag, String msg, Throwable t) {
        return (INFO_FLAG && AppDebugFlag) ? Log.i(tag, msg, t) : -1;
    }


    /**
     * Send VERBOSE message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @return verbose log
     */
    public static int v(String tag, String msg) {
        return (VERBOSE_FLAG && AppDebugFlag) ? Log.v(tag, msg) : -1;
    }

    /**
     * Send VERBOSE message log.
     *
     * @param msg the message to send
     * @return verbose log
     */
    public static int v(String msg) {
        return (INFO_FLAG && AppDebugFlag) ? Log.v(DEFAULT_TAG, msg) : -1;
    }

    /**
     * Send VERBOSE message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @param t   throwable
     * @return verbose log
     */
    public static int v(String tag, String msg, Throwable t) {
        return (VERBOSE_FLAG && AppDebugFlag) ? Log.v(tag, msg, t) : -1;
    }

    /**
     * Send WARN message log.
     *
     * @param tag the tag of log
     * @param t   throwable
     * @return warn log
     */
    public static int w(String tag, Throwable t) {
        // This form has no message text. Log.w writes only the throwable's stack trace under the
        // tag.
        return (WARN_FLAG && AppDebugFlag) ? Log.w(tag, t) : -1;
    }

    /**
     * Send WARN message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @return warn log
     */
    public static int w(String tag, String msg) {
        return (WARN_FLAG && AppDebugFlag) ? Log.w(tag, msg) : -1;
    }

    /**
     * Send WARN message log.
     *
     * @param msg the message to send
     * @return warn log
     */
    public static int w(String msg) {
        return (INFO_FLAG && AppDebugFlag) ? Log.w(DEFAULT_TAG, msg) : -1;
    }

    /**
     * Send WARN message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @param t   throwable
     * @return warn log
     */
    public static int w(String tag, String msg, Throwable t) {
        return (WARN_FLAG && AppDebugFlag) ? Log.w(tag, msg, t) : -1;
    }

    /**
     * Send ERROR message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @return error log
     */
    public static int e(String tag, String msg) {
        return (ERROR_FLAG && AppDebugFlag) ? Log.e(tag, msg) : -1;
    }

    /**
     * Send ERROR message log.
     *
     * @param msg the message to send
     * @return error log
     */
    public static int e(String msg) {
        return (INFO_FLAG && AppDebugFlag) ? Log.e(DEFAULT_TAG, msg) : -1;
    }

    /**
     * Send ERROR message log.
     *
     * @param tag the tag of log
     * @param msg the message to send
     * @param t   throwable
     * @return error log
     */
    public static int e(String tag, String msg, Throwable t) {
        return (ERROR_FLAG && AppDebugFlag) ? Log.e(tag, msg, t) : -1;
    }

}
