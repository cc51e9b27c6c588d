#!/usr/bin/env bash
# Adds to build-list.txt those of the given files (paths under src/main/java, one a line on
# standard input) that compile together with what the list already holds: compiles the list
# with them, drops the files that have errors, and tries again until the build compiles.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
cp build-list.txt target-build-list.bak 2>/dev/null || true
new=$(mktemp)
sort -u | grep -vxFf <(sed 's/#.*//' build-list.txt) > "$new" || true
while [ -s "$new" ]; do
  cat target-build-list.bak "$new" > build-list.txt
  mvn -B compile > /tmp/promote.log 2>&1 && break
  listed=$root/mobile/target/listed-src/
  bad=$(grep -oE "^\[ERROR\] (file://)?$listed\S+\.(kt|java)" /tmp/promote.log | sed -E "s#^\[ERROR\] (file://)?$listed#src/main/java/#" | sort -u)
  if [ -z "$bad" ]; then echo "build fails for another reason: /tmp/promote.log"; cp target-build-list.bak build-list.txt; break; fi
  grep -vxFf <(echo "$bad") "$new" > "$new.2"; mv "$new.2" "$new"
  echo "dropped $(echo "$bad" | wc -l), trying $(wc -l < "$new")"
done
rm -f target-build-list.bak "$new"
echo "build-list.txt: $(grep -cvE '^\s*(#|$)' build-list.txt) files"
