package com.fenbetix.protocol.snmp;

/**
 * InformRequest PDU.
 */
public class InformRequest extends SnmpTrap {

	/**
	 * Constructor
	 */
	InformRequest() {
		// Every constructor sets command -90, matching getType, except the copy constructor, which
		// relies on the copied state.
		setCommand(-90);
	}

	/**
	 * Constructor
	 * 
	 * @param sysUpTime
	 *            sysUpTime
	 * @param snmpTrapOID
	 *            snmpTrapOID
	 * @param objects
	 *            the objects to add
	 */
	public InformRequest(long sysUpTime, SnmpOID snmpTrapOID,
			SnmpVarBind[] objects) {
		super(sysUpTime, snmpTrapOID, objects);
		setCommand(-90);
	}

	/**
	 * Constructor
	 * 
	 * @param sysUpTime
	 *            sysUpTime
	 * @param snmpTrapOID
	 *            snmpTrapOID
	 */
	public InformRequest(long sysUpTime, SnmpOID snmpTrapOID) {
		this(sysUpTime, snmpTrapOID, null);
	}

	/**
	 * Copy Constructor
	 * 
	 * @param toCopy
	 *            InformRequest object to be copied with a deep copy.
	 */
	public InformRequest(InformRequest toCopy) {
		super(toCopy);
	}

	/**
	 * Get the type of the packet.
	 * 
	 * @return the type of the packet.
	 */
	public int getType() {
		// Must stay equal to the command set in the constructors.
		return -90;
	}

	/**
	 * Return the type of the packet in string.
	 * 
	 * @return the type of the packet in string.
	 */
	public String getTypeString() {
		return "Inform";
	}

	/**
	 * Copies current data type into a new instance of it.
	 * 
	 * @return copy of this data type.
	 */
	public SnmpDataType copy() {
		return new InformRequest(this);
	}
}
