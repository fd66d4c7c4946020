#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into $1: their classes go into
# target/classes (target/test-libs for the test libraries, which surefire adds to the class path),
# their resources go to aapt,
# which makes R for the app and for each library package.
set -e
aars="$1"
out=target
work="$out/aar-unpacked"
rm -rf "$work"
mkdir -p "$work" "$out/classes" "$out/test-libs" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    mkdir -p "$dir"
    aar_abs=$(realpath "$aar")
    (cd "$dir" && jar xf "$aar_abs")
    classes="$out/classes"
    case "$name" in androidx.test.*) classes="$out/test-libs" ;; esac
    for jarfile in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jarfile" ]; then
            jar_abs=$(realpath "$jarfile")
            (cd "$classes" && jar xf "$jar_abs")
        fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$out/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" ${extra:+--extra-packages "$extra"}
