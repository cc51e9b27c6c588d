#!/usr/bin/env python3
"""Adds android:lStar (API 31, which Debian's framework-res for aapt lacks) to the
ColorStateListItem styleable of every generated R, where the libraries' own R (made by a newer aapt) has it:
androidx.core reads R.styleable.ColorStateListItem_android_lStar when it inflates a color list."""
import os, re, sys

LSTAR = 0x01010647   # android.R.attr.lStar
for dirpath, _, names in os.walk(sys.argv[1]):
    if 'R.java' not in names:
        continue
    path = os.path.join(dirpath, 'R.java')
    text = open(path, encoding='utf-8').read()
    m = re.search(r'int\[\] ColorStateListItem\s*=\s*\{([^}]*)\}', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        continue
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
    pos = sum(1 for v in ids if v < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(1)] + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + text[m.end(1):]
    text = re.sub(r'(int ColorStateListItem_\w+\s*=\s*)(\d+);',
                  lambda c: c.group(1) + str(int(c.group(2)) + (int(c.group(2)) >= pos)) + ';', text)
    text = re.sub(r'( *)(public static final int ColorStateListItem_android_alpha)',
                  lambda a: '%spublic static final int ColorStateListItem_android_lStar = %d;\n%s%s' % (a.group(1), pos, a.group(1), a.group(2)), text, count=1)
    open(path, 'w', encoding='utf-8').write(text)
