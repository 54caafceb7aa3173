#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, makes R with Debian's aapt from the app's res
# and the libraries' res, puts the AAR classes on the class paths and tells Robolectric where the
# manifest and the resources are.
set -euo pipefail
top=$PWD
res=(-S src/main/res)
packages=()
for kind in main test; do
    classes=target/classes
    [ "$kind" = test ] && classes=target/test-classes
    mkdir -p "$classes"
    for aar in target/aars/$kind/*/*.aar; do
        # the test folder holds the main AARs too
        if [ "$kind" = test ] && [ -e "target/aars/main/${aar#target/aars/test/}" ]; then continue; fi
        dir=${aar%.aar}
        rm -rf "$dir" && python3 -m zipfile -e "$aar" "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$classes" && jar xf "$top/$jar"); fi
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 reads neither <id name="x"/> nor a format on an android: attribute
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
                -e '/name="android:/s/ format="[^"]*"//' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.telretix.app
PROPS
