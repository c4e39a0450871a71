/*
 * Declares the management operations for the trap receiver: starting and stopping the service;
 * maintaining enterprise, dedup and clear rules; SNMPv3 properties; mail and SMTP settings; e-mail
 * body and subject templates; default alarm actions; and filter settings. Many operations return
 * RmiResponse and declare RemoteException for remote callers, though several return plain values
 * or omit the exception. The bean is identified by a single ObjectName constant.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapFilterData;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.server.util.MBeanUtil;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.management.ObjectName;

public interface TrapReceiverConfigMBean
{
	/**
	 * Built once through MBeanUtil.create from a fixed name string. As an interface field it is
	 * implicitly public, static and final, so every implementation shares the same name.
	 */
	ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
	
	public void startService();
	
	public void stopService();
	
	public RmiResponse addEnterprise(EnterpriseObject eo)  throws  RemoteException;
	
	public RmiResponse modifyEnterprise(EnterpriseObject eo)  throws  RemoteException;
	
	public RmiResponse deleteEnterprise(String enterpriseID)  throws  RemoteException;
	
	public RmiResponse changeServerConfig(Properties p)  throws  RemoteException;
	
	public RmiResponse getConfig()  throws  RemoteException;
	
	/**
	 * Minutes and period arrive as strings, so any parsing falls to the implementation.
	 */
	public RmiResponse changeDBClearConfig(String mins, String period) throws RemoteException;	
	
	public RmiResponse getDBClearConfig() throws RemoteException;	
	
	public RmiResponse getDedupConfig() throws RemoteException;	
	
	public RmiResponse getClearConfig() throws RemoteException;
	
	//V3Operations
	public RmiResponse addV3Property(TrapProperties tp) throws RemoteException;
	
	/**
	 * Deletion takes the name together with the manager IP rather than a TrapProperties object.
	 */
	public RmiResponse deleteV3Property(String name, String managerIP) throws RemoteException;
	
	public RmiResponse getV3Properties() throws RemoteException;
	
	public RmiResponse modifyV3Property(TrapProperties tp) throws RemoteException;
	
	public RmiResponse getEnterprises()throws RemoteException;
	
	public RmiResponse getMailSetting() throws RemoteException;
	
	/**
	 * duration is a raw List, so its element type is not checked at compile time.
	 */
	public RmiResponse mailSetting(List duration, String mailFrom, String mailBody) throws RemoteException;

	public RmiResponse getDedupEvents() throws RemoteException;
	
	public RmiResponse addDedupEvent(DedupEventObject dedup) throws RemoteException;
	
	public RmiResponse deleteDedupEvent(String id)throws RemoteException;
	
	public RmiResponse modifyDedupEvent(DedupEventObject dedup) throws RemoteException;
	
	public RmiResponse changededup(String time, String period) throws RemoteException;
	
	/**
	 * Methods without a modifier are still public, as in any interface.
	 */
	RmiResponse addClear(ClearTrapObject clear) throws RemoteException;
	
	RmiResponse modifyClear(ClearTrapObject clear) throws RemoteException;
	
	RmiResponse deleteClear(String clearid) throws RemoteException;
	
	RmiResponse getClearTraps() throws RemoteException;

	public RmiResponse changeClear(String time, String period) throws RemoteException;
	
	/**
	 * Returns Object rather than RmiResponse, so callers must cast to use the result.
	 */
	public Object smtpServerConfig(String smtpsever, String hostIp, String hostPort, String emailAddres)throws RemoteException;

	public RmiResponse isSmtpServerConfigured()throws RemoteException;
	
	public RmiResponse modifyBeClear(String deleteSpread, ToBeClearedTrapObject tbco)throws RemoteException;
	
	/**
	 * Declares no RemoteException, unlike the neighbouring operations.
	 */
	public List getGeneralMailTimePairList();
	
	public RmiResponse loadDefaultActions();
	
	public RmiResponse saveAsDefaultActions(String xml);
	
	public RmiResponse testActions(String severity, boolean isComponent);
	
	/**
	 * Takes a boxed Boolean, so the parameter can receive null.
	 */
	public RmiResponse startOrStopTrapReceiver(Boolean isStop);
	
	public RmiResponse trapReceiverStatus();
	
	public RmiResponse getTrapReceiverIpAndPort();
	
	public boolean getShouldConfigSMTPServer();
	
	public void setShouldConfigSMTPServer(boolean value);
	
	/**
	 * Whether the email template is enabled.
	 * Mail template show trap detail in email.
	 * @throws RemoteException
	 */
	public boolean getEmailTemplateEnabled() throws RemoteException;
	
	/**
	 * Enable or disable email template.
	 * @param value  value is set to enable or disbale mail template.
	 * @throws RemoteException
	 */
	public void setEmailTemplateEnabled(boolean value) throws RemoteException;
	
	/**
	 * Read email template.
	 * @throws RemoteException
	 */
	public RmiResponse getEmailTemplate() throws RemoteException;
	
	/**
	 * Update email template.
	 * @throws RemoteException
	 */
	public void updateEmailTemplate(String template) throws RemoteException;	

	/** Get enabled status of email subject field.
	 * @throws RemoteException
	 */
	public boolean getEmailSubjectTemplateEnabled() throws RemoteException;
	
	/** Enable or disable email subject field. 
	 * @param mode
	 * @throws RemoteException
	 */
	public void setEmailSubjectTemplateEnabled(boolean mode) throws RemoteException;
	
	/** Read email subject field from properties.
	 * @throws RemoteException
	 */
	public RmiResponse getEmailSubjectTemplate() throws RemoteException;
	
	/** Update email subject field into properties.
	 * @param template
	 * @throws RemoteException
	 */
	public void updateEmailSubjectTemplate(String template) throws RemoteException;
	
	/**
	 * Filter settings are saved as a TrapFilterData object but read back per manager IP.
	 */
	public void saveFilterSettings(TrapFilterData filterData) throws RemoteException;
	
	public RmiResponse getFilterSettings(String managerIP) throws RemoteException;
	
}
