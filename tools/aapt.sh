#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources (pom.xml):
#  - each AAR that Maven copied to target/aar-files is unpacked into target/aar/<group>.<artifact>;
#  - the classes of every AAR go to target/classes (Maven puts no AAR on a class path;
#    the test-only androidx.test AARs go to surefire's class path instead);
#  - Debian's aapt makes R for the app and for each AAR's package, and the resource package that Robolectric reads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r"

for file in "$target"/aar-files/*.aar; do
    dir="$aars/$(basename "$file" .aar)"
    if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    fi
done

res_args=()
packages=()
for dir in "$aars"/*/; do
    name="$(basename "$dir")"
    case "$name" in androidx.test*) continue ;; esac
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && unzip -qqo "$dir/classes.jar")
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && unzip -qqo "$jar")
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    package="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    [ -n "$package" ] && packages+=("$package")
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"

# The first commit keeps aapt's Manifest.java for the C2D_MESSAGE permission in its sources: drop the copy made here.
rm -f "$target/generated-sources/r/ua/com/britetro/mariupol/Manifest.java"
