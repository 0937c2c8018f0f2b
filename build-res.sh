# Run by the POM with the compile class path: unpacks the AARs, links all resources and the assets
# with Debian's aapt into R and the apk that Robolectric loads, compiles R and the view binding.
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
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.google.android.material:androidx.cardview:androidx.coordinatorlayout:androidx.constraintlayout.widget
javac -nowarn -d classes -cp "$1" $(find gen ../src/main/java -name '*.java')
printf 'android_resource_apk=%s/app.apk\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\n' "$PWD" "$PWD" \
  > test-classes/com/android/tools/test_config.properties
