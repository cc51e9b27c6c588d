#!/usr/bin/env bash
# Makes R (for the manifest's package and, with the same ids, for the libraries' and the
# project's other R packages) and the resource APK (with the app's assets) with Debian's aapt2 (of its aapt package):
# unlike aapt 10, it lets attributes keep their type (0x7f04....), so the code's numeric ids keep
# their values as res/values/public.xml and, for attributes, src/main/stable-ids.txt pin them (an
# attribute made public would move every other attribute to a private type, not read as "attr").
set -euo pipefail
root=$1 target=$2 framework=$3
libs=$root/libs/target
rdir=$target/generated-sources/r
flat=$target/aapt2-flat
rm -rf "$rdir" "$flat" && mkdir -p "$rdir" "$flat" "$target/classes/com/android/tools"
i=0
for d in "$libs"/aar-res/*/; do i=$((i+1)); aapt2 compile --dir "$d" -o "$flat/lib$i.zip"; done
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"
# the project's other R packages, and those of the photo editor's stand-in (stubs/ly)
own="com.obmevia.sightplanlib app ly.img.android ly.img.android.pesdk.ui ly.img.android.pesdk.ui.brush
  ly.img.android.pesdk.ui.sticker ly.img.android.pesdk.ui.text ly.img.android.pesdk.ui.transform
  ly.img.android.pesdk.ui.video_trim ly.img.android.pesdk_mobile_ui_sprite_duration"
extra=$( (cat "$libs/aar-packages.txt"; printf '%s\n' $own) | paste -sd: )
overlays=(); for z in "$flat"/lib*.zip; do overlays+=(-R "$z"); done
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  -A "$root/src/main/assets" --auto-add-overlay --no-version-vectors --stable-ids "$root/src/main/stable-ids.txt" --java "$rdir" --extra-packages "$extra" "${overlays[@]}" \
  -R "$flat/app.zip" 2>&1 | { grep -v ' warn: ' || true; }
test -s "$target/resources.ap_"
python3 "$root/build/r-lstar.py" "$rdir"
# Where Robolectric (the tests and the start) finds the app's manifest and resources, as
# Android's Gradle plugin writes it.
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.obmevia.sightplanmobile
PROPS
