#!/usr/bin/env bash
# Resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes), gathers their assets, and runs Debian's aapt over the app's and the
# libraries' resources: R sources in target/generated-sources/r, binary resources in
# target/resources.ap_, and the file that tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/assets" "$T/generated-sources/r" "$T/classes" \
  "$T/test-classes/com/android/tools"

resources=()
packages=()
for aar in "$T"/aar/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # What aapt 1 can't read in newer library resources.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=edu.garvenex.tfg.nutriknow
EOF
