#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project's base directory.
# Needs: apt-get install aapt android-framework-res
# Input:  target/aars-main.txt, target/aars-all.txt (maven-dependency-plugin build-classpath, AARs only)
# Output: target/aar/<name>/         each AAR unpacked
#         target/classes/            classes.jar of every compile/runtime AAR, unzipped
#         target/test-classes/       classes.jar of every test-only AAR (androidx.test:monitor, work-testing, ...)
#         target/generated-sources/r R.java of the app and of every library whose classes use their own R
#         target/resources.ap_       the linked resource APK
#         target/test-classes/com/android/tools/test_config.properties   (read by RobolectricTestRunner)
#         target/src-main/           src/main/java less the entries of build-excludes.txt (the build's sources)
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk      # API 29: the newest framework aapt can read here
APP_PKG=co.pelrivan.androidqa
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-build.sh: run: apt-get install aapt android-framework-res" >&2; exit 1; }

# The build compiles a copy of src/main/java without the files and folders that build-excludes.txt
# lists (one path under src/main/java a line, # starts a comment), so an excluded file is not seen at all.
rm -rf "$T/src-main"; cp -r src/main/java "$T/src-main"
sed -e '/^#/d' -e '/^[[:space:]]*$/d' build-excludes.txt | while read -r e; do rm -rf "$T/src-main/$e"; done

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
main=" $(tr ':' ' ' < "$T/aars-main.txt") "
S=() PKGS=(com.karumi.dexter)   # the app imports com.karumi.dexter.R, which Dexter's classes don't use
for f in $(tr ':' ' ' < "$T/aars-all.txt"); do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  out="$T/test-classes"; [[ "$main" == *" $f "* ]] && out="$T/classes"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  if [ -d "$d/res" ]; then
    # aapt (v1) rejects three forms that aapt2-era AARs contain: <id name=".."/> in values (lifecycle
    # >= 2.5, activity, savedstate), a format on an android: attr in a declare-styleable
    # (constraintlayout 2.x), and @id/x used above the @+id/x that declares it (material layouts)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # resources for API 30+ (values-v31 etc.) may name framework resources that API 29 lacks: drop them
    for q in "$d"/res/*-v[0-9]*; do [ -d "$q" ] && [ "${q##*-v}" -gt 29 ] && rm -rf "$q"; done
    S+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is needed for a library package only if the library's own classes use it
  # grep -c, not grep -q: under pipefail an early grep exit kills unzip and misses big jars
  if [ -f "$d/classes.jar" ]; then
    n=$( (unzip -p "$d/classes.jar" '*.class' 2>/dev/null || true) | grep -ac "${pkg//.//}/R\\$" || true)
    [ "${n:-0}" != 0 ] && PKGS+=("$pkg")
  fi
done

# android:lStar (API 31) is used by androidx.core >= 1.7 (and material >= 1.9), and is missing from
# the API 29 framework-res. A one-attribute "android" package with the real id (android.R.attr.lStar
# = 0x01010647) is given to aapt as a second -I; the APK built here never contains it.
mkdir -p "$T/fwstub/res/values"
echo '<manifest package="android"/>' > "$T/fwstub/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$T/fwstub/res/values/attrs.xml"
aapt package -f -x -M "$T/fwstub/AndroidManifest.xml" -S "$T/fwstub/res" -F "$T/fwstub.apk"

# App res first (left-most -S wins), then the libraries' res as overlays.
extra=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -S src/main/res "${S[@]}" \
  -I "$FW" -I "$T/fwstub.apk" \
  -J "$T/generated-sources/r" --custom-package "$APP_PKG" --extra-packages "$extra" \
  -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log" >&2; exit 1; }
grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent' "$T/aapt.log" || true  # stub lookups: harmless

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-build.sh: $(echo "$main" | wc -w) main AARs, R for $APP_PKG + ${#PKGS[@]} library packages"

# The test and run JVMs get this folder as their PATH: the machine's commands less su, as on a phone
# (the enter-code screens take a device where "su" starts as rooted).
rm -rf "$T/nosu-bin"; mkdir -p "$T/nosu-bin"
for f in /usr/local/bin/* /usr/bin/* /usr/sbin/*; do
  n=${f##*/}; [ "$n" = su ] || [ -e "$T/nosu-bin/$n" ] || ln -s "$f" "$T/nosu-bin/$n"
done
