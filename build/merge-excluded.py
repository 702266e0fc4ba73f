#!/usr/bin/env python3
"""git merge driver for build/excluded.txt: a file stays excluded only while both sides exclude it.

.git/config:  [merge "excluded"] driver = python3 build/merge-excluded.py %O %A %B
"""
import sys

def entries(path):
    out = {}
    for line in open(path):
        if line.strip() and not line.startswith("#"):
            out[line.split()[0]] = line.rstrip("\n")
    return out

base, ours, theirs = sys.argv[1:4]
a, b = entries(ours), entries(theirs)
with open(ours, "w") as f:
    for path in sorted(set(a) & set(b)):
        f.write(a[path] + "\n")
