# Stand-in for the translate endpoint (POST /translate_a/t) the app's TranslateTask calls;
# translates with Debian's apertium. Listens on 127.0.0.1:18081.
import json, re, subprocess
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

CODES = dict(p.split(':') for p in (
    'af:afr ar:ara be:bel bg:bul br:bre ca:cat cs:ces cy:cym da:dan de:deu el:ell en:eng '
    'eo:epo es:spa eu:eus fi:fin fr:fra ga:gle gl:glg hi:hin hr:hbs ht:hat hu:hun id:ind '
    'is:isl it:ita kk:kaz ky:kir lt:lit lv:lav mk:mkd ms:msa mt:mlt nl:nld no:nob pl:pol '
    'pt:por ro:ron ru:rus sk:slk sl:slv sq:sqi sr:hbs sv:swe tr:tur tt:tat uk:ukr ur:urd uz:uzb').split())
MODES = set(subprocess.run(['apertium', '-l'], capture_output=True, text=True).stdout.split())


def apertium(mode, text, marks):
    args = ['apertium', mode] if marks else ['apertium', '-u', mode]
    return subprocess.run(args, input=text, capture_output=True, text=True, check=True).stdout


def translate(sl, tl, text):
    t = CODES.get(tl, '?')
    if sl == 'auto':
        found = [(len(re.findall(r'(?<!\S)\*', apertium(m, text, True))), m) for m in sorted(MODES)
                 if m.endswith('-' + t) and m.count('-') == 1]
        if not found:
            return None
        mode = min(found)[1]
        sl = next(k for k, v in CODES.items() if v == mode.split('-')[0])
    elif sl == tl:
        return text, sl, 'same'
    else:
        mode = CODES.get(sl, '?') + '-' + t
        if mode not in MODES:
            return None
    return apertium(mode, text, False), sl, 'apertium ' + mode


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        got = translate(q.get('sl', ''), q.get('tl', ''), q.get('text', '')) if url.path == '/translate_a/t' else None
        if got:
            body = json.dumps({'sentences': [{'trans': got[0], 'orig': q['text'], 'backend': got[2]}], 'src': got[1]},
                              ensure_ascii=False)
            self.reply(200, 'application/json; charset=UTF-8', body)
        else:
            self.reply(400, 'text/html; charset=UTF-8', '<html><body>Unsupported language pair</body></html>')

    def reply(self, status, ctype, text):
        data = text.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(('127.0.0.1', 18081), Handler).serve_forever()
