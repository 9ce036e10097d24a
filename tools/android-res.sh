#!/bin/sh
# generate-sources: AAR jars -> target/classes, aapt -> R.java + resources.ap_, Robolectric test_config.
set -e
T=target; R=$T/generated-sources/r; C=$T/test-classes/com/android/tools
mkdir -p $T/classes $R $C
S=; P=
for a in $T/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  [ -d $d/res ] || continue
  S="$S -S $d/res"
  # aapt v1 rejects framework attrs re-declared with a format (constraintlayout 2.x)
  find $d/res -path '*/values*/*.xml' -exec sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
done
java tools/Jetify.java $T/classes/com/tmall   # ultraviewpager is built against the support library
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $R --extra-packages ${P#:} -F $T/resources.ap_
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_merged_assets=$PWD/src/main/assets" "android_resource_apk=$PWD/$T/resources.ap_" \
  "android_custom_package=com.syvimex" > $C/test_config.properties
