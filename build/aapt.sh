#!/usr/bin/env bash
# usage: build/aapt.sh OUT -- aapt makes OUT/gen-r (R.java of the app and of every AAR package),
# OUT/resources.apk and OUT/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
O=$1; res=() pkgs=()
for d in target/aar/*/; do
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
rm -rf "$O/gen-r"; mkdir -p "$O/gen-r" "$O/test-classes/com/android/tools"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$O/gen-r" -F "$O/resources.apk"
O=$(cd "$O" && pwd)
cat > "$O/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$O/resources.apk
android_custom_package=com.melvaren.net
P
