#!/usr/bin/env bash
# Starts the Parse stand-in (parse-server on http://localhost:1337/parse) with Debian's PostgreSQL + PostGIS behind it.
# Run as root; idempotent. Log, pid and photo files go to target/parse-server (PARSE_STATE_DIR overrides).
set -euo pipefail
DIR="$(cd "$(dirname "$0")" && pwd)"
STATE="${PARSE_STATE_DIR:-$DIR/../../target/parse-server}"
PORT="${PORT:-1337}"
HEALTH="http://localhost:$PORT/parse/health"
mkdir -p "$STATE"
STATE="$(cd "$STATE" && pwd)"

if curl -sf "$HEALTH" >/dev/null 2>&1; then
	echo "parse-server already running on port $PORT"
	exit 0
fi

export DEBIAN_FRONTEND=noninteractive
updated=""
apt_install() {
	[ -n "$updated" ] || { apt-get update -q; updated=1; }
	apt-get install -y -q --no-install-recommends "$@"
}
dpkg -s postgresql >/dev/null 2>&1 || apt_install postgresql
PGV="$(ls /usr/lib/postgresql | sort -n | tail -1)"
dpkg -s "postgresql-$PGV-postgis-3" >/dev/null 2>&1 || apt_install "postgresql-$PGV-postgis-3"

# Debian's cluster "main"; started here only if it was down (stop.sh then stops it again)
pg_lsclusters -h | awk -v v="$PGV" '$1 == v && $2 == "main"' | grep -q . || pg_createcluster "$PGV" main
if pg_lsclusters -h | awk -v v="$PGV" '$1 == v && $2 == "main" && $4 != "online"' | grep -q .; then
	pg_ctlcluster "$PGV" main start
	echo "$PGV main" > "$STATE/postgresql-started"
fi
PGPORT="$(pg_lsclusters -h | awk -v v="$PGV" '$1 == v && $2 == "main" {print $3}')"
psql_pg() { runuser -u postgres -- psql -p "$PGPORT" -v ON_ERROR_STOP=1 -qtA "$@"; }
[ "$(psql_pg -c "SELECT 1 FROM pg_roles WHERE rolname = 'welbevo'")" = 1 ] || psql_pg -c "CREATE ROLE welbevo LOGIN PASSWORD 'welbevo'"
[ "$(psql_pg -c "SELECT 1 FROM pg_database WHERE datname = 'welbevo_parse'")" = 1 ] || psql_pg -c "CREATE DATABASE welbevo_parse OWNER welbevo"
[ "$(psql_pg -d welbevo_parse -c "SELECT 1 FROM pg_extension WHERE extname = 'postgis'")" = 1 ] || psql_pg -d welbevo_parse -c "CREATE EXTENSION postgis"
export DATABASE_URI="${DATABASE_URI:-postgres://welbevo:welbevo@localhost:$PGPORT/welbevo_parse}"

[ -d "$DIR/node_modules" ] || (cd "$DIR" && npm ci --no-audit --no-fund)

export PORT PARSE_FILES_DIR="${PARSE_FILES_DIR:-$STATE}"
nohup node "$DIR/index.js" > "$STATE/parse-server.log" 2>&1 &
echo $! > "$STATE/parse-server.pid"
for i in $(seq 1 120); do
	if curl -sf "$HEALTH" >/dev/null 2>&1; then
		echo "parse-server up on http://localhost:$PORT/parse (log $STATE/parse-server.log)"
		exit 0
	fi
	if ! kill -0 "$(cat "$STATE/parse-server.pid")" 2>/dev/null; then
		break
	fi
	sleep 0.5
done
echo "parse-server did not start; last lines of $STATE/parse-server.log:" >&2
tail -20 "$STATE/parse-server.log" >&2
exit 1
