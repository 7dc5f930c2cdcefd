#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
# every AAR into target/aars/{main,test}/.
# 1) puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) / target/test-classes (test)
# 2) runs aapt (v1) over app res + all AAR res -> R.java (app + extra packages) + resources.ap_
# 3) writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
BASE="$(cd "$(dirname "$0")" && pwd)"
T="$BASE/target"
APP_PKG=bus.tickets.intrcity
APP_EXTRA_PKGS=garmebex.pnr:in.garmebex.ads:com.amazon.identity.auth.device.authorization   # more app-side R packages, ':'-separated
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aapt"

# aapt v1 cannot parse some aapt2-era values syntax; rewrite it in the exploded copy
fix_res() {
  [ -d "$1" ] || return 0
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g'
  # aapt2 resolves forward @id/ references, aapt v1 does not: declare them in place
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
}
# explode each .aar into target/aar-x/<scope>/<groupId.artifactId-version>/ (only when newer)
explode() { # $1 = scope (main|test)
  [ -d "$T/aars/$1" ] || return 0
  for f in "$T/aars/$1"/*.aar; do
    [ -f "$f" ] || continue
    local d="$T/aar-x/$1/$(basename "$f" .aar)"
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qq -o "$f" -d "$d"
      fix_res "$d/res"
      touch "$d/.stamp"
    fi
  done
}
unpack_jars() { # $1 = exploded dir, $2 = destination class dir
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$2"; fi
    done
  done
  return 0
}
explode main; explode test
unpack_jars "$T/aar-x/main" "$T/classes"
unpack_jars "$T/aar-x/test" "$T/test-classes"

# resource dirs: app first (wins), then preferred library order, then the rest
RES_ARGS=(-S "$BASE/src/main/res")
PKGS="$APP_EXTRA_PKGS"
ORDER_FIRST="com.google.android.material.material androidx.appcompat.appcompat-resources androidx.appcompat.appcompat"
declare -A seen
add_lib() {
  local d="$1"
  [ -n "${seen[$d]:-}" ] && return 0
  seen[$d]=1
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    local p; p=$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [[ ":$PKGS:" != *":$p:"* ]]; then PKGS="$PKGS:$p"; fi
  fi
}
for n in $ORDER_FIRST; do for d in "$T"/aar-x/main/$n-[0-9]*; do if [ -d "$d" ]; then add_lib "$d"; fi; done; done
for d in "$T"/aar-x/main/*; do add_lib "$d"; done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --custom-package "$APP_PKG" \
  --extra-packages "$PKGS" \
  -F "$T/aapt/resources.ap_"

cp "$BASE/src/main/AndroidManifest.xml" "$T/aapt/AndroidManifest.xml"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/aapt/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$APP_PKG
PROPS
