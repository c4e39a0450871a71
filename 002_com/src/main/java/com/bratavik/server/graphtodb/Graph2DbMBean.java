/*
 * Management interface for Graph2Db's graph storage and node creation. It declares
 * createNodeInfoByIp twice: a short form returning Object, and a long form taking SNMP read
 * settings and a discovery flag.
 */
package com.bratavik.server.graphtodb;

import com.bratavik.common.discovery.InsertOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.model.NetworkNodeBean;

import java.util.ArrayList;
import java.util.Map;

public interface Graph2DbMBean {

	public String findById(String id);

	public boolean deleteById(String id);

	/**
	 * The implementation casts each element to a String id.
	 */
	public boolean deleteByIds(ArrayList la);

	public boolean createTable(String table, Map m);

	public NetworkNodeBean createNodeInfoByIp(String ip, String name,String type, ReadCommunity rc, boolean b);

	public Object createNodeInfoByIp(String ip, String name,String type);


	public NetworkNodeBean createNode(InsertOption io);

	public boolean saveGraph(GraphData gd);
	
}
