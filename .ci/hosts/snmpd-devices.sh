# Two more SNMP agents that discovery finds as devices: Debian's snmpd on udp 127.0.0.2:161 (community
# "public", sysName device2) and 127.0.0.3:161 (community "lab3", sysName device3), with the configs
# beside this file. They run as "snmpd-devices" (a link to snmpd), so snmpd.sh's pkill leaves them alone.
apt-get install -y -qq snmpd snmp iputils-ping >/dev/null  # ping: discovery checks addresses with the system ping
ln -sf "$(command -v snmpd)" /tmp/snmpd-devices
for n in 2 3; do
  if [ -f /tmp/snmpd-device$n.pid ]; then kill "$(cat /tmp/snmpd-device$n.pid)" 2>/dev/null || true; sleep 1; fi
  mkdir -p /tmp/snmpd-device$n
  SNMP_PERSISTENT_DIR=/tmp/snmpd-device$n MIBS= /tmp/snmpd-devices -C -c "$PWD/.ci/hosts/snmpd-device$n.conf" \
    -Lf /tmp/snmpd-device$n.log -p /tmp/snmpd-device$n.pid
done
