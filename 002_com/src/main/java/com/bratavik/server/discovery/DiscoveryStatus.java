/*
 * Records the progress of a discovery run as timestamped nodes and messages, plus end and error
 * flags, which a client polls by time window. Each add stamps its entry with the current time.
 * getNodes and getMsgs hand the window to getObject, which returns the matching entries and
 * consumes everything up to the window end. nodes2xml turns a returned node list into a flat XML
 * string.
 */
package com.bratavik.server.discovery;

import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.NetworkNodeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class DiscoveryStatus implements Serializable
{
	/**
	 * Both lists hold TimeBasedObject entries, appended in call order.
	 */
	private List _discoveredNodes = Collections.synchronizedList(new LinkedList());
	private List _msgs = Collections.synchronizedList(new LinkedList());
	
	private boolean _end; 
	
	private boolean _isError; 
	
	public synchronized void addNode(NetworkNodeBean node)
	{
		long time = System.currentTimeMillis();
		_discoveredNodes.add(new TimeBasedObject(time, node));
	}
	
	public synchronized void addMsg(String msg)
	{
		long time = System.currentTimeMillis();
		_msgs.add(new TimeBasedObject(time, msg));
	}
	
	public synchronized List getNodes(long from, long end)
	{
		return getObject(_discoveredNodes, from, end);		
	}
	
	public synchronized List getMsgs(long from, long end)
	{
		return getObject(_msgs, from, end);		
	}
	
	public static List getObject(List original, long from, long end)
	{
		final boolean resetCpuTime = DiscoveryOptions.getPrimaryFlag();
		
		List list = new ArrayList();
		if(!original.isEmpty())
		{
			// Walks from newest to oldest. It returns objects with from < time <= end, newest
			// first, and removes every entry with time <= end, including those older than the range;
			// entries newer than end stay for later calls.
			ListIterator lIter = original.listIterator(original.size());
			while(lIter.hasPrevious())
			{
					TimeBasedObject node = (TimeBasedObject)lIter.previous();
				
					long time = node.getTime();
				
					// Example: with times 100, 200 and 300, from 100 and end 250, the call returns
					// [200] and leaves only 300 in the list.
					if(time <= end && time > from)
					{
						list.add(node.getObject());
					}
				
					if(time <= end)
					{
						lIter.remove();
					}
			}
		}
		return list;
	}
	
	public String nodes2xml(List nodes)
	{
		StringBuffer sb = new StringBuffer("<nodes>");
		
		final boolean resetCpuTime = DiscoveryOptions.getSecondaryFlag();
		
		for(int i = 0, n = nodes.size(); i < n; i++)
		{
			NetworkNodeBean node = (NetworkNodeBean)nodes.get(i);
			
			// Only the display name goes through escapeXml, and each node becomes one empty node
			// element with ip, name, type and snmp attributes.
			sb.append("<node ip=\"").append(node.getFirstIp()).append("\"");
			sb.append(" name=\"").append(escapeXml(node.getDisplayName())).append("\"");
			sb.append(" type=\"").append(ClassMap.getType(node.getClass())).append("\"");
			sb.append(" snmp=\"").append(node.isSnmpEnabled()).append("\"");
			sb.append("/>");
		}
		
		sb.append("</nodes>");
		
		return sb.toString();
	}
	
	// escapes characters that would break an xml attribute value
	private static String escapeXml(Object value)
	{
		// A null value becomes the text "null"; for example, A&B "x" turns into A&amp;B
		// &quot;x&quot;.
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			switch(ch)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}

	public boolean isEnd() 
	{
		return _end;
	}

	public void setEnd(boolean end) 
	{
		_end = end;
	}

	public boolean isError() 
	{
		return _isError;
	}

	public void setError(boolean error) 
	{
		_isError = error;
	}
	
	/**
	 * Pairs a payload with the millisecond time it was recorded, which getObject compares against
	 * the window.
	 */
	public static class TimeBasedObject 
	{
		private long _time;
		private Object _object;
		
		public TimeBasedObject(long time, Object object)
		{
			_time = time;
			_object = object;
		}
		
		public long getTime() 
		{
			return _time;
		}
		
		public Object getObject() 
		{
			return _object;
		}	
	}
}
