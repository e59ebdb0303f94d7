#!/usr/bin/env python3
"""Resolves the Android library closure that Maven can't: AAR POMs name their AAR deps without <type>.

Reads roots.txt (group:artifact:version per line, '#' comments), walks the POMs on Maven Central
(compile and runtime scope, parents' properties and dependencyManagement), keeps the highest version
of each artifact, aligns the groups in ALIGN to one version, and writes pom.xml from pom.xml.in:
each AAR as type aar, scope provided; each jar in compile scope; all with exclusions *:*.
Run it again after editing roots.txt: python3 android-deps/resolve.py
"""
import os
import re
import sys
import urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
HERE = os.path.dirname(os.path.abspath(__file__))
CACHE = os.path.join(os.path.expanduser("~"), ".cache", "android-deps-poms")
ALIGN = [
    "androidx.compose.ui", "androidx.compose.foundation", "androidx.compose.animation",
    "androidx.compose.runtime", "androidx.compose.material", "androidx.lifecycle", "androidx.activity",
    "androidx.navigation", "androidx.room", "androidx.media3", "androidx.fragment", "androidx.savedstate",
    "org.jetbrains.kotlin", "org.jetbrains.kotlinx:kotlinx-coroutines", "org.jetbrains.kotlinx:kotlinx-serialization",
    "androidx.test.espresso", "com.google.dagger", "com.google.android.exoplayer", "com.squareup.okhttp3",
    "com.squareup.retrofit2", "com.tickaroo.tikxml", "com.github.bumptech.glide", "io.coil-kt",
]
# simple-xml reads XML through the JDK's StAX (Android: its XmlPull); the StAX and XmlPull jars it names would clash
SKIP = {"org.jetbrains.kotlin:kotlin-stdlib-common", "stax:stax-api", "stax:stax", "xpp3:xpp3"}


def align_key(ga):
    for key in ALIGN:
        if ":" in key and ga.startswith(key):
            return key
        if ga.split(":")[0] == key:
            return key
    return None


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((1, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            rank = {"alpha": -3, "beta": -2, "rc": -1}.get(m.group(1).lower() if m else p, -4) if p else 0
            out.append((0, rank, p))
    return out


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        with open(local, "rb") as f:
            data = f.read()
        return data or None
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        data = b""
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, "wb") as f:
        f.write(data)
    return data or None


def head(path):
    try:
        req = urllib.request.Request(f"{REPO}/{path}", method="HEAD")
        return urllib.request.urlopen(req, timeout=60).status == 200
    except Exception:
        return False


def pom_path(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def strip_ns(root):
    for el in root.iter():
        if isinstance(el.tag, str) and "}" in el.tag:
            el.tag = el.tag.split("}", 1)[1]
    return root


MODELS = {}


def model(g, a, v):
    """(packaging, props, depmgmt, deps) of a POM with its parents folded in."""
    key = (g, a, v)
    if key in MODELS:
        return MODELS[key]
    data = fetch(pom_path(g, a, v))
    if data is None:
        MODELS[key] = None
        return None
    root = strip_ns(ET.fromstring(data))
    props, mgmt = {}, {}
    parent = root.find("parent")
    if parent is not None:
        pm = model(parent.findtext("groupId"), parent.findtext("artifactId"), parent.findtext("version"))
        if pm:
            props.update(pm[1])
            mgmt.update(pm[2])
        g = g or parent.findtext("groupId")
    props.update({"project.version": v, "project.groupId": g, "pom.version": v, "version": v})
    for p in root.findall("properties/*"):
        props[p.tag] = (p.text or "").strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da, dv = sub(d.findtext("groupId", "")), sub(d.findtext("artifactId", "")), sub(d.findtext("version", ""))
        if d.findtext("scope") == "import" and d.findtext("type") == "pom":
            bm = model(dg, da, dv)
            if bm:
                for k, val in bm[2].items():
                    mgmt.setdefault(k, val)
            continue
        mgmt[f"{dg}:{da}"] = dv
    deps = []
    for d in root.findall("dependencies/dependency"):
        scope = d.findtext("scope", "compile").strip()
        if scope not in ("compile", "runtime") or d.findtext("optional", "false").strip() == "true":
            continue
        dg, da = sub(d.findtext("groupId", "")), sub(d.findtext("artifactId", ""))
        dv = sub(d.findtext("version", "") or mgmt.get(f"{dg}:{da}", ""))
        dv = dv.strip()
        m = re.match(r"^[\[(]([^,\])]*)", dv)
        if m:
            dv = m.group(1).strip() or dv
        dv = dv.strip("[]()")
        if dv:
            deps.append((dg, da, dv))
    packaging = root.findtext("packaging", "jar").strip()
    res = (packaging, props, mgmt, deps)
    MODELS[key] = res
    return res


SERVED = {}


def served(g, a, v):
    """v when the registry serves it, else the lowest served version above v, else the highest served, else None."""
    if model(g, a, v) is not None:
        return v
    if (g, a) not in SERVED:
        data = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml") or b""
        SERVED[(g, a)] = sorted(re.findall(r"<version>([^<]+)</version>", data.decode()), key=vkey)
    versions = [x for x in SERVED[(g, a)] if model(g, a, x) is not None]
    above = [x for x in versions if vkey(x) > vkey(v)]
    pick = above[0] if above else (versions[-1] if versions else None)
    print(f"not served: {g}:{a}:{v} -> {pick}", file=sys.stderr)
    return pick


def exists(g, a, v):
    return model(g, a, v) is not None


def main():
    roots = []
    with open(os.path.join(HERE, "roots.txt")) as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                roots.append(tuple(line.split(":")))
    chosen = {}
    while True:
        changed = False
        wanted = {}
        queue = [(g, a, chosen.get(f"{g}:{a}", v)) for g, a, v in roots]
        seen = set()
        while queue:
            g, a, v = queue.pop()
            ga = f"{g}:{a}"
            if ga in SKIP:
                continue
            if ga not in wanted or vkey(v) > vkey(wanted[ga]):
                wanted[ga] = v
            v = chosen.get(ga, v)
            if model(g, a, v) is None:
                v = served(g, a, v)
                if v is None:
                    wanted.pop(ga, None)
                    continue
                wanted[ga] = v if ga not in wanted or vkey(v) > vkey(wanted[ga]) else wanted[ga]
            if (ga, v) in seen:
                continue
            seen.add((ga, v))
            m = model(g, a, v)
            for dg, da, dv in m[3]:
                queue.append((dg, da, chosen.get(f"{dg}:{da}", dv)))
        # highest per artifact, then per aligned group
        groups = {}
        for ga, v in wanted.items():
            k = align_key(ga)
            if k and (k not in groups or vkey(v) > vkey(groups[k])):
                groups[k] = v
        for ga, v in wanted.items():
            k = align_key(ga)
            if k and vkey(groups[k]) > vkey(v) and exists(*ga.split(":"), groups[k]):
                v = groups[k]
            if vkey(v) > vkey(chosen.get(ga, "0")):
                chosen[ga] = v
                changed = True
        if not changed:
            break
    final = {ga: chosen[ga] for ga in wanted}
    lines = []
    for ga in sorted(final):
        g, a = ga.split(":")
        v = final[ga]
        m = model(g, a, v)
        if m is None or m[0] == "pom":
            continue
        kind = "aar" if m[0] == "aar" else "jar"
        base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
        if kind == "jar" and not head(base + ".jar") and head(base + ".aar"):
            kind = "aar"
        scope = "<type>aar</type><scope>provided</scope>" if kind == "aar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{scope}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    with open(os.path.join(HERE, "pom.xml.in")) as f:
        template = f.read()
    with open(os.path.join(HERE, "pom.xml"), "w") as f:
        f.write(template.replace("    <!-- DEPENDENCIES -->", "\n".join(lines)))
    print(f"{len(lines)} artifacts", file=sys.stderr)


if __name__ == "__main__":
    main()
