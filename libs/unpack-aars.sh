#!/usr/bin/env bash
# Unpacks each AAR: classes.jar (and libs/*.jar) into target/classes; res/ and AndroidManifest.xml
# into target/aars/<name>/ for aapt. aapt reads <item type="id"> but not the short <id name=""/>.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes aars
for aar in aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=aars/$name
  [ -f "$dir/AndroidManifest.xml" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -x "META-INF/*" -d classes; fi
  # Kotlin finds a library's top-level functions (viewModelScope, asLiveData, edit ...) through these.
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d classes 2>/dev/null || true; fi
  for jar in "$dir"/libs/*.jar; do if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d classes; fi; done
  if [ -d "$dir/res" ]; then
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  fi
done
mkdir -p test-libs
for aar in test-aar-files/*.aar; do unzip -q -o -p "$aar" classes.jar > test-libs/classes.jar && unzip -q -o test-libs/classes.jar -x 'META-INF/*' -d test-libs && rm test-libs/classes.jar; done
