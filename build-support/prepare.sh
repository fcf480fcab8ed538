#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Android's build steps that Maven lacks:
#  1. unzips each AAR that the dependency plugin copied to target/aar and puts its classes.jar
#     (and libs/*.jar) into target/classes, which is on every class path from then on;
#  2. makes the R classes with Debian's aapt from the manifest, src/main/res and the AARs' res/,
#     and links them with src/main/assets (the fonts the code loads: copies of the machine's DejaVu
#     under the given names) into target/mirora.ap_ for Robolectric;
#  3. copies src/main/java and stubs/ less the files that excluded-sources.txt lists into
#     target/generated-sources/src, the source root that Kotlin and javac compile.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# no class of an earlier build may stand in for a source that is now left out
rm -rf "$T/classes" "$T/kotlin-classes"
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# R packages that the code imports besides com.tencent.mirora (shared/notes/resources.md §1.1);
# the packages whose R is written as a source in the tree are not among them.
CODE_R_PACKAGES="com.tencent.gamereva com.tencent.xfcg.biz com.tencent.gamereva.commonmodule
com.tencent.pioneer.lite com.tencent.gamereva.xdance_ui com.tencent.zxsdk com.tencent.gamematrix.tvcheckmodule
com.tencent.gamematrix.gmcg.ui com.tencent.gamematrix.gmcg.sdk com.tencent.tcgui com.tencent.tcgsdk
com.airbnb.lottie com.qq.e com.tencent.xfcg.loader com.tencent.gamematrix.gubase.zennorio
com.tencent.gamematrix.gubase.auth com.tencent.gamematrix.gubase.util com.tencent.gamematrix.gubase.tpns
com.tencent.mirora.commonmodule com.chad.library com.tencent.qqlivetv.focushelper
com.tencent.gamematrix.gubase.util.util"

packages=()
res_args=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=".."/> nor a format= on an android: attribute
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[A-Za-z]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[A-Za-z]*")#<attr \1#g'
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" $CODE_R_PACKAGES | sort -u | grep -vx 'com.tencent.mirora' | paste -sd: -)
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/mirora.ap_"

# Robolectric reads the linked resources through this file on the test class path
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/mirora.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tencent.mirora
EOF

# the sources of the build: src/main/java and stubs/ less excluded-sources.txt
SRC="$T/generated-sources/src"
rm -rf "$SRC"
mkdir -p "$SRC"
grep -v -e '^#' -e '^[[:space:]]*$' excluded-sources.txt > "$T/excluded.lst" || true
(cd src/main/java && tar -cf - --anchored --no-wildcards --exclude-from="../../../$T/excluded.lst" -- *) | tar -xf - -C "$SRC"
if [ -d stubs ] && [ -n "$(ls -A stubs)" ]; then
  (cd stubs && tar -cf - -- *) | tar -xf - -C "$SRC"
fi
