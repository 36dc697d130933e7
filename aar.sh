# Unpacks each AAR's classes into target/classes and makes R (app and libraries) with aapt.
set -e
cd target
mkdir -p r
S= P=
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  [ ! -d $d/res/values ] || { S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; }
done
aapt package -f -m -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $S --auto-add-overlay --extra-packages ${P#:} -J r -F app.apk
javac -nowarn -d classes $(find r -name R.java)
