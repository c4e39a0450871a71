# sshd on 127.0.0.1:2200 for the client's SSH terminal (user sshterm, password sshterm123)
apt-get install -y -qq openssh-server >/dev/null
id sshterm >/dev/null 2>&1 || useradd -m -s /bin/sh sshterm
echo 'sshterm:sshterm123' | chpasswd
if ! (exec 3<>/dev/tcp/127.0.0.1/2200) 2>/dev/null; then
  mkdir -p /run/sshd && ssh-keygen -A >/dev/null
  /usr/sbin/sshd -p 2200 -o ListenAddress=127.0.0.1 -o PasswordAuthentication=yes -o PidFile=/tmp/sshterm-sshd.pid
  for i in $(seq 1 20); do (exec 3<>/dev/tcp/127.0.0.1/2200) 2>/dev/null && break; sleep 0.5; done
fi
