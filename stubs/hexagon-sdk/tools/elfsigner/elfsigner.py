#!/usr/bin/env python3
"""Stand-in for the Hexagon SDK's tools/elfsigner/elfsigner.py (an outside program that makes the
test-signature shared object a device needs). Called as: elfsigner.py --no_disclaimer -t <serial>.
Writes output/testsig-<serial>.so in the working folder: a Hexagon shared object built with
clang-14 for the Hexagon target that holds the serial number. It is not signed."""
import argparse, os, shutil, subprocess, sys, tempfile

args = argparse.ArgumentParser()
args.add_argument('--no_disclaimer', action='store_true')
args.add_argument('-t', dest='serial', required=True)
serial = args.parse_args().serial
clang = shutil.which('clang-14') or shutil.which('clang')
if not clang:
    sys.exit('elfsigner: clang-14 is not installed')
os.makedirs('output', exist_ok=True)
out = os.path.join('output', 'testsig-%s.so' % serial)
with tempfile.TemporaryDirectory() as tmp:
    src = os.path.join(tmp, 'testsig.c')
    with open(src, 'w') as f:
        f.write('const char testsig_serial[] = "%s";\n' % serial.replace('\\', '\\\\').replace('"', '\\"'))
    subprocess.run([clang, '--target=hexagon', '-shared', '-fPIC', '-nostdlib', '-fuse-ld=lld', src, '-o', out], check=True)
print('Signing complete. Output saved at ' + out)
