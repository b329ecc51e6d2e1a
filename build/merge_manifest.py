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
text = re.sub(r"(<application\b)", "\n".join(permissions) + r"\n    \1", text, count=1)
text = text.replace("</application>", "\n".join(components) + "\n    </application>", 1)
open(out, "w", encoding="utf-8").write(text)
