#!/usr/bin/env bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied into TARGET/aar, puts their
# classes on the class path, makes R with Debian's aapt and writes Robolectric's test_config.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_dirs=(-S "$B/src/main/res")
packages=()
for aar in "$T"/aar/*.aar; do
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ] || [ ! -f "$jar" ]
        done
    fi
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_dirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

ptr="$T/aar/pulltorefresh"
apklib=$(ls "$T"/aar/*.apklib | head -1)
if [ ! -d "$ptr" ] || [ "$apklib" -nt "$ptr" ]; then
    rm -rf "$ptr"; mkdir -p "$ptr"; unzip -q -o "$apklib" -d "$ptr"
fi
res_dirs+=(-S "$ptr/res")
packages+=(com.handmark.pulltorefresh.library)

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
    "${res_dirs[@]}" -A "$B/src/main/assets" -I "$FRAMEWORK" -F "$T/resources.ap_" --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.briratix.briratix
PROPS
