#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes.jar and libs/*.jar into
# target/classes) and target/test-aars (into target/test-classes), then links the app's and the
# libraries' resources with Debian's aapt into target/resources.ap_ and the R classes into
# target/generated-sources/r.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$T"/aars/*.aar; do
  name=$(basename "$a" .aar)
  d="$T/aar/$name"
  unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes"; fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  # Support 28 and androidx 1.0 define the same resources: only the support ones are linked.
  case "$name" in
    androidx.*) ;;
    *) if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi ;;
  esac
done
# Robolectric's own AARs (androidx.test) go on the test class path only.
for a in "$T"/test-aars/*.aar; do
  unzip -qo -d "$T/aar/test" "$a" classes.jar
  unzip -qo -d "$T/test-classes" "$T/aar/test/classes.jar"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
