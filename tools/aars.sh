#!/usr/bin/env bash
# Build step run by Maven (antrun): Maven puts no AAR on a class path, so unpack each AAR that
# copy-dependencies left in AARS, unzip its classes into CLASSES, and make R for the app and for
# every library package with Debian's aapt, plus the file through which Robolectric finds them.
# Usage: tools/aars.sh AARS CLASSES R_DIR RESOURCE_APK TEST_CLASSES
set -eu
aars=$1 classes=$2 rdir=$3 apk=$4 testclasses=$5
top=$(cd "$(dirname "$0")/.." && pwd)
res=() pkgs=""
cd "$aars"
for aar in *.aar; do
  d="$aars/${aar%.aar}"
  rm -rf "$d" && mkdir "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf "$rdir" && mkdir -p "$rdir" "$testclasses/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" --extra-packages "${pkgs#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$top/src/main/AndroidManifest.xml" "$apk" \
  > "$testclasses/com/android/tools/test_config.properties"
