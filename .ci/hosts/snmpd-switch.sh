# A second snmpd on udp 127.0.0.11:161 standing for a managed Cisco switch (snmpd-switch.conf),
# for the port view, switch port mapper, Cisco device snapshot and SNMPv3 USM users tests. It runs
# as "snmpd-sw" (a link to snmpd), so snmpd.sh's pkill leaves it alone; its persistent data
# (the users added by the tests) starts empty in /tmp/snmpd-switch. traceroute is for the trace
# route tool.
apt-get install -y -qq snmpd snmp python3 traceroute iputils-ping >/dev/null
ln -sf "$(command -v snmpd)" /tmp/snmpd-sw
if [ -f /tmp/snmpd-switch.pid ]; then kill "$(cat /tmp/snmpd-switch.pid)" 2>/dev/null || true; sleep 1; fi
rm -rf /tmp/snmpd-switch && mkdir -p /tmp/snmpd-switch
cp .ci/hosts/snmpd-switch.conf /tmp/snmpd-switch.conf
# the subtrees snmpd's own modules register, column by column for the IP address and ARP tables
for oid in .1.3.6.1.2.1.2.1 .1.3.6.1.2.1.2.2.1 .1.3.6.1.2.1.4.20.1.{1..5} .1.3.6.1.2.1.4.22.1.{1..4} \
    .1.3.6.1.2.1.17 .1.3.6.1.2.1.31.1.1.1.1 .1.3.6.1.4.1.9; do
  echo "pass_persist -p 1 $oid /usr/bin/python3 $PWD/stubs/switch-agent/pass.py" >> /tmp/snmpd-switch.conf
done
SNMP_PERSISTENT_DIR=/tmp/snmpd-switch MIBS= /tmp/snmpd-sw -C -c /tmp/snmpd-switch.conf \
  -Lf /tmp/snmpd-switch.log -p /tmp/snmpd-switch.pid
