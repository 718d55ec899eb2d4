#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied the AAR files to target/aar/main (compile+runtime scope) and target/aar/test (test only).
# Does what the Android Gradle plugin would do, with Debian's aapt (aapt1) and no Android SDK:
#   1. classes.jar (+ libs/*.jar) of each main AAR -> target/classes, of each test AAR -> target/test-classes
#      (both are on Maven's compile/test class paths, so javac and Robolectric see them)
#   2. res/ of each main AAR -> target/aar/res/<name>, made digestible for aapt1 + the API 29 framework
#   3. one aapt run -> R.java for the app and for every library package (final constants)
#                      + target/robolectric/resources.ap_ (binary resources for Robolectric)
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
basedir=${1:?usage: android-res.sh BASEDIR BUILD_DIR}
target=${2:?usage: android-res.sh BASEDIR BUILD_DIR}
fw=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29)
manifest=$basedir/src/main/AndroidManifest.xml

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-res.sh: $tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fw" ] || { echo "android-res.sh: $fw missing: apt-get install android-framework-res" >&2; exit 1; }

exploded=$target/aar/exploded
libres=$target/aar/res
gen=$target/generated-sources/aapt
apk=$target/robolectric/resources.ap_
rm -rf "$exploded" "$libres" "$gen" "$apk"
# The copied AARs are consumed here: remove them afterwards so that a changed version in the POM
# cannot leave a stale .aar next to the new one (copy-dependencies copies them again next build).
trap 'rm -rf "$target/aar/main" "$target/aar/test"' EXIT
mkdir -p "$exploded" "$libres" "$gen" "$target/classes" "$target/test-classes" "$(dirname "$apk")"

# Public attributes of the framework we link against; anything else named android:X is newer than API 29.
fwattrs=$target/aar/framework-attrs.txt
aapt dump resources "$fw" \
  | sed -n -E 's/.*spec resource 0x0101[0-9a-f]{4} android:attr\/([A-Za-z0-9_]+): flags=0x40000000.*/\1/p' \
  | LC_ALL=C sort -u > "$fwattrs"

# Make one library's res/ compile with aapt1 against API 29, keeping the R fields its bytecode reads.
prepare_res() {
  local res=$1 a
  # (a) qualifiers for API 30+ use attributes/values the API 29 framework lacks: drop them
  #     (Robolectric then falls back to the lower-API variants, as a device on API 29 would).
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
       -regex '.*-v(3[0-9]|[4-9][0-9]|[1-9][0-9][0-9])(-.*)?' -exec rm -rf {} +
  # (b) aapt2-only syntax: fail loudly, pick an older version of that library.
  if grep -rqs '<macro ' "$res"; then
    echo "android-res.sh: $res uses <macro> (aapt2 only): choose an older version" >&2; exit 1
  fi
  # (c) aapt2-only forms that aapt1 rejects: <id name="x"/> ("Found tag id where item is expected"),
  #     <dimen name="x">30%</dimen> ("Fraction types not allowed"), a format on a framework attr
  #     (<attr format="float" name="android:alpha"/>: "Attribute android:alpha has already been defined").
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="android:([A-Za-z0-9_]+)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:([A-Za-z0-9_]+)" format="[^"]*"#<attr name="android:\1"#g' {} +
  # (d) aapt1 does not resolve forward id references (@id/x before the @+id/x that declares it,
  #     e.g. material's timepicker layouts): make every plain @id/ reference in XML files a @+id/
  find "$res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/([A-Za-z0-9_.]+)"#"@+id/\1"#g' {} +
  # (e) a styleable naming a framework attr newer than API 29 (androidx.core >= 1.7:
  #     <attr name="android:lStar"/> in ColorStateListItem): turn it into a local attr literally
  #     named android_lStar, so aapt still emits R.styleable.ColorStateListItem_android_lStar.
  for a in $(grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' "$res" | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' \
             | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$fwattrs"); do
    echo "android-res.sh: $(basename "$res"): styleable attr android:$a -> local attr android_$a"
    grep -rlE "<attr name=\"android:$a\"" "$res" \
      | xargs -r sed -i -E "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|dimension|integer|color|reference\"/>#g"
  done
  # (f) style items for framework attrs newer than API 29 outside -v30+ folders: drop the item
  for a in $(grep -rhoE '<item name="android:[A-Za-z0-9_]+"' "$res" | sed -E 's/.*android:([A-Za-z0-9_]+)"/\1/' \
             | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$fwattrs"); do
    echo "android-res.sh: $(basename "$res"): dropping style items for android:$a"
    grep -rlE "<item name=\"android:$a\"" "$res" | xargs -r sed -i -E "/<item name=\"android:$a\"[^>]*>[^<]*<\/item>/d"
  done
}

res_dirs=()
packages=()
for scope in main test; do
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$exploded/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$libres/$name"
      prepare_res "$libres/$name"
      res_dirs+=(-S "$libres/$name")
      # an R class for the library when it has symbols of its own (empty R.txt: its code uses no R)
      if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

# The manifest aapt compiles may not name framework attrs newer than API 29 (android:dataExtractionRules,
# android:enableOnBackInvokedCallback, ...): give aapt a copy without them. Robolectric reads the
# original (test_config.properties: android_merged_manifest).
aapt_manifest=$target/aar/AndroidManifest.xml
cp "$manifest" "$aapt_manifest"
for a in $(grep -oE 'android:[A-Za-z0-9_]+=' "$manifest" | sed -E 's/^android:|=$//g' | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$fwattrs"); do
  echo "android-res.sh: AndroidManifest.xml: android:$a is newer than API 29, left out of the aapt copy"
  sed -i -E "s#[[:space:]]android:$a=\"[^\"]*\"##g" "$aapt_manifest"
done

assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")

# The app's res first (first -S wins), then the libraries as overlays. No --non-constant-id:
# the R fields stay final constants (switch labels in app code). Same ids in every R class.
aapt package -f -m --auto-add-overlay \
  -M "$aapt_manifest" -I "$fw" \
  -S "$basedir/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra:bolieeloadingbar" \
  -F "$apk"
echo "android-res.sh: R for $(echo "$extra" | tr ':' '\n' | wc -l) library packages; $(unzip -l "$apk" | tail -1 | awk '{print $2}') files in $apk"
