#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and runs Debian's aapt over the app's and the AARs'
# resources: R sources, the resource APK and Robolectric's test_config.properties.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aar-unpacked"
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=com.example.fotoeditor
for scope in compile provided runtime test; do
    [ -d "$target/aars/$scope" ] || continue
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    for aar in "$target/aars/$scope"/*.aar; do
        dir="$work/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=comm.vid.vidcollage
PROPS
