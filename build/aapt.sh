#!/usr/bin/env bash
# Makes R (for the manifest's package and, with the same ids, for the libraries' and the
# project's other R packages) and the resource APK with Debian's aapt.
set -euo pipefail
root=$1 target=$2 framework=$3
libs=$root/libs/target
rdir=$target/generated-sources/r
rm -rf "$rdir" && mkdir -p "$rdir" "$target/classes/com/android/tools"
args=()
for d in "$libs"/aar-res/*/; do args+=(-S "$d"); done
# the project's other R packages, and those of the photo editor's stand-in (stubs/ly)
own="com.obmevia.sightplanlib app ly.img.android ly.img.android.pesdk.ui ly.img.android.pesdk.ui.brush
  ly.img.android.pesdk.ui.sticker ly.img.android.pesdk.ui.text ly.img.android.pesdk.ui.transform
  ly.img.android.pesdk.ui.video_trim ly.img.android.pesdk_mobile_ui_sprite_duration"
extra=$( (cat "$libs/aar-packages.txt"; printf '%s\n' $own) | paste -sd: )
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$framework" -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
python3 "$root/build/r-lstar.py" "$rdir"
# Where Robolectric (the tests and the start) finds the app's manifest and resources, as
# Android's Gradle plugin writes it.
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.obmevia.sightplanmobile
PROPS
