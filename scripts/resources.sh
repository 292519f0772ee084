#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path (target/classes), and links the app's and the libraries' resources
# with Debian's aapt into target/mp3merger.apk and the libraries' R classes. The app's own R.java
# stays the first commit's; res/values/public.xml pins its numbers.
set -euo pipefail
T=target; A=$T/aars
mkdir -p $T/classes $T/generated-sources/r
res=(-S src/main/res); pkgs=()
for aar in $A/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  # Old aapt wants <item type="id">, and no new format for an android: attribute.
  [ -d "$d/res/values" ] && sed -i -e 's/<id name=/<item type="id" name=/' \
    -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$d"/res/values/values.xml
  # Ids that a library's layouts name before they define them.
  [ -d "$d/res/layout" ] && { echo '<resources>'; sed -n 's|^int id \([^ ]*\) .*|<item type="id" name="\1"/>|p' "$d/R.txt"
    echo '</resources>'; } > "$d/res/values/ids_of_r_txt.xml"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/mp3merger.apk \
  -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm -f $T/generated-sources/r/com/dorletec/mp3merger/R.java
