#!/bin/sh
# Compiles src/main/res with aapt into target/resources.ap_, each resource with the id that R.java gives it:
# a copy of the resources gets a values/public.xml that names them.
set -e
R=src/main/java/au/org/melsatia/unitconverter/R.java
rm -rf target/res && mkdir -p target && cp -r src/main/res target/res
# "type name" of each resource defined: values, files and the layouts' @+id/ names.
{
    sed -n 's/.*<\(string\|color\|style\) name="\([^"]*\)".*/\1 \2/p' src/main/res/values/*.xml
    for f in src/main/res/layout/* src/main/res/drawable*/*; do
        t=${f#src/main/res/}; n=${f##*/}; echo "${t%%[-/]*} ${n%%.*}"
    done
    grep -ho '@+id/[A-Za-z0-9_]*' src/main/res/layout/*.xml | sed 's|@+id/|id |'
} | sort -u > target/defined
{
    echo '<resources>'
    sed -n 's|^id \(.*\)|<item type="id" name="\1"/>|p' target/defined
    awk '/final class/ { t = $5 } / final int / { sub(";", "", $7); id[t " " $5] = $7 }
         FILENAME != ARGV[1] && ($0 in id) { print "<public type=\"" $1 "\" name=\"" $2 "\" id=\"" id[$0] "\"/>" }' \
        "$R" target/defined
    echo '</resources>'
} > target/res/values/public.xml
aapt package -f -M src/main/AndroidManifest.xml -S target/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
