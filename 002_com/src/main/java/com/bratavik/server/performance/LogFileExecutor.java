/*
 * Answers log file monitor queries with two results: a content match computed from the text read,
 * and the file size in bytes. startExecuting accepts only these two result types and hands off to
 * executeLogFileQuery. That method reads the file according to the read option and stores the file
 * length per monitor in ServerConfig, so later runs can read only appended text. removeTemp
 * deletes the stored length, so the next run behaves like a first read.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.FileUtil;
import com.bratavik.server.util.ServerBundle;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * this executor implements IQueryExecutor to perform log file query operation
 * 
 */
public class LogFileExecutor extends AbstractExecutor implements IQueryExecutor {
    protected static Logger _logger = Logger.getLogger(LogFileExecutor.class.getName());
    /**
     * Codes from ServerBundle, used as result values when the file is missing or cannot be read.
     */
    private static final long LOG_FILE_IO_ERROR = ServerBundle.getParsedMessage(
            "LOG_FILE_IO_ERROR");
    private static final long LOG_FILE_NOT_EXIST = ServerBundle.getParsedMessage(
            "LOG_FILE_NOT_EXIST");
    /**
     * Result type ids looked up in the static block; if the lookup throws, the error is only
     * logged and both stay 0.
     */
    private static int LOG_FILE_CONTENT_MATCH;
    private static int LOG_FILE_SIZE;

    /**
     * static block execute at the first load with this class
     */
    static {
        try {
            LOG_FILE_CONTENT_MATCH = ExecutorHelper.getId("LOG_FILE_CONTENT_MATCH");
            LOG_FILE_SIZE = ExecutorHelper.getId("LOG_FILE_SIZE");
        } catch (Exception e) {
            _logger.error(e);
        }
    }

    /**
     * @see IQueryExecutor#startExecuting
     */
    public ResultValue[] startExecuting(IExecutorParameter parameter) {
        QueryParameter queryParameter = parameter.getQueryParameter();
        List resultTypes = parameter.getResultTypeValues();
        int monitorId = parameter.getMonitorId();

        int[] iResultTypes;

        ResultValue[] resultValues;
        // These int ids drive both the category check and the final picking of results from the
        // map.
        iResultTypes = PerformanceServerUtil.getResultTypes(resultTypes);

        try {
            // Queries for other types raise IllegalArgumentException, which the catch passes on
            // unchanged.
            if (PerformanceServerUtil.isOurCategory(iResultTypes,
                    new int[] { LOG_FILE_CONTENT_MATCH, LOG_FILE_SIZE })) {
                resultValues = executeLogFileQuery(queryParameter, resultTypes, iResultTypes,
                        monitorId);

            } else {
                throw new IllegalArgumentException("No such result types " + iResultTypes);
            }
        } catch (IllegalArgumentException e) {
            throw rethrowIllegal(e);
        }
        return resultValues; // The result value array from executor;
    }

    /**
     * execute logfile monitor query
     */
    protected ResultValue[] executeLogFileQuery(QueryParameter queryParameter,
            List resultTypes, int[] iResultTypes,
            int monitorId) {
        // With mode 0, each labeled block below ends at its first matching branch, so its branches
        // are exclusive.
        final int MODE = ExecutorHelper.getModeCode();
        long errorCode;
        // Parameter 0 is the file path, expanded with command variables; parameter 1 says whether
        // the file may be absent.
        String filePath = queryParameter.get(0).toString();
        boolean isFileOptional = Boolean.valueOf(queryParameter.get(1).toString()).booleanValue();
        filePath = MessageParser.parseMessage(filePath, CommandVarProcessor.getVars());

        String encoding = null;
        String content = "";
        String readOption = null;
        long lengthOfFile = 0;
        long previousReadSize = 0;
        String lengthKey = null;
        Map results = new HashMap();
        File file = new File(filePath);

        // A missing file gives status "U" when the file is optional and "E" otherwise, both
        // carrying LOG_FILE_NOT_EXIST. Under mode 0 the optional branch skips the "E" puts.
        if (!file.exists()) {
            notExistScope: {
                if (isFileOptional) {
                    results.put(LOG_FILE_CONTENT_MATCH, QueryFactory.createResultValueObject(
                            LOG_FILE_CONTENT_MATCH,
                            "U",
                            Long.valueOf(LOG_FILE_NOT_EXIST)));
                    results.put(LOG_FILE_SIZE, QueryFactory.createResultValueObject(LOG_FILE_SIZE,
                            "U",
                            Long.valueOf(LOG_FILE_NOT_EXIST)));
                    if (MODE == 0) {
                        break notExistScope;
                    }
                }
                results.put(LOG_FILE_CONTENT_MATCH,
                        QueryFactory.createResultValueObject(LOG_FILE_CONTENT_MATCH,
                        "E",
                        Long.valueOf(LOG_FILE_NOT_EXIST)));
                results.put(LOG_FILE_SIZE,
                        QueryFactory.createResultValueObject(LOG_FILE_SIZE,
                        "E",
                        Long.valueOf(LOG_FILE_NOT_EXIST)));
            }
            return PerformanceServerUtil.getResultValues(iResultTypes, results);
        }

        lengthOfFile = file.length();
        // Parameters 2 and 3, the encoding and the read option, are only read once the file is
        // known to exist.
        encoding = queryParameter.get(2).toString();
        readOption = queryParameter.get(3).toString();

        readScope: {
            // Under mode 0, ALWAYS rereads the whole file and leaves the stored length untouched.
            if (readOption.equals("ALWAYS")) {
                content = FileUtil.readFile(filePath, encoding);
                if (MODE == 0) {
                    break readScope;
                }
            }
            // The last read file length is kept per monitor
            lengthKey = "performance.log" + monitorId;
            String lengthOfPre = ServerConfig.getProperty(lengthKey);
            // No stored length means a first run: FIRST_TIME_ONLY reads the whole file, other
            // options leave the content empty, and the current length becomes the starting point.
            if (lengthOfPre == null) {
                if (readOption.equals("FIRST_TIME_ONLY")) {
                    content = FileUtil.readFile(filePath, encoding);
                }
                ServerConfig.updateProperty(lengthKey, lengthOfFile + "");
                if (MODE == 0) {
                    break readScope;
                }
            }
            previousReadSize = Long.parseLong(lengthOfPre);
            incrementScope: {
                // If the stored length is 1000 and the file is now 1500, reading starts at 1000.
                // If both are 1500, the content is empty. If the file is now 400, it has shrunk
                // and is read from the start.
                if (previousReadSize < lengthOfFile) {
                    content = FileUtil.readFile(filePath, encoding, previousReadSize);
                    if (MODE == 0) {
                        break incrementScope;
                    }
                }
                if (previousReadSize == lengthOfFile) {
                    content = "";
                    if (MODE == 0) {
                        break incrementScope;
                    }
                }
                // The file got smaller, so read it from the start
                content = FileUtil.readFile(filePath, encoding);
            }
            // A failed read (null) keeps the old length, so the same range is read again on the
            // next run.
            if (content != null && (content.length() > 0 || previousReadSize != lengthOfFile)) {
                ServerConfig.updateProperty(lengthKey, lengthOfFile + "");
            }
        }

        contentScope: {
            // Under mode 0, a failed read gives content match "E" with LOG_FILE_IO_ERROR and no
            // match is computed.
            if (content == null) {
                errorCode = LOG_FILE_IO_ERROR;
                results.put(LOG_FILE_CONTENT_MATCH,
                        QueryFactory.createResultValueObject(LOG_FILE_CONTENT_MATCH,
                        "E",
                        Long.valueOf(errorCode)));
                if (MODE == 0) {
                    break contentScope;
                }
            }

            // The match covers only the text read this run, so incremental reads match only newly
            // added text.
            PerformanceServerUtil.putResults(results, content, resultTypes,
                    LOG_FILE_CONTENT_MATCH);
        }
        // Once the file exists, the size result is "N" with the length taken before reading, even
        // when the read failed.
        results.put(LOG_FILE_SIZE,
                QueryFactory.createResultValueObject(LOG_FILE_SIZE,
                "N",
                Long.valueOf(lengthOfFile)));

        return PerformanceServerUtil.getResultValues(iResultTypes, results);
    }

    /**
     * Clear data caches
     */
    public void removeTemp(int scheduleId) {
        // Attempt to remove property for this monitor id if it exists:
        ServerConfig.removeProperty("performance.log" + scheduleId);
    }

    private static IllegalArgumentException rethrowIllegal(IllegalArgumentException e) {
        return e;
    }
}
