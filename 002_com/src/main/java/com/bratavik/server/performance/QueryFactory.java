/*
 * A static factory that the performance server uses to get a query executor and the result table
 * name for a protocol id, both looked up through ExecutorHelper, and to build ExecutorParameter
 * and ResultValue objects. An unknown protocol id makes either lookup throw
 * IllegalArgumentException instead of returning null.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;

import java.util.List;

/**
 * 
 * This class is defined to instantiate IQueryExecutor .
 *
 */
public class QueryFactory{

	public static IQueryExecutor makeQueryExecutor(short protocolId)throws Exception{
		// Returns whatever ExecutorHelper supplies for the id; a null means the id is unknown.
		IQueryExecutor iqExecutor = ExecutorHelper.getExecutor(protocolId);
		if(iqExecutor != null)
			return iqExecutor;
		throw new IllegalArgumentException("Protocol id is not found");
	}

	/** returns the result table name of the given protocol **/
	public static String getResultTableName(short protocolId){
		String tabname = ExecutorHelper.getResultTableName(protocolId);
		if(tabname != null)
			return tabname;
		throw new IllegalArgumentException("Protocol id is not found:" + protocolId);
	}

	/** creates executor parameter **/
	public static IExecutorParameter makeExecutorParameter(String resultReference,QueryParameter queryParam,
		 	List resultTypeValues,String targetAddress, int scheduleId){
		// The arguments pass straight through to ExecutorParameter in the same order.
		return new ExecutorParameter(resultReference, queryParam,resultTypeValues, targetAddress,scheduleId);
	}

	public static ResultValue createResultValueObject (int resultTypeId, String errorCode, Object result){
		return new ResultValue(resultTypeId,errorCode, result);
	}
	
	/**
	 * Besides the type id, error code and value, this form also sets the threshold state and
	 * whether the value is normal, which ProtocolQueryResultWriter uses to choose how to convert
	 * the value.
	 */
	public static ResultValue createResultValueObject (int resultTypeId, String errorCode, Object result, String thresholdState, boolean isNormal){
		return new ResultValue(resultTypeId,errorCode, result,thresholdState,isNormal);
	}

	public static ResultValue createResultValueObject (){
		return new ResultValue();
	}
	/**
	 * prevents instantiation
	 */
	private QueryFactory(){}

}
