#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied, puts their classes
# on the class paths, generates R with aapt and writes Robolectric's test_config.properties.
# Usage: android-prepare.sh <basedir> <target>
set -euo pipefail
base=$1
target=$2
aars=$target/aars
out=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack_classes() { # <aar dir> <class dir>
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

res_args=(-S "$base/src/main/res")
packages=com.tna.neutron.streams
for aar in "$aars"/compile/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$out/$name"
  unpack_classes "$out/$name" "$target/classes"
  if [ -d "$out/$name/res" ] && [ -n "$(ls -A "$out/$name/res")" ]; then
    res_args+=(-S "$out/$name/res")
  fi
  if [ -s "$out/$name/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -n 1)
    packages="$packages:$pkg"
  fi
done
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$aars/compile/$name.aar" ] && continue
  unzip -qo "$aar" -d "$out/test-$name"
  unpack_classes "$out/test-$name" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
