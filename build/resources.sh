#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt), then makes R and the
# binary resources with Debian's aapt, and writes the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/aar-classes $T/aar-test-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$name" in androidx.test.*) out=$T/aar-test-classes ;; *) out=$T/aar-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
    done
  fi
done
cp -a $T/aar-classes/. $T/classes/
cp -a $T/aar-test-classes/. $T/test-classes/
res=() pkgs=()
for dir in $T/aar/* stubs/*; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=src/main/AndroidManifest.xml
android_merged_resources=src/main/res
android_merged_assets=src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.talrorio.talrorio
CONF
