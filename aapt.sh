# Unpacks the AARs it is given: their classes into target/classes, their res/ to aapt,
# which makes the R classes in target/r and the resource APK target/app.ap_.
set -e
n=0; res=; pkgs=
for aar in "$@"; do
  n=$((n+1)); d=target/aar/$n
  mkdir -p $d && unzip -qo "$aar" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  if [ -d $d/res ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
mkdir -p target/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J target/r -F target/app.ap_
