#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R and the
# resource apk with Debian's aapt, writes Robolectric's test_config.properties and builds native-lib.
# Arguments: build directory, config URL for native-lib, java.home.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 url=$2 jhome=$3
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/aar-x" "$out/generated-sources/r" "$out/native"

res_dirs=() packages=()
for aar in "$out"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
        done
    fi
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    "${assets[@]}" -I "$framework" --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=zenrono.eidmubarak.photo.frame
PROPS

gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -DCONFIG_URL="\"$url\"" \
    -o "$out/native/libnative-lib.so" src/main/cpp/native-lib.c
