/*
 * Routes the SDK's log calls to logcat, to a daily log file and to any extra files or listeners
 * that have been registered. The static helpers (d, i, w, e, v, wtf, println) go through the
 * shared instance once getInstance has created it, and straight to android.util.Log before that.
 * Each message passes through the dispatcher, which prints it to logcat when enabled, writes one
 * timestamped line to every open writer and then calls each registered listener. The daily file is
 * opened by setFileEnabled(true) and begins with a device-info header. Each time a new file is
 * opened, a background thread compresses or deletes older log files in the same directory.
 */
package com.valbelia.bluetooth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.core.util.Consumer;

import com.valbelia.bluetooth.callback.ILogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * SDK日志调用类
 */

public class Log {
    
    private static final String  TAG                  = Log.class.getSimpleName();
    /**
     * Logcat tag used for every line printed by the dispatcher; the caller's tag is moved into the
     * message text instead.
     */
    private static final String  PREFIX               = "[FunDoSDK]";
    public static final  int     VERBOSE              = android.util.Log.VERBOSE;
    public static final  int     DEBUG                = android.util.Log.DEBUG;
    public static final  int     INFO                 = android.util.Log.INFO;
    public static final  int     WARN                 = android.util.Log.WARN;
    public static final  int     ERROR                = android.util.Log.ERROR;
    public static final  int     ASSERT               = android.util.Log.ASSERT;
    /**
     * Age limit for keeping old logs: 15 days in milliseconds, which is 1,296,000,000 ms.
     */
    private static final long    OLD_LOG_PRESERED_TIME= 15 * 24 * 60 * 60 * 1000L;
    /**
     * Count limit used by removeOldLogs for files older than the age limit.
     */
    private static final long    OLD_LOG_PRESERED_SIZE= 15; 
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to the static helpers.
     */
    private static volatile Log  instance;
    
    /**
     * Logs at ERROR through the instance when one exists, and always also calls
     * android.util.Log.wtf. With logcat output enabled, the message therefore shows up twice
     * there.
     */
    public static void wtf(String tag, String msg) {
        Log instance = Log.instance;
        if (instance != null) {
            instance.logMessage(ERROR, tag, msg, null);
        }
        
        android.util.Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        Log instance = Log.instance;
        if (instance != null) {
            instance.logMessage(ERROR, tag, msg, tr);
        }
        
        android.util.Log.wtf(tag, msg, tr);
    }

    /**
     * tr.getMessage() may be null; logMessage wraps it with String.valueOf, so the line then
     * begins with "null".
     */
    public static void wtf(String tag, Throwable tr) {
        Log instance = Log.instance;
        if (instance != null) {
            instance.logMessage(ERROR, tag, tr.getMessage(), tr);
        }
        
        android.util.Log.wtf(tag, tr);
    }
    /**
     * SimpleDateFormat is not thread-safe, so onLog formats the timestamp only while holding this
     * object's monitor.
     */
    private final SimpleDateFormat                   timeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    private boolean                     enabled   = true;
    /**
     * Guards currentFile, currentCalendar and currentWriter, which onLog, openNewFile,
     * setFileEnabled, getCurrentFile and zipCurrentFile all share.
     */
    private final Object                lock      = new Object();
    private final File                  logDir;
    private File                        currentFile;
    /**
     * Date on which currentWriter was opened; onLog compares it with the current time to decide
     * when to switch to a new day's file.
     */
    private Calendar                    currentCalendar;
    private OutputStreamWriter          currentWriter;
    private final int                   processId;
    private final String                packageName;
    private final Map<String, String>   deviceInfo;
    private final Context               appContext;
    
    // Key is log file, value is writer of the file
    private final ConcurrentHashMap<File, OutputStreamWriter>       writers   = new ConcurrentHashMap();
    /**
     * Maps each registered ILogger to the adapter that addLogger made for it, so adding the same
     * logger twice keeps a single adapter.
     */
    private final ConcurrentHashMap<ILogger, LogListener>           loggers   = new ConcurrentHashMap();
    /**
     * The single path every message takes: logcat first, then all file writers, then listeners.
     * Each step uses a snapshot taken under its lock, so the slow writes and callbacks run with no
     * lock held.
     */
    private final LogListener                                       dispatcher= new LogListener() {
        // Returns the one-letter level code used in file lines; any level outside the six
        // constants becomes "?".
        private String levelName(int level) {
            String rc = "?";
            switch (level) {
                case VERBOSE: rc = "V"; break;
                case DEBUG  : rc = "D"; break;
                case INFO   : rc = "I"; break;
                case WARN   : rc = "W"; break;
                case ERROR  : rc = "E"; break;
                case ASSERT : rc = "A"; break;
            }
            
            return rc;
        }
        
        @Override
        public void onLog(int level, String tag, String msg) {
            // The time is read once, so the day-change check and the timestamp written to the line
            // agree.
            Calendar now = Calendar.getInstance();
            // The enabled flag turns off only logcat output; files and listeners still get the
            // message.
            if (enabled) {
                android.util.Log.println(level, PREFIX, tag + ": " + msg);
            }
            
            ArrayList<OutputStreamWriter> writers = new ArrayList();
            synchronized (lock) {
                // Switches to a new file when the day or year differs from the day the file was
                // opened. The check is skipped while file logging is off (currentWriter null), so
                // disabling also stops the rollover.
                if ((currentWriter != null) && ((currentCalendar == null) || (now.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) || (now.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR)))) {
                    openNewFile();
                }
                
                if (currentWriter != null) {
                    writers.add(currentWriter);
                }
            }
            
            // Extra writers opened with openWriter get every line as well as the daily file.
            synchronized (Log.this.writers) {
                writers.addAll(Log.this.writers.values());
            }
            
            if (!writers.isEmpty()) {
                String stamp;
                synchronized (timeFormat) {
                    stamp = timeFormat.format(now.getTime());
                }
                // Line layout is "<stamp> <pid>-<tid> <L>/<prefix>: <tag>: <msg>\r\n". For
                // example, a WARN from pid 1234 on thread 1240 gives "<stamp> 1234-1240 W/[...]:
                // tag: msg".
                StringBuilder builder = new StringBuilder();
                builder.append(stamp)
                .append(" ").append(processId).append("-").append(android.os.Process.myTid()).append(" ")
                .append(levelName(level)).append("/").append(PREFIX).append(": ").append(tag).append(": ").append(msg)
                .append("\r\n");
                String line = builder.toString();
                
                // Each write is flushed at once so the file is complete if the process dies. A
                // failing writer is skipped without affecting the others.
                for (OutputStreamWriter writer : writers) {
                    try {
                        writer.write(line);
                        writer.flush();
                    } catch (Throwable e) {
                    }
                }
            }
            
            // The listener list is copied so that a callback can add or remove loggers without
            // changing the loop below.
            ArrayList<LogListener> loggers = null;
            synchronized (Log.this.loggers) {
                loggers = new ArrayList(Log.this.loggers.values());
            }
            
            // Listeners run on the thread that logged the message, after the file writes.
            for (LogListener logger : loggers) {
                logger.onLog(level, tag, msg);
            }
        }
    };
    
    /**
     * Only collects the header data and prepares the directory. No file is opened until
     * setFileEnabled(true).
     */
    public Log(Context context) {
        appContext = context.getApplicationContext();
        packageName= appContext.getPackageName();
        processId  = android.os.Process.myPid();
        deviceInfo = collectDeviceInfo(appContext);
        // getExternalFilesDir can return null when external storage is unavailable; logDir then
        // stays null and openNewFile always returns false.
        logDir     = appContext.getExternalFilesDir("logs/FunDoSDK");
        if ((logDir != null) && (!logDir.exists())) {
            logDir.mkdirs();
        }
    }
    
    private void removeOldLogs(File logFile, final long now) {
        // Picks up sibling log files, plain or zipped (including numbered and ".copy" zips), and
        // leaves out the file just opened. For example, "X.log", "X.log.zip", "X.log.1.zip" and
        // "X.log.copy.zip" all match.
        File[] files = logFile.getParentFile().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                return !file.equals(logFile) && name.matches("FunDoSDK_.+\\.log(\\.(.+)?zip)?$");
            }
        });
        if (files.length == 0) {
            return;
        }
        
        // Sorts newest first by modification time, so the count-based keep below favours the most
        // recent files.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                long time2 = file2.lastModified();
                long time1 = file1.lastModified();
                return time2 < time1 ? -1 : time2 == time1 ? 0 : 1;
            }
        });
        
        // Files at or after the threshold are always kept; older ones are kept only while the
        // running count is at most 15. With no recent files, the 16 newest old ones survive and
        // the rest are deleted.
        long threshold = now - OLD_LOG_PRESERED_TIME;
        int kept = 0;
        for (int i = 0; i < files.length; ++i) {
            File f = files[i];
            // ".copy.zip" files skip both keep branches and are always deleted at the next
            // rotation.
            if (!f.getName().endsWith(".log.copy.zip")) {
                if (f.lastModified() >= threshold) {
                    kept++;
                    String name = f.getName();
                    long modified = f.lastModified();
                    // A recent plain ".log" is replaced by a zip that keeps its original
                    // modification time, so the age and ordering rules still work on the next
                    // pass. If compression fails, the plain file stays.
                    if (name.endsWith(".log") && modified < now) {
                        try {
                            File zipFile = compressFile(f);
                            zipFile.setLastModified(modified);
                            f.delete();
                        } catch (Throwable t) {
                            w(TAG, "zipFile(" + f + ") error", t);
                        }
                    }
                    continue;
                }
                
                // Older files are kept while the preserved count is not exceeded
                if (kept <= OLD_LOG_PRESERED_SIZE) {
                    kept++;
                    continue;
                }
            }
            
            // Reached by copy zips and by old files beyond the count limit.
            f.delete();
        }
    }
    
    /**
     * Must be called with lock held, as onLog and setFileEnabled do. It closes the current writer,
     * appends to today's file, writes the header and starts the cleanup thread. Returns false when
     * there is no directory or the file cannot be written.
     */
    private boolean openNewFile() {
        if (logDir == null) {
            return false;
        }
        // The current state is cleared first, so after a failure currentWriter stays null and
        // onLog stops writing to the file until it is enabled again.
        StreamUtils.close(currentWriter);
        currentWriter = null;
        currentFile   = null;
        Calendar now  = Calendar.getInstance();
        // The name has day granularity, so reopening on the same day appends to the same file.
        final File logFile= buildLogFile(logDir, now.getTime());
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        
        // The calendar is set before the open attempt, so onLog's day check uses this day even if
        // opening fails.
        currentCalendar = (Calendar) now.clone();
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(logFile, true));
            
            // Six blank lines separate a new session's header from earlier content in a reused
            // file.
            if (logFile.length() != 0L) {
                writer.write("\r\n\r\n\r\n\r\n\r\n\r\n");
            }
            
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String  key  = entry.getKey();
                String  value= entry.getValue();
                writer.write(key); writer.write(": "); writer.write(value == null ? "null" : value); writer.write("\r\n");
            }
            
            writer.write("\r\n\r\n\r\n");
            
            currentFile   = logFile;
            currentWriter = writer;
        } catch (Throwable t) {
            w(TAG, new StringBuilder("Can not write log to file ").append(logFile).toString(), t);
            StreamUtils.close(writer);
            logFile.delete();
            return false;
        }
        
        // Cleanup runs off the caller's thread, so compressing and deleting files does not block
        // logging while lock is held. Its errors are ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    removeOldLogs(logFile, now.getTimeInMillis());
                } catch (Throwable t) {
                }
            }
        }).start();
        
        return true;
    }
    
    /**
     * Writes the file as a single zip entry named after it, with the same time and size. An
     * existing zip of the same name is first shifted to a numbered name. A partial zip is deleted
     * and the error is rethrown.
     */
    private File compressFile(File logFile) throws Throwable {
        File zipFile = new File(logFile.getAbsolutePath() + ".zip");
        if (zipFile.exists()) {
            rotateFile(zipFile);
        }
        
        ZipOutputStream out= null;
        FileInputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            ZipEntry zipEntry = new ZipEntry(logFile.getName());
            zipEntry.setTime(logFile.lastModified());
            zipEntry.setSize(logFile.length());
            
            out.putNextEntry(zipEntry);
            in = new FileInputStream(logFile);
            StreamUtils.copy(in, out);
            out.closeEntry();
        } catch (Throwable t) {
            zipFile.delete();
            throw t;
        } finally {
            StreamUtils.close(out);
            StreamUtils.close(in );
        }
        
        return zipFile;
    }
    
    /**
     * Moves a file to the next free numbered name and shifts any existing file in its way first.
     * For example, "a.log.zip" becomes "a.log.1.zip"; if that exists, it first becomes
     * "a.log.2.zip", and so on up the chain.
     */
    private void rotateFile(File oldFile) {
        if (oldFile == null) {
            return;
        }
        
        String  oldPath = oldFile.getAbsolutePath();
        String  ext     = "";
        int     startSN = 0;
        int     lastDotIdx = oldPath.lastIndexOf(".");
        if (lastDotIdx >= 0) {
            ext         = oldPath.substring(lastDotIdx);
            oldPath     = oldPath.substring(0, lastDotIdx);
            // A numeric segment before the extension is taken as the current sequence number. A
            // non-numeric one such as "log" fails to parse and counts as 0.
            int idx     = oldPath.lastIndexOf(".");
            
            if (idx >= 0) {
                String snStr= oldPath.substring(idx + 1);
                try {
                    startSN = Integer.parseInt(snStr);
                    oldPath = oldPath.substring(0, idx);
                } catch (Throwable t) {
                }
            }
        }
       
        // Recursion goes deeper only while the next name is taken, so the highest number moves
        // first and no rename overwrites a file.
        final File newFile = new File(oldPath + "." + (startSN + 1) + ext);
        if (newFile.exists()) {
            rotateFile(newFile);
        }
        
        oldFile.renameTo(newFile);
    }

    public static boolean isLoggable(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * 获取SDK日志调用类对象实例
     * 
     * @param context Context
     * @return SDK日志调用类对象实例
     */
    public static Log getInstance(Context context) {
        // Double-checked locking: only the first call creates the instance and uses its context;
        // later contexts are ignored.
        if (instance == null) {
            synchronized (Log.class) {
                if (instance == null) instance = new Log(context);
            }
        }
        
        return instance;
    }
    
    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param level 日志级别
     * @param tag   日志标识
     * @param msg   日志内容
     */
    public static void println(int level, String tag, String msg) {
        // With an instance, the message goes through the dispatcher (logcat under the prefix tag,
        // files, listeners); without one, only to logcat under the caller's tag.
        Log log = instance;
        if (log != null) {
            log.logMessage(level, tag, msg);
        } else {
            android.util.Log.println(level, tag, msg);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     */
    public static void d(String tag, String msg) {
        Log log = instance;
        if (log != null) {
            log.logMessage(DEBUG, tag, msg);
        } else {
            android.util.Log.d(tag, msg);
        }
    }
    
    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     * @param tr Throwable
     */
    public static void d(String tag, String msg, Throwable tr) {
        Log log= instance;
        if (log != null) {
            log.logMessage(DEBUG, tag, msg, tr);
        } else {
            android.util.Log.d(tag, msg, tr);
        }
    }
    
    /**
     * 收集应用及设备信息
     * 
     * @param context Context
     * @return 应用及设备信息
     */
    public Map<String, String> collectDeviceInfo(Context context) {
        // Insertion order is kept, so the header lines written by openNewFile follow the order of
        // the puts below.
        LinkedHashMap<String, String>   info = new LinkedHashMap<>();
        
        Locale  locale;
        info.put("packageName", context.getPackageName());
        // Reads the host app's string resource named "app_name" from the given context.
        info.put("appName", context.getText(context.getResources().getIdentifier("app_name", "string", context.getPackageName())).toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = context.getResources().getConfiguration().locale;
        }
        
        info.put("language", locale.getLanguage() + "_" + locale.getCountry());
        
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            w(TAG, "getPackageInfo", e);
        }
        String  versionName= "";
        String  versionCode= "";
        if (packageInfo != null) {
            // On API 28+ the long version code is used; on older versions the int field is widened
            // to long.
            versionCode = Long.toString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
            versionName = packageInfo.versionName;
        }
        
        info.put("versionCode", versionCode);
        info.put("versionName", versionName);
        info.put("FunDoSDK_versionCode", Integer.toString(62));
        info.put("FunDoSDK_versionName", "2.1.0");
        
        info.put("VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
        info.put("VERSION.RELEASE", Build.VERSION.RELEASE);
        info.put("VERSION.BASE_OS", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.BASE_OS : "");
        info.put("VERSION.SECURITY_PATCH", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.SECURITY_PATCH : "");
        info.put("VERSION.SDK_INT",Integer.toString(Build.VERSION.SDK_INT));
        info.put("VERSION.PREVIEW_SDK_INT", Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Integer.toString(Build.VERSION.PREVIEW_SDK_INT) : "");
        info.put("VERSION.CODENAME", Build.VERSION.CODENAME);
            
        info.put("ID", Build.ID);
        info.put("DISPLAY", Build.DISPLAY);
        info.put("PRODUCT", Build.PRODUCT);
        info.put("DEVICE", Build.DEVICE);
        info.put("BOARD", Build.BOARD);
        info.put("MANUFACTURER", Build.MANUFACTURER);
        info.put("BRAND", Build.BRAND);
        info.put("MODEL", Build.MODEL);
        info.put("BOOTLOADER", Build.BOOTLOADER);
        info.put("RADIO", Build.getRadioVersion());
        info.put("HARDWARE", Build.HARDWARE);
        info.put("SUPPORTED_ABIS", Arrays.toString(Build.SUPPORTED_ABIS));
        info.put("SUPPORTED_32_BIT_ABIS", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
        info.put("SUPPORTED_64_BIT_ABIS", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
        info.put("TYPE", Build.TYPE);
        info.put("TAGS", Build.TAGS);
        info.put("FINGERPRINT", Build.FINGERPRINT);
        info.put("TIME", Long.toString(Build.TIME));
        info.put("USER", Build.USER);
        info.put("HOST", Build.HOST);
        
        // Retrieve extra informations
        Class clz = Build.class;
        // Adds every other field declared on Build whose name is not already a key; the explicit
        // keys above use the same names, so those are not repeated. A field that cannot be read or
        // converted is reported through w and skipped. During construction the instance is not yet
        // assigned, so w goes straight to logcat.
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String name = field.getName();
                if (!info.containsKey(name)) {
                    Object value = field.get(null);
                    info.put(name, value == null ? "null" : (value.getClass().isArray() ? Arrays.toString((Object[]) value) : value.toString()));
                }
            } catch (Exception e) {
                w(TAG, "collectPhoneInfo: collect field: " + field, e);
            }
        }
        
        // Each header entry is also printed to logcat at verbose level under this class's tag.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            android.util.Log.v(TAG, new StringBuilder("collectPhoneInfo: ").append(entry.getKey()).append(": ").append(entry.getValue()).toString());
        }
        
        return info;
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     */
    public static void e(String tag, String msg) {
        Log log = instance;
        if (log != null) {
            log.logMessage(ERROR, tag, msg);
        } else {
            android.util.Log.e(tag, msg);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     * @param tr Throwable
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log log = instance;
        if (log != null) {
            log.logMessage(ERROR, tag, msg, tr);
        } else {
            android.util.Log.e(tag, msg, tr);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     */
    public static void i(String tag,String msg) {
        Log log = instance;
        if (log != null) {
            log.logMessage(INFO, tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     * @param tr Throwable
     */
    public static void i(String tag,String msg, Throwable tr) {
        Log log = instance;
        if (log != null) {
            log.logMessage(INFO, tag, msg, tr);
        } else {
            android.util.Log.i(tag, msg, tr);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     */
    public static void v(String tag, String msg) {
        Log log = instance;
        if (log != null) {
            log.logMessage(VERBOSE, tag, msg);
        } else {
            android.util.Log.v(tag, msg);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     * @param tr Throwable
     */
    public static void v(String tag, String msg, Throwable tr) {
        Log log = instance;
        if (log != null) {
            log.logMessage(VERBOSE, tag, msg, tr);
        } else {
            android.util.Log.v(tag, msg, tr);
        }
    }
    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     */
    public static void w(String tag, String msg) {
        Log log = instance;
        if (log != null) {
            log.logMessage(WARN, tag, msg);
        } else {
            android.util.Log.w(tag, msg);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param msg  日志内容
     * @param tr Throwable
     */
    public static void w(String tag, String msg, Throwable tr) {
        Log log = instance;
        if (log != null) {
            log.logMessage(WARN, tag, msg, tr);
        } else {
            android.util.Log.w(tag, msg, tr);
        }
    }

    /**
     * 使用已存在的SDK日志调用类对象记录日志；如果不存在，直接使用Android日志接口记录日志
     * 
     * @param tag  日志标识
     * @param tr Throwable
     */
    public static void w(String tag, Throwable tr) {
        Log log = instance;
        if (log != null) {
            log.logMessage(WARN, tag, "", tr);
        } else {
            android.util.Log.w(tag, tr);
        }
    }
    
    /**
     * 获取当前最新日志文件对象
     * 
     * @return 日志文件对象
     */
    public File getCurrentFile() {
        synchronized (lock) {
            return currentFile;
        }
    }
    
    /**
     * 构造日志文件对象
     * 
     * @param dir       日志目录
     * @param startTime 日志文件起始时间标识
     * @return 日志文件对象
     */
    public File buildLogFile(File dir, Date startTime) {
        // Builds "<prefix>_<package>_<yyyyMMdd>.log". For package com.example.app, all runs on one
        // day share the same name and append to one file.
        return new File(dir, "FunDoSDK_" + packageName + "_" + DATE_FORMAT.format(startTime.getTime()) + ".log");
    }
    
    /**
     * 记录日志信息
     * 
     * @param level 日志级别
     * @param tag   日志标识
     * @param msg   日志内容
     */
    public void logMessage(int level, String tag, String msg) {
        logMessage(level, tag, msg, null);
    }
    
    /**
     * 记录日志信息
     * 
     * @param level 日志级别
     * @param tag   日志标识
     * @param msg   日志内容
     * @param tr    异常信息对象
     */
    public void logMessage(int level, String tag, String msg, Throwable tr) {
        if (tr == null) {
            dispatcher.onLog(level, tag, msg);
        } else {
            // The stack trace follows the message on a new line; a null msg becomes "null" through
            // String.valueOf.
            dispatcher.onLog(level, tag, new StringBuilder(String.valueOf(msg)).append("\r\n").append(android.util.Log.getStackTraceString(tr)).toString());
        }
    }
    
    /**
     * 压缩当前最新日志
     * 
     * @param onSuccess 成功回调接口
     * @param onError   失败回调接口
     */
    public void zipCurrentFile(Consumer<File> onSuccess, Consumer<Throwable> onError) {
        InputStream in      = null;
        File        src     = null;
        File        dst     = null;
        Throwable   error   = null;
        // The input stream is opened while lock is held, so it refers to the file that was current
        // at that moment even if a rollover happens afterwards.
        synchronized (lock) {
            if (currentFile != null) {
                try {
                    in  = new FileInputStream(currentFile);
                    src = currentFile;
                    dst = new File(currentFile.getAbsolutePath() + ".copy.zip");
                } catch (Throwable t) {
                    error   = t;
                    in      = null;
                }
            }
        }
        
        // Reached when no file has been opened yet (onError then gets null) or when opening the
        // stream failed (onError gets that error).
        if (in == null) {
            if (onError != null) {
                onError.accept(error);
            }
            
            return;
        }
        
        final InputStream in1   = in;
        final File  src1        = src, dst1 = dst;
        new Thread() {
            @Override
            public void run() {
                ZipOutputStream out= null;
                try {
                    out = new ZipOutputStream(new FileOutputStream(dst1));
                    ZipEntry entry = new ZipEntry(src1.getName());
                    out.putNextEntry(entry);
                    // The entry size is the byte count returned by the copy, and the entry time is
                    // when the copy finished.
                    entry.setSize(StreamUtils.copyStream(in1, out, false));
                    entry.setTime(System.currentTimeMillis());
                    
                    out.closeEntry();
                } catch (Throwable t) {
                    try {
                        dst1.delete();
                        if (onError != null) {
                            onError.accept(t);
                        }
                    } finally {
                        StreamUtils.close(out);
                        StreamUtils.close(in1);
                    }
                    
                    return;
                }
                StreamUtils.close(out);
                StreamUtils.close(in1);
                if (onSuccess != null) {
                    onSuccess.accept(dst1);
                }
            }
        }.start();
    }
    
    /**
     * 设置是否启用SDK日志打印功能
     * 
     * @param enabled 布尔对象
     */
    public void setEnabled(boolean enabled) {
        // Controls only logcat output from the dispatcher; files and listeners are unaffected.
        this.enabled = enabled;
    }

    /**
     * 添加日志监听接口
     * 
     * @param logger ILogger
     * @return false:未添加；true:已经添加
     */
    public boolean addLogger(final ILogger logger) {
        // A null logger is rejected with false. A logger already present keeps its adapter, and
        // the call still returns true.
        if (logger == null) {
            return false;
        }
        
        synchronized (loggers) {
            if (!loggers.containsKey(logger)) {
                loggers.put(logger, new LogListener() {
                    @Override
                    public void onLog(int level, String tag, String msg) {
                        logger.log(level, tag + ": " + msg);
                    }
                });
            }
            
            return true;
        }
    }
    
    /**
     * 获取日志目录对象
     * 
     * @return 日志目录对象
     */
    public File getLogDir() {
        return logDir;
    }
    
    /**
     * 删除日志监听接口
     * 
     * @param logger ILogger
     * @return 始终为true
     */
    public boolean removeLogger(ILogger logger) {
        // A null logger is a no-op; removal is by key, and the adapter created in addLogger goes
        // with it.
        if (logger == null) {
            return true;
        }
        
        synchronized (loggers) {
            loggers.remove(logger);
            return true;
        }
    }
    
    /**
     * 打开指定的日志文件输出流对象
     * 
     * @param file 日志文件
     * @return 执行结果
     * @throws IOException IO异常
     */
    public boolean openWriter(File file) throws IOException {
        // Opens an extra writer that receives every dispatched line. FileOutputStream is opened
        // without append, so an existing file is truncated. A file already registered keeps its
        // writer, and true is returned. Returns false only for null; open failures propagate as
        // IOException.
        File logFile = file;
        if (logFile == null) {
            return false;
        }
        
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        
        synchronized (writers) {
            if (!writers.containsKey(logFile)) {
                writers.put(file, new OutputStreamWriter(new FileOutputStream(file)));
            }
            
            return true;
        }
    }
    
    /**
     * 设置当前最新日志文件是否支持内部输出流写内容
     * 
     * @param enabled true:新建一个最新日志文件对象并更新其输出流对象；false:关闭最新日志文件对象并清空其输出流对象
     * 
     * @return false:未能成功激活写文件功能；其他情况为true
     */
    public boolean setFileEnabled(boolean enabled) {
        // Enabling reopens today's file only when no writer is open. Disabling closes the writer
        // but keeps currentFile, so getCurrentFile and zipCurrentFile still see the last file.
        synchronized (lock) {
            if (enabled) {
                if (currentWriter != null) {
                    return true;
                } else {
                    return openNewFile();
                }
            } else {
                if (currentWriter != null) {
                    StreamUtils.close(currentWriter);
                    currentWriter = null;
                    return true;
                } else {
                    return true;
                }
            }
        }
    }
    
    /**
     * 删除指定的日志文件输出流对象
     * 
     * @param logFile 日志文件对象
     * 
     * @return 始终为true
     */
    public boolean closeWriter(File logFile) {
        // Removes the writer from the map before closing it, so onLog stops picking it up.
        if (logFile == null) {
            return true;
        }
        
        synchronized (writers) {
            OutputStreamWriter old = writers.remove(logFile);
            StreamUtils.close(old);
            return true;
        }
    }
    
    /**
     * 关闭未使用的日志文件输出流对象
     */
    public void closeUnusedWriters() {
        // Keys are compared by reference with currentFile, so only the same File object is left
        // open. Closing happens outside the writers lock through closeWriter.
        ArrayList<File> unusedFiles = new ArrayList<>();
        synchronized (writers) {
            for (File f : writers.keySet()) {
                if (f != currentFile) {
                    unusedFiles.add(f);
                }
            }
        }
        
        for (File file : unusedFiles) {
            closeWriter(file);
        }
    }
    
    /**
     * 移除所有日志监听接口
     */
    public void clearLoggers() {
        // After this only logcat and file output remain; onLog's snapshot means a message already
        // in progress may still reach the removed listeners.
        synchronized (loggers) {
            loggers.clear();
        }
    }
    
    /**
     * 日志监听回调接口
     */
    public static interface LogListener {
        /**
         * Called once per dispatched message with the level, the caller's tag and the full text,
         * including any stack trace.
         */
        void onLog(int level, String tag, String msg);
    }
    /**
     * Day-only pattern used in log file names, so one file holds a whole day's logs.
     */
    private static final SimpleDateFormat DATE_FORMAT     = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_TIME_FORMAT= new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    
}
