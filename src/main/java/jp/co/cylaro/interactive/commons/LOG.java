/*
 * Gives the library one logging entry point that tags each line with the calling source file's
 * name. Only w and e do anything: they pass through output to android.util.Log with a level and an
 * optional Throwable. d, i and v have empty bodies, so their messages are dropped. getTag walks
 * the stack on every call to find the tag.
 */
package jp.co.cylaro.interactive.commons;

import android.util.Log;

public class LOG {

    private static final boolean debug = false;

    public static void w(String message, Throwable tr){
        output(Log.WARN, message, tr);
    }

    public static void w(String message){
        output(Log.WARN, message, null);
    }

    public static void e(String message){
        output(Log.ERROR, message, null);
    }

    public static void e(String message, Throwable tr){
        output(Log.ERROR, message, tr);
    }

    public static void d(String message){
    }

    public static void i(String message){
    }

    public static void d(String message, Throwable tr){
    }

    public static void i(String message, Throwable tr){
    }

    public static void v(String message){
    }

    public static void v(String message, Throwable tr){
    }


    /**
     * Only w and e call this, so only the ERROR and WARN branches are reached. Any other level
     * falls out of the switch and logs nothing.
     */
    private static void output(int level, String message, Throwable tr){
        switch (level) {
            case Log.ERROR:
                if (tr == null) {
                    Log.e(getTag(), message);
                } else {
                    Log.e(getTag(), message, tr);
                }
                break;
            case Log.WARN:
                if (tr == null) {
                    Log.w(getTag(), message);
                } else {
                    Log.w(getTag(), message, tr);
                }
                break;
            case Log.INFO:
                if (tr == null) {
                    Log.i(getTag(), message);
                } else {
                    Log.i(getTag(), message, tr);
                }
                break;
            case Log.DEBUG:
                if (tr == null) {
                    Log.d(getTag(), message);
                } else {
                    Log.d(getTag(), message, tr);
                }
                break;
        }

    }

    private static String getTag(){
        // The tag is the file name of the first frame outside LOG, the caller's.
        StackTraceElement[] frames = Thread.currentThread().getStackTrace();
        // The scan starts at 1 because each step compares a frame with the one before it.
        for (int i = 1; i < frames.length; i++) {
            if (frames[i - 1].getClassName().equals(LOG.class.getName())
                    && !frames[i].getClassName().equals(LOG.class.getName())) {
                // getFileName can be null when the frame has no source-file data.
                return frames[i].getFileName();
            }
        }
        // This is the fallback when no frame outside LOG follows a LOG frame.
        return "LOG";
    }

}
