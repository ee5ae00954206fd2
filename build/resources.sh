# Unpacks the support library AARs (classes onto the class path, res into aapt), compiles the app's
# resources with Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar); mkdir -p $T/aar/$n; unzip -qo "$a" -d $T/aar/$n
  out=$T/classes; case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
  [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $out -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
  case "$a" in $T/test-aars/*) rm -rf $T/aar/$n;; esac
done
res="" pkgs=""; [ -d src/main/res ] && res="-S src/main/res"
for d in $T/aar/*; do
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] || continue
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package com.alrofen.orderzapp --extra-packages "${pkgs#:}"
rm -f $T/generated-sources/r/com/alrofen/orderzapp/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.alrofen.orderzapp
EOP
