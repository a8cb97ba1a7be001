#!/usr/bin/env bash
# Unpacks each aar beside itself and its classes into the classes folder; then makes com.zaldemex.R, each
# aar's R and the resource apk that Robolectric reads, with Debian's aapt.
# Arguments: <copied aars> <classes folder> <generated sources> <resource apk> <framework-res.apk>
set -euo pipefail
aars=$1 classes=$2 out=$3 apk=$4 framework=$5
cd "$(dirname "$0")/.."
mkdir -p "$classes" "$out"
args=() packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$extra" -I "$framework" -J "$out" -F "$apk"
