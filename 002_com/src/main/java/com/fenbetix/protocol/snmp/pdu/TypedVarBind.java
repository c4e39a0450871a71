/*
 * Extends SnmpVarBind with an explicit integer type code kept in _type beside the inherited _name
 * and _value. Constructors take an ObjectId or SnmpOID plus a code and a raw long, int, String,
 * byte[], BigInteger, ObjectId or ready value, and pick the value class by switching on the code;
 * codes a switch doesn't handle throw IllegalArgumentException. intValue, longValue and bytesValue
 * then cast _value according to _type, so the code and the value's class must stay in step.
 */
package com.fenbetix.protocol.snmp.pdu;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.SnmpInteger;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.IpAddress;
import com.fenbetix.protocol.snmp.Opaque;
import com.fenbetix.protocol.snmp.UnsignedInteger;
import com.fenbetix.protocol.snmp.Counter32;
import com.fenbetix.protocol.snmp.Gauge32;
import com.fenbetix.protocol.snmp.TimeTicks;
import com.fenbetix.util.StringUtil2;

import java.math.BigInteger;

public class TypedVarBind extends SnmpVarBind {
    /**
     * Reported by getType and read by the accessors to choose which cast to apply to _value.
     */
    int _type;

    /**
     * Leaves _type at 0, which intValue and longValue reject with IllegalArgumentException.
     */
    public TypedVarBind() {
    }

    public TypedVarBind(ObjectId oid) {
        super(new SnmpOID(oid.getValue()));
    }

    // Exception markers (endOfMibView, noSuchObject, noSuchInstance); other types leave the value unset
    public TypedVarBind(ObjectId oid, int type) {
        this(oid);
        this._type = type;
        if (type == 130) {
            this._value = END_OF_MIB_VIEW_OBJECT;
        } else if (type == 128) {
            this._value = NO_SUCH_OBJECT_OBJECT;
        } else if (type == 129) {
            this._value = NO_SUCH_INSTANCE_OBJECT;
        }
    }

    public TypedVarBind(ObjectId oid, SnmpDataType value) {
        this(new SnmpOID(oid.getValue()), value);
    }

    public TypedVarBind(SnmpVarBind vb) {
        this(vb.getName(), vb.getValue());
    }

    /**
     * _type copies value.getType(), so a null value fails here with NullPointerException.
     */
    public TypedVarBind(SnmpOID oid, SnmpDataType value) {
        super(oid, value);
        this._type = value.getType();
    }

    /**
     * The type argument is not used: the result always has code 6 and holds the ObjectId as an
     * SnmpOID.
     */
    public TypedVarBind(ObjectId oid, int type, ObjectId value) {
        this(oid, value);
    }

    public TypedVarBind(ObjectId oid, ObjectId value) {
        this(oid);
        this._type = 6;
        this._value = new SnmpOID(value.getValue());
    }

    /**
     * Code 2 keeps only the low 32 bits of value, so 4294967297L becomes SnmpInteger 1; the other
     * codes pass the full long on.
     */
    public TypedVarBind(ObjectId oid, int type, long value) {
        this(oid);
        this._type = type;
        switch (type) {
            case 2:
                this._value = new SnmpInteger((int) value);
                break;
            case 65:
                this._value = new Counter32(value);
                break;
            case 66:
                this._value = new Gauge32(value);
                break;
            case 67:
                this._value = new TimeTicks(value);
                break;
            case 70:
                this._value = new SnmpTimeTicks(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }

    }

    public TypedVarBind(ObjectId oid, int type, int value) {
        this(oid);
        this._type = type;
        switch (type) {
            case 2:
                this._value = new SnmpInteger(value);
                break;
            case 65:
                this._value = new Counter32(value);
                break;
            case 66:
                this._value = new Gauge32(value);
                break;
            case 67:
                this._value = new TimeTicks(value);
                break;
            case 70:
                this._value = new SnmpTimeTicks(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }

    }

    public TypedVarBind(ObjectId oid, SnmpTimeTicks value) {
        this(oid);
        this._type = 70;
        this._value = value;
    }

    /**
     * Unlike the SnmpTimeTicks constructor, which fixes _type to 70, this path takes _type from
     * the new value's getType().
     */
    public TypedVarBind(ObjectId oid, BigInteger value) {
        this(oid, new SnmpTimeTicks(value));
    }

    /**
     * Code 68 stores the bytes StringUtil2.toBytes gives for the text; codes 4 and 64 hand the
     * String itself to ByteCodec and IpAddress.
     */
    public TypedVarBind(ObjectId oid, int type, String value) {
        this(oid);
        this._type = type;
        switch (type) {
            case 4:
                this._value = new ByteCodec(value);
                break;
            case 64:
                this._value = new IpAddress(value);
                break;
            case 68:
                this._value = new Opaque(StringUtil2.toBytes(value));
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }

    }

    public TypedVarBind(ObjectId oid, int type, byte[] value) {
        this(oid);
        this._type = type;
        switch (type) {
            case 4:
                this._value = new ByteCodec(value);
                break;
            case 64:
                this._value = new IpAddress(value);
                break;
            case 68:
                this._value = new Opaque(value);
                break;
            default:
                throw new IllegalArgumentException("unknown type:" + type);
        }

    }

    /**
     * Builds a new ObjectId from _name on each call.
     */
    public ObjectId getOID() {
        return new ObjectId(this._name);
    }

    public void setOID(ObjectId oid) {
        this._name = new SnmpOID(oid.getValue());
    }

    /**
     * Each branch casts _value to the class the constructors choose for that code, so a code
     * changed alone by setValueType can end in ClassCastException; the int casts and
     * BigInteger.intValue keep only the low 32 bits.
     */
    public int intValue() {
        int i = this.getType();
        if (i == 2) {
            return ((SnmpInteger) this._value).getValue();
        } else if (i == 66 || i == 65 || i == 67) {
            return (int) ((UnsignedInteger) this._value).getValue();
        } else if (i == 70) {
            return ((SnmpTimeTicks) this._value).getValue().intValue();
        } else {
            throw new IllegalArgumentException("Unknown type:" + this.getType());
        }
    }

    /**
     * Same dispatch as intValue without narrowing to int; for code 70, BigInteger.longValue keeps
     * only the low 64 bits.
     */
    public long longValue() {
        int i = this.getType();
        if (i == 2) {
            return ((SnmpInteger) this._value).getValue();
        } else if (i == 66 || i == 65 || i == 67) {
            return ((UnsignedInteger) this._value).getValue();
        } else if (i == 70) {
            return ((SnmpTimeTicks) this._value).getValue().longValue();
        } else {
            throw new IllegalArgumentException("Unknown type:" + this.getType());
        }
    }

    /**
     * Does not check _type, so it works for any value class.
     */
    public String stringValue() {
        return this._value.toString();
    }

    /**
     * Only a ByteCodec value, made for code 4, passes this cast; other values throw
     * ClassCastException.
     */
    public byte[] bytesValue() {
        return ((ByteCodec) this._value).getValue();
    }

    public int getValueType() {
        return this.getType();
    }

    @Override
    public int getType() {
        return this._type;
    }

    /**
     * Changes only the code, not _value, so the new code must match the value's class for the
     * numeric and byte accessors.
     */
    public void setValueType(int type) {
        this._type = type;
    }
}
