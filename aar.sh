#!/bin/sh
# Run by exec-maven-plugin after maven-dependency-plugin copied the AARs to target/aar:
# AAR classes -> target/classes, AAR res + src/main/res -> aapt (R classes + resource apk), Robolectric config.
set -e
T=$PWD/target A=$PWD/target/aar
mkdir -p $T/classes $T/r $T/test-classes/com/android/tools
S="" P=""
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -q $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $T/classes; done
  if [ -n "$(ls $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
rm -rf $T/classes/module-info.class $T/classes/META-INF/versions $T/classes/META-INF/MANIFEST.MF
# aapt v1 + API 29 framework: no <id> tag, no format on android: attrs, no android:lStar, no API 31+ attrs
rm -rf $A/*/res/*-v3[0-9]* $A/*/res/*-v[4-9][0-9]*
sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' $A/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r --extra-packages com.obvomex.baselibrary$P -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=app.welmenex.android\n' \
  $T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/test-classes/com/android/tools/test_config.properties
