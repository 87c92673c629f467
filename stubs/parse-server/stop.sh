#!/usr/bin/env bash
# Stops the parse-server started by start.sh, and PostgreSQL if start.sh was the one that started it.
set -uo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
STATE="${PARSE_STATE_DIR:-$DIR/../../target/parse-server}"

if [ -f "$STATE/parse-server.pid" ]; then
	pid="$(cat "$STATE/parse-server.pid")"
	if kill "$pid" 2>/dev/null; then
		for i in $(seq 1 20); do
			kill -0 "$pid" 2>/dev/null || break
			sleep 0.5
		done
		kill -9 "$pid" 2>/dev/null || true
		echo "parse-server stopped"
	fi
	rm -f "$STATE/parse-server.pid"
fi
if [ -f "$STATE/postgresql-started" ]; then
	pg_ctlcluster $(cat "$STATE/postgresql-started") stop && echo "PostgreSQL stopped"
	rm -f "$STATE/postgresql-started"
fi
exit 0
