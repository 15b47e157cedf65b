#!/usr/bin/env bash
# Does the Android build tools' part for Maven: unpacks the AARs that copy-dependencies left in
# target/aars (the app's) and target/test-aars (the tests' only), puts their classes on the class
# paths, links the app's and the libraries' resources with Debian's aapt into R sources and the
# resource APK, writes the config that Robolectric reads, and makes the stand-in servers' keystore
# (argument 1) for both of their host names.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=(-S src/main/res)
pkgs=()

unpack() { # <aar> <classes dir>
    local d=${1%.aar}
    rm -rf "$d" && unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
}

mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for aar in "$t"/aars/*/*.aar; do
    unpack "$aar" "$t/classes"
    d=${aar%.aar}
    if [ -d "$d/res" ]; then
        # aapt 1 takes <item type="id"/>, not aapt2's shorthand <id/>.
        find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/test-aars/*/*.aar; do unpack "$aar" "$t/test-classes"; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.quadavio.mastermod.mcpe
PROPS

if [ ! -f "$1" ]; then
    keytool -genkeypair -storetype PKCS12 -keystore "$1" -storepass stubpass -alias stub \
        -keyalg RSA -validity 3650 -dname CN=catalog-api.example \
        -ext SAN=dns:catalog-api.example,dns:mods-panel.example
fi
