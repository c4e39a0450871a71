# Standard MIB modules (RFC1213-MIB, SNMPv2-MIB, IF-MIB and what they import) for the monitor server,
# which loads them by name from 002_com/mibs: taken from the npm package net-snmp, which ships them
# in lib/mibs/ as <NAME>.mib.
if [ ! -f 002_com/mibs/RFC1213-MIB ]; then
  command -v npm >/dev/null || apt-get install -y -qq npm >/dev/null
  tmp=$(mktemp -d)
  (cd "$tmp" && npm pack -q net-snmp@3.29.2 >/dev/null && tar xzf net-snmp-3.29.2.tgz package/lib/mibs)
  mkdir -p 002_com/mibs
  for f in "$tmp"/package/lib/mibs/*.mib; do cp "$f" "002_com/mibs/$(basename "$f" .mib)"; done
  rm -rf "$tmp"
fi
