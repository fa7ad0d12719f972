#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR and puts its classes.jar on the class
# path (compile AARs into target/classes, test AARs into target/test-classes), then has Debian's
# aapt make R for the app and every library package with res, and the resource APK that
# Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$PWD/target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for scope in compile provided test; do
    [ -d "$t/aar/$scope" ] || continue
    out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        d=${aar%.aar}
        [ -d "$d" ] || unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" || true
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$out"
        if [ "$scope" != test ] && [ -d "$d/res" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dalnolia.pingche
PROPS
