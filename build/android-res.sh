#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar-files,
# puts their classes on the class path (target/classes) and makes R for the app and every AAR with Debian's aapt.
set -euo pipefail
t=${T:-target}; gen=$t/generated-sources/r
rm -rf $t/aars $gen
mkdir -p $t/aars $gen $t/classes
res=() pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # core 1.9.0 names android:lStar, which Debian's API-29 framework-res lacks
    sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values/*.xml
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# core's classes read ColorStateListItem_android_lStar
sed -i "s/\(public static final int ColorStateListItem_\)lStar = \(.*\);/&\n        \1android_lStar = \2;/" $gen/androidx/core/R.java
