#!/usr/bin/env python3
# Reads dropped files (one a line) from argv[1] and the candidate list from argv[2]; prints the
# files of the list that name a class declared in a dropped file, transitively, so that one
# promote round takes out what would fail in the next.
import os, re, sys
decl = re.compile(r'(?m)^\s*(?:(?:public|private|protected|internal|open|abstract|sealed|data|enum|inner|'
                  r'annotation|value|final|static|fun)\s+)*(?:class|interface|object|enum|@interface)\s+(\w+)')
def read(p):
    try: return open(p, errors='ignore').read()
    except OSError: return ''
def package(text):
    m = re.search(r'(?m)^\s*package\s+([\w.]+)', text)
    return m.group(1) if m else ''
files = [l.strip() for l in open(sys.argv[2]) if l.strip()]
texts = {f: read(f) for f in files}
index = {}
for f, t in texts.items():
    for w in set(re.findall(r'\w+', t)):
        index.setdefault(w, []).append(f)
dropped = [l.strip() for l in open(sys.argv[1]) if l.strip()]
queue, seen = list(dropped), set(dropped)
while queue:
    d = queue.pop()
    t = texts.get(d) or read(d)
    pkg = package(t)
    names = set(decl.findall(t))
    if not names: continue
    for f in {f for n in names for f in index.get(n, ())}:
        if f in seen: continue
        ft = texts[f]
        fp = package(ft)
        if fp == pkg or any(re.search(r'\b' + re.escape(pkg + '.' + n) + r'\b', ft) for n in names) \
                or re.search(r'(?m)^\s*import\s+' + re.escape(pkg) + r'\.\*', ft):
            seen.add(f); queue.append(f)
for f in sorted(seen - set(dropped)):
    print(f)
