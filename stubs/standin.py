#!/usr/bin/env python3
"""Stand-in server for the outside services the Spring Boot web service calls.

They can't be reached from this machine, so this serves, on 127.0.0.1:
  18081  WeCom  - the enterprise-messaging platform's server API
  18082  WeChat - the consumer messaging platform's API
  18083  COS    - the S3-like object store
It keeps a small in-memory world (corp, departments, staff, external contacts, one
copyable approval template, one WeChat app, stored objects) and works each answer
out from what it is sent. Python 3.11 standard library only.

Start all three:   python3 stubs/standin.py
Staff sign-in:     python3 stubs/standin.py token <user_info id> <secret>
                   prints an HS256 JWT with payload {"sub": "<id>"} and exits.
"""
import base64, hashlib, hmac, json, secrets, string, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

# ---------------------------------------------------------------- the world
CORP_ID, CORP_SECRET, AGENT_ID = "wwstandincorp", "standin-corp-secret", 1000002
APP_ID, APP_SECRET = "wxstandinapp", "standin-app-secret"
WECOM_PORT, WECHAT_PORT, COS_PORT = 18081, 18082, 18083

DEPARTMENTS = [  # parents before children
    {"id": 1, "name": "总院", "parentid": 0, "order": 100000},
    {"id": 2, "name": "内科", "parentid": 1, "order": 90000},
    {"id": 3, "name": "心内科", "parentid": 2, "order": 80000},
    {"id": 4, "name": "后勤部", "parentid": 1, "order": 70000},
]
AV = "https://avatar.example/"
USERS = {  # userid -> profile
    "zhangsan": {"open_userid": "wo_zhangsan", "name": "张三", "avatar": AV + "zhangsan.png", "department": [1]},
    "lisi": {"open_userid": "wo_lisi", "name": "李四", "avatar": AV + "lisi.png", "department": [2]},
    "wangwu": {"open_userid": "wo_wangwu", "name": "王五", "avatar": AV + "wangwu.png", "department": [3]},
}
EXTERNAL = {  # external_userid -> contact (createtime: when it was added)
    "wm_ext_1": {"name": "客户甲", "avatar": AV + "ext1.png", "type": 1, "createtime": 1700000000},
    "wm_ext_2": {"name": "客户乙", "avatar": AV + "ext2.png", "type": 2, "createtime": 1700003600},
    "wm_ext_3": {"name": "客户丙", "avatar": AV + "ext3.png", "type": 1, "createtime": 1700007200},
}
FOLLOWS = {"zhangsan": ["wm_ext_1", "wm_ext_2"], "lisi": ["wm_ext_3"]}  # wangwu: no permission
OPEN_TEMPLATES = {"opentpl_leave": "请假"}  # open template id -> name
DEPT_IDS = {d["id"] for d in DEPARTMENTS}

LOCK = threading.Lock()
STATE = {"wecom_tokens": set(), "wx_tokens": set(), "copied": {}, "sp_no": 0,  # guarded by LOCK
         "oauth_codes": set(), "phone_codes": set(), "openids": set(), "objects": {}}
ALNUM = string.ascii_letters + string.digits
NOT_FOUND = {"errcode": 40066, "errmsg": "invalid url"}
NO_SUCH_KEY = (b'<?xml version="1.0" encoding="UTF-8"?><Error><Code>NoSuchKey</Code>'
               b'<Message>The specified key does not exist.</Message></Error>')

def rand(n, alphabet=ALNUM): return "".join(secrets.choice(alphabet) for _ in range(n))
def err(code, msg): return {"errcode": code, "errmsg": msg}
def ok(**fields): return {"errcode": 0, "errmsg": "ok", **fields}

def as_int(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return None

def subtree(root):
    """Ids of department root and all its descendants (relies on parents-first order)."""
    ids = {root}
    for d in DEPARTMENTS:
        if d["parentid"] in ids:
            ids.add(d["id"])
    return ids

# ---------------------------------------------------------------- plumbing
class Base(BaseHTTPRequestHandler):
    """HTTP/1.1 keep-alive handler: reads the body, routes (method, path) to a method."""
    protocol_version = "HTTP/1.1"
    ROUTES = {}

    def log_message(self, *args):  # quiet
        pass

    def read_body(self):
        n = as_int(self.headers.get("Content-Length")) or 0
        return self.rfile.read(n) if n > 0 else b""

    def reply(self, obj, status=200):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, method):
        raw = self.read_body()
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            j = json.loads(raw) if raw else {}
        except ValueError:
            j = {}
        name = self.ROUTES.get((method, url.path))
        if name is None:
            return self.reply(NOT_FOUND, 404)
        denied = self.check_token(name, q)
        self.reply(denied or getattr(self, name)(q, j if isinstance(j, dict) else {}))

    def check_token(self, name, q):  # a reply dict when the call is refused, else None
        return None

    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")

# ---------------------------------------------------------------- WeCom
class WeCom(Base):
    """WeCom server API: tokens and tickets, contacts, external contacts, approvals, app messages."""
    ROUTES = {
        ("GET", "/cgi-bin/gettoken"): "gettoken",
        ("GET", "/cgi-bin/get_jsapi_ticket"): "jsapi_ticket",
        ("GET", "/cgi-bin/ticket/get"): "agent_ticket",
        ("GET", "/cgi-bin/department/list"): "department_list",
        ("GET", "/cgi-bin/user/list"): "user_list",
        ("GET", "/cgi-bin/externalcontact/list"): "external_list",
        ("GET", "/cgi-bin/externalcontact/get"): "external_get",
        ("POST", "/cgi-bin/oa/approval/copytemplate"): "copy_template",
        ("POST", "/cgi-bin/oa/gettemplatedetail"): "template_detail",
        ("POST", "/cgi-bin/oa/applyevent"): "apply_event",
        ("POST", "/cgi-bin/message/send"): "message_send",
    }

    def check_token(self, name, q):
        with LOCK:
            issued = q.get("access_token") in STATE["wecom_tokens"]
        return None if issued or name == "gettoken" else err(40014, "invalid access_token")

    def gettoken(self, q, j):
        if q.get("corpid") != CORP_ID:
            return err(40013, "invalid corpid")
        if q.get("corpsecret") != CORP_SECRET:
            return err(40001, "invalid secret")
        token = secrets.token_hex(32)
        with LOCK:
            STATE["wecom_tokens"].add(token)
        return ok(access_token=token, expires_in=7200)

    def jsapi_ticket(self, q, j):
        return ok(ticket=secrets.token_urlsafe(48), expires_in=7200)

    def agent_ticket(self, q, j):
        if q.get("type") != "agent_config":
            return err(40097, "invalid args")
        return self.jsapi_ticket(q, j)

    def department_list(self, q, j):
        root = as_int(q.get("id"))
        if "id" in q and root not in DEPT_IDS:
            return err(60003, "department not found")
        ids = subtree(root) if "id" in q else DEPT_IDS
        return ok(department=[dict(d) for d in DEPARTMENTS if d["id"] in ids])

    def user_list(self, q, j):
        root = as_int(q.get("department_id"))
        if root not in DEPT_IDS:
            return err(60003, "department not found")
        ids = subtree(root) if q.get("fetch_child") == "1" else {root}
        return ok(userlist=[{"userid": uid, **u, "is_leader_in_dept": [0] * len(u["department"]), "status": 1}
                            for uid, u in USERS.items() if ids & set(u["department"])])

    def external_list(self, q, j):
        uid = q.get("userid")
        if uid not in USERS:
            return err(60111, "invalid userid")
        if uid not in FOLLOWS:
            return err(84061, "not external contact permission")
        return ok(external_userid=list(FOLLOWS[uid]))

    def external_get(self, q, j):
        eid = q.get("external_userid")
        if eid not in EXTERNAL:
            return err(84061, "not external contact")
        e = EXTERNAL[eid]
        contact = {"external_userid": eid, "name": e["name"], "avatar": e["avatar"], "type": e["type"]}
        follow = [{"userid": uid, "remark": "", "createtime": e["createtime"]}
                  for uid, eids in FOLLOWS.items() if eid in eids]
        return ok(external_contact=contact, follow_user=follow)

    def copy_template(self, q, j):
        open_id = j.get("open_template_id")
        if open_id not in OPEN_TEMPLATES:
            return err(301025, "get approval data error")
        tid = "C4" + rand(30)
        with LOCK:
            STATE["copied"][tid] = open_id
        return ok(template_id=tid)

    def template_detail(self, q, j):
        with LOCK:
            open_id = STATE["copied"].get(j.get("template_id"))
        if open_id is None:
            return err(301025, "template not found")
        control = {"control": "Text", "id": "Text-1", "title": [{"text": "事由", "lang": "zh_CN"}]}
        return ok(template_names=[{"text": OPEN_TEMPLATES[open_id], "lang": "zh_CN"}],
                  template_content={"controls": [{"property": control}]})

    def apply_event(self, q, j):
        if j.get("creator_userid") not in USERS:
            return err(60111, "invalid userid")
        with LOCK:
            if j.get("template_id") not in STATE["copied"]:
                return err(301025, "template not found")
            STATE["sp_no"] = max(STATE["sp_no"] + 1, time.time_ns() // 1000)  # from the clock: unique across restarts
            sp_no = str(STATE["sp_no"])
        return ok(sp_no=sp_no)

    def message_send(self, q, j):
        if str(j.get("agentid")) != str(AGENT_ID):
            return err(301002, "invalid agentid")
        to = [u for u in str(j.get("touser") or "").split("|") if u]
        return ok(invaliduser="|".join(u for u in to if u not in USERS), msgid=rand(32))

# ---------------------------------------------------------------- WeChat
class WeChat(Base):
    """WeChat API: web sign-in codes to openids, app tokens, phone numbers, subscribe messages."""
    ROUTES = {
        ("GET", "/sns/oauth2/access_token"): "oauth_token",
        ("GET", "/cgi-bin/token"): "app_token",
        ("POST", "/wxa/business/getuserphonenumber"): "phone_number",
        ("POST", "/cgi-bin/message/subscribe/send"): "subscribe_send",
    }

    def check_token(self, name, q):  # only the two POST calls carry an app access token
        with LOCK:
            issued = q.get("access_token") in STATE["wx_tokens"]
        return None if issued or name in ("oauth_token", "app_token") else err(40001, "invalid credential")

    @staticmethod
    def bad_app(q):
        if q.get("appid") != APP_ID:
            return err(40013, "invalid appid")
        if q.get("secret") != APP_SECRET:
            return err(40125, "invalid appsecret")
        return None

    def oauth_token(self, q, j):
        code = q.get("code")
        if failure := self.bad_app(q) or (None if code else err(41008, "missing code")):
            return failure
        openid = "o" + rand(27, ALNUM + "-_")
        with LOCK:
            if code in STATE["oauth_codes"]:
                return err(40163, "code been used")
            STATE["oauth_codes"].add(code)
            STATE["openids"].add(openid)
        return {"access_token": secrets.token_urlsafe(48), "expires_in": 7200,
                "refresh_token": secrets.token_urlsafe(48), "openid": openid, "scope": "snsapi_userinfo"}

    def app_token(self, q, j):
        if failure := self.bad_app(q):
            return failure
        token = secrets.token_urlsafe(48)
        with LOCK:
            STATE["wx_tokens"].add(token)
        return {"access_token": token, "expires_in": 7200}

    def phone_number(self, q, j):
        code = j.get("code")
        with LOCK:
            if not code or code in STATE["phone_codes"]:
                return err(40029, "invalid code")
            STATE["phone_codes"].add(code)
        phone = "13" + rand(9, string.digits)
        return ok(phone_info={"phoneNumber": phone, "purePhoneNumber": phone, "countryCode": "86",
                              "watermark": {"timestamp": int(time.time()), "appid": APP_ID}})

    def subscribe_send(self, q, j):
        if not j.get("template_id"):
            return err(40037, "invalid template_id")
        with LOCK:
            if j.get("touser") not in STATE["openids"]:
                return err(40003, "invalid openid")
        return ok(msgid=secrets.randbelow(9 * 10 ** 17) + 10 ** 17)

# ---------------------------------------------------------------- COS
class Cos(Base):
    """Object store: PUT stores body + Content-Type under the decoded path; GET/HEAD read it back."""

    def key(self):
        return unquote(urlsplit(self.path).path)

    def do_PUT(self):
        data = self.read_body()
        obj = (data, self.headers.get("Content-Type") or "application/octet-stream",
               '"%s"' % hashlib.md5(data).hexdigest())
        with LOCK:
            STATE["objects"][self.key()] = obj
        self.send_response(200)
        self.send_header("ETag", obj[2])
        self.send_header("x-cos-request-id", secrets.token_hex(16))
        self.send_header("Content-Length", "0")
        self.end_headers()

    def serve_object(self, with_body, lookup=True):
        self.read_body()
        with LOCK:
            obj = STATE["objects"].get(self.key()) if lookup else None
        data, ctype = (obj[0], obj[1]) if obj else (NO_SUCH_KEY, "application/xml")
        self.send_response(200 if obj else 404)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        if obj:
            self.send_header("ETag", obj[2])
        self.send_header("x-cos-request-id", secrets.token_hex(16))
        self.end_headers()
        if with_body:
            self.wfile.write(data)

    def do_GET(self): self.serve_object(True)
    def do_HEAD(self): self.serve_object(False)
    def do_POST(self): self.serve_object(True, lookup=False)  # no bucket operations: NoSuchKey

# ---------------------------------------------------------------- main
def make_token(sub, secret):
    """HS256 JWT with payload {"sub": sub}, as the staff sign-in issues."""
    def b64(obj):
        raw = obj if isinstance(obj, bytes) else json.dumps(obj, separators=(",", ":")).encode()
        return base64.urlsafe_b64encode(raw).rstrip(b"=").decode("ascii")
    signed = b64({"typ": "JWT", "alg": "HS256"}) + "." + b64({"sub": str(sub)})
    sig = hmac.new(secret.encode("utf-8"), signed.encode("ascii"), hashlib.sha256).digest()
    return signed + "." + b64(sig)

def main(argv):
    if argv[:1] == ["token"]:
        if len(argv) != 3:
            sys.exit("usage: standin.py token <user_info id> <secret>")
        print(make_token(argv[1], argv[2]))
        return
    for name, cls, port in (("WeCom", WeCom, WECOM_PORT), ("WeChat", WeChat, WECHAT_PORT),
                            ("COS", Cos, COS_PORT)):
        server = ThreadingHTTPServer(("127.0.0.1", port), cls)
        server.daemon_threads = True
        threading.Thread(target=server.serve_forever, name=name, daemon=True).start()
        print(f"{name} stand-in listening on http://127.0.0.1:{port}")
    sys.stdout.flush()
    try:
        threading.Event().wait()
    except KeyboardInterrupt:  # Ctrl-C: leave quietly
        pass

if __name__ == "__main__":
    main(sys.argv[1:])
