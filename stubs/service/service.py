"""Stand-in for the app's remote service, written for this project.

It stores registered users and uploaded scan files for real on local disk
(users in DATA/users.json, uploads in DATA/uploads/<deviceId>/<scanId>/<fileName>).
Python 3 standard library only.

Run:  python3 stubs/service/service.py [--host 127.0.0.1] [--port 18089] [--data DIR]
(DIR defaults to target/service-data under the current directory). The app's
base URL is http://127.0.0.1:18089/bp/. If the port is already in use, the
script says so and exits 0, so a build can start it unconditionally.
"""
import argparse, errno, json, os, sys, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

FIELDS = ("userID", "name", "email", "password", "gender", "birthDate", "height", "site", "manualFolder")
REQUIRED = ("email", "password", "name", "gender", "height")
LOCK = threading.Lock()
DATA = "target/service-data"


def write_atomic(path, data):
    tmp = path + ".tmp"
    with open(tmp, "wb") as f:
        f.write(data)
    os.replace(tmp, path)


def load_users():
    try:
        with open(os.path.join(DATA, "users.json"), encoding="utf-8") as f:
            return json.load(f)
    except FileNotFoundError:
        return {}


def parse_multipart(body, content_type):
    """Return {part name: (filename, bytes)} for a multipart/form-data body."""
    boundary = None
    for param in content_type.split(";")[1:]:
        key, _, value = param.strip().partition("=")
        if key.lower() == "boundary":
            boundary = value.strip('"')
    if not boundary:
        return {}
    parts = {}
    for chunk in body.split(b"--" + boundary.encode())[1:]:
        if chunk.startswith(b"--"):
            break  # closing delimiter
        head, sep, content = chunk.partition(b"\r\n\r\n")
        if not sep:
            continue
        if content.endswith(b"\r\n"):
            content = content[:-2]
        name = filename = None
        for line in head.decode("utf-8", "replace").split("\r\n"):
            if line.lower().startswith("content-disposition:"):
                for item in line.split(";")[1:]:
                    k, _, v = item.strip().partition("=")
                    if k == "name":
                        name = v.strip('"')
                    elif k == "filename":
                        filename = v.strip('"')
        if name is not None:
            parts[name] = (filename, content)
    return parts


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("service: %s %s\n" % (self.address_string(), fmt % args))

    def reply(self, status, result="OK", message="", data=None):
        body = json.dumps({"resultCode": result, "message": message, "data": data}).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            out = bytearray()
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass  # skip trailers
                    return bytes(out)
                out += self.rfile.read(size)
                self.rfile.readline()  # CRLF after chunk
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_GET(self):
        self.reply(404, "Error", "not found")

    def do_POST(self):
        url = urlsplit(self.path)
        body = self.read_body()
        if url.path == "/bp/register":
            self.register(body)
        elif url.path == "/bp/upload":
            self.upload(body, parse_qs(url.query))
        else:
            self.reply(404, "Error", "not found")

    def register(self, body):
        try:
            sent = json.loads(body or b"null")
            if not isinstance(sent, dict):
                raise ValueError
        except ValueError:
            return self.reply(400, "Error", "invalid JSON")
        sent = {k: sent[k] for k in FIELDS if sent.get(k) is not None}
        with LOCK:
            users = load_users()
            uid = sent.get("userID")
            if not (uid and uid in users):
                for field in REQUIRED:
                    if not (isinstance(sent.get(field), str) and sent[field]):
                        return self.reply(200, "Error", field + " is required")
                uid = next((k for k, u in users.items() if u.get("email") == sent["email"]), None)
                uid = uid or uuid.uuid4().hex
            user = users.get(uid, {})
            user.update(sent, userID=uid)
            users[uid] = user
            write_atomic(os.path.join(DATA, "users.json"), json.dumps(users, indent=2).encode())
        self.reply(200, data={k: v for k, v in user.items() if k != "password"})

    def upload(self, body, query):
        names = []
        for key in ("fileName", "deviceId", "scanId"):
            value = (query.get(key) or [""])[0]
            if not value or "/" in value or "\\" in value or ".." in value:
                return self.reply(400, "Error", "invalid " + key)
            names.append(value)
        part = parse_multipart(body, self.headers.get("Content-Type", "")).get("file")
        if part is None:
            return self.reply(400, "Error", "file part is required")
        file_name, device, scan = names
        folder = os.path.join(DATA, "uploads", device, scan)
        os.makedirs(folder, exist_ok=True)
        write_atomic(os.path.join(folder, file_name), part[1])
        self.reply(200)


def main():
    global DATA
    ap = argparse.ArgumentParser(description="Local stand-in for the app's remote service")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=18089)
    ap.add_argument("--data", default=os.path.join("target", "service-data"))
    args = ap.parse_args()
    DATA = os.path.abspath(args.data)
    os.makedirs(DATA, exist_ok=True)
    try:
        server = ThreadingHTTPServer((args.host, args.port), Handler)
    except OSError as e:
        if e.errno == errno.EADDRINUSE:
            print("service: port %d on %s already in use (another instance running?)" % (args.port, args.host))
            return 0
        raise
    print("service: serving http://%s:%d/bp/ with data in %s" % (args.host, args.port, DATA), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    return 0


if __name__ == "__main__":
    sys.exit(main())
