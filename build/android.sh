#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that copy-dependencies left in
# target/aar on the class path, and lets Debian's aapt make R and the resources apk that
# Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/assets" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# a library's resources before those of the libraries it depends on: the first folder wins
res=()
for f in $(find "$T/aar" -name '*.aar' | sort | awk '/circleimageview|recyclerview|appcompat/ {print; next} {rest = rest $0 "\n"} END {printf "%s", rest}'); do
    d=$T/aar-x/$(echo "${f#$T/aar/}" | tr / _)
    unzip -qo "$f" -d "$d"
    dest=$T/classes
    case $f in */androidx/test/*) dest=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
done

# the word list ships once, as res/raw/items.csv, and is the asset Items.csv too
cp src/main/res/raw/items.csv "$T/assets/Items.csv"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" -A "$T/assets" -S src/main/res "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout:de.hdodenhof.circleimageview
# src/main/java holds its own Manifest.java
rm -f "$T/generated-sources/r/de/fenlatia/werwowas/Manifest.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=de.fenlatia.werwowas
EOF
