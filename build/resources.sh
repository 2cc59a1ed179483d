#!/usr/bin/env bash
# Android resources for the Maven build (generate-sources):
#  1. unpacks the support library's AARs: classes.jar onto the class path, res/ to aapt;
#  2. runs Debian's aapt: R for each R class the code imports and lacks, and the
#     resource APK (manifest, res, assets) that Robolectric loads;
#  3. names that APK in com/android/tools/test_config.properties on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=$base/target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$base/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$base/src/main/assets" "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # unpack <aar> <classes dir>: prints "<package> <res dir>" when the AAR has resources
  local aar=$1 out=$2 n d
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null -d "$out"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$out"; done
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/res"
  fi
}

res_args=(); pkgs=()
for aar in "$T"/aar/*.aar; do
  [ -f "$aar" ] || continue
  line=$(unpack "$aar" "$T/classes")
  [ -n "$line" ] && { pkgs+=("${line%% *}"); res_args+=(-S "${line#* }"); }
done
for aar in "$T"/aar-test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$T/test-classes" >/dev/null
done

# R classes that the code imports (or names in full) and that no source file holds
for p in $(grep -rhoE '^import +[a-zA-Z0-9_.]+\.R(\.[a-zA-Z_]+)*;|[ (]com\.[a-zA-Z0-9_.]+\.R\.[a-z]+\.' src/main/java stubs 2>/dev/null \
           | sed -E 's/^[ (]//; s/^import +//; s/;$//; s/\.$//; s/\.R(\.[a-zA-Z_]+)*$//' | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  [ -f "src/main/java/${p//.//}/R.java" ] || [ -f "stubs/${p//.//}/R.java" ] || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v "^$APP_PKG\$" | paste -sd: -)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# Bundle resource packages (own package ids), when the bundles step exists
[ -x "$base/build/bundles.sh" ] && "$base/build/bundles.sh"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$APP_PKG
EOF
