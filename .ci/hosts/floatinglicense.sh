# Stand-in for the MIB browser's floating-licence server (stubs/floatinglicense/server.py) on 127.0.0.1:8473; it
# refuses every request.
command -v python3 >/dev/null || apt-get install -y -qq python3 >/dev/null
if ! (exec 3<>/dev/tcp/127.0.0.1/8473) 2>/dev/null; then
  nohup python3 stubs/floatinglicense/server.py --port 8473 >/tmp/floatinglicense.log 2>&1 &
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8473) 2>/dev/null && break; sleep 0.1; done
fi
