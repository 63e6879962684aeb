/*
 * Installs a process-wide handler for uncaught exceptions. init registers the single instance and
 * remembers the handler that was there before. On a crash, the stack trace is logged and written
 * under the crash folder of FileUtil.getMimiDir(), then passed to the earlier handler so the
 * platform's normal crash handling still runs. Crashes are caught only after init has been called.
 */
package com.elmerio.xichelapp.application;

import android.content.Context;

import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: writes the stack trace to a crash file in the app's folder, then
 * hands the exception on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * The handler that was installed before init. It may be null, in which case the crash is only
     * written to file.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The context is stored but not read by the code shown.
     */
    public void init(Context context) {
        this.context = context;
        // This guard stops a second init from recording this instance as its own earlier handler,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before the exception is handed on, because the earlier handler may
        // end the process.
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        // Everything sits in one try block, so a failure to write the log cannot stop the
        // exception from reaching defaultHandler.
        try {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            LogUtil.d("crash", writer.toString());
            File dir = new File(FileUtil.getMimiDir(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // File names are accurate to the second, giving one file per crash time in the form
            // crash-yyyyMMdd-HHmmss.log.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            FileWriter out = new FileWriter(new File(dir, "crash-" + time + ".log"));
            out.write(writer.toString());
            out.close();
        } catch (Exception ignored) {
        }
    }
}
