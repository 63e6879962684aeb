#!/usr/bin/env bash
# Explode the AARs that maven-dependency-plugin copied to target/aars, put their classes on the
# class path (target/classes), make their res/ acceptable to aapt v1, unpack the pull-to-refresh
# apklib's sources, then run aapt to produce R.java (for the app, each AAR and each module package)
# and target/resources.ap_ for Robolectric.
set -euo pipefail
basedir=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

exploded=$target/aar
rm -rf "$exploded" "$target/generated-sources/r" "$target/generated-sources/pulltorefresh"
rm -rf "$target/aar-classes"
mkdir -p "$exploded" "$target/classes" "$target/aar-classes" "$target/generated-sources/r" "$target/generated-sources/pulltorefresh" "$target/assets"

res_args=()
pkgs=()
for aar in "$target"/aars/*.aar "$target"/aars/*.apklib; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar")
  dir=$exploded/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -d "$target/aar-classes" -x 'META-INF/MANIFEST.MF'
    fi
  done
  if [ -d "$dir/src" ]; then      # apklib: sources to compile
    cp -r "$dir"/src/* "$target/generated-sources/pulltorefresh/"
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  case "$pkg" in android.support.*|android.arch.*) continue;; esac   # old support libraries: classes only (for Glide 3)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # AAPT2-only syntax -> aapt v1 syntax
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
pkgs+=(com.elmerio.xiche.base com.elmerio.xiche.quoteprice)
cp -r "$target/aar-classes/." "$target/classes/"

cp "$basedir/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml"
# assets (kept in src/main/res-assets): into the resource package and the merged assets folder
if [ -d "$basedir/src/main/res-assets" ]; then cp -r "$basedir/src/main/res-assets/." "$target/assets/"; fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m \
  -J "$target/generated-sources/r" \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  -I "$framework" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
# the project keeps its own com.elmerio.xichelapp.Manifest (the custom permission's name)
rm -f "$target/generated-sources/r/com/elmerio/xichelapp/Manifest.java"
