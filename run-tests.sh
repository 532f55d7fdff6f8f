#!/bin/sh
# Builds the app and runs all its tests from a clean clone: installs the Debian packages the build needs
# (aapt, android-framework-res, unzip) where missing, then `mvn -B test`.
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y aapt android-framework-res unzip
fi
cd "$(dirname "$0")"
exec mvn -B test "$@"
