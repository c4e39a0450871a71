/*
 * Publishes the ping schedule (id 1) and port schedule (id 2) as a JMX service and stores them in
 * TOPO_GRAPH_SCHEDULE through the RealDBScheduleProvider hooks. Saving the port schedule writes
 * its thresholds and device types to ServerConfig, where PortScheduleExecutor.getSchedule reads
 * them back, then persists the base schedule. Reads delegate to GraphScheduleProcessor,
 * GraphScheduleExecutorProxy and PortScheduleExecutor.INSTANCE, and a static commands array is
 * shared by every instance.
 */
package com.bratavik.server.graphtodb.ha;

import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.graphtodb.GraphScheduleAssignerMBean;
import com.bratavik.server.graphtodb.GraphScheduleExecutorProxy;
import com.bratavik.server.graphtodb.GraphScheduleProcessor;
import com.bratavik.server.graphtodb.PortScheduleExecutor;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.management.ObjectName;

public class GraphScheduleProvider extends RealDBScheduleProvider implements GraphScheduleProviderMBean {
    
	
	
	static {
        if ( getCommands( ) != null ) {
            setCommands( new Command[ 4 ] );
        }
    }

	/**
	 * A suspended ping schedule first clears the ping-failed beans, then the executor's disable
	 * flag is set before the schedule is saved.
	 */
	public void updatePingSchedule(GraphScheduleBean schedule) {
        getCommands( );
        
        if(schedule.isSuspended()) {
        	GraphScheduleExecutorProxy.getInstance().clearPingFailedBeans(false);
        }
        GraphScheduleExecutorProxy.getInstance().setGraphScheduleDisable(schedule.isSuspended());
        modifyRealSchedule( schedule );
        
        int[] oids = Command.getCachedIds( );
        if ( oids != null ) {
            setCommands( new Command[ 2 ] );
        }
    }



    /**
     * The properties are written before modifyRealSchedule; String.valueOf turns 50 into "50.0",
     * which Double.parseDouble reads back as 50.
     */
    public void updatePortSchedule(PortScheduleBean schedule) {
        Command[]cmds= getCommands( );
        
        double from = schedule.getFrom();
        double to = schedule.getTo();
    	
    	ServerConfig.updateProperty(PortScheduleExecutor.PORT_WARNING_FROM,String.valueOf(from));
    	ServerConfig.updateProperty(PortScheduleExecutor.PORT_WARNING_TO,String.valueOf(to));
    	ServerConfig.updateProperty(PortScheduleExecutor.PORT_WARNING_DEVICE_TYPES,schedule.getDeviceTypes());

        
        modifyRealSchedule( schedule );
        
        
        if ( cmds != null ) {
            Command.setCachedIds( new int[ 5 ] );
        }        
    }  


	public long getServerCurrentTime() {
		return System.currentTimeMillis();
	}


	/**
	 * Schedule id 1 is the ping schedule, as id 2 is the port schedule in PortScheduleExecutor.
	 */
	public GraphScheduleBean getPingSchedule() {
		return GraphScheduleProcessor.getScheduleDataById(1);
	}


	public PortScheduleBean getPortSchedule() {
		return PortScheduleExecutor.getSchedule();
	}


	@Override
	protected boolean insertSchedule(RealSchedule schedule) throws SQLException {
		return GraphScheduleProcessor.storeTargetInfo((GraphScheduleBean)schedule);
	}


	/**
	 * Reloads the full bean by the id in the schedule-id column rather than mapping the row's
	 * columns here.
	 */
	@Override
	protected RealSchedule readSchedule(ResultSet rs) throws SQLException {
		return GraphScheduleProcessor.getScheduleDataById(rs.getInt(COLUMN_SCHEDULE_ID));
	}

	@Override
	protected String getTableName() {
		return "TOPO_GRAPH_SCHEDULE";
	}


	@Override
	protected ObjectName getManagerName() {
		return  GraphScheduleAssignerMBean.OBJECT_NAME;
	}


	@Override
	protected String getSourceType() {
		return "sendMessage";
	}

	public List getPingFailedBeans(){
		return GraphScheduleExecutorProxy.getInstance().getPingFailedBeans();
	}

	/**
	 * Can return null before any alarm has been recorded or after discovery interrupted a poll.
	 */
	public List getPortUtilizationAlarms() {
		return PortScheduleExecutor.INSTANCE.getPortUtilizationAlarms();
	}

 
    public static void setCommands( Command[] commands) {
		GraphScheduleProvider.commands = commands;
	}

	public static Command[] getCommands() {
		return commands;
	}

	static private Command[] commands;

}
