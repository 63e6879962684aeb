#!/usr/bin/env python3
"""Adds to an exclusion list every staged file that names a class of an excluded file (through its
imports or its own package), again until nothing changes: the files that would fail next round.
  exclusion-closure.py SRC_ROOT LIST   (paths under SRC_ROOT, i.e. src/main/java; LIST is rewritten)"""
import os, re, sys

root, listfile = sys.argv[1], sys.argv[2]
excluded = set(l.strip() for l in open(listfile) if l.strip())
files = {}
for d, _, names in os.walk(root):
    for n in names:
        if re.search(r'\.[0-9]+\.(java|kt)$', n) or not n.endswith(('.java', '.kt')):
            continue
        rel = os.path.relpath(os.path.join(d, n), root)
        files[rel] = open(os.path.join(d, n), encoding='utf-8', errors='replace').read()
by_fqcn = {}
for rel in files:
    by_fqcn[rel.rsplit('.', 1)[0].replace('/', '.')] = rel
uses = {}
for rel, text in files.items():
    pkg = os.path.dirname(rel).replace('/', '.')
    names = set(re.findall(r'\b[A-Z][A-Za-z0-9_]*\b', text))
    deps = set()
    for imp in re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M):
        if imp in by_fqcn:
            deps.add(by_fqcn[imp])
        else:  # a static import or a nested class: its top-level class file
            parts = imp.split('.')
            for i in range(len(parts) - 1, 0, -1):
                if '.'.join(parts[:i]) in by_fqcn:
                    deps.add(by_fqcn['.'.join(parts[:i])]); break
    for n in names:
        f = by_fqcn.get(pkg + '.' + n)
        if f:
            deps.add(f)
    for wild in re.findall(r'^\s*import\s+([\w.]+)\.\*', text, re.M):
        for n in names:
            f = by_fqcn.get(wild + '.' + n)
            if f:
                deps.add(f)
    deps.discard(rel)
    uses[rel] = deps
changed = True
while changed:
    changed = False
    for rel, deps in uses.items():
        if rel not in excluded and deps & excluded:
            excluded.add(rel); changed = True
open(listfile, 'w').write(''.join(sorted(l + '\n' for l in excluded)))
