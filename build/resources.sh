#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs aapt over the app's and the AARs' resources:
# R lands in $OUT/generated-sources/r, the packaged resources in $OUT/resources.ap_ (OUT=target).
set -euo pipefail
t=target
out=${OUT:-$t}
mkdir -p "$t/classes" "$t/test-classes" "$t/aars" "$t/aar-classes" "$t/aar-test-classes" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for f in "$t"/aar-files/*.aar; do
  d="$t/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for aar in "$t"/aars/*; do
  case "$aar" in
    */androidx.*) cls="$t/aar-test-classes" ;;
    *) cls="$t/aar-classes"
       [ -d "$aar/res" ] && res+=(-S "$aar/res")
       pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)") ;;
  esac
  [ -f "$aar/classes.jar" ] && unzip -qn "$aar/classes.jar" -d "$cls" -x 'META-INF/*' || [ $? -eq 11 ]
done
if [ "$out" = "$t" ]; then
  cp -rn "$t/aar-classes/." "$t/classes/"
  cp -rn "$t/aar-test-classes/." "$t/test-classes/"
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
