# The SNMPv3 USM MIB (SNMP-USER-BASED-SM-MIB) that the browser's "Manage SNMPv3 USM Users" loads from
# 002_com/mibs/usm.mib: Debian ships no IETF MIBs with net-snmp, so it is taken from Debian's
# erlang-snmp package, which carries it among its MIB sources (unpacked, not installed).
if [ ! -f 002_com/mibs/usm.mib ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && apt-get download -qq erlang-snmp >/dev/null 2>&1 && dpkg -x erlang-snmp_*.deb x)
  cp "$tmp"/x/usr/lib/erlang/lib/snmp-*/mibs/SNMP-USER-BASED-SM-MIB.mib 002_com/mibs/usm.mib
  rm -rf "$tmp"
fi
