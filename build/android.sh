#!/bin/bash
# Unpacks the AAR dependencies' classes into the classes folder, makes R.java and the resource
# package with Debian's aapt, and builds the native stand-ins under stubs/ into native/.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/native"
libres=() pkgs=(com.melvonex com.qualalix.mylistview)
for a in "$T"/aar/*.aar; do
	n="$T/aar/$(basename "$a" .aar)"
	rm -rf "$n"; mkdir -p "$n" && unzip -qo "$a" -d "$n"
	# test-only AARs (Robolectric's androidx.test) go to the test classes, not the app's
	dest="$T/classes"; case "$a" in */androidx.test.*) dest="$T/test-classes";; esac
	[ -f "$n/classes.jar" ] && mkdir -p "$dest" && unzip -qo "$n/classes.jar" -d "$dest"
	case "$a" in *slider*|*process-button*|*stickylistheaders*|*smoothprogressbar*|*materialloading*)
		libres+=(-S "$n/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$n/AndroidManifest.xml" | cut -d'"' -f2)");;
	esac
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
	--extra-packages "$extra" \
	-I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
