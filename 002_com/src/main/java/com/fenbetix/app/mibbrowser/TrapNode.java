package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.TrapInfo;

/**
 * An SNMPv1 trap (TRAP-TYPE) shown as a MIB node: its enterprise and its generic and specific
 * trap numbers.
 */
public class TrapNode extends MibNode {
	private final String _enterprise;
	private final int _generic;
	private final int _specific;

	public TrapNode(TrapInfo trap) {
		super(trap.getName());
		_enterprise = trap.getEnterprise();
		// generic SNMP traps carry their number as the generic trap, enterprise traps use 6
		_generic = trap.isGeneric() ? trap.getTrapNumber() : 6;
		_specific = trap.isGeneric() ? 0 : trap.getTrapNumber();
		setObjects(trap.getObjects());
		setDescription(trap.getDescription());
	}

	public String getEnterprise() {
		return _enterprise;
	}

	public int getGeneric() {
		return _generic;
	}

	public int getSpecific() {
		return _specific;
	}
}
