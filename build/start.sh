#!/usr/bin/env bash
# The start: builds the app, then boots it under Robolectric (start/AppHost) and hands it the
# commands typed on standard input.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mvn -B -q package -DskipTests > target-start-build.log 2>&1 || { cat target-start-build.log; exit 1; }
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "start/target/classes:$(cat start/target/classpath.txt)" start.AppHost
