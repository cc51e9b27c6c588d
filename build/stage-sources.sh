#!/usr/bin/env bash
# Copies the source files that build-list.txt names (all of src/main/java when $3 is true)
# into $2, keeping their paths, so that the compilers see only those.
set -euo pipefail
root=$1 out=$2 whole=$3
rm -rf "$out" && mkdir -p "$out"
cd "$root/src/main/java"
if [ "$whole" = true ]; then
  find . -name '*.kt' -o -name '*.java'
else
  sed -e 's/#.*//' -e 's#^src/main/java/##' -e '/^\s*$/d' "$root/build-list.txt"
fi | tar -cf - -T - | tar -xf - -C "$out"
