#!/usr/bin/env bash
# Run by the Maven build (generate-sources) after it copied every AAR into target/aar. Maven puts no
# AAR on a class path, so each AAR's classes go into target/classes; then Debian's aapt makes R for
# the app and for every AAR's package, and the resource APK that Robolectric reads through
# test_config.properties.
set -euo pipefail
out=$PWD/target
res=() packages=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}
  mkdir -p "$aar"
  (cd "$aar" && jar xf "$file" classes.jar AndroidManifest.xml res)
  (cd "$out/classes" && jar xf "$aar/classes.jar")
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.torbedor.muskanmail
PROPS
