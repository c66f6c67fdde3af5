#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): takes Capacitor from npm, unpacks the AARs
# that Maven copied to target/aar (their classes go to target/classes, the class path), links
# their res/, Capacitor's and the app's assets into one resource APK with Debian's aapt2, writes
# the R classes the libraries read, and points Robolectric at the APK and the manifest.
set -euo pipefail
cd "$(dirname "$0")"
[ -d node_modules/@capacitor/android ] || npm ci --no-audit --no-fund
cap=node_modules/@capacitor/android/capacitor/src/main
t=$PWD/target
rm -rf "$t/res" "$t/generated-sources/r"
mkdir -p "$t/res" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
pkgs=com.getcapacitor.android
for aar in "$t"/aar/*.aar; do
  d=$t/res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o "$d.zip"; fi
  if [ -s "$d/R.txt" ]; then pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
done
aapt2 compile --dir "$cap/res" -o "$t/res/capacitor.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  -A "$cap/assets" -A src/main/assets -o "$t/resources.apk" --auto-add-overlay \
  --java "$t/generated-sources/r" --extra-packages "$pkgs" "$t"/res/*.zip
# The app keeps its own R with its own ids.
rm "$t/generated-sources/r/org/zensatix/mobile/fe/R.java"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.apk" "$PWD/src/main/AndroidManifest.xml" \
  > "$t/test-classes/com/android/tools/test_config.properties"
