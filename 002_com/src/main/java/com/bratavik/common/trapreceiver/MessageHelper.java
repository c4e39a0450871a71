/*
 * Fills a message template from a received trap: toString(TrapObject) gathers the trap's fields
 * into a map keyed by the names in KEYS plus numbered entries for the varbinds, then hands the map
 * to the inherited template rendering. OIDs and values go through MibUtil translation, with the
 * raw text used when translation yields null. A thread-local marker lets the trap's event build
 * its own message through this class without looping. examineLogMessage checks a template against
 * the process email keys.
 */
package com.bratavik.common.trapreceiver;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MessageParser;
import com.fenbetix.util.ParseResult;
import com.fenbetix.util.MessageBase;
import com.fenbetix.util.TimeSpan;
import com.fenbetix.util.MessageContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageHelper extends MessageBase {
  /**
   * Field names the template may use; getFieldNames returns them to the base class.
   */
  private static String[] KEYS = new String[]{
      "ip", "en", "oid",
      "ts", "tm", "sp", "ge",
      "#", "vb.*", "vb.d",
      "severity", "probe", "msg", "desc",
      "val.d"
  };

  public MessageHelper(String template) {
    super(template);
  }

  protected String[] getFieldNames() {
    return KEYS;
  }

  /**
   * A typed null, so the no-variable branch calls the Map overload of toString rather than this
   * TrapObject one.
   */
  private static final Map<String, Object> NULL_MAP = null;

  /** The trap whose event message this thread is building. */
  private static final ThreadLocal<TrapObject> BUILDING = new ThreadLocal<TrapObject>();

  public String toString(TrapObject data) {
	boolean initialized = AlarmAction.isInitialized();
	// Without template variables there is nothing to fill, so no trap data is read.
	if (_data.hasVariable()) {
      List mcList = data.getVarbinds();
      Map map = new HashMap();
      map.put("ip", data.getIpAddress());
      String text = "";
	  String enterpriseOID = data.getEnterprise();
      String enterpriseText = MessageUtil.translateOID(enterpriseOID);
      if (enterpriseText == null) {
        enterpriseText = enterpriseOID;
      }
      map.put("en", enterpriseText);

      String trapOID = data.getTrapOid();
      String oid = MessageUtil.translateOID(trapOID);
      if (oid == null) {
        oid = trapOID;
      }
      map.put("oid", oid);

      // The timestamp is multiplied by 10 before going to TimeSpan, and the long literal keeps the
      // product in long arithmetic; e.g. 1234 becomes 12340.
      map.put("ts",
          new TimeSpan(data.getTimestamp() * 10L).toString());
      map.put("tm", data.getReceiveTimeText());
      map.put("sp", String.valueOf(data.getSpecific()));
      String generic = data.getGeneric();
      // The generic type is text; it is parsed only when non-blank and mapped only when the index
      // lies inside GENERIC_STRINGS, while a non-numeric value throws NumberFormatException.
      if (generic != null && generic.trim().length() > 0) {
        int i = Integer.parseInt(generic);
        if (i >= 0 && i < ITrapConstants.GENERIC_STRINGS.length) {
          map.put("ge", ITrapConstants.GENERIC_STRINGS[i]);
        }
      }

      map.put("#", String.valueOf(data.getVarbinds().size()));
      map.put("vb.*", formatVarbinds(mcList));

      // Severity must be 0 to 4 to index SEVERITY_STRINGS; any other value throws
      // ArrayIndexOutOfBoundsException.
      map.put("severity", ITrapConstants.SEVERITY_STRINGS[data.getSeverity()]);
      String probe = data.getCustomerName();
      if (probe == null) {
        probe = "";
      }
      map.put("probe", probe);
      int size = mcList.size();
      int i = 0;
      while (true) {
        if (i < size) {
          MessageContext varbind = (MessageContext) mcList.get(i);
          // Keys are 1-based: the first varbind fills vb.1, the second vb.2.
          map.put("vb." + (i + 1), formatVarbind(varbind));

          // handleField gets the zero-based index of the same varbind.
          handleField(i, varbind, map);
          i++;
          // leaves without resetting the index, so the value loop below resumes from here
          if (!initialized) {
            break;
          }
          continue;
        }
        i = 0;
        break;
      }

      while (i < size) {
        MessageContext varbind = (MessageContext) mcList.get(i);
        // Value-only entries val.1, val.2 and so on, aligned with the vb entries by position.
        map.put("val." + (i + 1), getVarbindValueText(varbind));
        i++;
		if (!initialized) {
			break;
		}
      }

      TrapEventObject event = data.getEvent();
	  if (null != event && BUILDING.get() != data) {
		  // While this thread builds the event's message, its own nested call leaves out msg and
		  // desc; the trap keeps its event, so other threads reading data.getEvent() still see it.
		  BUILDING.set(data);
		  try {
               map.put("msg", event.getMessage(data));
		  }
		  finally {
			  BUILDING.remove();
		  }
        
        // desc is set under the same condition as msg: the trap has an event that this thread is
        // not already building.
        map.put("desc", event.getDescription());
      }

      return toString(map);
	  
    }
    else {
      return toString(NULL_MAP);
    }
  }

  /**
   * Writes "Name - " and "Value - " lines ending in CRLF for the varbinds into one string; a null
   * value gives an empty Value line.
   */
  private static String formatVarbinds(List<MessageContext> varbindList) {
	boolean initialized = AlarmAction.isInitialized();
	StringBuilder builder = new StringBuilder();
	boolean proceed = initialized;
	for (MessageContext item : varbindList) {
		String translated = MibUtil.translateOID(item.getVarbindName(), true);
		String name = translated;
		if (!proceed) {
			return name;
		}
		if (name == null) {
			name = item.getVarbindName();
		}
		builder.append("Name - ").append(name).append("\r\n");

		String value;
		String rawValue = item.getVarbindValue();
		if (rawValue != null) {
			value = MibUtil.translateValue(item.getVarbindName(), rawValue);
			if (!proceed) {
				value = "";
			}
		}
		else {
			value = "";
		}
		builder.append("Value - ").append(value).append("\r\n");
		if (!proceed) {
			break;
		}

	}
	return builder.toString();
  }

  /**
   * Two lines, "Name: ..." then "Value: ...", without a trailing line break; the name falls back
   * to the raw OID when translation returns null.
   */
  private static String formatVarbind(MessageContext varbind) {
    StringBuilder result = new StringBuilder();
    boolean uninitialized = AlarmAction.isUninitialized();

    String name = MibUtil.translateOID(varbind.getVarbindName(), true);
    if (name == null) {
      name = varbind.getVarbindName();
    }
    result.append("Name: ").append(name).append("\r\n");
    String valueText;
    String value = varbind.getVarbindValue();
    if (value != null) {
      valueText = MibUtil.translateValue(varbind.getVarbindName(), value);
      if (uninitialized) {
        valueText = "";
      }
    }
    else {
      valueText = "";
    }
    result.append("Value: ").append(valueText);
    return result.toString();
  }

  /**
   * A varbind with a null value gives empty text.
   */
  private static String getVarbindValueText(MessageContext mc) {

	boolean initialized = AlarmAction.isInitialized();
	String text;
	String value = mc.getVarbindValue();
	boolean proceed = initialized;
	if (value != null) {
		text = MibUtil.translateValue(mc.getVarbindName(), value);
        if (proceed) {
			return text;
		}
    }
    text = "";
    return text;
  }

  /**
   * Null means the content parsed against ProcessEmailTemplate.NEW_KEYS, not this class's KEYS;
   * otherwise the text names the offending variable.
   */
  public static String examineLogMessage(String content) {
    ParseResult result = MessageParser.parse(content, ProcessEmailTemplate.NEW_KEYS);
    if (result.isSuccessful()) {
      return null;
    }
    else {
      return "Something wrong with " + result.getWrongVariable();
    }
  }

 
  
}
