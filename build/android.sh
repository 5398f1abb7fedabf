#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes.jar of each Android library
# archive (AAR) on the class path, and makes R.java and the binary resource package with aapt.
set -euo pipefail
target="$1"
for scope in main:classes test:test-classes; do
  dir="$target/aar/${scope%%:*}"
  out="$target/${scope##*:}"
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" classes.jar -d "$tmp"
    unzip -q -o "$tmp/classes.jar" -d "$out" -x 'META-INF/*'
    rm -rf "$tmp"
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
