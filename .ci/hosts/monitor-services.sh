# Local services that the performance monitors' tests poll, on loopback ports apart from the shared hosts:
# sshd 127.0.0.1:2222, FTP (pyftpdlib) 127.0.0.1:2121 serving /tmp/monitor-ftp, HTTP (Python's http.server)
# 127.0.0.1:8480 serving /tmp/monitor-http, DNS (dnsmasq) 127.0.0.1:5353
# answering monitor.test with 127.0.0.5, RADIUS (freeradius, its own site) 127.0.0.1:18122. The user "monitor" logs in to all
# of them with the password "monitor123"; RADIUS's client secret for 127.0.0.1 is Debian's "testing123".
apt-get install -y -qq openssh-server dnsmasq-base python3-pyftpdlib freeradius >/dev/null
id monitor >/dev/null 2>&1 || useradd -m -s /bin/sh monitor
echo 'monitor:monitor123' | chpasswd
monitor_up() { for i in $(seq 1 20); do (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null && return 0; sleep 0.5; done; return 1; }
if ! (exec 3<>/dev/tcp/127.0.0.1/2222) 2>/dev/null; then
  mkdir -p /run/sshd && ssh-keygen -A >/dev/null
  /usr/sbin/sshd -p 2222 -o ListenAddress=127.0.0.1 -o PasswordAuthentication=yes -o PidFile=/tmp/monitor-sshd.pid
  monitor_up 2222
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/2121) 2>/dev/null; then
  mkdir -p /tmp/monitor-ftp && echo 'monitor file 42' > /tmp/monitor-ftp/monitor.txt
  nohup /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 2121 -u monitor -P monitor123 -d /tmp/monitor-ftp \
    >/tmp/monitor-ftp.log 2>&1 &
  monitor_up 2121
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/8480) 2>/dev/null; then
  mkdir -p /tmp/monitor-http && echo '<html><body>monitor page 42</body></html>' > /tmp/monitor-http/index.html
  nohup /usr/bin/python3 -m http.server 8480 --bind 127.0.0.1 --directory /tmp/monitor-http \
    >/tmp/monitor-http.log 2>&1 &
  monitor_up 8480
fi
if [ ! -s /tmp/monitor-dnsmasq.pid ] || ! kill -0 "$(cat /tmp/monitor-dnsmasq.pid)" 2>/dev/null; then
  dnsmasq --port=5353 --listen-address=127.0.0.1 --bind-interfaces --no-resolv --no-hosts \
    --address=/monitor.test/127.0.0.5 --pid-file=/tmp/monitor-dnsmasq.pid
fi
if ! pgrep -x freeradius >/dev/null; then
  users=/etc/freeradius/3.0/mods-config/files/authorize
  grep -q '^monitor ' $users || sed -i '1i monitor Cleartext-Password := "monitor123"' $users
  printf '%s\n' 'server monitor-test {' '  listen {' '    type = auth' '    ipaddr = 127.0.0.1' '    port = 18122' \
    '  }' '  authorize {' '    files' '    pap' '  }' '  authenticate {' '    Auth-Type PAP {' '      pap' '    }' '  }' '}' \
    > /etc/freeradius/3.0/sites-enabled/monitor-test
  freeradius -l /tmp/monitor-radius.log
fi
