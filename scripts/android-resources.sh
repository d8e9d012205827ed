#!/usr/bin/env bash
# Unpacks the Android libraries (AARs and the PullToRefresh apklib) that Maven copied into
# target/android-libraries, then has aapt make R (the app's and the libraries') and target/resources.ap_.
# Arguments: the build directory (target) and the folder for the generated R sources.
set -euo pipefail
target=$1
generated=$2
base=$(cd "$(dirname "$0")/.." && pwd)
libraries=$target/android-libraries
mkdir -p "$target/classes" "$target/test-classes" "$generated"

resources=()
packages=(com.handmark.pulltorefresh.library)
for archive in "$libraries"/*.aar "$libraries"/*.apklib; do
    [ -e "$archive" ] || continue
    name=$(basename "$archive")
    case $name in
        *.apklib) folder=$libraries/pulltorefresh ;;
        *) folder=$libraries/${name%.aar} ;;
    esac
    if [ ! -d "$folder" ]; then
        unzip -qo "$archive" -d "$folder"
    fi
    case $name in
        *.apklib) resources+=(-S "$folder/res"); continue ;;
        androidx.test.*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    if [ -f "$folder/classes.jar" ]; then
        unzip -qo "$folder/classes.jar" -d "$classes"
        rm -rf "$classes/META-INF"
    fi
    if [ -d "$folder/res" ] && [ -n "$(ls -A "$folder/res")" ] && [ "$classes" = "$target/classes" ]; then
        resources+=(-S "$folder/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$folder/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$generated" --extra-packages "$extra" \
    -F "$target/resources.ap_"
