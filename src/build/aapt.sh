#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (target/aars-*.txt) onto the class paths and runs
# Debian's aapt once to make R for com.ixteza, com.ixteza.library and every AAR package.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
# The support-library AARs that src/build/Jetify.java converted to AndroidX join the main ones.
jetified=$(ls "$target"/jetified/*.aar 2>/dev/null || true)
{ tr ':' '\n' < "$target/aars-main.txt"; echo; echo "$jetified"; } | sed '/^$/d' | sort -u > "$aars/main.list"
{ tr ':' '\n' < "$target/aars-test.txt"; echo; echo "$jetified"; } | sed '/^$/d' | sort -u > "$aars/test.list"
res_args=() asset_args=() packages=(com.ixteza.library)
while read -r aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    if grep -qxF "$aar" "$aars/main.list"; then out=$target/classes; else out=$target/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$out" && jar xf "$jar")
    done
    rm -rf "$out/META-INF/MANIFEST.MF"
    [ -d "$dir/assets" ] && grep -qxF "$aar" "$aars/main.list" && asset_args+=(-A "$dir/assets")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < "$aars/test.list"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${asset_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/resources.ap_"
