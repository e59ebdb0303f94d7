#!/usr/bin/env python3
"""Makes the view binding classes of the app's layouts, as the Android Gradle plugin's view binding does.

Usage: viewbinding.py RES_LAYOUT_DIR OUT_DIR
For each layout (not marked tools:viewBindingIgnore="true") it writes
jp/co/garriren/fenberex/databinding/<Name>Binding.java: a public final field for each view with an android:id
(an <include> with an id gives the included layout's binding), getRoot(), inflate(...) and bind(View).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

PACKAGE = "jp.co.garriren.fenberex.databinding"
ANDROID = "{http://schemas.android.com/apk/res/android}"
TOOLS = "{http://schemas.android.com/tools}"
VIEW_PACKAGE = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
                "TextureView": "android.view", "WebView": "android.webkit"}


def camel(name, upper=False):
    parts = [p for p in re.split(r"[_.]", name) if p]
    text = "".join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def view_class(tag, element):
    if tag == "view":
        tag = element.get("class")
    if "." in tag:
        return tag
    return f"{VIEW_PACKAGE.get(tag, 'android.widget')}.{tag}"


def fields_of(element, fields):
    for child in element:
        tag = child.tag
        if tag in ("requestFocus", "fragment", "tag") or tag.startswith("{"):
            continue
        view_id = child.get(ANDROID + "id")
        if tag == "include":
            layout = child.get("layout", "").split("/")[-1]
            if view_id:
                fields.append((view_id.split("/")[-1], f"{camel(layout, True)}Binding", True))
            continue
        if view_id:
            fields.append((view_id.split("/")[-1], view_class(tag, child), False))
        fields_of(child, fields)


def generate(layout_dir, out_dir):
    out = os.path.join(out_dir, *PACKAGE.split("."))
    os.makedirs(out, exist_ok=True)
    for file in sorted(os.listdir(layout_dir)):
        if not file.endswith(".xml"):
            continue
        root = ET.parse(os.path.join(layout_dir, file)).getroot()
        if root.get(TOOLS + "viewBindingIgnore") == "true":
            continue
        name = camel(file[:-4], True) + "Binding"
        merge = root.tag == "merge"
        root_type = "android.view.View" if merge else view_class(root.tag, root)
        fields = []
        if not merge and root.get(ANDROID + "id"):
            fields.append((root.get(ANDROID + "id").split("/")[-1], root_type, False))
        fields_of(root, fields)
        seen, unique = set(), []
        for f in fields:
            if f[0] not in seen:
                seen.add(f[0])
                unique.append(f)
        lines = [f"package {PACKAGE};", "",
                 "// Made by app/viewbinding.py from res/layout/" + file + ".", "",
                 f"public final class {name} implements androidx.viewbinding.ViewBinding {{",
                 f"  private final {root_type} rootView;"]
        lines += [f"  public final {t} {camel(i)};" for i, t, _ in unique]
        args = ", ".join([f"{root_type} rootView"] + [f"{t} {camel(i)}" for i, t, _ in unique])
        lines.append(f"  private {name}({args}) {{")
        lines.append("    this.rootView = rootView;")
        lines += [f"    this.{camel(i)} = {camel(i)};" for i, _, _ in unique]
        lines.append("  }")
        lines.append(f"  @Override public {root_type} getRoot() {{ return rootView; }}")
        if merge:
            lines.append(f"  public static {name} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{")
            lines.append("    if (parent == null) throw new NullPointerException(\"parent\");")
            lines.append(f"    inflater.inflate(com.fenberex.R.layout.{file[:-4]}, parent);")
            lines.append("    return bind(parent);")
            lines.append("  }")
        else:
            lines.append(f"  public static {name} inflate(android.view.LayoutInflater inflater) {{ return inflate(inflater, null, false); }}")
            lines.append(f"  public static {name} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{")
            lines.append(f"    android.view.View root = inflater.inflate(com.fenberex.R.layout.{file[:-4]}, parent, false);")
            lines.append("    if (attachToParent) parent.addView(root);")
            lines.append("    return bind(root);")
            lines.append("  }")
        lines.append(f"  public static {name} bind(android.view.View rootView) {{")
        values = []
        for i, t, include in unique:
            if not merge and i == (root.get(ANDROID + "id") or "").split("/")[-1]:
                values.append(f"({t}) rootView")
                continue
            lookup = f"rootView.findViewById(com.fenberex.R.id.{i})"
            if include:
                lines.append(f"    android.view.View {camel(i)}View = {lookup};")
                lines.append(f"    if ({camel(i)}View == null) throw new NullPointerException(\"Missing required view with ID: {i}\");")
                values.append(f"{t}.bind({camel(i)}View)")
            else:
                lines.append(f"    {t} {camel(i)} = {lookup};")
                lines.append(f"    if ({camel(i)} == null) throw new NullPointerException(\"Missing required view with ID: {i}\");")
                values.append(camel(i))
        lines.append(f"    return new {name}(" + ", ".join([f"({root_type}) rootView"] + values) + ");")
        lines.append("  }")
        lines.append("}")
        with open(os.path.join(out, name + ".java"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    generate(sys.argv[1], sys.argv[2])
