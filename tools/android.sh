#!/bin/bash
# Android part of the build, run by Maven (antrun, generate-sources):
#  1. unpacks each AAR that Maven copied to target/aar-files: its classes.jar into target/classes
#     (androidx.test's monitor into target/test-classes; SmartRefreshLayout's pointed at AndroidX by
#     tools/jetify.py), its res/ for aapt;
#  2. compiles src/main/res with the AARs' res through Debian's aapt into the R classes the code
#     imports (com.tellatra.baoswatch.R, app.R and each library package's R, one set of ids) and
#     into target/resources.ap_, the resource package Robolectric loads;
#  3. copies the sources that are built into target/app-sources: src/main/java and stubs/ less the
#     files that build/excluded.txt lists (those not in the build yet; stubs/ paths start with stubs/);
#     stubs/watch (the stand-in watch, on Robolectric's shadows) is built with the tests (pom.xml);
#  4. writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/aars" "$T/classes" "$T/test-classes"
for aar in "$T"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aars/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      case "$name" in
        io.github.scwang90.*) # built against the old support library
          mkdir -p "$dir/classes" && unzip -q -o "$dir/classes.jar" -d "$dir/classes"
          python3 tools/jetify.py "$dir/classes" && cp -r "$dir/classes/." "$T/classes/" ;;
        *.monitor) unzip -q -o "$dir/classes.jar" -d "$T/test-classes" ;;
        *) unzip -q -o "$dir/classes.jar" -d "$T/classes" ;;
      esac
    fi
    # aapt v1 knows <item type="id">, not aapt2's <id> tag
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's|<id name="\([^"]*\)"[ ]*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    touch "$dir/.done"
  fi
done

# Packages whose R aapt writes (app.R for the code, com.just.agentweb for its stand-in); androidx.lifecycle's R classes stand in src/main/java.
SRES=() PKGS="app:com.just.agentweb"
for dir in "$T"/aars/*/; do
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) continue ;; esac
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then SRES+=(-S "$dir/res"); fi
done

GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m -J "$GEN" -M src/main/AndroidManifest.xml -S src/main/res "${SRES[@]}" \
  -A src/main/assets --auto-add-overlay --extra-packages "$PKGS" -I "$FRAMEWORK" -F "$T/resources.ap_"
rm -rf "$GEN/androidx/lifecycle/runtime" "$GEN/androidx/lifecycle/viewmodel/savedstate"

SRC="$T/app-sources"
rm -rf "$SRC"; mkdir -p "$SRC"
(cd src/main/java && find . -type f | sed 's|^\./||' | grep -vxF -f ../../../build/excluded.txt || true) \
  | tar -C src/main/java -cf - -T - | tar -C "$SRC" -xpf -
(find stubs -type f -not -path 'stubs/watch/*' | grep -vxF -f build/excluded.txt || true) | tar -cf - -T - | tar -C "$SRC" --strip-components=1 -xpf -

CONF="$T/generated-test-resources/com/android/tools"
mkdir -p "$CONF"
cat > "$CONF/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.tellatra.baoswatch
PROPS
