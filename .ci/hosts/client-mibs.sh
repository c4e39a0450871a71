# The net-snmp MIB module the monitor client loads at start besides the standard ones (UCD-SNMP-MIB.txt), copied
# into 002_com/mibs from Debian's libsnmp-base, which ships it under that name.
apt-get install -y -qq libsnmp-base >/dev/null
mkdir -p 002_com/mibs
[ -f 002_com/mibs/UCD-SNMP-MIB.txt ] || cp /usr/share/snmp/mibs/UCD-SNMP-MIB.txt 002_com/mibs/
