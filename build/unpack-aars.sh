#!/usr/bin/env bash
# Unpacks each AAR that the libs module copied to $1/aars: its classes.jar (and libs/*.jar)
# into $1/classes, so that they form the libs jar, and its res/ into $1/aar-res/<name>,
# with what Debian's aapt2 (API 29's framework) cannot read dropped (build/sanitize-res.py). Writes the
# AARs' package names to $1/aar-packages.txt for aapt's --extra-packages.
set -euo pipefail
target=$1
cd "$target"
rm -rf aar-res aar-tmp && mkdir -p classes aar-res aar-tmp
: > aar-packages.txt
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=aar-tmp/$name
  mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  rm -f classes/META-INF/MANIFEST.MF
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "aar-res/$name"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && echo "$pkg" >> aar-packages.txt
done
sort -u -o aar-packages.txt aar-packages.txt
python3 "$(dirname "$0")/sanitize-res.py" aar-res
rm -rf aar-tmp
