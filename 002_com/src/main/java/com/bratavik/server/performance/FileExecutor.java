/*
 * Checks one file on disk for a monitor and turns the outcome into values for three result types:
 * content match, file size and running status. startExecuting accepts a request only when the
 * requested types belong to those three. queryFileStatus then resolves the path through the
 * command variables and reads the file in the given encoding. Depending on the compare mode, it
 * compares a digest of the content with one kept in ServerConfig under "performance.file" plus the
 * monitor id. Any failure or detected change gives all three results the same status and detail
 * code; otherwise size, content and a normal running status are returned, and removeTemp deletes
 * the stored digest so the next check starts a new baseline.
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

public class FileExecutor extends AbstractExecutor implements IQueryExecutor
{
  protected static Logger _logger = Logger.getLogger(LogFileExecutor.class.getName());
  /**
   * Detail codes are looked up once from the server bundle; when a check fails, fillStatusResults
   * stores one of them as the value of every result.
   */
  private static final long FILE_IO_ERROR = ServerBundle.getParsedMessage("FILE_IO_ERROR");
  private static final long FILE_NOT_EXIST = ServerBundle.getParsedMessage("FILE_NOT_EXIST");
  private static final long FILE_CONTENT_CHANGED_ERROR = ServerBundle.getParsedMessage("FILE_CONTENT_CHANGED_ERROR");
  private static final long COMPARED_FILE_IO_ERROR = ServerBundle.getParsedMessage("COMPARED_FILE_IO_ERROR");
  private static final long COMPARED_FILE_NOT_EXIST = ServerBundle.getParsedMessage("COMPARED_FILE_NOT_EXIST");
  /**
   * Result type ids are resolved in the static block below; if that lookup throws, they keep the
   * default 0 and the error is only logged.
   */
  private static int FILE_CONTENT_MATCH;
  private static int FILE_SIZE;

  @Override
  public ResultValue[] startExecuting(IExecutorParameter parameters)
  {
    QueryParameter qyrParameter = parameters.getQueryParameter();
    List resultTypeValues = parameters.getResultTypeValues();
    int monitorId = parameters.getMonitorId();
    int[] resultTypes = PerformanceServerUtil.getResultTypes(resultTypeValues);
    try {
      // The requested types are checked against the three ids this executor fills; any other
      // request falls through to the IllegalArgumentException below.
      if (PerformanceServerUtil.isOurCategory(resultTypes, new int[] { FILE_CONTENT_MATCH, FILE_SIZE, PerformanceServerUtil.MONITOR_RUNNING_STATUS }))
      {
        return queryFileStatus(qyrParameter, resultTypeValues, resultTypes, monitorId);
      }
    } catch (IllegalArgumentException e) {
      throw passThrough(e);
    }
    throw new IllegalArgumentException("No such result types " + resultTypes);
  }

  protected ResultValue[] queryFileStatus(QueryParameter qyrParameter, List resultTypeValues, int[] resultTypes, int monitorId)
  {
    // Parameters are positional: 0 is the path, 1 whether the file must exist, 2 the encoding and
    // 3 the compare mode. Parameter 4 is the reference file, read only in
    // COMPARE_TO_SAVED_CONTENTS mode when no digest is stored yet.
    String path = qyrParameter.get(0).toString();
    path = MessageParser.parseMessage(path, CommandVarProcessor.getVars());

    boolean needFileExisted = Boolean.valueOf(qyrParameter.get(1).toString()).booleanValue();

    Map values = new HashMap();

    File f = new File(path);
    if (!f.exists())
    {
      // A missing file gives status U when parameter 1 parses as true and E otherwise; both carry
      // FILE_NOT_EXIST.
      fillStatusResults(values, needFileExisted ? "U" : "E", FILE_NOT_EXIST);
      return PerformanceServerUtil.getResultValues(resultTypes, values);
    }

    boolean fileContentChanged = false;
    String encoding = qyrParameter.get(2).toString();
    String compareMode = qyrParameter.get(3).toString();
    // The file is read even in NO_CONTENT_CHECKING mode, because its content is returned as the
    // content match value.
    String content = FileUtil.readFile(path, encoding);
    if (content == null)
    {
      fillStatusResults(values, "E", FILE_IO_ERROR);
      return PerformanceServerUtil.getResultValues(resultTypes, values);
    }

    String digest = null;
    if (!compareMode.equalsIgnoreCase("NO_CONTENT_CHECKING"))
    {
      digest = PerformanceServerUtil.getDigest(content);
      if (digest == null)
      {
        fillStatusResults(values, "E", FILE_IO_ERROR);
        return PerformanceServerUtil.getResultValues(resultTypes, values);
      }
    }

    // Rolling baseline: the first run only stores the digest, and each later differing digest
    // replaces the stored one and reports a change once. For example, digests A, B, B over three
    // runs give no change, change, no change.
    if (compareMode.equalsIgnoreCase("COMPARE_TO_LAST_CONTENTS"))
    {
      String key = "performance.file" + monitorId;
      String orgContent = ServerConfig.getProperty(key);
      if (orgContent == null) {
        ServerConfig.updateProperty(key, digest);
      }
      else if (!orgContent.equals(digest)) {
        ServerConfig.updateProperty(key, digest);
        fileContentChanged = true;
      }
    }
    else if (compareMode.equalsIgnoreCase("COMPARE_TO_SAVED_CONTENTS"))
    {
      String key = "performance.file" + monitorId;
      String orgContent = ServerConfig.getProperty(key);
      // Fixed baseline: the reference file is digested only when nothing is stored for this
      // monitor, and the stored digest is never overwritten here. A changed file therefore keeps
      // reporting a change until it matches again or removeTemp clears the key.
      if (orgContent == null)
      {
        // no digest stored yet: take it from the reference file
        String comparedFile = qyrParameter.get(4).toString();
        comparedFile = MessageParser.parseMessage(comparedFile, CommandVarProcessor.getVars());

        File comparedF = new File(comparedFile);
        if (comparedF.exists())
        {
          orgContent = PerformanceServerUtil.getDigest(FileUtil.readFile(comparedFile, encoding));
          if (orgContent == null)
          {
            fillStatusResults(values, "E", COMPARED_FILE_IO_ERROR);
            return PerformanceServerUtil.getResultValues(resultTypes, values);
          }
          ServerConfig.updateProperty(key, orgContent);
        }
        else
        {
          fillStatusResults(values, "E", COMPARED_FILE_NOT_EXIST);
          return PerformanceServerUtil.getResultValues(resultTypes, values);
        }
      }

      // digest is non-null here, since this mode is not NO_CONTENT_CHECKING and a null digest has
      // already returned above.
      if (!digest.equals(orgContent))
      {
        fileContentChanged = true;
      }

    }

    if (fileContentChanged)
    {
      fillStatusResults(values, "E", FILE_CONTENT_CHANGED_ERROR);
      return PerformanceServerUtil.getResultValues(resultTypes, values);
    }

    long len = f.length();
    values.put(new Integer(FILE_SIZE), QueryFactory.createResultValueObject(FILE_SIZE, "N", new Long(len)));
    values.put(new Integer(FILE_CONTENT_MATCH), QueryFactory.createResultValueObject(FILE_CONTENT_MATCH, "N", content));
    values.put(new Integer(PerformanceServerUtil.MONITOR_RUNNING_STATUS), PerformanceServerUtil.getNormalRunningResultValue(PerformanceServerUtil.MONITOR_RUNNING_STATUS));

    return PerformanceServerUtil.getResultValues(resultTypes, values);
  }

  /**
   * Gives all three result types the same status, with the detail code as the value, so any
   * requested subset reports the failure the same way.
   */
  private static void fillStatusResults(Map<Integer, ResultValue> values, String status, long detailCode)
  {
    values.put(new Integer(FILE_CONTENT_MATCH), QueryFactory.createResultValueObject(FILE_CONTENT_MATCH, status, new Long(detailCode)));
    values.put(new Integer(FILE_SIZE), QueryFactory.createResultValueObject(FILE_SIZE, status, new Long(detailCode)));
    values.put(new Integer(PerformanceServerUtil.MONITOR_RUNNING_STATUS), QueryFactory.createResultValueObject(PerformanceServerUtil.MONITOR_RUNNING_STATUS, status, new Long(detailCode)));
  }

  @Override
  public void removeTemp(int monitorId)
  {
    // Uses the same key as both compare modes; clearing it makes the next check store a fresh
    // digest or reread the reference file.
    String key = "performance.file" + monitorId;
    ServerConfig.removeProperty(key);
  }

  static
  {
    try
    {
      FILE_CONTENT_MATCH = ExecutorHelper.getId("FILE_CONTENT_MATCH");
      FILE_SIZE = ExecutorHelper.getId("FILE_SIZE");
    } catch (Exception ex) {
      _logger.error(ex);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e)
  {
    return e;
  }
}
