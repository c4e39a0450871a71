# The SNMP agent the tests talk to: Debian's snmpd on udp 127.0.0.1:161 with the communities and v3 users of
# snmpd.conf beside this file. Debian ships no IETF MIBs, so the tools are used with numeric OIDs.
apt-get install -y -qq snmpd snmp >/dev/null
pkill -x snmpd || true
MIBS= snmpd -C -c "$PWD/.ci/hosts/snmpd.conf" -Lf /tmp/snmpd.log -p /tmp/snmpd.pid
