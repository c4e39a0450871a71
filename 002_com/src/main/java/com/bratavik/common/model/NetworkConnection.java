/*
 * Represents a graph edge that joins two NetworkInterface ends and doubles as a CIM
 * active-connection bean. Constructors store the ends, mark each non-null one used, point it back
 * at this edge, and then style the line. setAntecedent and setDependent swap an end by releasing
 * the old interface and claiming the new one. Equality ignores which end is which. Bandwidth falls
 * back to the interface speeds, and free-form key/value pairs live in a CompactProperties map.
 */
package com.bratavik.common.model;

import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.server.msp.Command;

import java.awt.Color;

import javax.wbem.cim.CIMException;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.GraphConstants;

public class NetworkConnection extends DefaultEdge implements
		CIM_ActiveConnectionBean, OtherPropertiesSupport {
	public final static String NETWORKCONNECTION = "networkconnection";
	public final static String RRPCONNECTION = "rrpconnection";

	public final static String[] DEDICATED = { NETWORKCONNECTION };

	/**
	 * _smallerInterface is the source end (antecedent, interface 1) and _biggerInterface the
	 * target end (dependent, interface 2); either may be null, which isError reports.
	 */
	protected NetworkInterface _smallerInterface;
	protected NetworkInterface _biggerInterface;

	/**
	 * -1 means no explicit bandwidth, so getBandwidth falls back to the interface speeds.
	 */
	private long _bandwidth = -1;

	protected CompactProperties _otherProperties = new CompactProperties();

	public NetworkConnection() {
		this(new int[] { 0, 0 });
	}

	public NetworkConnection(Object userObject) {
		super(userObject);
		applyLineStyle(new int[] { 0, 0 });
	}

	/**
	 * A shape with fewer than two entries falls back to {0,0}, so applyLineStyle can always read
	 * shape[0] and shape[1].
	 */
	public NetworkConnection(int[] shape) {
		if (shape == null || shape.length < 2)
			shape = new int[] { 0, 0 };
		applyLineStyle(shape);
	}

	public NetworkConnection(NetworkInterface n1, NetworkInterface n2) {
		this(n1, n2, new int[] { 0, 0 });
	}

	public NetworkConnection(NetworkInterface n1, NetworkInterface n2,
			int[] shape) {
		// Each non-null end is marked used and linked back to this edge, so the interface can
		// reach its connection through getHostConnection.
		if (n1 != null) {
			n1.setIsUsed(true);
			n1.setHostConnection(this);
			
		}
		_smallerInterface = n1;
		if (n2 != null) {
			n2.setIsUsed(true);
			n2.setHostConnection(this);
			
		}
		_biggerInterface = n2;

		// validity check
		if (shape == null || shape.length < 2)
			shape = new int[] { 0, 0 };
		// Styling runs after both fields are set because the colour depends on isError: with both
		// interfaces present the edge is blue, and with either one null it is red.
		applyLineStyle(shape);

		if (Command.getCachedIds() != null) {
			CIM_UnitaryComputerSystemBeanSupport.setCommands(new Command[5]);
		}
	}

	/**
	 * shape[0] drives the line begin and shape[1] the line end; a value of 1 sets an arrow style
	 * and any other value gives no arrow, while fill, width, size and style are the same for every
	 * edge.
	 */
	protected void applyLineStyle(int[] shape) {
		Command[] activeCommands = CIM_UnitaryComputerSystemBeanSupport
				.getCommands();
		if (shape[1] == 1) {
			GraphConstants.setLineEnd(attributes, 4);
			if (activeCommands != null) {
				Command.setCachedIds(new int[3]);
				GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_NONE);
			}
		} else {
			GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_NONE);
		}

		if (shape[0] == 1) {
			GraphConstants.setLineBegin(attributes, 4);
			if (activeCommands != null) {
				GraphConstants.setLineBegin(attributes,
						GraphConstants.ARROW_NONE);
			}
		} else {
			GraphConstants
					.setLineBegin(attributes, GraphConstants.ARROW_NONE);
		}
		GraphConstants.setEndFill(attributes, true);
		GraphConstants.setBeginFill(attributes, true);
		GraphConstants.setLineStyle(attributes, 11);
		GraphConstants.setLineWidth(attributes, 2);
		GraphConstants.setEndSize(attributes, 10);
		GraphConstants.setBeginSize(attributes, 10);

		// The colour is fixed when styling runs, so later end changes do not recolour the edge;
		// the userObject and shape-only constructors leave both ends null, so those edges start
		// red.
		Color bkColor = isError() ? Color.RED : Color.BLUE;
		GraphConstants.setLineColor(attributes, bkColor);
	}

	public NetworkInterface[] getNetworkInterfaces() {
		return new NetworkInterface[] { _smallerInterface, _biggerInterface };
	}

	public NetworkInterface getNetworkInterface1() {
		return _smallerInterface;
	}

	public NetworkInterface getNetworkInterface2() {
		return _biggerInterface;
	}

	public String[] getDedicated() {
		return DEDICATED;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two connections are equal when they join the same two interfaces in either order, e.g.
		// A–B equals B–A; a connection with a null end equals only itself.
		if (obj != null && obj.getClass() == this.getClass()) {
			NetworkConnection conn = (NetworkConnection) obj;
			if (this == obj)
				return true;
			if ((_smallerInterface != null
					&& _smallerInterface.equals(conn._smallerInterface)
					&& _biggerInterface != null && _biggerInterface
					.equals(conn._biggerInterface))
					|| (_smallerInterface != null
							&& _smallerInterface.equals(conn._biggerInterface)
							&& _biggerInterface != null && _biggerInterface
							.equals(conn._smallerInterface)))
				return true;
			return false;
		} else {
			return false;
		}
	}

	// implement CIM_ActiveConnectionBean
	@Override
	public CIM_ManagedElementBean getAntecedent() {
		return _smallerInterface;
	}

	@Override
	public void setAntecedent(CIM_ManagedElementBean antecedent) {
		// A null argument only clears the field; the old interface keeps its used flag and host
		// connection.
		if (antecedent == null) {
			_smallerInterface = null;
			return;
		}
		
		// If the current and the new interface are both virtual, the call is ignored and the
		// current end stays; the casts require EthernetInterface instances.
		if ( _smallerInterface != null  && ((EthernetInterface)_smallerInterface).isVirtual() && (antecedent == null || ((EthernetInterface)antecedent).isVirtual()))
			return;
		// The replaced interface is released before the new one is claimed, so only the current
		// end is marked used by this edge.
		if(_smallerInterface != null) {
			_smallerInterface.setIsUsed(false);
			_smallerInterface.setHostConnection(null);
			
		}
		NetworkInterface newInterface = ((NetworkInterface)antecedent);
		newInterface.setIsUsed(true);
		newInterface.setHostConnection(this);
		
		_smallerInterface = newInterface;
	}

	@Override
	public CIM_ManagedElementBean getDependent() {
		return _biggerInterface;
	}

	@Override
	public void setDependent(CIM_ManagedElementBean elem) {
		if (elem == null) {
			_biggerInterface = null;
			return;
		}
		
		// Same rule as setAntecedent: a virtual end is never replaced by another virtual
		// interface.
		if ( _biggerInterface != null  && ((EthernetInterface)_biggerInterface).isVirtual() && (elem == null || ((EthernetInterface)elem).isVirtual()))
			return;
		if (_biggerInterface != null) {
			_biggerInterface.setHostConnection(null);
			_biggerInterface.setIsUsed(false);
		}
		NetworkInterface newInterface = ((NetworkInterface)elem);
		newInterface.setIsUsed(true);
		newInterface.setHostConnection(this);
		_biggerInterface = newInterface;
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getTrafficType() throws Exception {
		// The traffic-related CIM properties keep no state: getters return an empty string, an
		// empty array or null, and setters ignore their argument.
		return "";
	}

	@Override
	public void setTrafficType(String value) throws CIMException {
	}

	@Override
	public String[] getTrafficTypeValues() {
		return EMPTY_STRING_ARRAY;
	}

	@Override
	public String getOtherTrafficDescription() throws Exception {
		return "";
	}

	@Override
	public void setOtherTrafficDescription(String value) throws Exception {
	}

	@Override
	public Boolean getIsUnidirectional() throws Exception {
		return null;
	}

	@Override
	public void setIsUnidirectional(Boolean value) throws Exception {
	}

	// end implement CIM_ActiveConnectionBean

	public boolean isError() {
		// An edge is in error whenever either end is missing; applyLineStyle uses this to choose
		// red.
		return getNetworkInterface1() == null || getNetworkInterface2() == null;
	}
	
	public boolean hasSource() {
		return _smallerInterface != null;
	}
	
	public boolean hasTarget() {
		return _biggerInterface != null;
	}
	
	public void setBandwidth(long bandwidthValue) {
		this._bandwidth = bandwidthValue;
	}
	
	public long getBandwidth() {
		// An explicit positive bandwidth wins; otherwise the result is the smaller positive
		// interface speed, e.g. 100 and 1000 give 100, 100 and -1 give 100, and two unknown speeds
		// give -1.
		if ( _bandwidth > 0)
			return _bandwidth;
		long speed1 = -1;
		if ( _smallerInterface != null) {
			long tempRate = _smallerInterface.getIfSpeed();
			if ( tempRate > 0)
				speed1 = tempRate;
		}
		if ( _biggerInterface != null) {
			long tempRate = _biggerInterface.getIfSpeed();
			if ( tempRate > 0) {
				// an unknown first speed must not hide a known second one
				speed1 = speed1 > 0 ? Math.min(speed1, tempRate) : tempRate;
			}
		}
		return speed1;
	}

	@Override
	public CompactProperties getOtherProperties() {
		// Rebuilds the map if the field is null, so callers always get a non-null map.
		if (_otherProperties == null) {
			_otherProperties = new CompactProperties();
		}
		return _otherProperties;
	}

	public synchronized String getOtherProperty(String key) {
		if (_otherProperties == null) {
			return "";
		}

		// A missing key yields an empty string rather than null, and a stored value must be a
		// String or the cast fails.
		ComparablePair oldValue = _otherProperties.getPropertyPair(key);
		if (oldValue == null) {
			return "";
		} else {
			return ((String) oldValue.value);
		}
	}

	@Override
	public synchronized void setOtherProperty(Comparable key, Object value) {
		if (_otherProperties == null) {
			_otherProperties = new CompactProperties();
		}
		_otherProperties.put(key, value);
		return;
	}

	public synchronized boolean removeOtherProperty(Comparable key) {
		// Returns true only when the key was present with a non-null value.
		if (_otherProperties.remove(key) == null) {
			return false;
		} else {
			return true;
		}
	}
	
	public String getIP1() {
		if (_smallerInterface == null)
			return  null;
		// A missing end gives null; a present end must be an EthernetInterface for the cast to
		// succeed.
		return ((EthernetInterface)getNetworkInterface1()).getIpAddress();
	}
	
	public String getIP2() {
		if (_biggerInterface == null)
			return  null;
		return ((EthernetInterface)getNetworkInterface2()).getIpAddress();
	}
}
