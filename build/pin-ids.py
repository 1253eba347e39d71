#!/usr/bin/env python3
"""Build step: pins every shipped resource to the id that the committed R.java gives it.

Usage: pin-ids.py R.java OUT RES_DIR...
Writes OUT/values/public.xml (one <public> per resource that the res folders define and R.java names)
and OUT/values/ids.xml (every id of R.java), so that aapt packs each resource under R.java's number.
"""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
ids, kind = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
               'bool': 'bool', 'integer': 'integer', 'array': 'array', 'string-array': 'array',
               'integer-array': 'array', 'plurals': 'plurals', 'drawable': 'drawable'}
defined = {}
for res in res_dirs:
    for folder in sorted(os.listdir(res)) if os.path.isdir(res) else []:
        base = folder.split('-')[0]
        for f in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, f)
            if base != 'values':
                defined[(base, f.split('.')[0])] = f.split('.')[0]
                continue
            for el in ET.parse(path).getroot().iter():
                name, tag = el.get('name'), el.tag
                if tag == 'item' and el.get('type'):
                    tag = el.get('type')
                if name and tag in VALUE_TYPES and not name.startswith('android:'):
                    if tag == 'attr' and el.get('format') is None and len(el) == 0:
                        continue
                    defined[(VALUE_TYPES[tag], name.replace('.', '_'))] = name

os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as p:
    p.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), real in sorted(defined.items()):
        if (t, n) in ids:
            p.write(f'  <public type="{t}" name="{real}" id="{ids[(t, n)]}"/>\n')
    for (t, n), v in sorted(ids.items()):
        if t == 'id':
            p.write(f'  <public type="id" name="{n}" id="{v}"/>\n')
    p.write('</resources>\n')
with open(os.path.join(out, 'values', 'ids.xml'), 'w', encoding='utf-8') as p:
    p.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(ids):
        if t == 'id':
            p.write(f'  <item type="id" name="{n}"/>\n')
    p.write('</resources>\n')
