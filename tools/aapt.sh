#!/bin/bash
# Unpacks the AARs (classes for javac/kotlinc, res for aapt), makes R and the resource apk with
# Debian's aapt, and writes the config through which Robolectric loads them.
set -e
T="$1"
cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=()
PKGS=()
for a in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' >/dev/null
        done
    fi
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# every R that the code imports, and the packages of files that use R without importing it
PKGS+=($(grep -rhoE 'import [a-z.]+\.R;' src/main/java | sed 's/import \(.*\)\.R;/\1/'))
for f in $(grep -rlE '\bR\.[a-z]+\.' src/main/java | xargs grep -LE 'import [a-z.]+\.R;'); do
    PKGS+=($(sed -n 's/^package \([a-z.]*\).*/\1/p' "$f"))
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bravatro.assemble
PROPS
