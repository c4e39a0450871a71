package com.fenbetix.protocol.snmp;

/**
 * Pairs a dependent row with the table it must be deleted from.
 */
class DependentRow
{
  SnmpTableHandler table;
  TableRow entry;

  DependentRow(SnmpTableHandler table0, TableRow entry0)
  {
    this.table = table0;
    this.entry = entry0;
  }
}
