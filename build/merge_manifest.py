"""Merges the <application> children and <uses-permission> elements of the AAR manifests into the
app's manifest (what the Android build's manifest merger does), replacing ${applicationId}."""
import re
import sys

app_manifest, app_id, out, libs = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:]
text = open(app_manifest, encoding="utf-8").read()
permissions, components = [], []
for lib in libs:
    lib_text = open(lib, encoding="utf-8").read().replace("${applicationId}", app_id)
    lib_text = re.sub(r"<!--.*?-->", "", lib_text, flags=re.S)
    for p in re.findall(r"<uses-permission\b[^>]*?/>", lib_text, flags=re.S):
        name = re.search(r'android:name="([^"]+)"', p).group(1)
        if f'"{name}"' not in text and all(f'"{name}"' not in q for q in permissions):
            permissions.append(p)
    body = re.search(r"<application\b[^>]*?(?<!/)>(.*)</application>", lib_text, flags=re.S)
    if body:
        components.append(body.group(1))
# Components of the same name (e.g. Firebase's ComponentDiscoveryService, declared by each Firebase
# AAR with its own registrar meta-data) become one element holding all their children.
merged = {}
def merge_component(m):
    tag, body = m.group(1), m.group(3) or ""
    open_tag = m.group(0) if m.group(2) == "/>" else m.group(0)[:m.start(2) - m.start(0) + 1]
    name = re.search(r'android:name="([^"]+)"', open_tag).group(1)
    if (tag, name) in merged:
        merged[(tag, name)][1].append(body)
        return ""
    merged[(tag, name)] = [open_tag, [body], tag]
    return "@@%s@@%s@@" % (tag, name)
element = r"<(activity|service|receiver|provider)\b[^>]*?android:name=\"[^\"]+\"[^>]*?(/>|>(.*?)</\1>)"
joined = re.sub(element, merge_component, "\n".join(components), flags=re.S)
for (tag, name), (open_tag, bodies, _) in merged.items():
    if open_tag.endswith("/>") and not any(b.strip() for b in bodies):
        full = open_tag
    else:
        full = (open_tag[:-2] + ">" if open_tag.endswith("/>") else open_tag) + "".join(bodies) + "</%s>" % tag
    joined = joined.replace("@@%s@@%s@@" % (tag, name), full)
text = re.sub(r"(<application\b)", "\n".join(permissions) + r"\n    \1", text, count=1)
text = text.replace("</application>", joined + "\n    </application>", 1)
open(out, "w", encoding="utf-8").write(text)
