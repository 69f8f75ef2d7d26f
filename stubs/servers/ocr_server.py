# Stand-in for the OCR service endpoint (POST /parse/image, multipart) the app's ApiService calls;
# reads the image with Debian's tesseract. Listens on 127.0.0.1:18082.
import json, re, subprocess, tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CODES = {'chs': 'chi_sim', 'cht': 'chi_tra', 'cze': 'ces', 'dut': 'nld', 'fre': 'fra', 'ger': 'deu', 'gre': 'ell'}
INSTALLED = set(subprocess.run(['tesseract', '--list-langs'], capture_output=True, text=True).stdout.split()[1:])


def parts(ctype, body):
    boundary = re.search(r'boundary="?([^";]+)', ctype).group(1).encode()
    found = {}
    for chunk in body.split(b'--' + boundary)[1:-1]:
        head, _, data = chunk[2:].partition(b'\r\n\r\n')
        name = re.search(rb'name="([^"]*)"', head)
        if name:
            found[name.group(1).decode()] = data[:-2]
    return found


def ocr(form):
    code = form.get('language', b'').decode()
    lang = CODES.get(code, code)
    if lang not in INSTALLED:
        return 'Language not supported: ' + lang, None
    with tempfile.NamedTemporaryFile() as f:
        f.write(form.get('url', b''))
        f.flush()
        run = subprocess.run(['tesseract', f.name, 'stdout', '-l', lang], capture_output=True)
    if run.returncode:
        return 'Unable to read the file', None
    return None, run.stdout.decode('utf-8', 'replace').strip()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        error, text = ocr(parts(self.headers.get('Content-Type', ''), body)) if self.path == '/parse/image' \
            else ('Not found', None)
        if error:
            reply = {'IsErroredOnProcessing': True, 'ErrorMessage': [error]}
        else:
            reply = {'ParsedResults': [{'ParsedText': text}], 'IsErroredOnProcessing': False}
        data = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=UTF-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


ThreadingHTTPServer(('127.0.0.1', 18082), Handler).serve_forever()
