#!/usr/bin/env python3
"""Stand-in for the floating-licence server of the MIB browser (com.fenbetix.app.mibbrowser.floatinglicense). It is
not that server: it grants no licence. Every request (POST or GET of form fields: mode, productName, clientID,
machineName, ...) is answered with a refusal in the form the client reads, a properties text "code=N" with N a
LicenseResponseCode: 3 (invalid licence) for a renewal, 5 (not registered) for a state query, 2 (no more licences)
for any other request.

  python3 stubs/floatinglicense/server.py [--host 127.0.0.1] [--port 8473]
"""
import argparse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

REFUSALS = {"0": 3, "3": 5}  # renew current licence, ask long-term licence state
DEFAULT_REFUSAL = 2


class Handler(BaseHTTPRequestHandler):
    def answer(self, fields):
        mode = fields.get("mode", [""])[0]
        body = ("code=%d\n" % REFUSALS.get(mode, DEFAULT_REFUSAL)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer(parse_qs(urlsplit(self.path).query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        self.answer(parse_qs(self.rfile.read(length).decode("utf-8", "replace")))

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--port", type=int, default=8473)
    a = p.parse_args()
    ThreadingHTTPServer((a.host, a.port), Handler).serve_forever()
