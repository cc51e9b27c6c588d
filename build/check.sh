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
if [ $status -ne 0 ] && ! grep -q 'java-compile' "$out/build.log"; then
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
for line in open(out + '/build.log', errors='replace'):
    m = (re.match(r'\[ERROR\] (?:e: )?(file://)?(/\S+\.kt):(\d+):\d+ (.*)', line) or
         re.match(r'\[ERROR\] (?:e: )?(file://)?(/\S+\.kt): \((\d+), \d+\) (.*)', line) or
         re.match(r'\[ERROR\] ()(/\S+\.java):\[(\d+),\d+\] (.*)', line))
    if m:
        errors.append((norm(m.group(2)), m.group(3), m.group(4).strip()))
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
