#!/bin/bash
# Unpacks the aars (classes onto the class paths, res to aapt), then makes R, the resource apk
# and Robolectric's test_config.properties with Debian's aapt.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$gen" "$out/aar-res"
res_args=() ; pkgs=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$out"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o -p "$aar" classes.jar > "$out/test-aars/classes.jar"
    unzip -q -o "$out/test-aars/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
# The app keeps its own Manifest class in src/main/java.
rm -f "$gen"/app/editor/tool/photovideoapp/videocallerid/Manifest.java
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
