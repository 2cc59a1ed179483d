#!/usr/bin/env bash
# Bundle resource packages: each src/main/bundles/<bundle>/res becomes bundles/<bundle>.apk on the class
# path (target/classes), a resource package of its own whose package id and ids are those of the bundle's
# R file (src/main/java/com/zenvabex/asiangameshz/<bundle>/R.java); a name the R file lacks takes the id
# of its <public> line in the bundle's res/values/public.xml, else the next free one. Its resources may
# name the app's (@*com.zenvabex.asiangameshz:id/…) and android: ones. Run by build/resources.sh after
# the app's APK. aapt2 (Debian's aapt package) sets the package id of the table and of its references.
# A bundle may also name the ones built before it (@*com.zenvabex.asiangameshz.api:id/…; api, launcher, mine in order).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf "$T/bundles" "$T/classes/bundles"; mkdir -p "$T/bundles" "$T/classes/bundles"
built=()
for res in src/main/bundles/*/res; do
  [ -d "$res" ] || continue
  b=$(basename "$(dirname "$res")"); pkg=$APP_PKG.$b; w=$T/bundles/$b
  rfile=src/main/java/${pkg//.//}/R.java
  mkdir -p "$w"
  # name → id of every entry of the R file (styleable left out: its ids are attrs)
  awk -v pkg="$pkg" '
    /class [a-zA-Z_]+ *\{/ { t = $0; sub(/.*class /, "", t); sub(/ *\{.*/, "", t); next }
    t != "styleable" && /static final int [a-zA-Z0-9_]+ *=/ {
      n = $0; sub(/.*int /, "", n); sub(/ *=.*/, "", n)
      v = $0; sub(/.*= */, "", v); sub(/ *;.*/, "", v)
      if (v !~ /^0x/) v = sprintf("0x%08x", v)
      print pkg ":" t "/" n " = " v
    }' "$rfile" > "$w/ids.txt"
  id=$(head -1 "$w/ids.txt" | sed -E 's/.*= 0x(..).*/0x\1/')
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="%s"/>\n' "$pkg" > "$w/AndroidManifest.xml"
  aapt2 compile --dir "$res" -o "$w/res.zip"
  aapt2 link -o "$T/classes/bundles/$b.apk" --manifest "$w/AndroidManifest.xml" -I "$FW" -I "$T/resources.ap_" \
    --package-id "$id" --allow-reserved-package-id --stable-ids "$w/ids.txt" --min-sdk-version 21 \
    ${built[@]+"${built[@]}"} --auto-add-overlay "$w/res.zip"
  built+=(-I "$T/classes/bundles/$b.apk")
done
