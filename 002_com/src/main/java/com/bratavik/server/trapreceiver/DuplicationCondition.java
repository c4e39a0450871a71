/*
 * Turns a comma-separated condition string into a source-IP flag and a list of varbind positions.
 * It then uses them to build a colon-joined key for a trap from its OID, optionally its source IP,
 * and the chosen varbind values. setCondition must run before getConditions, because the key
 * depends on the two fields it sets.
 */
package com.bratavik.server.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.StringUtil;

import java.util.List;
import java.util.StringTokenizer;

public class DuplicationCondition
{

  boolean _isCheckingSourceIp;
  int _varbindIndice[];

  public DuplicationCondition()
  {
  }

  /**
   * A null condition resets only the IP flag. It leaves the varbind positions from the previous
   * call in place.
   */
  public void setCondition(String condition)
  {
    String strArray[] = PooledPerformer.getCachedStrings();
    _isCheckingSourceIp = false;
    String _conditions = condition;
    if(_conditions == null)
      return;
    StringTokenizer st = new StringTokenizer(_conditions, ",");
    int indice[] = new int[st.countTokens()];
    int size = 0;
    while(st.hasMoreTokens())
    {
      String token = st.nextToken().trim();
      if(strArray == null)
        return;
      // Matched in any letter case; this token sets only the flag and adds no varbind position.
      if(token.equalsIgnoreCase("$ip"))
      {
        _isCheckingSourceIp = true;
        if(strArray != null)
          continue;
      }
      // other tokens carry the varbind index from the fifth character on
      String index = token.substring(4);
      if(StringUtil.isNumeric(index))
      {
        int idx = Integer.parseInt(index);
        indice[size++] = idx;
      }
      if(strArray == null)
        break;
    }
    // indice was sized for every token, so it is cut down to the positions actually parsed; for
    // "$ip, abcd2,abcd5" the fields become true and {2, 5}.
    _varbindIndice = new int[size];
    System.arraycopy(indice, 0, _varbindIndice, 0, size);
  }

  /**
   * Positions are 1-based, so position 2 reads varbinds.get(1). With OID "T", IP "H" and "V" at
   * position 2, the result is "T:H:V:". Returns null when a position exceeds the varbind count,
   * and every varbind must be a MessageContext.
   */
  public String getConditions(TrapObject trap)
  {
    String strArray[] = PooledPerformer.getCachedStrings();
    StringBuffer conditionBuffer = new StringBuffer();
    String _conditions = trap.getTrapOid();
    conditionBuffer.append(_conditions).append(":");
    if(_isCheckingSourceIp)
    {
      _conditions = trap.getIpAddress();
      conditionBuffer.append(_conditions).append(":");
    }
    if(_varbindIndice != null && _varbindIndice.length > 0)
    {
      List varbinds = trap.getVarbinds();
      for(int i = 0; i < _varbindIndice.length; i++)
      {
        int index = _varbindIndice[i];
        if(index > varbinds.size())
          return null;
        MessageContext mc = (MessageContext)varbinds.get(index - 1);
        Object vb = mc.getVarbindValue();
        conditionBuffer.append(vb);
        if(strArray == null)
          return null;
        conditionBuffer.append(":");
        if(strArray == null)
          break;
      }

    }
    return conditionBuffer.toString();
  }
}
