#!/bin/bash
# Starts the stand-in translate (18081) and OCR (18082) servers in the background unless they already answer.
dir=$(cd "$(dirname "$0")" && pwd)
logs=${TMPDIR:-/tmp}/stub-servers
mkdir -p "$logs"
# The PIDs of the servers started here (none for a server that already answers) go to $logs/pids.
: >"$logs/pids"
up() { (echo >/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
up 18081 || { nohup python3 "$dir/translate_server.py" >"$logs/translate.log" 2>&1 & echo $! >>"$logs/pids"; }
up 18082 || { nohup python3 "$dir/ocr_server.py" >"$logs/ocr.log" 2>&1 & echo $! >>"$logs/pids"; }
for i in $(seq 60); do
  up 18081 && up 18082 && exit 0
  sleep 0.5
done
echo "servers did not start; see $logs" >&2
exit 1
