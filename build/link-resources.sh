#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go to
# target/classes (target/test-classes for test-only ones), and aapt links the app's resources with
# theirs into R classes (target/generated-sources/r) and a resource apk holding the assets
# (target/resources.ap_), which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aar
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=()
declare -A seen_res
for scope in main test; do
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    # Test-scope copies repeat the runtime AARs: those are handled once, as main.
    [ "$scope" = test ] && [ -e "$aars/main/$name.aar" ] && continue
    dir=$target/aar-unpacked/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # AndroidX AARs carry res trees identical to their support twins: aapt takes each once.
      sum=$(cd "$dir/res" && find . -type f -exec md5sum {} + | sort | md5sum | cut -d' ' -f1)
      if [ -z "${seen_res[$sum]:-}" ]; then
        seen_res[$sum]=1
        res_args+=(-S "$dir/res")
      fi
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
