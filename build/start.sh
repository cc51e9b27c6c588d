#!/usr/bin/env bash
# The start: builds the app, starts the app's server stand-in (stubs/standin/server) on this
# machine, then boots the app under Robolectric (start/AppHost) with its base-URL setting
# pointed at that server, and hands it the commands typed on standard input.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
port=${PORT:-8089}
cd "$root"
mvn -B -q package -DskipTests < /dev/null > target-start-build.log 2>&1 || { cat target-start-build.log; exit 1; }
cp="start/target/classes:$(cat start/target/classpath.txt)"
server=()
if [ -f mobile/target/classes/standin/server/AppServer.class ]; then
  java -cp "$cp" standin.server.AppServer --port "$port" --data stubs/standin/server/data.json > target-server.log 2>&1 &
  trap 'kill $! 2> /dev/null' EXIT
  for _ in $(seq 50); do grep -q listening target-server.log && break; sleep 0.2; done
  # the supplier's site that the app's purchasing page names is the server's "procure" page
  server=(-Dserver.url="http://127.0.0.1:$port/" -Dweb.sites="https://procure.example=http://127.0.0.1:$port/procure")
fi
# Firebase's clients call Google hosts: a closed proxy port on this machine keeps them here.
java -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=1 \
  -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=1 --add-opens java.base/java.io=ALL-UNNAMED \
  "${server[@]}" -cp "$cp" start.AppHost
