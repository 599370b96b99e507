#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path, makes R with aapt and writes
# Robolectric's config. Needs Debian's aapt and android-framework-res.
set -euo pipefail
T=${1:-target}
unpack() { # $1: aar folder, $2: classes folder
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    x=$T/aar-x/$(basename "$a" .aar)
    mkdir -p "$x" "$2"
    unzip -qo "$a" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' > /dev/null; fi
    done
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"
res=()
for r in "$T"/aar-x/*/res; do res+=(-S "$r"); done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages android.support.compat:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.fragment:com.airbnb.lottie:cat.ereza.customactivityoncrash
d=$(cd "$T" && pwd)
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.garrilix.wifi\n' \
  "$(pwd)/src/main/AndroidManifest.xml" "$d/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
