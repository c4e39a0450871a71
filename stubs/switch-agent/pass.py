#!/usr/bin/env python3
# Stand-in for the MIB data of a managed switch with Cisco's vendor MIBs, served through Debian's
# snmpd as a pass_persist script (.ci/hosts/snmpd-switch.sh): the interfaces group (two
# ethernet ports whose octet and error counters grow with time), ifName, the IP address and ARP
# tables, the bridge's port and forwarding tables (BRIDGE-MIB) and the CPU, memory pool and
# temperature objects of CISCO-PROCESS-MIB, CISCO-MEMORY-POOL-MIB and CISCO-ENVMON-MIB.
import sys, time

START = time.time()
COUNTER = 2 ** 32

# ifIndex: (ifDescr, ifName, ifPhysAddress, bytes/s in, bytes/s out, in errors/s, in packets/s)
PORTS = {1: ('GigabitEthernet0/1', 'Gi0/1', '00:1A:2B:00:00:01', 1250000, 625000, 2, 2000),
         2: ('GigabitEthernet0/2', 'Gi0/2', '00:1A:2B:00:00:02', 250000, 500000, 0, 500)}
# hosts behind the ports: (MAC, IP, bridge port)
HOSTS = [((0x00, 0x50, 0x56, 0x0A, 0x00, 0x05), '10.0.0.5', 1),
         ((0x00, 0x50, 0x56, 0x0A, 0x00, 0x06), '10.0.0.6', 2)]


def counter(base, rate):
    return int(base + rate * (time.time() - START)) % COUNTER


def objects():
    o = {}
    o['1.3.6.1.2.1.2.1.0'] = ('integer', len(PORTS))
    for i, (descr, name, mac, rin, rout, errs, pkts) in PORTS.items():
        e = '1.3.6.1.2.1.2.2.1.%d.' + str(i)
        values = [('integer', i), ('string', descr), ('integer', 6), ('integer', 1500), ('gauge', 100000000),
                  ('octet', mac.replace(':', ' ')), ('integer', 1), ('integer', 1), ('timeticks', 100),
                  ('counter', counter(1000, rin)), ('counter', counter(100, pkts)), ('counter', counter(10, pkts / 10)),
                  ('counter', 0), ('counter', counter(0, errs)), ('counter', 0),
                  ('counter', counter(1000, rout)), ('counter', counter(100, pkts)), ('counter', counter(10, pkts / 10)),
                  ('counter', 0), ('counter', 0), ('gauge', 0), ('objectid', '.0.0')]
        for col, v in enumerate(values, 1):
            o[e % col] = v
        o['1.3.6.1.2.1.31.1.1.1.1.%d' % i] = ('string', name)
        o['1.3.6.1.2.1.17.1.4.1.1.%d' % i] = ('integer', i)
        o['1.3.6.1.2.1.17.1.4.1.2.%d' % i] = ('integer', i)
    for col, v in ((1, ('ipaddress', '10.0.0.1')), (2, ('integer', 1)), (3, ('ipaddress', '255.255.255.0')),
                   (4, ('integer', 1)), (5, ('integer', 65535))):
        o['1.3.6.1.2.1.4.20.1.%d.10.0.0.1' % col] = v
    for mac, ip, port in HOSTS:
        m = '.'.join(str(b) for b in mac)
        hexmac = ' '.join('%02X' % b for b in mac)
        o['1.3.6.1.2.1.17.4.3.1.1.' + m] = ('octet', hexmac)
        o['1.3.6.1.2.1.17.4.3.1.2.' + m] = ('integer', port)
        o['1.3.6.1.2.1.17.4.3.1.3.' + m] = ('integer', 3)
        for col, v in ((1, ('integer', port)), (2, ('octet', hexmac)), (3, ('ipaddress', ip)), (4, ('integer', 3))):
            o['1.3.6.1.2.1.4.22.1.%d.%d.%s' % (col, port, ip)] = v
    o['1.3.6.1.4.1.9.9.109.1.1.1.1.7.1'] = ('gauge', 12)
    o['1.3.6.1.4.1.9.9.109.1.1.1.1.8.1'] = ('gauge', 8)
    o['1.3.6.1.4.1.9.9.48.1.1.1.5.1'] = ('gauge', 3000000)
    o['1.3.6.1.4.1.9.9.48.1.1.1.6.1'] = ('gauge', 7000000)
    for i, (descr, value, state) in enumerate((('Inlet', 25, 1), ('CPU', 58, 2)), 1):
        o['1.3.6.1.4.1.9.9.13.1.3.1.2.%d' % i] = ('string', descr)
        o['1.3.6.1.4.1.9.9.13.1.3.1.3.%d' % i] = ('gauge', value)
        o['1.3.6.1.4.1.9.9.13.1.3.1.6.%d' % i] = ('integer', state)
    return o


# the subtrees snmpd hands to this script (.ci/hosts/snmpd-switch.conf)
ROOTS = ['1.3.6.1.2.1.2.1', '1.3.6.1.2.1.2.2.1', '1.3.6.1.2.1.17', '1.3.6.1.2.1.31.1.1.1.1', '1.3.6.1.4.1.9'] + \
    ['1.3.6.1.2.1.4.20.1.%d' % c for c in range(1, 6)] + ['1.3.6.1.2.1.4.22.1.%d' % c for c in range(1, 5)]


def key(oid):
    return [int(x) for x in oid.strip('.').split('.') if x]


def answer(oid, entry):
    sys.stdout.write('.%s\n%s\n%s\n' % (oid, entry[0], entry[1]))


for line in sys.stdin:
    command = line.strip()
    if command == 'PING':
        sys.stdout.write('PONG\n')
    elif command in ('get', 'getnext'):
        oid = sys.stdin.readline().strip().strip('.')
        o = objects()
        if command == 'get':
            if oid in o:
                answer(oid, o[oid])
            else:
                sys.stdout.write('NONE\n')
        else:
            root = [r for r in ROOTS if key(oid)[:len(key(r))] == key(r)]
            later = sorted((k for k in o if key(k) > key(oid) and root and key(k)[:len(key(root[0]))] == key(root[0])),
                           key=key)
            if later:
                answer(later[0], o[later[0]])
            else:
                sys.stdout.write('NONE\n')
    elif command == 'set':
        sys.stdin.readline()
        sys.stdin.readline()
        sys.stdout.write('not-writable\n')
    else:
        break
    sys.stdout.flush()
