#!/usr/bin/env bash
# Run by the build (pom.xml) in target/: extracts each copied .aar, puts its classes on the class
# path (the test-only ones on the test class path), then has aapt make R and the resources .ap_.
# Arguments: framework-res.apk, the R source folder, the .ap_ to write.
set -e
extract() { # $1: folder of .aar files, $2: class output folder
    for a in aar/$1/*.aar; do
        d=aars/$(basename "$a" .aar)
        mkdir -p "$d" "$2"
        (cd "$d" && jar xf "../../$a")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$2" && jar xf "../$j"); fi
        done
    done
    rm -rf "$2/META-INF"
}
extract main classes
extract test test-classes
res=()
for d in aars/*/res; do res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I "$1" -J "$2" -F "$3" \
    --extra-packages android.support.compat:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:com.afollestad.materialdialogs:me.zhanghai.android.materialprogressbar:com.google.android.gms.common
