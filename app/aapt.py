#!/usr/bin/env python3
"""Makes R.java and resources.ap_ with Debian's aapt (v1), as the Android Gradle plugin would.

Usage: aapt.py ROOT TARGET AAR_DIR
- ROOT/src/main/res is copied to TARGET/res with values/public.xml made from ROOT/src/main/res/values/public.xml
  plus the ids of the first commit's R.java files (ROOT/src/main/java/**/R.java) for the resources that res defines.
- Each AAR's res (AAR_DIR/*/res) is copied to TARGET/aar-res with what aapt v1 can't read rewritten.
- aapt writes R.java for com.fenberex and for every own package whose R the build set uses, R.txt and resources.ap_.
- Each library package gets an R of its own R.txt symbols with aapt's ids.
- viewbinding.py writes the layouts' view binding classes beside R.
- TARGET/generated-test-resources/com/android/tools/test_config.properties tells Robolectric where all this is.
"""
import glob
import os
import re
import shutil
import subprocess
import sys

import viewbinding

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.fenberex"
FILE_TYPES = {"drawable", "layout", "raw", "font", "xml", "mipmap", "anim", "animator", "menu", "color",
              "interpolator", "transition", "navigation"}


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    attrs = set(re.findall(r"spec resource 0x0101\w+ android:attr/(\w+)", out))
    names = set(re.findall(r"spec resource 0x01\w+ android:(\w+/\w+)", out))
    return attrs, names


def dedupe_attrs(text, seen):
    """Keeps the first library's definition of an attr: a later one is dropped, or a plain reference in a styleable."""
    def one(m, nested):
        name = re.search(r'name="([^"]+)"', m.group(1))
        if not name or name.group(1).startswith("android:"):
            return m.group(0)
        defines = "format=" in m.group(1) or (m.group(3) or "").strip()
        if name.group(1) in seen and (defines or not nested):
            return f'<attr name="{name.group(1)}"/>' if nested else ""
        if defines or not nested:
            seen.add(name.group(1))
        return m.group(0)

    attr = r"<attr\s+([^>]*?)(/>|>(.*?)</attr>)"
    parts = re.split(r"(<declare-styleable\b.*?</declare-styleable>)", text, flags=re.S)
    return "".join(re.sub(attr, lambda m: one(m, part.startswith("<declare-styleable")), part, flags=re.S)
                   for part in parts)


def fix_aar_res(src, dst, attrs, names, seen_attrs):
    """Copies one AAR's res, rewriting what aapt v1 rejects."""
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()

    def unknown_android(text):
        # android:attr/X or @android:type/X that framework-res (API 29) lacks
        for m in re.finditer(r"[?@]android:(?:attr/)?(\w+)/?(\w+)?", text):
            kind, name = (m.group(1), m.group(2)) if m.group(2) else ("attr", m.group(1))
            if kind == "attr" and name not in attrs:
                return True
            if kind != "attr" and f"{kind}/{name}" not in names:
                return True
        return False

    for folder in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            for mname, value in macros.items():
                text = text.replace(f"@macro/{mname}", value)
            if folder.startswith("values"):
                text = dedupe_attrs(text, seen_attrs)
                text = re.sub(r"\s*<macro name=\"[^\"]+\">[^<]*</macro>", "", text)
                text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
                text = re.sub(r'<attr name="(android:\w+)" format="[^"]*"', r'<attr name="\1"', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                              lambda mm: "" if mm.group(1) not in attrs else mm.group(0), text)
                text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                              lambda mm: "" if mm.group(1) not in attrs else mm.group(0), text)
                text = re.sub(r'\s*<item name="android:(\w+)"[^>]*/>',
                              lambda mm: "" if mm.group(1) not in attrs else mm.group(0), text)
                text = re.sub(r"\s*<item [^>]*>[^<]*</item>",
                              lambda mm: "" if unknown_android(mm.group(0)) else mm.group(0), text)
            else:
                text = re.sub(r'(\s)android:(\w+)="[^"]*"',
                              lambda mm: "" if mm.group(2) not in attrs else mm.group(0), text)
                text = re.sub(r'"@id/', '"@+id/', text)
            open(out, "w", encoding="utf-8").write(text)


def defined_resources(res):
    """(type, name) of each resource a res folder defines."""
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind == "values":
                text = open(path, encoding="utf-8").read()
                for tag, rname in re.findall(r"<(\w[\w-]*)\s[^>]*?name=\"([^\"]+)\"", text):
                    if tag == "item":
                        m = re.search(rf'<item\s[^>]*name="{re.escape(rname)}"[^>]*type="(\w+)"', text) or \
                            re.search(rf'<item\s[^>]*type="(\w+)"[^>]*name="{re.escape(rname)}"', text)
                        if m:
                            found.add((m.group(1), rname.replace(".", "_")))
                    elif tag in ("string", "color", "dimen", "style", "integer", "bool", "array", "string-array",
                                 "integer-array", "plurals", "attr", "fraction"):
                        t = "array" if tag.endswith("array") else tag
                        found.add((t, rname.replace(".", "_")))
            elif kind in FILE_TYPES:
                found.add((kind, name.split(".")[0]))
                if name.endswith(".xml"):
                    for idname in re.findall(r"@\+id/(\w+)", open(path, encoding="utf-8").read()):
                        found.add(("id", idname))
    return found


def first_commit_ids(java_root):
    ids = {}
    for f in glob.glob(os.path.join(java_root, "**", "R.java"), recursive=True):
        kind = None
        for line in open(f, encoding="utf-8"):
            m = re.search(r"class (\w+)", line)
            if m and m.group(1) != "R":
                kind = m.group(1)
            m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and kind:
                ids[(kind, m.group(1))] = int(m.group(2), 0)
    return ids


def write_public(res, root):
    """values/public.xml: the hand entries of src/main/res plus the first commit's ids of what res defines."""
    path = os.path.join(res, "values", "public.xml")
    entries = []
    taken = set()
    if os.path.exists(path):
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r"<public\s[^>]*/>", text):
            entries.append(m.group(0))
            t = re.search(r'type="(\w+)"', m.group(0)).group(1)
            n = re.search(r'name="([^"]+)"', m.group(0)).group(1)
            taken.add((t, n.replace(".", "_")))
    defined = defined_resources(res)
    by_java_name = {}
    for folder in os.listdir(res):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(res, folder)):
                for rname in re.findall(r'name="([^"]+)"', open(os.path.join(res, folder, name), encoding="utf-8").read()):
                    by_java_name[rname.replace(".", "_")] = rname
    for (kind, name), value in sorted(first_commit_ids(os.path.join(root, "src/main/java")).items()):
        if (kind, name) in defined and (kind, name) not in taken:
            xml_name = by_java_name.get(name, name) if kind == "style" else name
            entries.append(f'<public type="{kind}" name="{xml_name}" id="0x{value:08x}"/>')
            if kind == "id":
                # aapt v1 reads public.xml before the layouts' @+id, so a pinned id is declared here too
                entries.append(f'<item type="id" name="{name}"/>')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.write("".join(f"    {e}\n" for e in entries))
        f.write("</resources>\n")


def own_r_packages(dirs, library_packages):
    packages = set()
    for d in dirs:
        for path in glob.glob(os.path.join(d, "**", "*.*"), recursive=True):
            if not path.endswith((".kt", ".java")) or os.path.basename(path) == "R.java":
                continue
            text = open(path, encoding="utf-8", errors="replace").read()
            pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
            imported = re.findall(r"^\s*import\s+([\w.]+)\.R\s*;?\s*$", text, re.M)
            packages.update(imported)
            packages.update(re.findall(r"\b((?:[a-z_]\w*\.){1,}[a-z_]\w*)\.R\.[a-z]+\.", text))
            if pkg and not imported and re.search(r"(?<![\w.])R\.[a-z]+\.", text):
                packages.add(pkg.group(1))
    return sorted(p for p in packages if p not in library_packages and p != PACKAGE and not p.startswith("android"))


def read_r_txt(path):
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(package, keys, app_symbols, out_dir):
    by_type = {}
    missing = 0
    for kind, name in sorted(keys):
        key = (kind, name)
        if key not in app_symbols and kind == "styleable" and "_android_" in name:
            # An index of a framework attr that API 29 lacks (ColorStateListItem_android_lStar): the app attr of
            # the same name in the same styleable (ColorStateListItem_lStar) stands for it.
            key = (kind, name.replace("_android_", "_", 1))
        if key not in app_symbols:
            missing += 1
            continue
        jtype, value = app_symbols[key]
        by_type.setdefault(kind, []).append(f"    public static final {jtype} {name} = {value};")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(f"package {package};\n\npublic final class R {{\n")
        for kind, fields in by_type.items():
            f.write(f"  public static final class {kind} {{\n" + "\n".join(fields) + "\n  }\n")
        f.write("}\n")
    return missing


def main():
    root, target, aar_dir = (os.path.abspath(a) for a in sys.argv[1:4])
    attrs, names = framework_attrs()
    res = os.path.join(target, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(root, "src/main/res"), res)
    write_public(res, root)

    aar_res_root = os.path.join(target, "aar-res")
    shutil.rmtree(aar_res_root, ignore_errors=True)
    library_packages, library_symbols, res_dirs, seen_attrs = {}, {}, [], set()
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*"))):
        manifest = os.path.join(aar, "AndroidManifest.xml")
        if not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if not package:
            continue
        r_txt = os.path.join(aar, "R.txt")
        keys = library_symbols.setdefault(package.group(1), set())
        if os.path.exists(r_txt):
            keys.update(read_r_txt(r_txt).keys())
        library_packages[package.group(1)] = aar
        if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
            dst = os.path.join(aar_res_root, os.path.basename(aar), "res")
            fix_aar_res(os.path.join(aar, "res"), dst, attrs, names, seen_attrs)
            res_dirs.append(dst)

    r_out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    extra = own_r_packages([os.path.join(target, "src"), os.path.join(root, "stubs")], library_packages)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src/main/AndroidManifest.xml"), "-S", res]
    for d in res_dirs:
        cmd += ["-S", d]
    # aapt v1 takes one assets folder: the app's assets merged with the libraries' (threetenabp's TZDB.dat)
    assets = os.path.join(target, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    for src in [os.path.join(root, "src/main/assets")] + sorted(glob.glob(os.path.join(aar_dir, "*", "assets"))):
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", r_out, "--output-text-symbols", target, "-F", os.path.join(target, "resources.ap_")]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(result.returncode)

    app_symbols = read_r_txt(os.path.join(target, "R.txt"))
    missing = 0
    for package, keys in library_symbols.items():
        if package != PACKAGE and package not in extra and keys:
            missing += write_library_r(package, keys, app_symbols, r_out)
    if missing:
        print(f"aapt.py: {missing} library R.txt symbols have no id (dropped resources)")

    viewbinding.generate(os.path.join(res, "layout"), r_out)

    props = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={root}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={target}/resources.ap_\n")
        if os.path.isdir(assets):
            f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    main()
