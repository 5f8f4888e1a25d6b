#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the committed R class and what res/ defines,
so that aapt gives every resource the number that com.garteno.waimaimerchant.R holds."""
import os, re, sys, glob

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/garteno/waimaimerchant/R.java"), encoding="utf-8").read()
R = {}
for cls, body in re.findall(r"class (\w+) \{(.*?)\n    \}", rjava, re.S):
    if cls != "styleable":
        R[cls] = {n: int(v, 0) for n, v in re.findall(r"int (\w+) = (\w+);", body)}

defined = {t: set() for t in R}
for f in glob.glob(os.path.join(res, "*", "*")):
    folder, name = os.path.basename(os.path.dirname(f)).split("-")[0], os.path.basename(f).split(".")[0]
    if folder == "values":
        if name in ("public", "ids"):
            continue
        text = open(f, encoding="utf-8").read()
        for tag, n in re.findall(r"<(color|dimen|string|style|attr|integer)\s+name=\"([\w.]+)\"", text):
            defined[tag].add(n.replace(".", "_"))
    elif folder in defined:
        defined[folder].add(name)
defined["id"] = set(R["id"])

bad = [(t, n) for t in defined for n in defined[t] if n not in R.get(t, {})]
if bad:
    sys.exit("not in R: %s" % bad)
with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(R["id"]):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write("</resources>\n")
with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for t in sorted(defined):
        for n in sorted(defined[t], key=lambda n: R[t][n]):
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, R[t][n]))
    out.write("</resources>\n")
