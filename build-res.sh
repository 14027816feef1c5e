#!/bin/sh
# Called by Maven (pom.xml) after the AARs are copied to target/aar: unpacks them, puts their
# classes on the class path, links all resources with Debian's aapt into target/app.ap_ and
# compiles the libraries' R classes. The app's own R stays the hand-kept R.java.
set -e
cd target
rm -rf aar-x gen && mkdir -p aar-x gen classes test-classes/com/android/tools
packages=
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case "$dir" in *monitor*) out=test-classes ;; *) out=classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    # aapt v1 takes ids only as <item type="id">
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F app.ap_ --extra-packages "${packages#:}"
rm gen/com/dortavik/telecaster/R.java
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dortavik.telecaster\n' \
  "$PWD/app.ap_" "$(dirname "$PWD")/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
