#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar,
# compiles the resources with Debian's aapt into target/resources.ap_ (the package Robolectric
# reads) and makes the hosts file and certificate that point the app's servers at stubs/server.
set -euo pipefail
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  dir=$T/aar-x/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  case $(basename "$aar") in monitor-*|espresso-*) dest=$T/test-classes ;; *) dest=$T/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] || continue
  # Debian's aapt reads neither <id name=".."/> nor the API 31 attribute android:lStar.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ "$pkg" = androidx.fragment ] || pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$T/generated-sources/aapt" --custom-package "${pkgs[0]}" --extra-packages "$extra" -F "$T/resources.ap_"
# androidx.core's ColorStateListInflaterCompat reads the index of the attribute deleted above.
sed -i 's/^\( *public static int \)ColorStateListItem_lStar\( *=.*\)$/&\n\1ColorStateListItem_android_lStar\2/' \
  "$T/generated-sources/aapt/androidx/core/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lorvirex.mps
PROPS
printf '127.0.0.1 app-server.example\n127.0.0.1 api.aladhan.com\n' > "$T/hosts"
[ -f "$T/stub.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=app-server.example -ext san=dns:app-server.example,dns:api.aladhan.com \
  -storetype PKCS12 -keystore "$T/stub.p12" -storepass changeit -keypass changeit
