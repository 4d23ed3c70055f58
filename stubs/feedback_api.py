#!/usr/bin/env python3
"""Stand-in for the feedback API that the app's survey talks to (the real server can't be had).

  python3 stubs/feedback_api.py PORT [FEEDBACKS.json]

GET  <any prefix>/venues/<venue_id>/feedbacks  -> {"success": true, "info": [], "data": {"feedbacks": [...]}},
                                                   the venue's feedbacks, newest first
POST <any prefix>/venues/<venue_id>/feedbacks  <- a feedback as JSON; kept with id, venue_id,
                                                   created_at and updated_at
A request without an Authorization header is refused with 401. FEEDBACKS.json, if given, is a list of
feedbacks (each with its venue_id) to start from.
"""
import json
import re
import sys
import threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PATH = re.compile(r"^.*/venues/(\d+)/feedbacks/?$")
lock = threading.Lock()
feedbacks = []


def now():
    return datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%fZ")


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        body = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def venue(self):
        match = PATH.match(self.path.split("?")[0])
        if not match:
            self.answer(404, {"success": False, "info": ["not found"]})
            return None
        if not self.headers.get("Authorization"):
            self.answer(401, {"success": False, "info": ["unauthorized"]})
            return None
        return int(match.group(1))

    def do_GET(self):
        venue_id = self.venue()
        if venue_id is None:
            return
        with lock:
            mine = [f for f in feedbacks if f.get("venue_id") == venue_id]
        mine.sort(key=lambda f: (f.get("created_at") or "", f.get("id") or 0), reverse=True)
        self.answer(200, {"success": True, "info": [], "data": {"feedbacks": mine}})

    def do_POST(self):
        venue_id = self.venue()
        if venue_id is None:
            return
        try:
            feedback = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            self.answer(400, {"success": False, "info": ["body is not JSON"]})
            return
        with lock:
            stamp = now()
            feedback.update(id=max([f.get("id") or 0 for f in feedbacks] + [0]) + 1,
                            venue_id=venue_id, created_at=stamp, updated_at=stamp)
            feedbacks.append(feedback)
        self.answer(201, {"success": True, "info": [], "data": {"feedback": feedback}})

    def log_message(self, fmt, *args):
        sys.stderr.write("feedback_api: " + fmt % args + "\n")


if __name__ == "__main__":
    if len(sys.argv) > 2:
        with open(sys.argv[2], encoding="utf-8") as seed:
            feedbacks.extend(json.load(seed))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("feedback_api listening on port %d" % server.server_address[1], flush=True)
    server.serve_forever()
