# Unpacks the AARs that Maven copied to target/aar, then compiles the app's and their resources
# with Debian's aapt into R classes and target/res.apk, the resource apk that Robolectric loads.
set -e
cd target
rm -rf lib r && mkdir -p lib r classes
for a in aar/*.aar; do
  d=lib/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res/values ] || continue
  sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d' $d/res/values*/*.xml
  S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -J r -F res.apk \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:}
sed -i 's/\( *public static final int ColorStateListItem_\)lStar\(.*\)/&\n\1android_lStar\2/' r/androidx/core/R.java
javac -nowarn -d classes $(find r -name R.java)
