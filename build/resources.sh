#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs and the pulltorefresh apklib, runs Debian's aapt over the app's res/ and
# theirs, and writes the R classes, the resource package and Robolectric's test_config.properties.
set -euo pipefail
framework_res="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
classes="$target/classes"
testcp="$target/test-config"
work="$target/aar-unpacked"
rdir="$target/generated-sources/r"
apklib_src="$target/generated-sources/apklib"
rm -rf "$work" "$rdir" "$apklib_src"
mkdir -p "$classes" "$testcp/com/android/tools" "$work" "$rdir" "$apklib_src"

res_args=(-S "$base/src/main/res")
packages=(com.baidu.navisdk com.quavivex.android.lereader.library com.quavivex.android.material.widgets)

manifest_package() {
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1
}

for archive in "$target"/aar/*.aar "$target"/aar/*.apklib; do
  [ -e "$archive" ] || continue
  name="$(basename "$archive")"
  dir="$work/$name"
  mkdir -p "$dir"
  unzip -q -o "$archive" -d "$dir"
  case "$name" in
    androidx.test.*) dest="$testcp" ;;
    *) dest="$classes" ;;
  esac
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -d "$dir/src" ]; then
    cp -r "$dir/src/." "$apklib_src/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # androidx's resources repeat the support library's under the same names: only their R.
    case "$name" in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
    packages+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
done

extra="$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework_res" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$rdir" \
  -F "$target/resources.ap_"

cat > "$testcp/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
