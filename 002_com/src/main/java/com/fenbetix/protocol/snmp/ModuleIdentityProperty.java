package com.fenbetix.protocol.snmp;

/**
 * A clause of a MIB module's MODULE-IDENTITY, such as LAST-UPDATED or ORGANIZATION, and its text.
 */
public class ModuleIdentityProperty extends NameValuePair
{
    public ModuleIdentityProperty(String name, String value)
    {
        super(name, value);
    }
}
