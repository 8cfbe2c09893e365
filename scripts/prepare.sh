#!/usr/bin/env bash
# Build step run by Maven before compiling (pom.xml, generate-sources):
#  1. links the files that sources.txt names into target/src (the compiled set);
#  2. puts each unpacked AAR's classes.jar (and libs/*.jar) into target/classes;
#  3. runs Debian's aapt on src/main/res and every AAR's res/, making com.fenmevia.android.R,
#     the libraries' R classes and target/resources.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src" "$T/generated-sources/r"
mkdir -p "$T/src" "$T/generated-sources/r" "$T/classes/com/android/tools"

# 1. the compiled set: lines of sources.txt are files or folders under src/main/java; '#' starts a comment;
#    a line '-path' leaves that file or folder out.
mapfile -t excludes < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' sources.txt | grep '^-' | cut -c2- || true)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' sources.txt | grep -v '^-' | grep . | while read -r entry; do
  find "src/main/java/$entry" -type f \( -name '*.java' -o -name '*.kt' \)
done | sort -u | while read -r f; do
  rel=${f#src/main/java/}
  for x in "${excludes[@]}"; do
    [[ -n "$x" && ( "$rel" == "$x" || "$rel" == "$x"/* ) ]] && continue 2
  done
  mkdir -p "$T/src/$(dirname "$rel")"
  ln -s "$ROOT/$f" "$T/src/$rel"
done

# 2. AAR classes (all again when pom.xml changed, so that no class of a dropped version stays)
# (the build removes the copied AARs before Maven copies the current ones: a folder without its AAR is stale)
for dir in "$T"/aar/*/; do
  if [ ! -f "${dir%/}.aar" ] || [ pom.xml -nt "$T/aar/.unpacked" ]; then
    rm -rf "$T"/aar/*/ "$T/classes"
    mkdir -p "$T/classes/com/android/tools"
    break
  fi
done
touch "$T/aar/.unpacked"
for file in "$T"/aar/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] && continue
  unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  # aapt (v1) reads neither <id name=".."/> nor a format given again to a framework attr
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  # a library built on the old support library (SmartRefreshLayout 2.x, uCrop) gets the AndroidX names
  if [[ "$dir" == */refresh-* || "$dir" == */ucrop-* ]]; then
    java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process scripts/jetify.rules "$dir/classes.jar" "$dir/jetified.jar"
    mv "$dir/jetified.jar" "$dir/classes.jar"
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's|android\.support\.v7\.widget\.Toolbar|androidx.appcompat.widget.Toolbar|g' {} +
  fi
  # nor an @id/ that a layout names before declaring it
  [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
done
for aar in "$T"/aar/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]
    # Kotlin finds a library's top-level functions (View.isVisible, ...) through its .kotlin_module
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]
  done
done

# 3. resources
args=(-S src/main/res)
pkgs=()
for aar in "$T"/aar/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenmevia.android
CONF
