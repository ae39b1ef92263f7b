#!/usr/bin/env bash
# Runs at generate-sources (exec-maven-plugin), after dependency:copy-dependencies put the AAR files
# in target/aar/main (compile+runtime scope) and target/aar/test (all scopes).
# Needs Debian packages aapt, android-framework-res, unzip.
# 1. unpacks each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#    target/test-classes (test-only AARs), so javac, surefire and Robolectric see them;
# 2. runs aapt over src/main/res + every AAR's res/: R.java for the app and for each library
#    package whose classes use their R, and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x

unpack() {  # $1 = .aar file, $2 = classes destination; leaves res/ and manifest in target/aar/x/<name>
  local x=$T/aar/x/$(basename "$1" .aar)
  if [ ! -d "$x" ] || [ "$1" -nt "$x" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -qo "$1" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$x" 2>/dev/null || true
    # aapt2-only shorthand that aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
    [ -d "$x/res" ] && find "$x/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    # support-library bytecode (SmartRefreshLayout 2.x is published that way; Gradle would run Jetifier)
    if [ -f "$x/classes.jar" ] && { unzip -p "$x/classes.jar" || true; } | grep -aqE 'android/support/(annotation|design|v7|v4/(view|widget|content/ContextCompat|app/Fragment))'; then
      echo "jetify $(basename "$1")"
      java -cp "$T/tools/*" build/Jetify.java "$x/classes.jar"
    fi
  fi
  for j in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

S_ARGS=(-S src/main/res)
for r in stubs/*/src/main/res; do [ -d "$r" ] && S_ARGS+=(-S "$r"); done
PKGS=()
for a in $T/aar/main/*.aar; do
  unpack "$a" $T/classes
  x=$T/aar/x/$(basename "$a" .aar)
  [ -d "$x/res" ] && S_ARGS+=(-S "$x/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  # an R class is needed only for libraries whose code refers to their own R
  if [ -n "$pkg" ] && [ -f "$x/classes.jar" ] && { unzip -p "$x/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then
    PKGS+=("$pkg")
  fi
done
for a in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs; R for com.bratanor.weike + ${#PKGS[@]} library packages: $EXTRA"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  "${S_ARGS[@]}" \
  -I $FRAMEWORK \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/r \
  -F $T/resources.ap_
