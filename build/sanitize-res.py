#!/usr/bin/env python3
"""Drops from the staged library resources what Debian's aapt2 (on API 29's framework) cannot read, or
rewrites it in its terms. Library resources only; the project's own are never touched."""
import os, re, shutil, sys

UNKNOWN_ATTRS = ['android:lStar']          # attributes newer than API 29
root = sys.argv[1]

# Folders for platforms newer than API 29 name platform resources that API 29's framework lacks.
for lib in os.listdir(root):
    for d in os.listdir(os.path.join(root, lib)):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(root, lib, d))

files = {}
for dirpath, _, names in os.walk(root):
    for name in names:
        if name.endswith('.xml'):
            path = os.path.join(dirpath, name)
            with open(path, encoding='utf-8') as f:
                files[path] = f.read()

# aapt2's <macro> is expanded where it is used.
macros = {}
for text in files.values():
    for name, value in re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', text):
        macros[name] = value.strip()
def expand(value, depth=0):
    m = re.fullmatch(r'@macro/(.*)', value)
    return expand(macros[m.group(1)], depth + 1) if m and depth < 10 else value

for path, text in files.items():
    new = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    new = re.sub(r'@macro/[\w.]+', lambda m: expand(m.group(0)), new)
    # aapt2's <id name=".."/> is aapt's <item type="id" name=".."/>
    new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
    # a platform attribute is referenced, not given a format again
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"\s*/>', r'<attr name="\1"/>', new)
    # a fraction in a dimen is written as an item of that format
    new = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    # Debian's aapt 10 did not see ids that a layout declares further down
    if os.sep + 'layout' in path:
        new = re.sub(r'"@id/', '"@+id/', new)
    for attr in UNKNOWN_ATTRS:
        new = re.sub(r'<item name="%s">[^<]*</item>' % re.escape(attr), '', new)
        new = re.sub(r'\s%s="[^"]*"' % re.escape(attr), '', new)
        new = re.sub(r'<attr name="%s"\s*/>' % re.escape(attr), '', new)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)
