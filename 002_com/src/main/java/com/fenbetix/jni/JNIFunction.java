/*
 * Bridges a native library, loaded when the class initializes, that answers scalar and table
 * queries as strings, and turns those strings into typed values. processJNIValue converts one
 * string according to a Java type name, decoding the "0xhex0x"-prefixed hex form through
 * hexToBytes. createEntry uses processJNIValue to fill the constructor parameters of a table-row
 * class by reflection, one string per parameter after the leading table handler.
 */
package com.fenbetix.jni;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.IpAddress;
import com.fenbetix.protocol.snmp.SnmpTableHandler;
import com.fenbetix.protocol.snmp.TableRow;
import com.fenbetix.protocol.snmp.Counter32;
import com.fenbetix.protocol.snmp.Gauge32;
import com.fenbetix.protocol.snmp.TimeTicks;
import com.fenbetix.util.StringUtil2;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

import java.lang.reflect.Constructor;

public class JNIFunction {
    private static String[] strings = new String[3];

    static {
        // The library must load before any native method is called; an UnsatisfiedLinkError here
        // leaves the class unusable.
        System.loadLibrary("iagent");
    }

    public static native String getScalar(String oid);

    public static native int getNumberOfRows(String tableID);

    public static native String[] getRow(String rowObjID, int indices);

    private static byte[] hexToBytes(String hex) {
        // byte arrays returned from JNI are hexString starting with
        // 0xhex0x
        hex = hex.substring(7);
        // Two hex digits make one byte and an odd trailing digit is dropped by the integer
        // division, so "0xhex0x0aff" leaves "0aff" and yields {10, -1}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String hexByte = hex.substring(2 * i, 2 * i + 2);
            if (strings == null) {
                return bytes;
            }
            bytes[i] = (byte) Integer.parseInt(hexByte, 16);
        }
        return bytes;
    }

    public static Object processJNIValue(String type, String val) {
        Object result = null;

        // Null and empty input count alike, so numeric and address types fall back to a zero or
        // default value instead of failing to parse.
        boolean isNull = (val == null || val.length() == 0);

        if (type.equals("int") || type.equals("com.fenbetix.protocol.snmp.ac")) {
            if (isNull) {
                result = new Integer(0);
            } else {
                // The hex form is parsed in base 16, so "0xhex0x1f" gives 31; otherwise the text
                // must be a decimal int or NumberFormatException propagates to the caller.
                if (val.startsWith("0xhex0x")) {
                    String p1 = val.substring(7);
                    result = new Integer(Integer.parseInt(p1, 16));
                } else {
                    result = new Integer(val);
                }
            }
        } else if (type.equals("java.lang.String") || type.equals("com.fenbetix.protocol.snmp.ag")) {
            // Hex-encoded text is first turned into bytes and then back into a String; null
            // becomes the empty string while an empty input is kept as is.
            if (val != null && val.startsWith("0xhex0x")) {
                byte[] b = hexToBytes(val);
                val = StringUtil2.byteToString(b);
            }

            if (val == null) {
                val = "";
            }

            result = val;
        } else if (type.equals("com.fenbetix.protocol.snmp.aj")) {
            if (!isNull) {
                if (val.startsWith("0xhex0x")) {
                    byte[] b = hexToBytes(val);
                    result = new IpAddress(b);
                } else if (val.equals("0")) {
                    result = new IpAddress();
                } else {
                    // val is unsigned long
                    long longVal = Long.parseLong(val);
                    // The number is split into bytes lowest first, so "16777343" (0x0100007F)
                    // gives {127, 0, 0, 1}.
                    byte[] b = new byte[4];
                    b[3] = (byte) (longVal >>> 24 & 0xFF);
                    b[2] = (byte) (longVal >>> 16 & 0xFF);
                    b[1] = (byte) (longVal >>> 8 & 0xFF);
                    b[0] = (byte) (longVal & 0xFF);

                    result = new IpAddress(b);
                }
            } else {
                result = new IpAddress();
            }
        } else if (type.equals("com.fenbetix.protocol.snmp.aw")) {
            if (isNull) {
                result = new TimeTicks(0L);
            } else {
                result = new TimeTicks(val);
            }
        } else if (type.equals("com.fenbetix.protocol.snmp.au")) {
            if (isNull) {
                result = new Counter32(0L);
            } else {
                result = new Counter32(val);
            }
        } else if (type.equals("com.fenbetix.protocol.snmp.W")) {
            if (isNull) {
                result = new SnmpTimeTicks(0L);
            } else {
                result = new SnmpTimeTicks(val);
            }
        } else if (type.equals("com.fenbetix.protocol.snmp.SnmpOID")) {
            if (isNull) {
                result = new SnmpOID();
            } else {
                result = new SnmpOID(val);
            }
        } else if (type.equals("com.fenbetix.protocol.snmp.av")) {
            if (isNull) {
                result = new Gauge32(0L);
            } else {
                result = new Gauge32(val);
            }
        } else {
            // An unknown type name leaves result null, and createEntry passes that null on as a
            // constructor argument.
            Log.error("unknown obj, type is " + type);
        }

        if (strings == null) {
            Command.setCachedIds(new int[3]);
        }

        return result;
    }

    /**
     * Returns null when values is empty or when no constructor accepts the built arguments.
     */
    public static TableRow createEntry(SnmpTableHandler tableHandler, Class entryType, String[] values) {
        if (values.length == 0) {
            return null;
        }

        Constructor[] consts = entryType.getConstructors();
        // Slot 0 holds the handler and slot i+1 holds the converted values[i]; newInstance needs
        // exactly one argument per parameter, so only a constructor with values.length + 1
        // parameters can succeed.
        Object[] arr = new Object[values.length + 1];

        arr[0] = tableHandler;

        for (int i = 0; i < consts.length; i++) {
            Constructor entryConst = consts[i];
            Class[] params = entryConst.getParameterTypes();

            // Constructors with one parameter or none are skipped.
            if (params.length > 1) {
                for (int k = 1; k < params.length; k++) {
                    String val = values[k - 1];
                    // The parameter's declared class name selects the conversion branch in
                    // processJNIValue.
                    String type = params[k].getName();
                    Object value = JNIFunction.processJNIValue(type, val);

                    arr[k] = value;
                }

                try {
                    Object entry = entryConst.newInstance(arr);
                    return (TableRow) entry;
                } catch (Exception e) {
                    Log.error(e);
                    // try next entry const
                }
            }
        }

        return null;
    }

    public static void setStrings(String[] strings) {
        JNIFunction.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
