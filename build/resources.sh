#!/usr/bin/env bash
# The Android part of the Maven build (called by the pom in generate-sources, with target/ as $1):
# unpacks each AAR's classes.jar onto the main or test class path, then runs Debian's aapt over
# src/main/res, the AARs' res/ and the manifest. It writes R for com.syrafen and for each library
# package, the resource package target/resources.ap_, and the config Robolectric reads from it.
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(pwd)
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res_args=()
packages=()
for kind in main test; do
  dest="$target/classes"
  [ "$kind" = test ] && dest="$target/test-classes"
  for aar in "$target/aars/$kind"/*.aar; do
    dir="$target/aars/$kind/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      unzip -q -o "$dir/classes.jar" -d "$dest"
    fi
    if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_args+=(-S "$dir/res")
      if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.syrafen
EOF
