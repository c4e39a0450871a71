/*
 * Declares one contract for storing threshold-state results, traps and ping results, pushing traps
 * and graph updates to clients, clearing traps and sending mail. Extending Serializable lets an
 * implementing object be written by Java object serialization.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.ResultData;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;
import java.util.Set;

public interface SyncCalls extends Serializable{
	
	void storeKnownThresholdStateResultData(final ResultData resultData) throws java.sql.SQLException;

	void updateMonitorGraph(final ProtocolQueryResult result) throws Exception;
	
	void sendTrapToClient(TrapObject t);
	
	boolean storeTrap(TrapObject trap);
	
	//used to clear trap.
	void clearTrap(ClearInfo clearInfo);
	
	/**
	 * Unlike clearTrap, which returns nothing, this reports its outcome as an RmiResponse.
	 */
	RmiResponse updateTrapDBForClear(ClearInfo clearInfo);
	
	RmiResponse sendMail(Email email) throws Exception;
	
	RmiResponse isSmtpServerConfigured() throws Exception;
	
	void updateGraphByPortAlarms(ICallbackClient client, String sessionID, String alias, Class[] argClasses,
			Object[] args);
	
	void storePingResult(Set result);
	
	void addProbePingFailBeans(Map pingFailInfo);
}
