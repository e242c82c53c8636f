#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that maven-dependency-plugin copied into
# target/aars, puts their classes on the class path, and links the app's and the libraries' res/
# with Debian's aapt2 into target/resources.ap_. The ids of the committed R classes are pinned with
# --stable-ids, so the built table gives every committed R field its value. Library packages get
# their R classes from --extra-packages, except those whose R is in the source.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.taltator.ibpct
r_sources=(src/main/java/com/taltator/ibpct/R.java src/main/java/androidx/recyclerview/R.java
  src/main/java/androidx/lifecycle/runtime/R.java src/main/java/com/fenlenia/lsplat/wechatlogin/R.java)

mkdir -p "$t/aar" "$t/res" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
cd "$root"

# 1. Unpack every AAR once; main ones onto target/classes, test-only ones onto target/test-classes.
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  [ -f "$dir.done" ] && continue
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest=$t/test-classes
  [ -f "$t/aars/main/$name.aar" ] && dest=$t/classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # exit 11: the jar has no META-INF to leave out
    [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" >/dev/null || [ $? -eq 11 ]; }
  done
  # android:lStar (API 31) is missing from the API 29 framework file: a local attr stands in.
  { grep -rl 'android:lStar' "$dir/res" 2>/dev/null || true; } | xargs -r sed -i \
    's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|'
  touch "$dir.done"
done

# 2. Stable ids from the committed R classes (styleable indices are no resources).
awk -v pkg="$app_package" '
  /public static final class/ { type = $5 }
  /public static int [A-Za-z_0-9]+ *=/ && type != "styleable" {
    line = $0; sub(/.*public static int /, "", line); gsub(/[ ;]/, "", line)
    split(line, kv, "="); v = kv[2]
    if (v !~ /^0x/) v = sprintf("0x%08x", v)
    name = kv[1]
    if (type == "style") gsub(/_/, ".", name)
    print pkg ":" type "/" name " = " v
  }' "${r_sources[@]}" | sort -u > "$t/res/stable-ids.txt"

# 3. Compile each library's res and the app's res; link them all.
links=()
extra=()
for dir in "$t"/aar/*/; do
  dir=${dir%/}
  name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$pkg" in androidx.recyclerview|androidx.lifecycle.runtime|"") ;; *) [ -f "$t/aars/main/$name.aar" ] && extra+=("$pkg") ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f "$t/res/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$t/res/$name.zip"
    links+=(-R "$t/res/$name.zip")
  fi
done
# The player module's R (com.mellaza.player) and the WeChat pay module's R (com.fenlenia.lsplat.wachatpay,
# the package its code imports) take their ids from the app's resources.
extra+=(com.mellaza.player com.fenlenia.lsplat.wachatpay)
rm -f "$t/res/app.zip"
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$t/generated-sources/r" "$t/r-all"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --stable-ids "$t/res/stable-ids.txt" "${links[@]}" -R "$t/res/app.zip" "${assets[@]}" \
  -o "$t/resources.ap_" --java "$t/r-all" --extra-packages "$(IFS=:; echo "${extra[*]}")"
# The app's own R is in the source: only the library packages' R classes are generated sources.
rm -rf "$t/r-all/${app_package//.//}"
mv "$t/r-all" "$t/generated-sources/r"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
EOF
