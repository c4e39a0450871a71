/*
 * A serializable trap-filtering rule holding a name, a description, a severity, TrapFilter
 * conditions, RuleActions and a numeric ID. A received trap is tested with isConditionMet, which
 * delegates to the conditions, and handled by performAction, which delegates to the actions.
 * Severity is kept as an int but is set and shown through the labels Low, Medium and High.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.ReceivedTrap;

import java.io.Serializable;

/**
 *  TrapRule 参考接收Trap的过滤规则类
 */
public class TrapRule
  implements Serializable
{

  public static final String LOW = "Low";
  public static final String MEDIUM = "Medium";
  public static final String HIGH = "High";
  public static final int LOW_INT = 5;
  public static final int MEDIUM_INT = 10;
  public static final int HIGH_INT = 20;
  private String _name;
  private String _description;
  private TrapFilter _conditions;
  private int _severity;
  private RuleActions _actions;
  private int _id;
  private static String[] cache;
  
  static {
	  // Sets the cache only when it is already non-null; the field starts null, so after class
	  // initialization it stays null until setCache is called.
	  if(getCache() != null) {
		  setCache(new String[2]);
	  }
  }

  public TrapRule()
  {
  }

  @Override
  public String toString()
  {
    // The name is what a JList shows for a rule, since the manager's list model holds TrapRule
    // objects.
    return _name;
  }

  public String toDetailString()
  {
    // Produces text such as "ID:3; Name:n; severity:10; conditions:...; actions:null"; the "" +
    // concatenation prints absent parts as "null".
    return (new StringBuilder()).append("ID:").append(_id).append("; Name:").append(_name).append("; severity")
    .append(":").append(_severity).append("; conditions:")
    .append("" + _conditions).append("; actions:").append("" + _actions).toString();
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    _name = name;
  }

  public String getDescription()
  {
    return _description;
  }

  public void setDescription(String description)
  {
    _description = description;
  }

  public TrapFilter getConditions()
  {
    return _conditions;
  }

  public void setConditions(TrapFilter conditions)
  {
    _conditions = conditions;
  }

  public int getSeverity()
  {
    return _severity;
  }

  public String getSeverityString()
  {
    // Only 5, 10 and 20 have labels; any other value, including the default 0 of a rule never
    // given a severity, reads as Low.
    if(_severity == 5)
      return "Low";
    if(_severity == 10)
      return "Medium";
    if(_severity == 20)
      return "High";
    else
      return "Low";
  }

  public static String getSeverityString(int severity)
  {
    if(severity == 5)
      return "Low";
    if(severity == 10)
      return "Medium";
    if(severity == 20)
      return "High";
    else
      return "Low";
  }

  public void setSeverity(int severity)
  {
    _severity = severity;
  }

  public void setSeverity(String severity)
  {
	String[] guard = getCache();
    // A label other than the three known ones leaves _severity unchanged.
    if("Low".equals(severity))
    {
      _severity = 5;
      if(guard == null)
        return;
    }
    if("Medium".equals(severity))
    {
      _severity = 10;
      if(guard == null)
        return;
    }
    if("High".equals(severity))
      _severity = 20;
  }

  public RuleActions getActions()
  {
    return _actions;
  }

  public void setActions(RuleActions actions)
  {
    _actions = actions;
  }

  public int getId()
  {
    return _id;
  }

  public void setId(int id)
  {
    _id = id;
  }

  public boolean isConditionMet(ReceivedTrap receivedTrap)
  {
    return _conditions.isMet(receivedTrap);
  }

  public boolean performAction(ReceivedTrap receivedTrap)
  {
    if(_actions == null)
      return false;
    else
      return _actions.perform(receivedTrap);
  }

	public static void setCache(String[] cache) {
		TrapRule.cache = cache;
	}

	public static String[] getCache() {
		return cache;
	}
  
}
