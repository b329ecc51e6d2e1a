#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes), merges their manifests' <application> children and permissions into
# the manifest that aapt compiles, and runs Debian's aapt v1 over the app's res/ and theirs to make
# the R classes and target/resources.ap_, which Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
app_package=art.color.planet.paint.by.number.game.puzzle.free
target=$base/target
work=$target/aar-unpacked
gen=$target/generated-sources/aapt
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Packages whose R the first commit keeps by hand (or that must not get one).
no_r=" androidx.cardview art.color.planet.paint com.calvara.app.libgvbase com.calvara.app.libgvposeidon com.calvara.iap "

res_args=()
extra=()
manifests=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    manifests+=("$dir/AndroidManifest.xml")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [[ "$no_r" != *" $pkg "* ]] && [ -d "$dir/res" ]; then extra+=("$pkg"); fi
  fi
done
extra+=(com.calvara.app)

# The manifest aapt compiles: the app's, with the AARs' components and permissions merged in.
merged=$target/AndroidManifest.xml
python3 "$base/build/merge_manifest.py" "$base/src/main/AndroidManifest.xml" "$app_package" "$merged" "${manifests[@]}"

mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$merged" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$merged
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_package
EOF
