#!/usr/bin/env bash
# Runs the example host app (example/ExampleApp.kt) under Robolectric against the offers backend stand-in.
# Usage: bash example/run.sh [--mode close|claim] [--user ID] [--language CODE] [--placement ID] [other mvn args, e.g. -o]
set -euo pipefail
cd "$(dirname "$0")/.."
args=()
while [ $# -gt 0 ]; do
  case "$1" in
    --mode|--user|--language|--placement) [ $# -ge 2 ] || { echo "$1 needs a value" >&2; exit 2; }
      args+=("-Dexample.${1#--}=$2"); shift 2 ;;
    *) args+=("$1"); shift ;;
  esac
done
rm -f target/example/*.png
java stubs/backend/Backend.java 8787 stubs/backend/data &
backend=$!
trap 'kill $backend 2>/dev/null && wait $backend 2>/dev/null || true' EXIT
until (echo > /dev/tcp/127.0.0.1/8787) 2>/dev/null; do
  kill -0 $backend 2>/dev/null || { echo "the backend stand-in did not start (port 8787 in use?)" >&2; exit 1; }
  sleep 0.2
done
mvn -B -q -Pexample test ${args[@]+"${args[@]}"}
echo "Sheet screenshots: $(echo target/example/*.png)"
