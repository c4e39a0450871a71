# SMTP sink for the monitor server's mail tests: Debian's aiosmtpd on 127.0.0.1:2525, storing every mail it
# receives in the maildir /tmp/smtp-sink (new/ holds one file a mail).
apt-get install -y -qq python3-aiosmtpd >/dev/null
if ! (exec 3<>/dev/tcp/127.0.0.1/2525) 2>/dev/null; then
  nohup /usr/bin/python3 -m aiosmtpd -n -l 127.0.0.1:2525 -c aiosmtpd.handlers.Mailbox /tmp/smtp-sink \
    >/tmp/smtp-sink.log 2>&1 &
  for i in 1 2 3 4 5 6 7 8 9 10; do (exec 3<>/dev/tcp/127.0.0.1/2525) 2>/dev/null && break; sleep 0.5; done
fi
