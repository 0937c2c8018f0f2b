# Run by the POM with the compile class path: unpacks the AARs, links all resources and the assets with
# Debian's aapt into R and the apk that Robolectric loads, and compiles R.
set -e
cd target
mkdir -p aar gen classes test-classes/com/android/tools
for f in aars/*.aar; do
  d=aar/$(basename $f .aar); rm -rf $d; unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
done
# aapt1 can't read <id> items, forward "@id/ references nor formats on android: attrs
find aar -path '*/res/*.xml' | xargs sed -i -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
  -e 's#"@id/#"@+id/#g; s/<attr format="[^"]*" name="android:/<attr name="android:/g'
S=; for r in aar/*/res; do S="$S -S $r"; done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets -J gen -F app.apk \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | paste -sd:)
javac -nowarn -d classes -cp "$1" $(find gen -name "*.java")
printf 'android_resource_apk=%s/app.apk\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\n' "$PWD" "$PWD" \
  > test-classes/com/android/tools/test_config.properties
