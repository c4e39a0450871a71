package com.fenbetix.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Leveled logger. Messages below the configured level are skipped; the rest
 * are written to per-level print streams, or delegated to a log4j/slf4j
 * backed logger when enabled. Level and streams can be configured through
 * the Logger.prop file in the configuration directory.
 */
public final class Log {
    /**
     * Read only during class initialisation to choose the startup notice.
     */
    public static boolean IS_EVAL = false;
    private static String _configDir = null;

    public static final String CONFIG_DIR;

    /**
     * Path of the logger properties file
     */
    public static final String LOGGER_CONFIG_FILE;

    private static PrintStream _fatal;
    private static PrintStream _error;
    private static PrintStream _warn;
    private static PrintStream _debug;
    private static PrintStream _info;
    private static boolean _useLog4j;

    static AppLogger _log4j;

    /**
     * The levels are ordered. A message is written only when its level is at least _level.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    public static final int FATAL = 4;
    public static final int NONE = 5;

    /**
     * By default only ERROR and FATAL messages are written.
     */
    private static int _level = ERROR;
    /**
     * Indexed by the level constants 0..5. Each name is padded to five characters for aligned
     * prefixes.
     */
    private static final String[] LEVEL_TO_STRING = new String[]{"DEBUG",
        "INFO ", "WARN ", "ERROR", "FATAL", "NONE "};

    private static final HashMap _stringToLevel;

    static {
        // Resolve configuration directory
        String configDir = null;
        try {
            // Under a security manager the lookup can throw. That is swallowed, and the default
            // ./config/ is used.
            configDir = System.getProperty("com.fenbetix.configDir");
        } catch (Exception e) {
        }

        if (configDir != null) {
            // Normalises the path so "Logger.prop" can be appended directly. For example, "C:\cfg"
            // becomes "C:/cfg/".
            configDir = configDir.replace('\\', '/');
            if (!configDir.endsWith("/")) {
                configDir = configDir + "/";
            }
        }

        _configDir = configDir;
        // Without the system property, the directory is relative to the working directory.
        CONFIG_DIR = (_configDir != null) ? _configDir : "./config/";
        LOGGER_CONFIG_FILE = CONFIG_DIR + "Logger.prop";

        // By default FATAL and ERROR go to stderr, and the other levels go to stdout.
        _fatal = System.err;
        _error = System.err;
        _warn = System.out;
        _debug = System.out;
        _info = System.out;
        _useLog4j = false;

        // Levels are stored as decimal strings, and parseLevel turns them back into ints.
        _stringToLevel = new HashMap();
        _stringToLevel.put("DEBUG", "" + DEBUG);
        _stringToLevel.put("INFO", "" + INFO);
        _stringToLevel.put("WARN", "" + WARN);
        _stringToLevel.put("ERROR", "" + ERROR);
        _stringToLevel.put("FATAL", "" + FATAL);
        _stringToLevel.put("NONE", "" + NONE);

        // Must run after the default streams and _stringToLevel are set, because it may replace
        // and close those streams. It must also run before the notices below, so that they use the
        // configured level and streams.
        updateLoggerConfig();

        // IS_EVAL is read once, during class initialisation, to choose the startup notice.
        if (IS_EVAL) {
            // keep logging level
            int nLoggingLevel = getLevelInt();

            // force info level for this message
            setLevel(INFO);
            info("You are using an Evaluation version of fenbeTix Product");

            // restore initial logging level
            setLevel(nLoggingLevel);
        } else {
            info("You are using a Licensed version");
        }

        Package package1 = Log.class.getPackage();
        if (package1 != null) {
            String sThisReleaseVerNo = package1.getImplementationVersion();
            if (sThisReleaseVerNo != null) {
                info("Version:" + sThisReleaseVerNo);
            }
        }
    }

    private Log() {
    }

    /**
     * If true then package uses log4j log instead of {@link
     * com.fenbetix.util.Log} inner implementation. This function affects
     * actual message sending
     */
    public static void setUseLog4j(boolean useLog4j) {
        boolean x = useLog4j;
        try {
            // Both setUseLog4j and setUseSlf4j share _useLog4j and _log4j, so the last call
            // decides which delegate is used.
            _useLog4j = x;
            if (x) {
                // Loads the delegate by class name and calls its static no-argument getLogger, so
                // there is no compile-time dependency on it.
                _log4j = (AppLogger) Class.forName(
                        "com.fenbetix.util.Log4jAppLogger").getMethod(
                        "getLogger", new Class[0]).invoke(null, new Object[0]);
            } else {
                _log4j = null;
            }
        } catch (Exception e) {
            // Failures are printed to stdout rather than logged, since the logger itself is being
            // configured.
            System.out.println(e);
            _useLog4j = false;
        }
    }

    public static void setUseSlf4j(boolean useSlf4j) {
        boolean x = useSlf4j;
        try {
            _useLog4j = x;
            if (x) {
                _log4j = (AppLogger) Class.forName(
                        "com.fenbetix.util.LeveledLogger").getMethod(
                        "getLogger", new Class[0]).invoke(null, new Object[0]);
            } else {
                _log4j = null;
            }
        } catch (Exception e) {
            System.out.println(e);
            _useLog4j = false;
        }
    }

    public static boolean getUseLog4j() {
        return _useLog4j;
    }

    /**
     * Set log level.
     *
     * @param nLevel one of DEBUG, INFO, WARN, ERROR, FATAL, NONE constants
     */
    public synchronized static void setLevel(int nLevel) {
        _level = nLevel;

        // Keeps the delegate's own level equal to _level, because the logging methods filter on
        // _level before they delegate.
        if (_useLog4j) {
            _log4j.setLevel(nLevel);
        }
    }

    /**
     * Set log level. Unknown levels are treated as INFO.
     *
     * @param sLevel one of the strings: debug, info, warn, error, fatal, none
     */
    public synchronized static void setLevel(String sLevel) {
        // For example, "warn" and "WARN" both give 2. "verbose" gives INFO.
        setLevel(parseLevel(sLevel));
    }

    /**
     * Return string representation of the current log level
     *
     * @return one of DEBUG, INFO, WARN, ERROR, FATAL, NONE strings
     */
    public synchronized static String getLevel() {
        // Valid only while the level is in 0..5.
        return LEVEL_TO_STRING[getLevelInt()];
    }

    /**
     * Return integer representation of the current log level
     *
     * @return one of DEBUG, INFO, WARN, ERROR, FATAL, NONE integers
     */
    public synchronized static int getLevelInt() {
        // While delegating, this reports the delegate's level, not _level.
        if (_useLog4j) {
            return _log4j.getLevel();
        }

        return _level;
    }

    /**
     * Write the specified object as a fatal message
     */
    public synchronized static void fatal(Object message) {
        // Every gate compares against _level, even when messages are delegated. setLevel keeps
        // _level and the delegate in step. Since FATAL is 4, fatal output is suppressed only at
        // NONE (5).
        if (_level > FATAL) {
            return;
        }

        if (_useLog4j) {
            _log4j.fatal(message);
        } else {
            writeLine(_fatal, levelPrefix(FATAL) + message);
        }
    }

    /**
     * Write the specified object as a fatal message and log corresponding the
     * stack trace of throwable
     */
    public synchronized static void fatal(Object message, Throwable t) {
        if (_level > FATAL) {
            return;
        }

        if (_useLog4j) {
            _log4j.fatal(message, t);
        } else {
            // The message and the throwable are written as separate lines, and a null part is
            // skipped. The stack trace follows on the same stream.
            if (message != null) {
                writeLine(_fatal, levelPrefix(FATAL) + message);
            }
            if (t != null) {
                writeLine(_fatal, levelPrefix(FATAL) + t);
                t.printStackTrace(_fatal);
            }
        }
    }

    /**
     * Write the specified object as an error message
     */
    public static synchronized void error(Object message) {
        if (_level > ERROR) {
            return;
        }
        if (_useLog4j) {
            _log4j.error(message);
        } else {
            if (message != null) {
                writeLine(_error, levelPrefix(ERROR) + message);
            }
        }
    }

    /**
     * Write the stack trace of throwable as an error message
     */
    public static synchronized void error(Throwable t) {
        // Passes a null message, so only the throwable is written.
        error(t, null);
    }

    /**
     * Write the stack trace of throwable as an error message
     */
    public static synchronized void error(String message, Throwable t) {
        // Only reorders the arguments for the shared implementation.
        error(t, message);
    }

    /**
     * Write the stack trace of throwable as an error message
     */
    public static synchronized void error(Throwable t, String message) {
        if (_level > ERROR) {
            return;
        }
        if (_useLog4j) {
            _log4j.error(message, t);
        } else {
            if (message != null) {
                writeLine(_error, levelPrefix(ERROR) + message);
            }
            if (t != null) {
                writeLine(_error, levelPrefix(ERROR) + t);
                t.printStackTrace(_error);
            }
        }
    }

    /**
     * Output hexDump presentation of the specified object. Does nothing if
     * object is null
     */
    public synchronized static void hexDump(byte[] data) {
        // Dumps only at DEBUG, and a null array is ignored. When delegating, both the debug stream
        // and the delegate are passed to HexDumper.
        if (_level <= DEBUG && data != null) {
            if (_useLog4j) {
                HexDumper.hexDump(data, _debug, _log4j);
            } else {
                HexDumper.hexDump(data, _debug);
            }
        }
    }

    /**
     * Output hexDump presentation of the specified object. Does nothing if
     * object is null
     */
    public synchronized static void hexDump(byte[] data, int offset, int size) {
        if (_level <= DEBUG && data != null) {
            if (_useLog4j) {
                HexDumper.hexDump(data, offset, size, _debug, _log4j);
            } else {
                HexDumper.hexDump(data, offset, size, _debug);
            }
        }
    }

    /**
     * Write the specified object as a debug message
     */
    public synchronized static void debug(Object message) {
        if (_level > DEBUG) {
            return;
        }
        if (_useLog4j) {
            _log4j.debug(message);
        } else {
            if (message != null) {
                writeLine(_debug, levelPrefix(DEBUG) + message);
            }
        }
    }

    /**
     * Write the specified debug message
     *
     * @param var the name of the variable being dumped
     * @param val the value of the variable being dumped
     */
    public synchronized static void debug(String var, String val) {
        if (_level > DEBUG) {
            return;
        }

        // For example, var "port" and val "161" give "<port> = <161>".
        String m = "<" + var + "> = <" + val + ">";

        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message
     *
     * @param var the name of the variable being dumped
     * @param val the value of the variable being dumped
     */
    public synchronized static void debug(String var, int val) {
        if (_level > DEBUG) {
            return;
        }

        String m = "<" + var + "> = <" + val + ">";

        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message
     *
     * @param var the name of the variable being dumped
     * @param val the value of the variable being dumped
     */
    public synchronized static void debug(String var, boolean val) {
        if (_level > DEBUG) {
            return;
        }

        String m = "<" + var + "> = <" + val + ">";

        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message
     *
     * @param var the name of the variable being dumped
     * @param val the value of the variable being dumped
     */
    public synchronized static void debug(String var, double val) {
        if (_level > DEBUG) {
            return;
        }

        String m = "<" + var + "> = <" + val + ">";
        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message containing dumped variable and its
     * class
     */
    public synchronized static void debug(Object clazz, String var) {
        if (_level > DEBUG) {
            return;
        }
        // clazz must not be null. Only its runtime class name is logged, not its value. For
        // example, debug(this, "x") in pkg.Foo gives "(pkg.Foo) x".
        String m = "(" + clazz.getClass().getName() + ") " + var;
        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message containing dumped variable and its
     * class
     */
    public synchronized static void debug(Object clazz, String var, Object val) {
        if (_level > DEBUG) {
            return;
        }
        String m = "(" + clazz.getClass().getName() + ") <" + var + "> = <"
                + val + ">";
        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message containing dumped variable and its
     * class
     */
    public synchronized static void debug(Object clazz, String var, int val) {
        if (_level > DEBUG) {
            return;
        }
        String m = "(" + clazz.getClass().getName() + ") <" + var + "> = <"
                + val + ">";
        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message containing dumped variable and its
     * class
     */
    public synchronized static void debug(Object clazz, String var, boolean val) {
        if (_level > DEBUG) {
            return;
        }

        String m = "(" + clazz.getClass().getName() + ") <" + var + "> = <"
                + val + ">";

        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the specified debug message containing dumped variable and its
     * class
     */
    public synchronized static void debug(Object clazz, String var, double val) {
        if (_level > DEBUG) {
            return;
        }
        String m = "(" + clazz.getClass().getName() + ") <" + var + "> = <"
                + val + ">";

        if (_useLog4j) {
            _log4j.debug(m);
        } else {
            if (m != null) {
                writeLine(_debug, levelPrefix(DEBUG) + m);
            }
        }
    }

    /**
     * Write the stack trace of throwable as a debug message
     */
    public synchronized static void debug(Throwable t) {
        if (_level > DEBUG) {
            return;
        }

        if (_useLog4j) {
            // The delegate gets a null message and only the throwable.
            _log4j.debug(null, t);
        } else {
            if (t != null) {
                writeLine(_debug, levelPrefix(DEBUG) + t);
                t.printStackTrace(_debug);
            }
        }
    }

    /**
     * Write the message and the stack trace of throwable as a debug message
     */
    public synchronized static void debug(Object message, Throwable t) {
        if (_level > DEBUG) {
            return;
        }

        if (_useLog4j) {
            _log4j.debug(message, t);
        } else {
            if (message != null) {
                writeLine(_debug, levelPrefix(DEBUG) + message);
            }

            if (t != null) {
                writeLine(_debug, levelPrefix(DEBUG) + t);
                t.printStackTrace(_debug);
            }
        }
    }

    /**
     * Write the message and the stack trace of throwable as a warn message
     */
    public synchronized static void warn(String message, Throwable t) {
        if (_level > WARN) {
            return;
        }

        if (_useLog4j) {
            _log4j.warn(message, t);
        } else {
            if (message != null) {
                writeLine(_warn, levelPrefix(WARN) + message);
            }
            if (t != null) {
                writeLine(_warn, levelPrefix(WARN) + t);
                t.printStackTrace(_warn);
            }
        }
    }

    /**
     * Write the stack trace of throwable as a warn message
     */
    public synchronized static void warn(Throwable t) {
        if (_level > WARN) {
            return;
        }

        if (_useLog4j) {
            _log4j.warn(null, t);
        } else {
            if (t != null) {
                _warn.print(levelPrefix(WARN) + t);
                t.printStackTrace(_warn);
            }
        }
    }

    /**
     * Write the specified object as a warn message
     */
    public synchronized static void warn(Object message) {
        if (_level > WARN) {
            return;
        }

        if (_useLog4j) {
            _log4j.warn(message);
        } else {
            if (message != null) {
                writeLine(_warn, levelPrefix(WARN) + message);
            }
        }
    }

    /**
     * Write the specified object as an info message
     */
    public synchronized static void info(Object message) {
        if (_level > INFO) {
            return;
        }

        if (_useLog4j) {
            _log4j.info(message);
        } else {
            if (message != null) {
                writeLine(_info, levelPrefix(INFO) + message);
            }
        }
    }

    /**
     * Write the message and the stack trace of throwable as an info message
     */
    public synchronized static void info(Object message, Throwable t) {
        if (_level > INFO) {
            return;
        }

        if (_useLog4j) {
            _log4j.info(message, t);
        } else {
            if (message != null) {
                writeLine(_info, levelPrefix(INFO) + message);
            }
            if (t != null) {
                writeLine(_info, levelPrefix(INFO) + t);
                t.printStackTrace(_info);
            }
        }
    }

    /**
     * Set the output of the given level to "stdout", "stderr" or a file. The
     * level NONE is accepted and ignored.
     */
    public static synchronized void setOutputStream(String level,
            String fileName) {
        // The level name is case-insensitive and must not be null. An unknown name logs a warning
        // and then throws. NONE does nothing.
        if (level.equalsIgnoreCase("INFO")) {
            _info = openStream(_info, fileName);
        } else {
            if (level.equalsIgnoreCase("DEBUG")) {
                _debug = openStream(_debug, fileName);
            } else {
                if (level.equalsIgnoreCase("WARN")) {
                    _warn = openStream(_warn, fileName);
                } else {
                    if (level.equalsIgnoreCase("ERROR")) {
                        _error = openStream(_error, fileName);
                    } else {
                        if (level.equalsIgnoreCase("FATAL")) {
                            _fatal = openStream(_fatal, fileName);
                        } else {
                            if (!level.equalsIgnoreCase("NONE")) {
                                warn("Unknown logging level.");
                                throw new IllegalArgumentException(
                                        "Unknown logging level.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the same PrintStream to be used for all message types.
     */
    public static synchronized void setAllOutputStreams(PrintStream stream) {
        // The previous streams are replaced without being closed, so the caller keeps ownership of
        // both the old and the new stream.
        _info = stream;
        _debug = stream;
        _warn = stream;
        _error = stream;
        _fatal = stream;
    }

    /**
     * Return PrintStream to send aspects of this log of the given type to.
     */
    public static synchronized PrintStream getOutputStream(String level) {
        if (level.equalsIgnoreCase("INFO")) {
            return _info;
        }

        if (level.equalsIgnoreCase("DEBUG")) {
            return _debug;
        }

        if (level.equalsIgnoreCase("WARN")) {
            return _warn;
        }
        if (level.equalsIgnoreCase("ERROR")) {
            return _error;
        }
        if (level.equalsIgnoreCase("FATAL")) {
            return _fatal;
        }
        if (level.equalsIgnoreCase("NONE")) {
            // NONE has no stream of its own, so null is returned.
            return null;
        }

        warn("Unknown logging level.");
        throw new IllegalArgumentException("Unknown logging level.");
    }

    /**
     * Set a PrintStream to send messages of the given type to. The level
     * NONE is accepted and ignored.
     */
    public static synchronized void setOutputStream(String level,
            PrintStream printStream) {
        // The previous stream is replaced without being closed, unlike the file-name overload,
        // which closes it.
        if (level.equalsIgnoreCase("INFO")) {
            _info = printStream;
        } else {
            if (level.equalsIgnoreCase("DEBUG")) {
                _debug = printStream;
            } else {
                if (level.equalsIgnoreCase("WARN")) {
                    _warn = printStream;
                } else {
                    if (level.equalsIgnoreCase("ERROR")) {
                        _error = printStream;
                    } else {
                        if (level.equalsIgnoreCase("FATAL")) {
                            _fatal = printStream;
                        } else {
                            if (!level.equalsIgnoreCase("NONE")) {
                                warn("Unknown logging level.");
                                throw new IllegalArgumentException(
                                        "Unknown logging level.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Return String presentation of the output stream. "stdout", "stderr" or
     * "FileOutputStream"
     */
    public static synchronized String getOutputStreamAsString(String level) {
        int ind = parseLevel(level);
        PrintStream out = getOutputStream(LEVEL_TO_STRING[ind].trim());
        if (out == System.out) {
            return "stdout";
        }
        if (out == System.err) {
            return "stderr";
        }
        return "FileOutputStream";
    }

    public synchronized static void updateLoggerConfig() {
        try {
            // A missing or unreadable file raises an IOException, which is swallowed, so the
            // defaults stay in effect.
            FileInputStream in = new FileInputStream(LOGGER_CONFIG_FILE);
            BufferedInputStream bis = new BufferedInputStream(in);
            Properties prop = new Properties();
            prop.load(bis);
            bis.close();

            String level = prop.getProperty("level");
            // A file without a level key returns here, so the stream keys below are read only when
            // a level is also given.
            if (level == null) {
                return;
            }

            // An unrecognised level value leaves _level unchanged, unlike parseLevel, which falls
            // back to INFO. The level is assigned directly rather than through setLevel, so a
            // delegated logger's level is not touched here.
            if (level.equalsIgnoreCase("info")) {
                _level = INFO;
            } else {
                if (level.equalsIgnoreCase("debug")) {
                    _level = DEBUG;
                } else {
                    if (level.equalsIgnoreCase("warn")) {
                        _level = WARN;
                    } else {
                        if (level.equalsIgnoreCase("error")) {
                            _level = ERROR;
                        } else {
                            if (level.equalsIgnoreCase("fatal")) {
                                _level = FATAL;
                            } else {
                                if (level.equalsIgnoreCase("none")) {
                                    _level = NONE;
                                }
                            }
                        }
                    }
                }
            }

            // Each stream key may be "stdout", "stderr" or a file name, and is handed to
            // openStream.
            String name = prop.getProperty("info_stream");
            _info = openStream(_info, name);

            name = prop.getProperty("debug_stream");
            _debug = openStream(_debug, name);

            name = prop.getProperty("warn_stream");
            _warn = openStream(_warn, name);

            name = prop.getProperty("error_stream");
            _error = openStream(_error, name);

            name = prop.getProperty("fatal_stream");
            _fatal = openStream(_fatal, name);
        } catch (AccessControlException e) {
        } catch (IOException unused) {
        }
    }

    private static void writeLine(PrintStream out, String message) {
        out.println(message);
        // Flushing after every line makes file-backed output appear at once instead of waiting in
        // a buffer.
        out.flush();
    }

    private static int parseLevel(String level) {
        // Matching is case-insensitive. Any unknown name maps to INFO. A null name throws
        // NullPointerException.
        level = level.toUpperCase();
        String n = (String) _stringToLevel.get(level);
        if (n == null) {
            n = "" + INFO;
        }
        return Integer.parseInt(n, 10);
    }

    private static String levelPrefix(int level) {
        // Builds a prefix such as "<millis> [WARN ]  [main] ". The padded level names keep the
        // columns aligned.
        return System.currentTimeMillis() + " [" + LEVEL_TO_STRING[level]
                + "]  [" + Thread.currentThread().getName() + "] ";
    }

    private static PrintStream openStream(PrintStream stream,
            String fileName) {
        // A missing name keeps the current stream.
        if (fileName == null) {
            return stream;
        }
        try {
            // open new stream
            PrintStream next;
            if (fileName.equalsIgnoreCase("stdout")) {
                next = System.out;
            } else if (fileName.equalsIgnoreCase("stderr")) {
                next = System.err;
            } else {
                FileOutputStream o = new FileOutputStream(fileName);
                // This PrintStream does not flush automatically, so writeLine flushes after each line.
                next = new PrintStream(o);
            }

            // close old stream
            closeStream(stream);
            return next;

        } catch (IOException e) {
            System.err.println("The Log file specified in Logger.xml"
                    + " is not valid:" + fileName);
            // Keeps the old stream, which is still open.
            return stream;
        }
    }

    private static void closeStream(PrintStream stream) {
        // System.out and System.err are shared by the whole process, so they are never closed
        // here.
        if (stream != null && stream != System.out && stream != System.err) {
            stream.close();
        }
    }

}
