#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AAR dependencies on the class path,
# makes R and the resources APK with aapt, writes Robolectric's test config, and builds the
# engine stand-in library.
# Arguments: the project folder, the build folder, the JDK folder.
set -euo pipefail
base=$1 target=$2 jdk=$3

unpack_aars() { # folder of AARs, destination of their classes, AARs to skip
  local aar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ -n "${3:-}" ] && [ -e "$3/$(basename "$aar")" ] && continue
    unzip -q -o -d "$target/aar/x" "$aar" classes.jar 2>/dev/null || continue
    unzip -q -o -d "$2" "$target/aar/x/classes.jar"
    rm -rf "$target/aar/x"
  done
}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools"
unpack_aars "$target/aar/main" "$target/classes"
unpack_aars "$target/aar/all" "$target/test-classes" "$target/aar/main"

gen=$target/generated-sources/aapt
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_"
rm -f "$gen/net/renroria/Brilaro/Manifest.java" # the source tree keeps its own

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=net.renroria.Brilaro
PROPS

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  "$base/stubs/engine/engine.c" -o "$target/native/libbrilaro.so"

# The server stand-in's certificate, for every host name in stubs/server/hosts, and a trust store
# that holds it.
if [ ! -e "$target/truststore.p12" ]; then
  san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$base/stubs/server/hosts")
  "$jdk/bin/keytool" -genkeypair -keystore "$target/server.p12" -storetype PKCS12 -storepass stand-in \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=brilaro-server-stand-in -ext "SAN=$san"
  "$jdk/bin/keytool" -exportcert -keystore "$target/server.p12" -storepass stand-in -alias server -file "$target/server.crt"
  "$jdk/bin/keytool" -importcert -noprompt -keystore "$target/truststore.p12" -storetype PKCS12 -storepass stand-in \
    -alias server -file "$target/server.crt"
fi
