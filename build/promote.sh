#!/usr/bin/env bash
# Adds to build-list.txt those of the given files (paths under src/main/java or stubs, one a line on
# standard input; none is fine) that compile together with what the list holds, and takes out
# of the list the files that no longer compile: compiles the list, drops the files that have
# errors and the files that name their classes (build/dependents.py), and tries again until the
# build compiles.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
list=$(mktemp)
{ sed -e 's/#.*//' -e '/^\s*$/d' build-list.txt; cat; } | sort -u |
  while read -r f; do [ -f "$f" ] && echo "$f"; done > "$list"
head=$(grep -E '^#' build-list.txt)
while true; do
  { echo "$head"; cat "$list"; } > build-list.txt
  mvn -B -pl libs,mobile compile > target-promote.log 2>&1 && break
  listed=$root/mobile/target/listed-src/
  bad=$(grep -oE "^\[ERROR\] (file://)?$listed\S+\.(kt|java)" target-promote.log | sed -E "s#^\[ERROR\] (file://)?$listed##" | sort -u |
    while read -r f; do [ -f "stubs/$f" ] && echo "stubs/$f" || echo "src/main/java/$f"; done)
  if [ -z "$bad" ]; then echo "the build fails for another reason: target-promote.log"; break; fi
  echo "$bad" > "$list.bad"
  bad=$(echo "$bad"; python3 build/dependents.py "$list.bad" "$list")
  grep -vxFf <(echo "$bad") "$list" > "$list.2"; mv "$list.2" "$list"
  echo "dropped $(echo "$bad" | wc -l), trying $(wc -l < "$list")"
done
rm -f "$list" "$list.2" "$list.bad"
echo "build-list.txt: $(grep -cvE '^\s*(#|$)' build-list.txt) files"
