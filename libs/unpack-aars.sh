#!/usr/bin/env bash
# Unpacks each AAR of target/aar into target/aars/<name>, merges their classes into target/classes
# (packed as this module's jar), and writes target/aapt.properties: the -S res folders and the
# --extra-packages list that the app's aapt call needs.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes
res="" packages=""
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "aars/$name"
  for jar in "aars/$name/classes.jar" aars/"$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ -d "aars/$name/res" ] && [ -n "$(ls -A "aars/$name/res")" ]; then
    res="$res -S $PWD/aars/$name/res"
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aars/$name/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages="$packages${packages:+:}$package"
done
rm -rf classes/META-INF
packages=$(tr ':' '\n' <<< "$packages" | sort -u | paste -sd:)
printf 'aapt.libs=%s --extra-packages %s\n' "$res" "$packages" > aapt.properties
