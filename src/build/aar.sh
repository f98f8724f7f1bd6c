#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: classes onto the class path,
# res/ into a copy that Debian's aapt can read; then aapt makes R and the resource APK.
set -e
FRAMEWORK=$1
T=target
rm -rf $T/aar-res $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/aar-res $T/generated-sources/r
RES_ARGS="-S src/main/res"
PKGS="com.ljy.ttmt:com.peldevo.walkmodule:vip.ddmao.soft.fmsdk:com.obrevel.sdk"
# dependents before their dependencies, as aapt takes the first -S over the later ones
ORDER="material appcompat appcompat-resources constraintlayout recyclerview fragment activity coordinatorlayout drawerlayout cardview transition vectordrawable-animated vectordrawable core glide"
for aar in $T/aar/*.aar; do
    name=$(basename $aar .aar)
    dest=$T/classes
    case $name in monitor-*|espresso-*|runner-*|core-1.*-alpha*|ext-junit*) dest=$T/test-classes ;; esac
    tmp=$T/aar-x/$name
    rm -rf $tmp; mkdir -p $tmp
    unzip -q -o $aar -d $tmp
    for jar in $tmp/classes.jar $tmp/libs/*.jar; do
        [ -f $jar ] && unzip -q -o $jar -d $dest
    done
done
# then every other AAR with resources, so each R class its code reads exists
REST=$(for d in $T/aar-x/*; do n=$(basename $d); echo "$n" | sed -E 's/-[0-9][0-9.]*(-[a-z0-9]+)?$//'; done)
DONE=""
for base in $ORDER $REST; do
    case " $DONE " in *" $base "*) continue ;; esac
    DONE="$DONE $base"
    dir=$(ls -d $T/aar-x/$base-[0-9]* 2>/dev/null | head -1)
    [ -n "$dir" ] && [ -d $dir/res ] || continue
    out=$T/aar-res/$(basename $dir)
    cp -r $dir/res $out
    find $out -name '*.xml' -exec python3 src/build/fixres.py {} +
    RES_ARGS="$RES_ARGS -S $out"
    pkg=$(python3 -c "import re,sys;print(re.search(r'package=\"([^\"]+)\"',open(sys.argv[1]).read()).group(1))" $dir/AndroidManifest.xml)
    PKGS="$PKGS:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    $RES_ARGS -J $T/generated-sources/r --extra-packages $PKGS -F $T/resources.ap_
# comments make R twice as large and slow the compiler
find $T/generated-sources/r -name R.java -exec sed -i -e '/^ *\/\*\*.*\*\/ *$/d' -e '/^ *\/\*/,/\*\/ *$/d' {} +
