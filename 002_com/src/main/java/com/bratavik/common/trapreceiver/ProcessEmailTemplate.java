/*
 * Supplies the key list NEW_KEYS and places monitor-trap varbinds into an output map under the
 * names a template uses. It overrides getFieldNames to return NEW_KEYS, and it overrides
 * handleField, which receives an int key, a MessageContext and the map. Entries are written only
 * when the object is built with isMonitorEvent true; otherwise every key is ignored. main builds
 * one sample trap with a single varbind and passes it to toString.
 */
package com.bratavik.common.trapreceiver;

import com.fenbetix.util.MessageContext;

import java.util.ArrayList;
import java.util.Map;

public class ProcessEmailTemplate extends MessageHelper {

	/**
	 * The int key passed to handleField is the index of the varbind in a monitor trap (see
	 * IPerformanceTrapConstants), as the branches below use 1 to 4 and 8.
	 */
	public static final String[] NEW_KEYS = new String[] { "ip", "en", "oid",
			"ts", "tm", "sp", "ge", "#", "vb.*", "vb.d", "val.d", "severity",
			"name", "val", "rtype", "type", "probe", "msg", "desc" };

	/**
	 * Set once in the constructor; when false, handleField returns at once and writes nothing to
	 * the output map.
	 */
	private boolean _isMonitorEvent;

	public ProcessEmailTemplate(String template, boolean isMonitorEvent) {
		super(template);

		_isMonitorEvent = isMonitorEvent;
	}

	@Override
	protected final String[] getFieldNames() {
		return NEW_KEYS;
	}

	@Override
	protected final void handleField(int key, MessageContext context,
			Map<String, Object> out) {
		if (!_isMonitorEvent) {

			return;
		} else {
			// Keys 1 to 4 and 8 store the whole MessageContext, not its value string, under name,
			// ip, rtype, type and val; any other key adds nothing.
			if (key == 1) {
				out.put("name", context);

				return;
			} else if (key == 2) {
				out.put("ip", context);

				return;
			} else if (key == 3) {
				out.put("rtype", context);

				return;
			} else if (key == 4) {
				out.put("type", context);
			} else if (key == 8) {
				// The fixed values -1.012 and -2.012 are rewritten to readable text inside the
				// context itself before it is stored, so the entry under val shows the text. For
				// example, "-1.012" parses to -1.012 and becomes "Content matched"; any other
				// number is left as it is.
				String value = context.getVarbindValue();
				try {

					double d = Double.parseDouble(value);
					if (d == -1.012) {
						context.setVarbindValue("Content matched");

					}
					if (d == -2.012) {
						context.setVarbindValue("Content not matched");

					}
				} catch (NumberFormatException e) {
					// A value that is not a number is left unchanged and is still stored under
					// val.
					;
				}

				out.put("val", context);

				return;
			}

			return;
		}
	}

	public static void main(String[] args) {
		TrapObject trapObject = new TrapObject();
		trapObject.setTrapOid(".1.3.6.1.2.1.2.2.1.7");

		ArrayList varbinds = new ArrayList();
		MessageContext vb = new MessageContext();
		vb.setVarbindName(".1.3.6.1.2.1.2.2.1.7");
		vb.setVarbindValue("121");

		varbinds.add(vb);
		trapObject.setVarbinds(varbinds);
		trapObject.setSeverity((short) 2);
		trapObject.setTimestamp(10000L);
		trapObject.setVarbinds(varbinds);

		String template = "Severity: $severity\nSource: $ip\nTime: $tm\nMonitor Name:$name\nOID: $oid\nMonitor Value:$val\nVarbinds: $vb.*";
		// Because isMonitorEvent is false, handleField adds nothing for this sample, whatever keys
		// it is given.
		ProcessEmailTemplate pet = new ProcessEmailTemplate(template, false);

		pet.toString(trapObject);
	}
}
