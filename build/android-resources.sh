#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the AARs' classes on the class paths, makes R
# with Debian's aapt from the app's and the AARs' resources, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars="$target/aars"
rdir="$target/generated-sources/r"
mkdir -p "$aars" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=()

# Unzips each AAR of a list (Maven's order; the file has no final newline) and puts its jars' classes in $2.
unpack() {
    local list="$1" classes="$2" collect="$3" aar name dir
    [ -s "$list" ] || return 0
    while IFS= read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$aars/$name"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
        done
        if [ "$collect" = yes ]; then
            if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
                res_args+=(-S "$dir/res")
            fi
            if [ -s "$dir/R.txt" ] || { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; }; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done < <(tr ':' '\n' < "$list")
}

unpack "$target/aars-main.txt" "$target/classes" yes
unpack "$target/aars-test.txt" "$target/test-classes" no

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.cynetia.pw$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" \
    -J "$rdir" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cynetia.pw
EOF
