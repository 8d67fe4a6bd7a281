#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes into target/classes, and links the app's resources with theirs
# through Debian's aapt into target/app.ap_ (read by Robolectric) and R sources for every package.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar" "$T/ids/values"

packages=()
libres=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects some forms of newer values files: rewrite them in the unpacked copy.
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
                -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        fi
    fi
    if [ -d "$dir/res" ]; then
        libres+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# aapt v1 rejects forward @id/ references: declare every id up front in a values file of its own.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoP '@\+id/\K[\w\x{0400}-\x{04FF}]+' src/main/res "$T"/aar/*/res 2>/dev/null | sort -u |
        sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$T/ids/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
    -M src/main/AndroidManifest.xml -A src/main/assets -I "$FRAMEWORK" \
    -S src/main/res "${libres[@]}" -S "$T/ids" \
    --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/app.ap_"
