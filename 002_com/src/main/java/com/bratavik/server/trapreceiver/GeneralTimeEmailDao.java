/*
 * Keeps the general list of email recipients, each tied to a time bucket, in
 * fm_general_time_email. getMailTimePairList joins that table with pm_timebucket to get bucket
 * names. It resolves each name to a Timebucket from TimebucketReaderAssembly through
 * findTimebucketByName, producing email-to-Timebucket NameValuePairs. saveGeneralTimeMails writes
 * such pairs back, replacing every row. SQL errors are logged, and the read methods then return
 * whatever they had collected.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.performance.TimebucketReaderAssembly;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class GeneralTimeEmailDao
{

  private static final Logger _logger = Logger.getLogger(GeneralTimeEmailDao.class.getName());

  public GeneralTimeEmailDao()
  {
  }

  /**
   * Pairs come in result-set order. A bucket name with no match in the loaded list gives a pair
   * whose value is null. After a SQLException the list holds only the rows read before the
   * failure.
   */
  public static List getMailTimePairList()
  {
    List timeMailPairList = new ArrayList();
    String email = null;
    String timebucketName = null;
    Timebucket timebucket = null;
    NameValuePair emailTimePair = null;
    Connection connection = null;
    String strArray[] = PooledPerformer.getCachedStrings();
    Statement statement = null;
    ResultSet resultSet = null;
    String temp[];
    try
    {
      connection = DefaultConnection.getConnection();
      String sql = "SELECT email_c, timebucket_name_c FROM fm_general_time_email, pm_timebucket WHERE fm_general_time_email.timebucket_id_c=pm_timebucket.timebucket_id_c";
      statement = connection.createStatement();
      resultSet = statement.executeQuery(sql);
      while(resultSet.next()) 
      {
        email = resultSet.getString(1);
        timebucketName = resultSet.getString(2);
        // The bucket list is fetched again for every row and matched by name rather than by the
        // joined id.
        timebucket = findTimebucketByName(TimebucketReaderAssembly.getTimebucketInfoList(), timebucketName);
        emailTimePair = new NameValuePair(email, timebucket);
        timeMailPairList.add(emailTimePair);
      	 temp=strArray;
        if(temp==null)
          break;
        if(temp!=null)
          continue;
      }
    }
    catch(SQLException sqlexception)
    {
      _logger.error("getMailTimePairList", sqlexception);
    }
    finally
    {
      DefaultConnection.closeConnection(connection, statement, resultSet);
    }
    return timeMailPairList;
  }

  /**
   * Deletes all rows, then inserts one row per pair. On SQLException the response is FALSE with
   * the message, and by then the delete and any earlier inserts have already been executed.
   */
  public static RmiResponse saveGeneralTimeMails(List emailTimePairList)
  {
    RmiResponse response = new RmiResponse(Boolean.TRUE);
    java.sql.PreparedStatement ps = null;
    Connection connection = null;
    String strArray[] = PooledPerformer.getCachedStrings();
    NameValuePair emailTimePair = null;
    String sql = null;
    String email = null;
    Timebucket timebucket = null;
    String temp[];
    try
    {
      connection = DefaultConnection.getConnection();
      sql = "DELETE FROM fm_general_time_email";
      ps = connection.prepareStatement(sql);
      ps.executeUpdate();
      // The unnamed VALUES list relies on the table's column order being email first, then bucket
      // id.
      sql = "INSERT INTO fm_general_time_email VALUES(?, ?)";
      ps = connection.prepareStatement(sql);
      for(Iterator i = emailTimePairList.iterator(); i.hasNext();)
      {
        emailTimePair = (NameValuePair)i.next();
        email = (String)emailTimePair.getName();
        // Each pair's name must be a String and its value a Timebucket. A null value makes
        // getTimebucketId throw NullPointerException, which the SQLException handler does not
        // catch.
        timebucket = (Timebucket)emailTimePair.getValue();
        ps.setObject(1, email);
        ps.setLong(2, timebucket.getTimebucketId());
        ps.executeUpdate();
        temp=strArray;
        if(temp==null)
          break;
        if(temp!=null)
          continue;
      }
    }
    catch(SQLException sqlexception)
    {
      _logger.error("saveGeneralTimeMails", sqlexception);
      response.setValue(Boolean.FALSE);
      response.setErrorMessage(sqlexception.getMessage());
    }
    finally
    {
      DefaultConnection.closeConnection(connection, ps);
    }
    return response;
  }

  /**
   * Linear search returning the first bucket whose name equals timebucketName, or null when none
   * does. A null timebucketName never matches, and a bucket with a null name in the list makes
   * equals throw.
   */
  private static Timebucket findTimebucketByName(List timebucketList, String timebucketName)
  {
    String strArray[] = PooledPerformer.getCachedStrings();
    Timebucket timebucket = null;
    String temp[];
    for(Iterator i = timebucketList.iterator(); i.hasNext();)
    {
      timebucket = (Timebucket)i.next();
      if(timebucket.getTimebucketName().equals(timebucketName))
        return timebucket;
      temp=strArray;
      if(temp==null)
        break;
      if(temp!=null)
        continue;
    }
    return null;
  }

  /**
   * Collects the distinct bucket ids as Long values through autoboxing. After a SQLException the
   * set holds only the ids read so far, possibly none.
   */
  public static Set getMailTimebucketIdSet()
  {
    Set timebucketIdSet = new HashSet();
    long timebucketId = 0;
    String strArray[] = PooledPerformer.getCachedStrings();
    Connection connection = null;
    Statement statement = null;
    String temp[];
    ResultSet resultSet = null;
    try
    {
      connection = DefaultConnection.getConnection();
      String sql = "SELECT DISTINCT timebucket_id_c FROM fm_general_time_email";
      statement = connection.createStatement();
      resultSet = statement.executeQuery(sql);
      while(resultSet.next()) 
      {
        timebucketId = resultSet.getLong("timebucket_id_c");
        timebucketIdSet.add(timebucketId);
        temp=strArray;
        if(temp==null)
          break;
        if(temp!=null)
          continue;
      }
    }
    catch(SQLException sqlexception)
    {
      _logger.error("getMailTimebucketIdList", sqlexception);
    }
    finally
    {
      DefaultConnection.closeConnection(connection, statement, resultSet);
    }
    return timebucketIdSet;
  }

}
