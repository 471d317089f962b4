#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies (copied by maven-dependency-plugin into <build dir>/aars) and
# makes R and the resource apk with aapt. Usage: build/resources.sh <framework-res.apk> <build dir>
set -euo pipefail
fw=$1
t=${2:-target}
apk=$t/resources.ap_
stamp=$(find src/main/AndroidManifest.xml src/main/res src/main/assets $t/aars build/resources.sh -newer $apk 2>/dev/null | head -1 || true)
if [ -f $apk ] && [ -z "$stamp" ] && [ -d $t/generated-sources/r ]; then exit 0; fi
mkdir -p $t/classes $t/aar $t/generated-sources/r $t/generated-sources/apklib
res=() pkgs=()
unz() { unzip -q -o "$@" || [ $? = 11 ]; }  # 11: an empty jar
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
# design before appcompat-v7, so that its overrides win
for f in $(find $t/aars -name '*.aar' | awk '{print (/design/ ? 0 : 1) " " $0}' | sort | cut -d' ' -f2); do
  d=$t/aar/$(dirname "${f#$t/aars/}")
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); pkgs+=("$(manifest_pkg "$d/AndroidManifest.xml")"); fi
done
for f in $(find $t/test-aars -name '*.aar' 2>/dev/null); do
  mkdir -p $t/test-classes; unzip -p "$f" classes.jar > $t/aar/test.jar && unz $t/aar/test.jar -d $t/test-classes -x 'META-INF/*'
done
for f in $(find $t/aars -name '*.apklib'); do
  d=$t/aar/$(dirname "${f#$t/aars/}")
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # FloatMath, which these two use, is gone from the platform
  find "$d/src" -name '*WebView*.java' -delete
  cp -r "$d/src/." $t/generated-sources/apklib/
  res+=(-S "$d/res"); pkgs+=("$(manifest_pkg "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  --min-sdk-version 15 --target-sdk-version 34 -J $t/generated-sources/r -F $apk
