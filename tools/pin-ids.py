#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that res/ defines and the first commit's
R.java names keeps R.java's id (ids: those declared in values/, as aapt takes no public id for an
id that only a layout's @+id makes). Run it after adding or removing resources."""
import glob, os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
R = os.path.join(ROOT, 'src/main/java/com/o2o/app/R.java')

ids, kind = {}, None
for line in open(R, encoding='utf-8'):
    m = re.search(r'class (\w+)', line)
    if m and m.group(1) != 'R':
        kind = m.group(1)
    m = re.search(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
    if m:
        ids[(kind, m.group(1))] = m.group(2)

defined = set()
for path in glob.glob(RES + '/*/*'):
    folder, name = path.split('/')[-2:]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder.startswith('values'):
        if name == 'public.xml':
            continue
        for m in re.finditer(r'<(\w+)[^>]*?name="([\w.]+)"', text):
            tag = m.group(1)
            kind = re.search(r'type="(\w+)"', m.group(0)).group(1) if tag == 'item' else tag
            kind = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(kind, kind)
            if kind:
                defined.add((kind, m.group(2)))
    else:
        defined.add((folder.split('-')[0], name.split('.')[0]))

rows = sorted((ids[k], k) for k in defined if k in ids)
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for value, (kind, name) in rows:
        out.write('    <public type="%s" name="%s" id="%s" />\n' % (kind, name, value))
    out.write('</resources>\n')
print(len(rows), 'pinned')
