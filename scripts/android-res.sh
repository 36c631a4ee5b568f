#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): explodes the AARs that copy-dependencies put in
# target/aars, puts their classes on the class path, and runs Debian's aapt over the app's
# resources and theirs, giving one resource table (target/resources.ap_) and the R classes.
# Argument: the extra R packages of the project's own code, colon-separated.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
OWN_PACKAGES="$1"
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/aapt
TEST_ONLY="androidx.test androidx.test.espresso"
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  out=$T/classes
  for g in $TEST_ONLY; do [[ $name == $g.* && $name != androidx.test.ext* ]] && out=$T/test-classes; done
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    # Kotlin finds an AAR's top-level functions (e.g. core-ktx's View.isVisible) by its module file.
    [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || true; }
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'; done
    # The video player (jiecao) calls the support library's AppCompat classes, which this AndroidX
    # build has under androidx.appcompat: renamed as a jetifier would (the names are equally long).
    if [[ $name == fm.jiecao.* ]]; then
      LC_ALL=C sed -i 's#android/support/v7/#androidx/appcompat/#g' "$out"/fm/jiecao/jcvideoplayer_lib/*.class
    fi
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects a few AAR resource forms: rewrite the exploded copies only.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ "$out" = $T/test-classes ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):$OWN_PACKAGES
rm -rf $T/generated-sources/aapt/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J $T/generated-sources/aapt --extra-packages "$extra" -F $T/resources.ap_
# The generated comments only slow javac down.
find $T/generated-sources/aapt -name R.java -exec sed -i -e '/^\s*\/\*/,/\*\//d' -e '/^\s*\/\//d' {} +
