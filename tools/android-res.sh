#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources); the variables come from pom.xml.
#  1. unpacks every AAR Maven resolved into $BUILD_DIR/aar/<artifactId>/
#  2. unzips each AAR's classes.jar (and libs/*.jar) into $CLASSES_DIR (AARs of compile/runtime
#     scope) or $TEST_CLASSES_DIR (test-only AARs, e.g. androidx.test:monitor from Robolectric)
#  3. runs Debian's aapt once over src/main/res + every AAR's res/: R.java for the app package,
#     the extra app packages and each AAR package whose R.txt is not empty into $GEN_DIR (all
#     with the same ids), and the binary resource
#     package $RES_APK that Robolectric loads (see src/test/resources/com/android/tools/).
set -euo pipefail

for v in BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR MANIFEST RES_DIR FRAMEWORK_RES GEN_DIR RES_APK; do
  [ -n "${!v:-}" ] || { echo "android-res.sh: $v is not set" >&2; exit 2; }
done
command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 2; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 2; }

AAR_DIR="$BUILD_DIR/aar"
IFS=: read -r -a main_aars < <(tr -d '\n' < "$AAR_DIR/main.txt"; echo)
IFS=: read -r -a all_aars < <(tr -d '\n' < "$AAR_DIR/all.txt"; echo)
declare -A is_main=()
for f in "${main_aars[@]}"; do [ -n "$f" ] && is_main["$f"]=1; done

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR"
res_args=()
packages=()
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  artifact_id=$(basename "$(dirname "$(dirname "$aar")")")   # .../<artifactId>/<version>/x.aar
  dest="$AAR_DIR/$artifact_id"
  if [ ! -f "$dest/.source" ] || [ "$(cat "$dest/.source")" != "$aar" ]; then
    rm -rf "$dest"
    mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    # AARs are built for aapt2; rewrite what aapt 1 rejects:
    #  <id name="x"/>                        -> <item type="id" name="x"/>
    #  <attr format="f" name="android:y"/>  -> <attr name="android:y"/>  (re-declares a framework attr)
    #  <dimen name="x">30%</dimen>          -> <item name="x" type="dimen" format="fraction">30%</item>
    find "$dest" -path '*/res/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    #  "@id/x" before the "@+id/x" that defines it (aapt2 allows forward refs) -> "@+id/x"
    find "$dest" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i \
      -e 's#"@id/#"@+id/#g' {} +
    echo "$aar" > "$dest/.source"
  fi
  out="$TEST_CLASSES_DIR"
  [ -n "${is_main[$aar]:-}" ] && out="$CLASSES_DIR"
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
  fi
  # an R class for the AAR's package, unless its R.txt says the library uses no resources
  if [ ! -f "$dest/R.txt" ] || [ -s "$dest/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
extra=$( { tr ':' '\n' <<<"${EXTRA_PACKAGES:-}"; printf '%s\n' "${packages[@]}"; } \
         | grep -v -x -F -e "$app_package" -e '' | sort -u | paste -s -d: -)

# The app's assets (beside res/) go into the resource APK, where the AssetManager reads them.
ASSETS_DIR=()
[ -d "$(dirname "$RES_DIR")/assets" ] && ASSETS_DIR=("$(dirname "$RES_DIR")/assets")
assets_args=()
[ ${#ASSETS_DIR[@]} -gt 0 ] && assets_args=(-A "${ASSETS_DIR[0]}")

# Skip aapt when nothing it reads has changed, so that R.java keeps its timestamps and javac
# (incremental) does not recompile the large R classes on every run.
stamp="$BUILD_DIR/android-res.stamp"
fingerprint=$( { aapt version; cat "$0" "$MANIFEST" "$AAR_DIR/all.txt";
                 echo "$extra $GEN_DIR $RES_APK $FRAMEWORK_RES";
                 find "$RES_DIR" "${ASSETS_DIR[@]}" -type f -printf '%P %s %T@\n' | sort; } | sha1sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$fingerprint" ] && [ -d "$GEN_DIR" ] && [ -f "$RES_APK" ]; then
  echo "android-res.sh: resources unchanged, kept $GEN_DIR and $RES_APK"
  exit 0
fi
rm -f "$stamp"
rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$RES_APK")"
# The first -S wins on a clash: the app's res first, then the AARs in Maven's class path order.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES_DIR" "${res_args[@]}" "${assets_args[@]}" \
  -J "$GEN_DIR" \
  --extra-packages "$extra" \
  -F "$RES_APK"
echo "android-res.sh: R for $app_package + $(tr ':' '\n' <<<"$extra" | wc -l) extra packages, $(( ${#res_args[@]} / 2 )) AAR res dirs -> $RES_APK"
echo "$fingerprint" > "$stamp"
