#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/android-libs, puts their classes
# into target/classes, and runs aapt to make R (sh.diqi.store and each library's package) and the
# resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=()
packages=()
for aar in $T/android-libs/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
for apklib in $T/android-libs/*.apklib; do
    if [ ! -d $T/apklib ]; then
        mkdir -p $T/apklib
        unzip -qo "$apklib" -d $T/apklib
        # stubs/ holds a PullToRefreshWebView with setPostRefreshing, which the served one lacks.
        rm -f $T/apklib/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java
        # The app relies on setRefreshing() calling the refresh listener, which 2.1.1 leaves out.
        perl -0pi -e 's/(setState\(State\.MANUAL_REFRESHING, doScroll\);\n)/$1\t\t\tif (null != mOnRefreshListener) {\n\t\t\t\tmOnRefreshListener.onRefresh(this);\n\t\t\t} else if (null != mOnRefreshListener2) {\n\t\t\t\tmOnRefreshListener2.onPullDownToRefresh(this);\n\t\t\t}\n/' \
            $T/apklib/src/com/handmark/pulltorefresh/library/PullToRefreshBase.java
    fi
    res_args+=(-S $T/apklib/res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/apklib/AndroidManifest.xml | head -n1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/store.apk
