#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks the AARs that maven-dependency-plugin copied to
# TARGET/aar/main and TARGET/aar/test, makes R for the app and for each AAR's package with Debian's
# aapt, and unzips the AARs' jars into TARGET/classes (main) or TARGET/test-classes (test only).
# Called by pom.xml as: aar.sh TARGET JARJAR_CLASSPATH
set -euo pipefail
shopt -s nullglob
t=$1
res=() packages=()
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for scope in main test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for aar in "$t/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$t/aar/main/$name.aar" ] && continue
    dir=$t/aar/$scope/$name
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # GraphView still calls the support library's ViewCompat and EdgeEffectCompat: point it at
      # androidx.core's classes of those names.
      if unzip -p "$jar" | grep -a 'android/support/v4/' > /dev/null; then
        java -cp "$2" org.pantsbuild.jarjar.Main process <(printf '%s\n' \
          'rule android.support.v4.view.ViewCompat androidx.core.view.ViewCompat' \
          'rule android.support.v4.widget.EdgeEffectCompat androidx.core.widget.EdgeEffectCompat') \
          "$jar" "$jar.androidx"
        mv "$jar.androidx" "$jar"
      fi
      unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ $scope = main ] && [ -d "$dir/res" ]; then
      # aapt v1 knows no <id name="x"/> shorthand.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
