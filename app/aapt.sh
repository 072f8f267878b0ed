#!/usr/bin/env bash
# Compiles src/main/res and the AARs' res with the manifest into target/resources.ap_ and writes
# jun.ace.piecontrol.R plus one R per library package; tells Robolectric where they are.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
aars=$top/libs/target/aars
out=$app/target
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
res_args=(-S "$top/src/main/res")
pkgs=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=jun.ace.piecontrol
PROPS
