#!/usr/bin/env bash
# Android glue for a Maven-only build (called by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR that maven-dependency-plugin copied to $AAR_FILES/{main,test}
#     into $OUT/aars/{main,test}/<groupId>.<artifactId>-<version>/
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into $CLASSES (main AARs) or
#     $TEST_CLASSES (test-only AARs), so javac and surefire see them
#  3. runs Debian's aapt (aapt1) over src/main/res + every main AAR's res/ and writes
#       $OUT/generated-sources/r/**/R.java   R for the app package and for every AAR package
#       $OUT/android/resources.ap_           resources apk (resources.arsc, compiled xml, assets, manifest)
#       $OUT/android/AndroidManifest.xml     "merged" manifest (the app's own)
#       $OUT/android/assets/                 merged assets (app + AARs)
#  4. writes $TEST_CLASSES/com/android/tools/test_config.properties for Robolectric
# Needs: bash, unzip, aapt, android-framework-res  (apt-get install -y unzip aapt android-framework-res)
# Environment (set in pom.xml): APP_PACKAGE AAR_FILES SRC_MAIN OUT CLASSES TEST_CLASSES
set -euo pipefail

: "${APP_PACKAGE:?}" "${AAR_FILES:?}" "${SRC_MAIN:?}" "${OUT:?}" "${CLASSES:?}" "${TEST_CLASSES:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in unzip "$AAPT"; do
  command -v "$tool" >/dev/null || { echo "android.sh: '$tool' not found: apt-get install -y unzip aapt android-framework-res" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android.sh: $FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

AARS="$OUT/aars"
GEN="$OUT/generated-sources/r"
AND="$OUT/android"
rm -rf "$AARS" "$GEN" "$AND"
mkdir -p "$AARS/main" "$AARS/test" "$GEN" "$AND/assets" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# ---- 1 + 2: unpack AARs, classes onto the class paths ------------------------------------
unpack() { # $1 = main|test   $2 = class output dir
  local f d
  for f in "$AAR_FILES/$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$AARS/$1/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
unpack main "$CLASSES"
unpack test "$TEST_CLASSES"

# ---- 3: aapt ------------------------------------------------------------------------------
# Order the AARs so dependents come before their dependencies (aapt1: the left-most -S wins).
# An AAR's R.txt lists its own and all its dependencies' symbols, so a bigger R.txt = higher up.
mapfile -t ORDERED < <(
  for d in "$AARS/main"/*/; do
    d=${d%/}; n=0
    [ -f "$d/R.txt" ] && n=$(wc -l < "$d/R.txt")
    printf '%s\t%s\n' "$n" "$d"
  done | sort -t$'\t' -k1,1nr -k2,2 | cut -f2)

RES_ARGS=(-S "$SRC_MAIN/res")
PKGS=()
for d in "${ORDERED[@]}"; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$AND/assets/"; fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then PKGS+=("$pkg"); fi
  fi
done
if [ -d "$SRC_MAIN/assets" ]; then cp -R "$SRC_MAIN/assets/." "$AND/assets/"; fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# "Merged" manifest: the app's own (AAR manifests add nothing Robolectric needs here).
sed "s/\${applicationId}/$APP_PACKAGE/g" "$SRC_MAIN/AndroidManifest.xml" > "$AND/AndroidManifest.xml"

"$AAPT" package -f -m \
  --auto-add-overlay \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$EXTRA" \
  -M "$AND/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  -A "$AND/assets" \
  -J "$GEN" \
  -F "$AND/resources.ap_"

# ---- 4: tell Robolectric where the resources are -------------------------------------------
# Robolectric 4.18.1 (RobolectricTestRunner -> DefaultManifestFactory) reads exactly these three keys;
# assets are served from the resources apk (aapt -A above).
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$AND/AndroidManifest.xml
android_resource_apk=$AND/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android.sh: $(ls "$AARS/main" | wc -l) main + $(ls "$AARS/test" | wc -l) test AARs unpacked;" \
     "R for $APP_PACKAGE + ${#PKGS[@]} AAR packages; $(( ${#RES_ARGS[@]} / 2 )) res dirs -> $AND/resources.ap_"
