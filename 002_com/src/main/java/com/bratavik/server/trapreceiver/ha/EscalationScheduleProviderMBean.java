/*
 * MBean view of the escalation provider, which adds read access to the stored escalation schedule.
 */
package com.bratavik.server.trapreceiver.ha;

import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.server.util.schedule.RealDBScheduleProviderMBean;

public interface EscalationScheduleProviderMBean extends RealDBScheduleProviderMBean
{

   EscalationSchedule getScheduleData();
}
