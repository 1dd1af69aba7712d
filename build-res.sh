#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and makes R and the resource APK
# with Debian's aapt. Called by Maven in generate-sources; $1 is the framework-res.apk to link to.
set -euo pipefail
cd "$(dirname "$0")"
t=target; x=$t/aar/unpacked
rm -rf "$x" "$t/generated-sources/r"; mkdir -p "$x" "$t/classes" "$t/generated-sources/r"
res=(); pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt 1 does not read <id name="x"/> in values; it reads the same as an item of type id.
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$1" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
