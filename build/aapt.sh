#!/usr/bin/env bash
# Packages the app's resources with Debian's aapt, the way the Android build would:
# unpacks each AAR (its classes onto the class path, its res/ to aapt), pins the ids of the
# committed R classes through a generated public.xml, writes the resource file and the AARs'
# R classes, and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
T=${1:-target}
cd "$(dirname "$0")/.."
T=$(realpath -m --relative-to=. "$T")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Committed R classes: aapt must not generate these, and their ids are pinned.
COMMITTED="com/jaltavo/binroundmobile/R.java com/jaltavo/jaltavo/R.java androidx/cardview/R.java"

mkdir -p $T/classes $T/test-classes/com/android/tools $T/aapt
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case " $COMMITTED " in *" ${p//.//}/R.java "*) ;; *) pkgs+=("$p") ;; esac
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt_run() {
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "$@" "${res[@]}" \
    -I "$FRAMEWORK" --extra-packages "$extra"
}

# 1. What the resources define, with aapt's own names (styles dotted).
rm -rf $T/aapt/gen0 && mkdir -p $T/aapt/gen0
aapt_run -J $T/aapt/gen0 -P $T/aapt/defined.xml

# 2. public.xml: each committed id whose resource is defined (attr, anim and styleable can't be pinned).
mkdir -p $T/aapt/pub/values
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for f in $COMMITTED; do cat "src/main/java/$f"; done | awk -v defs=$T/aapt/defined.xml '
    BEGIN { while ((getline l < defs) > 0) if (match(l, /type="[^"]*" name="[^"]*"/)) {
              split(substr(l, RSTART, RLENGTH), a, "\""); k = a[2] "/" a[4]; gsub(/\./, "_", k); name[k] = a[4] } }
    /static final class/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t) }
    /static final int [A-Za-z0-9_]+ *= *(0x)?[0-9a-fA-F]+;/ {
      if (t == "attr" || t == "anim" || t == "styleable") next
      n = $0; sub(/.*int /, "", n); v = n; sub(/ *=.*/, "", n); sub(/.*= */, "", v); sub(/;.*/, "", v)
      if (v !~ /^0x/) v = sprintf("0x%08x", v)
      if (!((t "/" n) in name) || seen[t "/" n]++) next
      # an id made by @+id in a layout counts as defined only once it is declared as an item
      if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, name[t "/" n], v
    }'
  echo '</resources>'
} > $T/aapt/pub/values/public.xml

# 3. The resource file and the AARs' R classes.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
res=(-S $T/aapt/pub "${res[@]}")
aapt_run -J $T/generated-sources/r -F $T/app.ap_
for f in $COMMITTED; do rm -f "$T/generated-sources/r/$f"; done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T/app.ap_)
android_custom_package=com.jaltavo.binroundmobile
PROPS
