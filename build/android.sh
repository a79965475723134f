#!/usr/bin/env bash
# Android's part of the build, run by Maven (antrun, generate-sources):
#  - unpacks each AAR that Maven copied to target/aars/{main,test}: its classes.jar and libs/*.jar go into
#    target/classes (main) or target/test-classes (test), which are on the compile and test class paths;
#  - merges src/main/res with the AARs' res/ and runs Debian's aapt for R (the app's and each library's R class)
#    and for target/resources.ap_, the resource APK that Robolectric loads;
#  - writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r

unpack() { # $1 = aar, $2 = class output dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$T/aar/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$2" || true; }; done
  # aapt's framework is API 29: drop the attributes that it does not know.
  if [ -d "$dir/res" ]; then
    { grep -rlE 'android:(lStar|fontVariationSettings|ttcIndex)' "$dir/res" || true; } | xargs -r sed -i -E -e 's/ ?android:(lStar|fontVariationSettings|ttcIndex)="[^"]*"//g' \
      -e '/<attr [^>]*name="android:(lStar|fontVariationSettings|ttcIndex)"/d'
    # ... nor the <id name=".."/> form of an id item.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)" ?/>#<item name="\1" type="id"/>#g'
  fi
  touch "$dir/.done"
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do [ -f "$a" ] && [ ! -f "$T/aars/main/$(basename "$a")" ] && unpack "$a" $T/test-classes; done

stamp=$T/aapt.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer $stamp 2>/dev/null | head -1)" ]; then
  args=(); pkgs=()
  for a in $T/aars/main/*.aar $(ls $T/aars/test/*.aar 2>/dev/null | grep -vFf <(ls $T/aars/main | sed "s|^|/|")); do
    [ -f "$a" ] || continue
    dir=$T/aar/$(basename "$a" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^com.galvirel.app$' | paste -sd: -)
  rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
  touch $stamp
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.galvirel.app
PROPS
