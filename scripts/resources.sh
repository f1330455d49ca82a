#!/usr/bin/env bash
# Build step run by the pom (antrun): unpacks the AAR libraries that Maven copied to
# target/aar-files, puts their classes in target/aar-classes, and makes R.java (the app's and each
# library's) and the resource apk that Robolectric loads, with Debian's aapt.
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/aars" "$T/aar-classes" "$T/generated-sources/r"
res=()
pkgs=()
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aars/$n"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/aar-classes"; fi
    # aapt 1 reads ids declared as <item type="id"/> only
    if [ -d "$d/res" ]; then
      find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
