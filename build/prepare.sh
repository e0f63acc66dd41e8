#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aars: their classes go to target/classes
# (so javac and the tests see them); then aapt.sh makes R and the resources apk from their res/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] || continue
    case "$a" in *vlayout*)
      java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process build/vlayout.rules "$j" "$j.x" && mv "$j.x" "$j";;
    esac
    unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
bash build/aapt.sh $T
