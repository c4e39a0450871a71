package com.bratavik.common.model;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt32;

/**
 * Bean view of a scheduled or running job. As in the other beans, enumerated properties travel as
 * strings and their setters throw CIMException.
 */
public interface CIM_JobBean extends CIM_LogicalElementBean {

    public static final String RUNMONTHVALUE_JANUARY = new String("January");
    public static final String RUNMONTHVALUE_FEBRUARY = new String("February");
    public static final String RUNMONTHVALUE_MARCH = new String("March");
    public static final String RUNMONTHVALUE_APRIL = new String("April");
    public static final String RUNMONTHVALUE_MAY = new String("May");
    public static final String RUNMONTHVALUE_JUNE = new String("June");
    public static final String RUNMONTHVALUE_JULY = new String("July");
    public static final String RUNMONTHVALUE_AUGUST = new String("August");
    public static final String RUNMONTHVALUE_SEPTEMBER = new String("September");
    public static final String RUNMONTHVALUE_OCTOBER = new String("October");
    public static final String RUNMONTHVALUE_NOVEMBER = new String("November");
    public static final String RUNMONTHVALUE_DECEMBER = new String("December");

    /**
     * The day-of-week list carries two spellings of each day. The dash-prefixed labels and the
     * plain labels are distinct values, so "-Monday" and "Monday" are not interchangeable when
     * comparing.
     */
    public static final String RUNDAYOFWEEKVALUE_SATURDAY = new String("-Saturday");
    public static final String RUNDAYOFWEEKVALUE_FRIDAY = new String("-Friday");
    public static final String RUNDAYOFWEEKVALUE_THURSDAY = new String("-Thursday");
    public static final String RUNDAYOFWEEKVALUE_WEDNESDAY = new String("-Wednesday");
    public static final String RUNDAYOFWEEKVALUE_TUESDAY = new String("-Tuesday");
    public static final String RUNDAYOFWEEKVALUE_MONDAY = new String("-Monday");
    public static final String RUNDAYOFWEEKVALUE_SUNDAY = new String("-Sunday");
    /**
     * "ExactDayOfMonth" sits between the dash-prefixed days and the plain days. Code that picks a
     * day by its position in this list has to allow for it.
     */
    public static final String RUNDAYOFWEEKVALUE_EXACTDAYOFMONTH = new String("ExactDayOfMonth");
    /**
     * The plain day names carry a trailing 1 in the constant name only, so they do not clash with
     * the dash-prefixed constants. The strings themselves have no digit.
     */
    public static final String RUNDAYOFWEEKVALUE_SUNDAY1 = new String("Sunday");
    public static final String RUNDAYOFWEEKVALUE_MONDAY1 = new String("Monday");
    public static final String RUNDAYOFWEEKVALUE_TUESDAY1 = new String("Tuesday");
    public static final String RUNDAYOFWEEKVALUE_WEDNESDAY1 = new String("Wednesday");
    public static final String RUNDAYOFWEEKVALUE_THURSDAY1 = new String("Thursday");
    public static final String RUNDAYOFWEEKVALUE_FRIDAY1 = new String("Friday");
    public static final String RUNDAYOFWEEKVALUE_SATURDAY1 = new String("Saturday");

    /**
     * LocalOrUtcTime decides whether the schedule times are read as local or UTC. Schedule times
     * shift when this value changes.
     */
    public static final String LOCALORUTCTIMEVALUE_LOCAL_TIME = new String("Local Time");
    public static final String LOCALORUTCTIMEVALUE_UTC_TIME = new String("UTC Time");
    /**
     * RecoveryAction "Other" pairs with the free-text OtherRecoveryAction property. That text only
     * carries meaning while "Other" is selected.
     */
    public static final String RECOVERYACTIONVALUE_UNKNOWN = new String("Unknown");
    public static final String RECOVERYACTIONVALUE_OTHER = new String("Other");
    public static final String RECOVERYACTIONVALUE_DO_NOT_CONTINUE = new String("Do Not Continue");
    public static final String RECOVERYACTIONVALUE_CONTINUE_WITH_NEXT_JOB = new String("Continue With Next Job");
    public static final String RECOVERYACTIONVALUE_RE_RUN_JOB = new String("Re-run Job");
    public static final String RECOVERYACTIONVALUE_RUN_RECOVERY_JOB = new String("Run Recovery Job");

    /**
     * Gets the value of property JobStatus.<p>
     * 
     * @return JobStatus value.
     * @throws Exception
     */
    public String getJobStatus() throws Exception;

    /**
     * Sets the value of property JobStatus.<p>
     * 
     * @param newJobStatus value given to JobStatus.
     * @throws Exception
     */
    public void setJobStatus(String newJobStatus) throws Exception;

    /**
     * Gets the value of property TimeSubmitted.<p>
     * 
     * @return TimeSubmitted value.
     * @throws Exception
     */
    public CIMDateTime getTimeSubmitted() throws Exception;

    /**
     * Sets the value of property TimeSubmitted.<p>
     * 
     * @param newTimeSubmitted value given to TimeSubmitted.
     * @throws Exception
     */
    public void setTimeSubmitted(CIMDateTime newTimeSubmitted) throws Exception;

    /**
     * Gets the value of property ScheduledStartTime.<p>
     * 
     * @return ScheduledStartTime value.
     * @throws Exception
     */
    public CIMDateTime getScheduledStartTime() throws Exception;

    /**
     * Sets the value of property ScheduledStartTime.<p>
     * 
     * @param newScheduledStartTime value given to ScheduledStartTime.
     * @throws Exception
     */
    public void setScheduledStartTime(CIMDateTime newScheduledStartTime) throws Exception;

    /**
     * Gets the value of property StartTime.<p>
     * 
     * @return StartTime value.
     * @throws Exception
     */
    public CIMDateTime getStartTime() throws Exception;

    /**
     * Sets the value of property StartTime.<p>
     * 
     * @param newStartTime value given to StartTime.
     * @throws Exception
     */
    public void setStartTime(CIMDateTime newStartTime) throws Exception;

    /**
     * Gets the value of property ElapsedTime.<p>
     * 
     * @return ElapsedTime value.
     * @throws Exception
     */
    public CIMDateTime getElapsedTime() throws Exception;

    /**
     * Sets the value of property ElapsedTime.<p>
     * 
     * @param newElapsedTime value given to ElapsedTime.
     * @throws Exception
     */
    public void setElapsedTime(CIMDateTime newElapsedTime) throws Exception;

    /**
     * Gets the value of property JobRunTimes.<p>
     * 
     * @return JobRunTimes value.
     * @throws Exception
     */
    public UnsignedInt32 getJobRunTimes() throws Exception;

    /**
     * Sets the value of property JobRunTimes.<p>
     * 
     * @param newJobRunTimes value given to JobRunTimes.
     * @throws Exception
     */
    public void setJobRunTimes(UnsignedInt32 newJobRunTimes) throws Exception;

    /**
     * Gets the value of property RunMonth.<p>
     * 
     * @return RunMonth value.
     * @throws Exception
     */
    public String getRunMonth() throws Exception;

    /**
     * Sets the value of property RunMonth.<p>
     * 
     * @param newRunMonth value given to RunMonth.
     * @throws CIMException
     */
    public void setRunMonth(String newRunMonth) throws CIMException;

    /**
     * Returns the possible enumerated values of property RunMonth.<p>
     * 
     * @return array of possible values.
     */
    public String[] getRunMonthValues();

    /**
     * Gets the value of property RunDay.<p>
     * 
     * @return RunDay value.
     * @throws Exception
     */
    public Byte getRunDay() throws Exception;

    /**
     * Sets the value of property RunDay.<p>
     * 
     * @param newRunDay value given to RunDay.
     * @throws Exception
     */
    public void setRunDay(Byte newRunDay) throws Exception;

    /**
     * Gets the value of property RunDayOfWeek.<p>
     * 
     * @return RunDayOfWeek value.
     * @throws Exception
     */
    public String getRunDayOfWeek() throws Exception;

    /**
     * Sets the value of property RunDayOfWeek.<p>
     * 
     * @param newRunDayOfWeek value given to RunDayOfWeek.
     * @throws CIMException
     */
    public void setRunDayOfWeek(String newRunDayOfWeek) throws CIMException;

    /**
     * Returns the possible enumerated values of property RunDayOfWeek.<p>
     * 
     * @return array of possible values.
     */
    public String[] getRunDayOfWeekValues();

    /**
     * Gets the value of property RunStartInterval.<p>
     * 
     * @return RunStartInterval value.
     * @throws Exception
     */
    public CIMDateTime getRunStartInterval() throws Exception;

    /**
     * Sets the value of property RunStartInterval.<p>
     * 
     * @param newRunStartInterval value given to RunStartInterval.
     * @throws Exception
     */
    public void setRunStartInterval(CIMDateTime newRunStartInterval) throws Exception;

    /**
     * Gets the value of property LocalOrUtcTime.<p>
     * 
     * @return LocalOrUtcTime value.
     * @throws Exception
     */
    public String getLocalOrUtcTime() throws Exception;

    /**
     * Sets the value of property LocalOrUtcTime.<p>
     * 
     * @param newLocalOrUtcTime value given to LocalOrUtcTime.
     * @throws CIMException
     */
    public void setLocalOrUtcTime(String newLocalOrUtcTime) throws CIMException;

    /**
     * Returns the possible enumerated values of property LocalOrUtcTime.<p>
     * 
     * @return array of possible values.
     */
    public String[] getLocalOrUtcTimeValues();

    /**
     * Gets the value of property UntilTime.<p>
     * 
     * @return UntilTime value.
     * @throws Exception
     */
    public CIMDateTime getUntilTime() throws Exception;

    /**
     * Sets the value of property UntilTime.<p>
     * 
     * @param newUntilTime value given to UntilTime.
     * @throws Exception
     */
    public void setUntilTime(CIMDateTime newUntilTime) throws Exception;

    /**
     * Gets the value of property Notify.<p>
     * 
     * @return Notify value.
     * @throws Exception
     */
    public String getNotify() throws Exception;

    /**
     * Sets the value of property Notify.<p>
     * 
     * @param newNotify value given to Notify.
     * @throws Exception
     */
    public void setNotify(String newNotify) throws Exception;

    /**
     * Gets the value of property Owner.<p>
     * 
     * @return Owner value.
     * @throws Exception
     */
    public String getOwner() throws Exception;

    /**
     * Sets the value of property Owner.<p>
     * 
     * @param newOwner value given to Owner.
     * @throws Exception
     */
    public void setOwner(String newOwner) throws Exception;

    /**
     * Gets the value of property Priority.<p>
     * 
     * @return Priority value.
     * @throws Exception
     */
    public UnsignedInt32 getPriority() throws Exception;

    /**
     * Sets the value of property Priority.<p>
     * 
     * @param newPriority value given to Priority.
     * @throws Exception
     */
    public void setPriority(UnsignedInt32 newPriority) throws Exception;

    /**
     * Gets the value of property PercentComplete.<p>
     * 
     * @return PercentComplete value.
     * @throws Exception
     */
    public UnsignedInt16 getPercentComplete() throws Exception;

    /**
     * Sets the value of property PercentComplete.<p>
     * 
     * @param newPercentComplete value given to PercentComplete.
     * @throws Exception
     */
    public void setPercentComplete(UnsignedInt16 newPercentComplete) throws Exception;

    /**
     * Gets the value of property PercentCompleteUnits.<p>
     * 
     * @return PercentCompleteUnits value.
     * @throws Exception
     */
    public String getPercentCompleteUnits() throws Exception;

    /**
     * Gets the value of property DeleteOnCompletion.<p>
     * 
     * @return DeleteOnCompletion value.
     * @throws Exception
     */
    public Boolean getDeleteOnCompletion() throws Exception;

    /**
     * Sets the value of property DeleteOnCompletion.<p>
     * 
     * @param newDeleteOnCompletion value given to DeleteOnCompletion.
     * @throws Exception
     */
    public void setDeleteOnCompletion(Boolean newDeleteOnCompletion) throws Exception;

    /**
     * Gets the value of property ErrorCode.<p>
     * 
     * @return ErrorCode value.
     * @throws Exception
     */
    public UnsignedInt16 getErrorCode() throws Exception;

    /**
     * Sets the value of property ErrorCode.<p>
     * 
     * @param newErrorCode value given to ErrorCode.
     * @throws Exception
     */
    public void setErrorCode(UnsignedInt16 newErrorCode) throws Exception;

    /**
     * Gets the value of property ErrorDescription.<p>
     * 
     * @return ErrorDescription value.
     * @throws Exception
     */
    public String getErrorDescription() throws Exception;

    /**
     * Sets the value of property ErrorDescription.<p>
     * 
     * @param newErrorDescription value given to ErrorDescription.
     * @throws Exception
     */
    public void setErrorDescription(String newErrorDescription) throws Exception;

    /**
     * Gets the value of property RecoveryAction.<p>
     * 
     * @return RecoveryAction value.
     * @throws Exception
     */
    public String getRecoveryAction() throws Exception;

    /**
     * Sets the value of property RecoveryAction.<p>
     * 
     * @param newRecoveryAction value given to RecoveryAction.
     * @throws CIMException
     */
    public void setRecoveryAction(String newRecoveryAction) throws CIMException;

    /**
     * Returns the possible enumerated values of property RecoveryAction.<p>
     * 
     * @return array of possible values.
     */
    public String[] getRecoveryActionValues();

    /**
     * Gets the value of property OtherRecoveryAction.<p>
     * 
     * @return OtherRecoveryAction value.
     * @throws Exception
     */
    public String getOtherRecoveryAction() throws Exception;

    /**
     * Sets the value of property OtherRecoveryAction.<p>
     * 
     * @param newOtherRecoveryAction value given to OtherRecoveryAction.
     * @throws Exception
     */
    public void setOtherRecoveryAction(String newOtherRecoveryAction) throws Exception;

    /* Method Operations */
    /**
     * Method for the operation: KillJob.<p>
     * 
     * The purpose of this method is to request that an entity
     * remove a running job from its queue.
     * 
     * @param DeleteOnKill (in boolean) KillJob's parameter to specify whether the JobQueue's job entry should be deleted.
     * 
     * @return (out uint32) The return value indicates success, failure, duplicate request, or unsupported status. The following values are defined:
     * 0 = "Success",
     * 1 = "Not Supported",
     * 2 = "Unknown/Unspecified Error",
     * 3 = "Cannot complete within Timeout Period",
     * 4 = "Failed",
     * 5 = "Invalid Parameter",
     * 6..32767 = DMTF Reserved.
     * 32768..65535 = Vendor Specified. For all errors, an optional description 
     * string in the outparameter ErrorDescription MAY be returned.
     * The method returns an integer value of 0 if the job was successfully
     * killed. In a subclass, the set of possible return codes could be
     * specified, using a ValueMap qualifier on the method.
     * The strings to which the ValueMap contents are 'translated' may also
     * be specified in the subclass as a Values array qualifier.
     *
     * 
     * @throws Exception
     */
    public UnsignedInt32 KillJob(Boolean DeleteOnKill) throws Exception, CIMException;

}
