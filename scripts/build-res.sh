#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (their classes onto the
# class path) and runs aapt once over the app's and the AARs' resources: R classes and the .ap_.
set -euo pipefail
base=$1; target=$2; framework=$3
out=$target/aar-unpacked
rm -rf "$out"; mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
resdirs=(); pkgs=(com.welverex.majiabao com.common.sns)
for scopedir in "$target"/aars/*; do
  [ -d "$scopedir" ] || continue
  scope=$(basename "$scopedir")
  dest=$target/classes; [ "$scope" = test ] && dest=$target/test-classes
  for aar in "$scopedir"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$out/$name
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    if [ "$scope" != test ] && [ -d "$dir/res" ]; then
      resdirs+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
      fi
    fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
