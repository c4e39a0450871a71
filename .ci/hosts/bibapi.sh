# Stand-in for the bibliographic web APIs (stubs/bibapi/server.py) on 127.0.0.1:8471, answering from the records in
# stubs/bibapi/records.json; the 001_com API tests point the downloaders at it.
command -v python3 >/dev/null || apt-get install -y -qq python3 >/dev/null
if ! (exec 3<>/dev/tcp/127.0.0.1/8471) 2>/dev/null; then
  nohup python3 stubs/bibapi/server.py --port 8471 >/tmp/bibapi.log 2>&1 &
  for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8471) 2>/dev/null && break; sleep 0.1; done
fi
