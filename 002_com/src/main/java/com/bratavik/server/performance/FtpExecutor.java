/*
 * Checks a file on an FTP host for a monitor and reports its content, size and round-trip time as
 * result values. startExecuting validates the requested result types and hands off to
 * collectFtpResults, which decides whether the file body is needed and calls fetchFtpFile to
 * connect through OpenConnectionsCache, list the file and optionally download it. The content can
 * then be digested and compared with a digest kept in ServerConfig under "performance.ftp" plus
 * the monitor id. On any failure, all three results get state "E" and one of the error codes as
 * their value. removeTemp deletes that stored digest.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.StreamUtils;
import com.bratavik.server.util.ServerBundle;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/*
 * Executor for ftp query
 */
public class FtpExecutor extends AbstractExecutor implements IQueryExecutor {

	protected static Logger _logger = Logger.getLogger(LogFileExecutor.class
	      .getName());
	/**
	 * Error codes looked up by name at class load; on failure one of them becomes the value of
	 * every result.
	 */
	private static final long FTP_FILE_IO_ERROR = ServerBundle
	      .getParsedMessage("FTP_FILE_IO_ERROR");
	private static final long FTP_FILE_NOT_EXIST = ServerBundle
	      .getParsedMessage("FTP_FILE_NOT_EXIST");
	private static final long FTP_FILE_CONTENT_CHANGED_ERROR = ServerBundle
	      .getParsedMessage("FTP_FILE_CONTENT_CHANGED_ERROR");
	private static final long COMPARED_FTP_FILE_IO_ERROR = ServerBundle
	      .getParsedMessage("COMPARED_FTP_FILE_IO_ERROR");
	private static final long COMPARED_FTP_FILE_NOT_EXIST = ServerBundle
	      .getParsedMessage("COMPARED_FTP_FILE_NOT_EXIST");
	private static final long FTP_FILE_NON_READ = ServerBundle
	      .getParsedMessage("FTP_FILE_NON_READ");

	/**
	 * Result type ids resolved in the static block; if a lookup throws, the error is only logged
	 * and the remaining ids keep their default of 0.
	 */
	private static int FTP_FILE_CONTENT_MATCH;
	private static int FTP_FILE_SIZE;
	private static int FTP_FILE_RTT;

	static {
		try {
			FTP_FILE_CONTENT_MATCH = ExecutorHelper
			      .getId("FTP_FILE_CONTENT_MATCH");
			FTP_FILE_SIZE = ExecutorHelper.getId("FTP_FILE_SIZE");
			FTP_FILE_RTT = ExecutorHelper.getId("FTP_FILE_RTT");
		}
		catch (Exception e) {
			_logger.error(e);
		}
	}

	@Override
	public ResultValue[] startExecuting(IExecutorParameter parameter) {
		int monitorId = parameter.getMonitorId();
		QueryParameter queryParameter = parameter.getQueryParameter();
		List resultTypeValues = parameter.getResultTypeValues();
		int[] resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);
		// Rejects the call unless PerformanceServerUtil.isOurCategory accepts the requested types
		// against the three FTP ids.
		if (!PerformanceServerUtil.isOurCategory(resultTypes, new int[] {
		      FTP_FILE_CONTENT_MATCH, FTP_FILE_SIZE, FTP_FILE_RTT }))
			throw new IllegalArgumentException("No such result types "
			      + Arrays.toString(resultTypes));

		return collectFtpResults(queryParameter, resultTypeValues, resultTypes,
		      monitorId);
	}

	/*
	 * Find out whether need to check contents from resultTypes.
	 */
	private boolean needsContentCheck(int[] resultTypes) {
		for (int i = 0, lenth = resultTypes.length; i < lenth; i++) {
			if (resultTypes[i] == FTP_FILE_CONTENT_MATCH) {
				return true;
			}
		}

		return false;
	}

	protected ResultValue[] collectFtpResults(QueryParameter parameter,
	      List resultTypeValues, int[] resultTypes, int monitorid) {

		Map results = new HashMap();
		long startTimeMillis = System.currentTimeMillis();
		boolean fetchContent = false;
		// Parameter slots used here: 0 remote host id, 1 remote file path, 2 the extra argument
		// passed to FileUtil.readFile and StreamUtils.getInput, 3 content check mode, 4 local
		// reference file path.
		String contentCheckMode = parameter.get(3).toString();
		// The body is downloaded for any comparison mode, or when the content match result is
		// requested even with NO_CONTENT_CHECKING; for example, NO_CONTENT_CHECKING with only the
		// size type requested skips the download.
		if (!contentCheckMode.equalsIgnoreCase("NO_CONTENT_CHECKING")
		      || needsContentCheck(resultTypes))
			fetchContent = true;

		FtpResultValue ftpResult = fetchFtpFile(parameter, fetchContent, monitorid);
		// For a failed fetch, the value holds a Long error code rather than content.
		if (!ftpResult.isNormal()) {
			putAllResults(results, "E", ((Long) ftpResult.getValue()).longValue());
			return PerformanceServerUtil.getResultValues(resultTypes, results);
		}

		String content = null;
		// content stays null under NO_CONTENT_CHECKING; only the comparison branches below read
		// it, and neither runs in that mode.
		if (!contentCheckMode.equalsIgnoreCase("NO_CONTENT_CHECKING"))
			content = PerformanceServerUtil.getDigest((String) ftpResult.getValue());

		boolean changed = false;
		// The first run only records the digest; each later run reports a change when the digest
		// differs and stores the new one, so each change is reported once.
		if (contentCheckMode.equalsIgnoreCase("COMPARE_TO_LAST_CONTENTS")) {
			String key = "performance.ftp" + monitorid;
			String md5 = ServerConfig.getProperty(key);
			if (md5 == null) {
				ServerConfig.updateProperty(key, content);
			} else if (!md5.equals(content)) {
				ServerConfig.updateProperty(key, content);
				changed = true;
			}
		} else if (contentCheckMode.equalsIgnoreCase("COMPARE_TO_SAVED_CONTENTS")) {
			String key = "performance.ftp" + monitorid;
			String md5 = ServerConfig.getProperty(key);
			if (md5 == null) {
				String fileName = MessageParser.parseMessage(parameter.get(4)
				      .toString(), CommandVarProcessor.getVars());
				File file = new File(fileName);
				if (file.exists()) {
					String fileContent = PerformanceServerUtil.getDigest(FileUtil
					      .readFile(fileName, parameter.get(2).toString()));
					if (fileContent != null) {
						ServerConfig.updateProperty(key, fileContent);
						md5 = fileContent;
					} else {
						putAllResults(results, "E", COMPARED_FTP_FILE_IO_ERROR);
						return PerformanceServerUtil.getResultValues(resultTypes, results);
					}
				} else {
					putAllResults(results, "E", COMPARED_FTP_FILE_NOT_EXIST);
					return PerformanceServerUtil.getResultValues(resultTypes, results);
				}
			}
			// A null md5 is only possible in the other modes, so here md5 is set and content is
			// compared against it.
			if (!content.equals(md5))
				changed = true;
		}

		if (changed) {
			putAllResults(results, "E", FTP_FILE_CONTENT_CHANGED_ERROR);
			return PerformanceServerUtil.getResultValues(resultTypes, results);
		}

		// fill values
		results.put(
		      FTP_FILE_SIZE,
		      QueryFactory.createResultValueObject(FTP_FILE_SIZE, "N", Long
		            .valueOf(ftpResult.getSize())));
		// Under NO_CONTENT_CHECKING the content match value is the raw file text if it was
		// fetched, otherwise the empty string.
		results.put(
		      FTP_FILE_CONTENT_MATCH,
		      QueryFactory.createResultValueObject(FTP_FILE_CONTENT_MATCH, "N",
		            ftpResult.getValue()));
		// The time covers the whole collection from startTimeMillis, including digesting and
		// config updates, not just the FTP transfer.
		results.put(
		      FTP_FILE_RTT,
		      QueryFactory.createResultValueObject(FTP_FILE_RTT, "N", Long
		            .valueOf(System.currentTimeMillis() - startTimeMillis)));
		return PerformanceServerUtil.getResultValues(resultTypes, results);
	}

	/**
	 * Get ftp file info.
	 */
	private FtpResultValue fetchFtpFile(QueryParameter parameter,
	      boolean fetchContent, int monitorid) {
		RemoteHost host = null;

		try {
			// A bad id or a failed lookup is logged and leaves host null, which turns into the
			// exception below.
			long id = Long.parseLong(parameter.get(0).toString());
			host = RemoteHostProcessor.getRemoteHostByHostId(id);
		} catch (Exception e) {

			_logger.error(e);
		}

		if (host == null) {
			throw new IllegalArgumentException(
			      "Remote host is not found, please validate the pm_remote_host table");
		}

		FTPClient ftpClient = null;
		FtpResultValue ftpResultValue = new FtpResultValue();
		// The object carries the content-match type; its size is set only on success.
		ftpResultValue.setResultType(FTP_FILE_CONTENT_MATCH);
		try {
			// The cached connection's last reply code decides whether the listing is attempted at
			// all.
			ftpClient = (FTPClient) OpenConnectionsCache.getConnection(host, 0,
			      monitorid);
			if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				File path = new File(MessageParser.parseMessage(parameter.get(1)
				      .toString(), CommandVarProcessor.getVars()));

				// The path is split so the listing runs in the parent directory by bare file name;
				// only the first listed entry is checked, and it must be a regular file.
				ftpClient.changeWorkingDirectory(path.getParent());
				FTPFile[] ftpFiles = ftpClient.listFiles(path.getName());

				if (ftpFiles.length > 0 && ftpFiles[0].isFile()) {
					if (fetchContent) {
						String content = StreamUtils.getInput(ftpClient
						      .retrieveFileStream(ftpFiles[0].getName()), parameter
						      .get(2).toString());
						if (content != null)
							ftpResultValue.setValue(content);
						else {
							// An unreadable body returns early; the finally block still removes
							// the connection.
							ftpResultValue.setValue(FTP_FILE_NON_READ);
							ftpResultValue.setResultState("E");
							return ftpResultValue;
						}
					} else
						ftpResultValue.setValue("");

					ftpResultValue.setSize(ftpFiles[0].getSize());
					ftpResultValue.setResultState("N");
				} else {
					ftpResultValue.setValue(FTP_FILE_NOT_EXIST);
					ftpResultValue.setResultState("E");
				}
			} else {
				ftpResultValue.setValue(FTP_FILE_IO_ERROR);
				ftpResultValue.setResultState("E");
			}
		} catch (IOException e) {
			_logger.info("Ftp executor... ", e);
			_errorbuf.append(e);
			ftpResultValue.setValue(FTP_FILE_IO_ERROR);
			ftpResultValue.setResultState("E");
		} catch (Exception e) {
			_logger.error("get ftpClient Error occured:", e);
			ftpResultValue.setValue(FTP_FILE_IO_ERROR);
			ftpResultValue.setResultState("E");
		} finally {
			try {
				// The connection is removed from the cache after every attempt, successful or not,
				// and a failure during removal is ignored.
				OpenConnectionsCache.removeConnection(host, monitorid, false);
			} catch (Exception e) {

			}
		}
		return ftpResultValue;
	}

	/**
	 * Writes the same state and value into all three result slots, so a caller sees the error code
	 * whichever type it asked for.
	 */
	private static void putAllResults(final Map<Integer, ResultValue> results,
	      String state, long value) {
		results.put(
		      FTP_FILE_CONTENT_MATCH,
		      QueryFactory.createResultValueObject(FTP_FILE_CONTENT_MATCH, state,
		            Long.valueOf(value)));
		results.put(FTP_FILE_SIZE, QueryFactory.createResultValueObject(
		      FTP_FILE_SIZE, state, Long.valueOf(value)));
		results.put(FTP_FILE_RTT, QueryFactory.createResultValueObject(FTP_FILE_RTT,
		      state, Long.valueOf(value)));
	}

	@Override
	public void removeTemp(int monitorid) {
		String key = "performance.ftp" + monitorid;
		ServerConfig.removeProperty(key);
	}
}
