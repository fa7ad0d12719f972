#!/usr/bin/env python3
"""Recomputes the pom's <excludes>: the files that don't compile yet, and those that need them.

Run from the repo root: python3 scripts/excludes.py  (builds in target/excludes-build)."""
import re
import subprocess

POM = 'pom.xml'


def set_excludes(files):
    s = open(POM, encoding='utf-8').read()
    body = ''.join('                        <exclude>%s</exclude>\n' % f for f in sorted(files))
    s = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)',
               lambda m: m.group(1) + body + '                    </excludes>', s, count=1, flags=re.S)
    open(POM, 'w', encoding='utf-8').write(s)


def failing():
    out = subprocess.run(['mvn', '-q', '-Dbuild.dir=target/excludes-build', 'test-compile'],
                         capture_output=True, text=True).stdout
    return set(re.findall(r'ERROR\] \S*?/(?:src/main/java|stubs)/(\S+?\.java)', out)), out


excluded = set()
set_excludes(excluded)
while True:
    new, out = failing()
    if not new:
        break
    excluded |= new
    set_excludes(excluded)
print('%d files excluded' % len(excluded))
if 'BUILD FAILURE' in out or 'ERROR' in out:
    print(out[-3000:])
