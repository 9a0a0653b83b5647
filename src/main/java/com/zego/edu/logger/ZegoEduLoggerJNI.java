/*
 * Declares static native logging calls backed by the zegoedu library, which the static block loads
 * once when the class is first initialized.
 */
package com.zego.edu.logger;

/**
 * log native interface.
 *
 *
 */
final class ZegoEduLoggerJNI {
    static {
        System.loadLibrary("zegoedu");
    }

    public static native void setHeadinfo(String head_info);

    public static native void writeLog(int log_level, String message);

    public static native int setDefaultFolder(String defaultFolder);

    public static native int setFolder(String folder, int logFileCntLimit,
                                       int totalSizeLimit);
}
