#!/usr/bin/env bash
# Build step that Maven's antrun runs with the path of every AAR dependency: unpacks each under
# target/aar, puts its classes into target/classes, then has Debian's aapt make R.java (for the app
# and for each AAR's package) and the resource apk that Robolectric loads.
set -euo pipefail
out=$PWD/target
res=()
packages=
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$@"; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out/classes" && jar xf "$jar" && rm -rf META-INF); fi
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 knows only the long form of an id item.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id /<item type="id" /g' {} +
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "${packages#:}" -J "$out/generated-sources/r" -F "$out/resources.ap_"
