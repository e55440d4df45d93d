#!/bin/sh
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, turns the
# support-library ones into AndroidX, puts their classes on the class path and builds R and the
# resource package with aapt v1. Usage: tools/prepare.sh <framework-res.apk>
set -e
cd "$(dirname "$0")/.."
FRAMEWORK=$1
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/jetified" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
PKGS=""
for scope in main test; do
  if [ $scope = main ]; then OUT=$T/classes; else OUT=$T/test-classes; fi
  for aar in "$T"/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -f "$T/aars/main/$name.aar" ] && continue
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ] && unzip -l "$dir/classes.jar" >/dev/null 2>&1; then
      mkdir -p "$dir/cls" && unzip -q -o "$dir/classes.jar" -d "$dir/cls"
      if grep -rlqE "android/support/(v7|annotation|design)/" "$dir/cls" "$dir/res" 2>/dev/null; then
        [ -f "$T/jetified/$name.aar" ] || java -cp "$T/jetifier/*" tools/Jetify.java "$aar" "$T/jetified/$name.aar"
        rm -rf "$dir" && unzip -q -o "$T/jetified/$name.aar" -d "$dir"
        mkdir -p "$dir/cls" && unzip -q -o "$dir/classes.jar" -d "$dir/cls"
      fi
      cp -R "$dir/cls/." "$OUT/"
    fi
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$OUT" -x 'META-INF/*'; done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      RES="$RES -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      PKGS="$PKGS${PKGS:+:}$pkg"
    fi
  done
done
rm -rf "$T/classes/META-INF"
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --custom-package com.torvinix.weather \
  --extra-packages "$PKGS" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.torvinix.weather\n' "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
