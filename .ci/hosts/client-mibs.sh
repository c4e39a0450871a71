# The net-snmp MIB module the monitor client loads at start besides the standard ones (UCD-SNMP-MIB.txt), copied
# into 002_com/mibs from Debian's libsnmp-base, which ships it under that name; and the HOST-RESOURCES-MIB that the
# client, the server and the browser's device snapshot load, which no package ships: the stand-in of stubs/mibs.
apt-get install -y -qq libsnmp-base >/dev/null
mkdir -p 002_com/mibs
[ -f 002_com/mibs/UCD-SNMP-MIB.txt ] || cp /usr/share/snmp/mibs/UCD-SNMP-MIB.txt 002_com/mibs/
cp stubs/mibs/HOST-RESOURCES-MIB 002_com/mibs/
