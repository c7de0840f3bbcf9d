#!/usr/bin/env bash
# Unpacks the AndroidX AARs that Maven copied into target/, links the app's resources with theirs
# through Debian's aapt into R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
target=$PWD/target
packages=()
res=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/aar-unpacked/$name
    classes=$target/classes
    if [[ $aar == */aar-test/* ]]; then
        [[ -e $target/aar/$name.aar ]] && continue
        classes=$target/test-classes
    fi
    rm -rf "$out" && mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    [[ -f $out/classes.jar ]] && unzip -q -o "$out/classes.jar" -d "$classes"
    if [[ $classes == "$target/classes" && -d $out/res ]]; then
        # aapt v1 does not know aapt2's <id name="x"/> tag.
        find "$out/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$out/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.jalviza.truthguide
PROPERTIES
