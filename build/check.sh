#!/usr/bin/env bash
# The whole-tree check (not run by CI): compiles every Kotlin and Java file of src/main/java
# and stubs/ with R, and writes the compile errors per file under target/check/:
#   errors.tsv   file <TAB> line <TAB> message, one error a line
#   files.tsv    errors <TAB> file, the files with errors, most first
# Kotlin is compiled first; while Kotlin has errors, javac runs on its own over the Java files,
# so Java errors that name Kotlin classes are not yet real ones.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target/check
mkdir -p "$out"
cd "$root"
mvn -B -Dwhole=true compile > "$out/build.log" 2>&1
status=$?
# Compile again without the failing Kotlin files that no other file needs (nothing outside them
# names their classes), so that, where only those fail, Kotlin passes and javac reports the Java
# files' own errors (target/check/excluded.txt names the files left out).
rm -f "$out"/build-*.log "$out/javac.log"; : > "$out/excluded.txt"
{ find src/main/java stubs -name '*.kt' -o -name '*.java'; } > "$out/all.txt"
log=$out/build.log
for pass in 2 3 4 5 6; do
  grep -q 'java-compile' "$log" && break
  grep -oE '^\[ERROR\] (e: )?(file://)?/\S+\.kt|File being compiled: /\S+\.kt' "$log" |
    sed -E "s#^(\[ERROR\] (e: )?(file://)?|File being compiled: )$root/mobile/target/listed-src/##" | sort -u |
    while read -r f; do [ -f "stubs/$f" ] && echo "stubs/$f" || echo "src/main/java/$f"; done > "$out/failing.txt"
  cat "$out/excluded.txt" >> "$out/failing.txt"
  while read -r f; do
    echo "$f" > "$out/one.txt"
    { python3 build/dependents.py "$out/one.txt" "$out/all.txt" 2>/dev/null || true; } | grep -qvxFf "$out/failing.txt" || echo "$f"
  done < "$out/failing.txt" | sort -u > "$out/leaves.txt"
  [ -s "$out/leaves.txt" ] && [ "$(wc -l < "$out/leaves.txt")" -eq "$(sort -u "$out/failing.txt" | wc -l)" ] || break
  mv "$out/leaves.txt" "$out/excluded.txt"
  log=$out/build-$pass.log
  WHOLE_EXCLUDE=$out/excluded.txt mvn -B -Dwhole=true compile > "$log" 2>&1
done
if [ $status -ne 0 ] && ! grep -q 'java-compile' "$out"/build*.log; then
  # Kotlin failed before javac ran: compile the Java files alone.
  mvn -B -q -pl mobile -am dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt" > /dev/null 2>&1
  # the libraries as this run unpacked them, not as last installed
  sed -i "s#[^:]*/sightplan-libs-[^:]*\.jar#$root/libs/target/classes#" "$out/classpath.txt"
  find mobile/target/listed-src mobile/target/generated-sources/r -name '*.java' > "$out/java-files.txt"
  javac -proc:none -nowarn -Xmaxerrs 1000000 -d "$out/javac-classes" \
    -cp "$(cat "$out/classpath.txt")" @"$out/java-files.txt" > "$out/javac.log" 2>&1
fi
python3 - "$root" "$out" <<'PY'
import collections, os, re, sys
root, out = sys.argv[1], sys.argv[2]
listed = root + '/mobile/target/listed-src/'
errors = []
def norm(p):
    p = p.replace('file://', '')
    if p.startswith(listed):
        rel = p[len(listed):]
        return ('stubs/' if os.path.exists(root + '/stubs/' + rel) else 'src/main/java/') + rel
    return p.replace(root + '/', '')
import glob
seen = set()
for line in (l for p in sorted(glob.glob(out + '/build*.log')) for l in open(p, errors='replace')):
    m = (re.match(r'\[ERROR\] (?:e: )?(file://)?(/\S+\.kt):(\d+):\d+ (.*)', line) or
         re.match(r'\[ERROR\] (?:e: )?(file://)?(/\S+\.kt): \((\d+), \d+\) (.*)', line) or
         re.match(r'\[ERROR\] ()(/\S+\.java):\[(\d+),\d+\] (.*)', line) or
         re.match(r'(?:\[ERROR\] )?()File being compiled: (/\S+\.kt)()(.*)', line))
    if m:
        e = (norm(m.group(2)), m.group(3) or '0', m.group(4).strip() or 'Kotlin back-end failed on this file')
        if e not in seen:
            seen.add(e); errors.append(e)
try:
    for line in open(out + '/javac.log', errors='replace'):
        m = re.match(r'(\S+\.java):(\d+): error: (.*)', line)
        if m:
            p = m.group(1)
            errors.append((norm(p if p.startswith('/') else root + '/' + p), m.group(2), m.group(3)))
except FileNotFoundError:
    pass
with open(out + '/errors.tsv', 'w') as f:
    for e in errors:
        f.write('\t'.join(e) + '\n')
count = collections.Counter(e[0] for e in errors)
with open(out + '/files.tsv', 'w') as f:
    for p, n in count.most_common():
        f.write(f'{n}\t{p}\n')
print(f'{len(errors)} errors in {len(count)} files: {out}/errors.tsv, {out}/files.tsv')
PY
