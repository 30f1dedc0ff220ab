#!/usr/bin/env python3
"""Prints the jars of PLUGINS that one program installs: the program's own bundles (by name prefix; the IDE
takes every bundle but the Profiler's), the platform's runtime, and everything they require (Require-Bundle, Import-Package, Fragment-Host), with the
fragments of every bundle taken. So the two RCP programs get no IDE contributions (perspectives, menus).
Usage: select-bundles.py PLUGINS ide|profiler|ra"""
import glob, os, re, sys, zipfile

plugins, program = sys.argv[1], sys.argv[2]
ROOTS = {'ide': [''], 'profiler': ['com.qualcomm.hexagon.profiler.'], 'ra': ['com.qualcomm.hexagon.ra.']}[program]
OTHERS = 'com.qualcomm.hexagon.profiler.' if program == 'ide' else None   # the IDE runs no Profiler
RUNTIME = re.compile(r'(org\.eclipse\.(e4|equinox|core|emf|swt|jface|osgi)\b|org\.eclipse\.ui(\.workbench)?$|'
                     r'org\.apache\.felix\.scr$|org\.osgi\.|org\.apache\.batik|com\.ibm\.icu|jakarta\.)')


def entries(value):
    return [e.strip() for e in re.split(r',(?=(?:[^"]*"[^"]*")*[^"]*$)', value or '') if e.strip()]


bundles, exporters = {}, {}
for jar in glob.glob(os.path.join(plugins, '*.jar')):
    try:
        text = zipfile.ZipFile(jar).read('META-INF/MANIFEST.MF').decode('utf-8', 'replace')
    except (KeyError, zipfile.BadZipFile):
        continue
    headers = dict(re.findall(r'^([\w-]+):\s*(.*)$', text.replace('\r', '').replace('\n ', ''), re.M))
    if 'Bundle-SymbolicName' not in headers:
        continue
    name = headers['Bundle-SymbolicName'].split(';')[0].strip()
    bundles[name] = (jar, headers)
    for e in entries(headers.get('Export-Package')):
        exporters.setdefault(e.split(';')[0], name)

chosen = set()
todo = [b for b in bundles if (any(b.startswith(r) for r in ROOTS) or RUNTIME.match(b))
        and not (OTHERS and b.startswith(OTHERS))]
while todo:
    name = todo.pop()
    if name in chosen or name not in bundles:
        continue
    chosen.add(name)
    headers = bundles[name][1]
    todo += [e.split(';')[0] for e in entries(headers.get('Require-Bundle')) + entries(headers.get('Fragment-Host'))
             if 'resolution:=optional' not in e]
    todo += [exporters.get(e.split(';')[0]) for e in entries(headers.get('Import-Package'))
             if 'resolution:=optional' not in e]
chosen |= {b for b, (_, h) in bundles.items() if h.get('Fragment-Host', '').split(';')[0] in chosen}
for name in sorted(chosen):
    print(bundles[name][0])
