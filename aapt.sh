#!/bin/sh
# Unpacks the AARs that target/p lists into target/classes; aapt makes R and target/app.apk.
set -e
mkdir -p target/classes target/aar target/gen
n=0; S=""; P=""
for a in $(sed -n 's/^.*\\:aar=//p' target/p); do
  n=$((n + 1)); d=target/aar/$n
  unzip -qo "$a" -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d target/classes; fi
  if [ -d $d/res ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt p -fm --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -J target/gen -F target/app.apk --extra-packages "${P#:}"
