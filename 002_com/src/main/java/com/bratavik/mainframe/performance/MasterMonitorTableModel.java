/*
 * Presents monitors from every probe in six columns: probe name, group, name, suspended flag,
 * resume time and expiry flag. Row data comes from the inherited monitor list. The probe column is
 * resolved by matching each monitor's schedule id against the supplied probe list.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Monitor;

import java.util.List;
import java.util.Map;

public class MasterMonitorTableModel extends MonitorTableModel
{
  private static final String[] COLUMNS = {"Probe",
                                          DialogConstants.LABEL_GROUP,
                                          DialogConstants.LABEL_NAME,
                                          ConfirmDialog._bundle.getString("issuspended"),
                                          ConfirmDialog._bundle.getString("resumetime"),
                                          ConfirmDialog._bundle.getString("isexpiring")
                                          };
 
  private List _probes; //list of Probe objects
  
  public MasterMonitorTableModel(Map monitors, List probes)
  {
    super(monitors);
    _probes = probes;
    // The local probe is appended to the caller's own list, so it is searched last when resolving
    // probe names.
    _probes.add(Probe.LOCAL_PROBE); //put local probe as last one
  }
  
  protected String[] getColumns()
  {
    return COLUMNS;
  }
  
  /**
   * These indexes must match the order of COLUMNS; for example group is the second entry, index 1.
   */
  public int getGroupColumnIndex()
  {
    return 1;
  }
  
  public int getNameColumnIndex()
  {
    return 2;
  }
  
  public int getSuspendColumnIndex()
  {
    return 3;
  }
  
  public int getResumeColumnIndex()
  {
    return 4;
  }
  
  public Object getValueAt(int row, int column)
  {
    Monitor monitor = (Monitor)_monitors.get(row);
    switch(column)
    {
      case 0:
        return getProbeName(monitor.getScheduleId());
      case 1:
        // Group names come from the inherited id-to-name map; an id missing from it shows as null.
        return _groupID2Name.get(monitor.getGroupId());
      case 2:
        return monitor.getScheduleName();
      case 3:
        return monitor.isSuspended();
      case 4:
        return getFormattedResumeTime(monitor);
      case 5:
        return monitor.isExpired();
    }
    return null;
  }
  
  private String getProbeName(int schId)
  {
    // The probe id is derived from the schedule id and then found by linear search; with no match
    // the cell is null.
    int probeId = Probe.getProbeID(schId);
    int size = _probes.size();
    for (int i = 0; i < size; i++)
    {
      Probe probe = (Probe)_probes.get(i);
      if (probe.getId() == probeId)
        return probe.getName();
    }
    return null;
  }
  
}
