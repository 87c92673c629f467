#!/usr/bin/env bash
# Starts Welbevo here: the Parse server for dish photos, then TTMainActivity under Robolectric against the
# backend replacement (stubs/). What the screen shows goes to target/welbevo-screen.png and target/welbevo-screen.txt.
# Usage: bash start.sh [CITY]   (with a city, e.g. Bangalore, it picks that city and shows its Trends)
set -euo pipefail
cd "$(dirname "$0")"
dpkg -s aapt android-framework-res >/dev/null 2>&1 || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
bash stubs/parse-server/start.sh
mvn -B -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dwelbevo.city="${1:-}"
cat target/welbevo-screen.txt
echo "screen: target/welbevo-screen.png"
