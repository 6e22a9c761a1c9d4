#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR into target/aars/.
#   1. unpacks each AAR into target/aar/<groupId.artifactId-version>/ and patches its res/ for aapt v1;
#   2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, which is on the compile and test class path;
#   3. runs Debian's aapt (v1) once: R.java for the app and every library package (-J), and the resource apk (-F);
#   4. writes com/android/tools/test_config.properties (Robolectric's binary-resources entry point) into target/test-classes.
# usage: android-res.sh <project dir> <build dir>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
BUILD=${2:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

rm -rf "$BUILD/aar" "$GEN" "$APK"
mkdir -p "$GEN" "$BUILD/classes" "$BUILD/test-classes/com/android/tools"

RES=(-S "$BASE/src/main/res")          # first -S wins: app resources override library ones
PKGS=(com.dallevio.mainmenu)   # the maker's menu library, compiled with the app, reads the app's resources through its own R
for a in "$BUILD"/aars/*.aar; do
  d=$BUILD/aar/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$BUILD/classes"
  done
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  [ -d "$d/res" ] || continue
  RES+=(-S "$d/res")
  # AARs built by AAPT2 hold things aapt v1 (API 29 framework) rejects; rewrite them (no-ops where absent):
  #  (1) values-v31+ dirs (material 1.6: @android:color/system_neutral1_1000 ...)          -> dropped
  #  (2) <id name="x"/>      (lifecycle 2.3, savedstate 1.1: "Found tag id where item is expected") -> <item type="id" name="x"/>
  #  (3) <attr format=".." name="android:x"/> in a styleable (constraintlayout 2.0: "Attribute "android:alpha" has already been defined") -> no format
  #  (4) <dimen name="x">30%</dimen>  (material 1.6: "Fraction types not allowed")          -> <item type="dimen" format="fraction">
  #  (5) "@id/x" forward references in layouts (material 1.3+: "No resource found that matches the given name") -> "@+id/x"
  rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v3[1-9]-* "$d"/res/*-v[4-9][0-9] "$d"/res/*-v[4-9][0-9]-*
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
  find "$d/res" ! -path '*/values*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
done
rm -f "$BUILD/classes/META-INF/MANIFEST.MF"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" -F "$APK"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
