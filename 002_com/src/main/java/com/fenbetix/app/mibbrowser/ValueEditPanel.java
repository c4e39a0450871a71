package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.SyntaxDescriptor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The OID, value type and value of one variable binding to be set.
 */
public class ValueEditPanel {
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-M-d,H:m:s");
	static final String[] TYPES = { "OctetString", "Integer", "OID", "Gauge", "Counter32", "IpAddress", "TimeTicks",
			"Counter64", "UnsignedInteger", "BITS", "Opaque", "DateAndTime" };
	/** The MibNode syntax code for each entry of TYPES; DateAndTime is an octet string. */
	private static final byte[] SYNTAX = { MibNode.SYN_STRING, MibNode.SYN_INTEGER, MibNode.SYN_OID, MibNode.SYN_GAUGE,
			MibNode.SYN_COUNTER, MibNode.SYN_IPADDRESS, MibNode.SYN_TIMETICKS, MibNode.SYN_COUNTER64,
			MibNode.SYN_UNSIGNED, MibNode.SYN_BITS, MibNode.SYN_OPAQUE, MibNode.SYN_STRING };

	final JTextField _oidField = new JTextField(25);
	final JComboBox _typeField = new JComboBox(TYPES);
	final HintTextField _valueField = new HintTextField();

	public ValueEditPanel(OidTypePair pair) {
		_oidField.setText(pair.toString());
		_typeField.addActionListener(new ValueTypeListener(this));
		Object type = pair.getType();
		if (type instanceof SnmpDataType) {
			setType(typeName(((SnmpDataType) type).getType()));
		} else {
			MibNode node = pair.toString().length() == 0 ? null : MibRegistry.get(MibUtil.lookupOID(pair.toString()));
			if (node != null)
				setComboItem(_typeField, node, _valueField);
		}
	}

	/** A row with the name (or the OID when editable), the type and the value field. */
	public JComponent createPane(String name, boolean isEditableOid, String value) {
		JPanel panel = new JPanel(new GridLayout(1, 3, 5, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		if (isEditableOid || name == null)
			panel.add(_oidField);
		else
			panel.add(new JLabel(name));
		panel.add(_typeField);
		if (value != null)
			_valueField.setText(value);
		panel.add(_valueField);
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(panel, BorderLayout.CENTER);
		return pane;
	}

	public String getOid() {
		return _oidField.getText().trim();
	}

	public void setOid(Object oid) {
		_oidField.setText(oid == null ? "" : oid.toString());
	}

	public String getType() {
		return String.valueOf(_typeField.getSelectedItem());
	}

	public void setType(String type) {
		if (type != null)
			_typeField.setSelectedItem(type);
	}

	public String getValue() {
		return _valueField.getText();
	}

	public void setValue(String value) {
		_valueField.setText(value);
	}

	/** The variable binding of the panel, the OID extended by suffix; null when the value is empty. */
	public SnmpVarBind getVarBind(String suffix) {
		if (getValue().trim().length() == 0)
			return null;
		SnmpOID oid = MibUtil.lookupOID(getOid());
		if (oid == null)
			throw new IllegalArgumentException("Unknown object: " + getOid());
		if (suffix != null && suffix.length() > 0)
			oid = new SnmpOID(oid.toString() + suffix);
		return new SnmpVarBind(oid, toValue(getType(), getValue()));
	}

	/** Converts a value typed for one of TYPES; a DateAndTime is written as 8 octets. */
	static SnmpDataType toValue(String type, String value) {
		if ("DateAndTime".equals(type)) {
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(FORMAT.parse(value.trim()));
				int year = c.get(Calendar.YEAR);
				return new ByteCodec(new byte[] { (byte) (year >> 8), (byte) year, (byte) (c.get(Calendar.MONTH) + 1),
						(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
						(byte) c.get(Calendar.SECOND), 0 });
			} catch (java.text.ParseException e) {
				throw new IllegalArgumentException("Invalid date: " + value);
			}
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type))
				return MibNode.toSnmpObject(SYNTAX[i], value.trim());
		}
		return new ByteCodec(value);
	}

	/** The entry of TYPES for an SMI type tag. */
	static String typeName(int tag) {
		switch (tag) {
		case 2: return "Integer";
		case 6: return "OID";
		case 64: return "IpAddress";
		case 65: return "Counter32";
		case 66: return "Gauge";
		case 67: return "TimeTicks";
		case 68: return "Opaque";
		case 70: return "Counter64";
		case 71: return "UnsignedInteger";
		default: return "OctetString";
		}
	}

	/** Selects the type of node in combo and gives field the hint for it. */
	public static void setComboItem(JComboBox combo, MibNode node, HintTextField field) {
		SyntaxDescriptor syntax = node.getSyntax();
		String type = "OctetString";
		if (syntax != null && "DateAndTime".equals(syntax.getDerivedType())) {
			type = "DateAndTime";
		} else {
			for (int i = 0; i < SYNTAX.length - 1; i++) {
				if (SYNTAX[i] == node.getRealSyntaxType())
					type = TYPES[i];
			}
		}
		combo.setSelectedItem(type);
		if (field != null)
			setHint(field, syntax);
	}

	/** Shows the allowed values or the size of a syntax as the hint of a value field. */
	public static void setHint(HintTextField field, SyntaxDescriptor syntax) {
		if (syntax == null)
			return;
		if (syntax.getSyntaxMap() != null && !syntax.getSyntaxMap().isEmpty())
			field.setHint(syntax.getSyntaxMap().toString());
		else if (syntax.getSize() != null)
			field.setHint("Size: " + syntax.getSize());
	}
}
