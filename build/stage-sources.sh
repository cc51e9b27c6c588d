#!/usr/bin/env bash
# Copies the source files that build-list.txt names (paths under src/main/java or stubs) into
# $2, keeping their package paths, so that the compilers see only those; when $3 is true, all
# of src/main/java and stubs but those that the file $WHOLE_EXCLUDE names, if set.
set -euo pipefail
root=$1 out=$2 whole=$3
rm -rf "$out" && mkdir -p "$out"
cd "$root"
for base in src/main/java stubs; do
  [ -d "$base" ] || continue
  if [ "$whole" = true ]; then
    (cd "$base" && find . -name '*.kt' -o -name '*.java') | sed 's#^\./##' |
      { if [ -n "${WHOLE_EXCLUDE:-}" ]; then grep -vxFf <(sed -n "s#^$base/##p" "$WHOLE_EXCLUDE") || true; else cat; fi; }
  else
    # a listed file that has since been merged away or moved is skipped
    sed -e 's/#.*//' -e '/^\s*$/d' build-list.txt | { grep "^$base/" || true; } | sed "s#^$base/##" |
      while read -r f; do if [ -f "$base/$f" ]; then echo "$f"; else echo "build-list.txt: no $base/$f" >&2; fi; done
  fi | (cd "$base" && tar -cf - -T -) | tar -xf - -C "$out"
done
